/*
 * Holds a request being filled in; every field defaults to empty text, false or an empty list, so
 * a blank draft needs no arguments.
 */
package com.lorvator.usuario.model

data class RequestDraft(
    val itemDescription: String = "",
    val detail: String = "",
    val from: String = "",
    val to: String = "",
    val date: String = "",
    val time: String = "",
    val vehicleType: String = "",
    val weightKg: String = "",
    val needsInvoice: Boolean = false,
    val extraWaitingMinutes: String = "",
    val notes: String = "",
    val shipmentItems: List<ShipmentItem> = emptyList()
)
