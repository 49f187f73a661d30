package com.lorvator.usuario.data.network

/* ─── Solicitudes ─── */

data class CreateRequestResponse(
    val ok: Boolean,
    val message: String,
    val solicitud: CreatedRequestDto
)
