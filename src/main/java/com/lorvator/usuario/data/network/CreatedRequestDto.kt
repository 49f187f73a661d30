/*
 * Holds the created request's id, number and expiry time, with the expiry kept as an unparsed
 * string.
 */
package com.lorvator.usuario.data.network

import com.google.gson.annotations.SerializedName

data class CreatedRequestDto(
    val id: Long,
    @SerializedName("numero_solicitud") val numeroSolicitud: String,
    @SerializedName("expira_at") val expiraAt: String
)
