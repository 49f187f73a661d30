/*
 * Trip-close body; Gson skips null fields by default, so unset values aren't sent.
 */
package com.lorvator.usuario.data.network

data class CloseTripBody(
    val estrellas: Int? = null,
    val comentario: String? = null
)
