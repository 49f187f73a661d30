/*
 * Immutable record of a user's identity fields and a token; dni and celular default to empty
 * strings, email and fotoPerfilUrl to null.
 */
package com.lorvator.usuario.model

data class UserSession(
    val id: Long,
    val nombre: String,
    val apellido: String,
    val username: String,
    val token: String,
    val dni: String = "",
    val celular: String = "",
    val email: String? = null,
    val fotoPerfilUrl: String? = null
)
