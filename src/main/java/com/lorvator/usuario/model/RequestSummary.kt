/*
 * Holds one request summary as immutable data; scheduling, load and detail fields default to empty
 * strings, photos to an empty list, and code and selectedOffer to null.
 */
package com.lorvator.usuario.model

data class RequestSummary(
    val id: Long,
    val number: String,
    val description: String,
    val from: String,
    val to: String,
    val vehicleType: String,
    val serviceDate: String = "",
    val serviceTime: String = "",
    val weightKg: String = "",
    val needsInvoice: Boolean = false,
    val extraWaitingMinutes: String = "",
    val detail: String = "",
    val photos: List<String> = emptyList(),
    val status: RequestStatus,
    val offersCount: Int,
    val code: String? = null,
    val selectedOffer: Offer? = null
)
