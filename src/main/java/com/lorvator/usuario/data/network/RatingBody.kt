/*
 * Pairs an integer estrellas value with an optional comentario, null by default.
 */
package com.lorvator.usuario.data.network

data class RatingBody(
    val estrellas: Int,
    val comentario: String? = null
)
