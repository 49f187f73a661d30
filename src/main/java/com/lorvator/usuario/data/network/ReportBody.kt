/*
 * Report payload with a required reason; the description defaults to null.
 */
package com.lorvator.usuario.data.network

data class ReportBody(
    val motivo: String,
    val descripcion: String? = null  // opcional
)
