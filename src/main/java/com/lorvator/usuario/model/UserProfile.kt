/*
 * Holds a user profile as immutable data; only email and fotoPerfilUrl may be null.
 */
package com.lorvator.usuario.model

data class UserProfile(
    val id: Long,
    val nombre: String,
    val apellido: String,
    val dni: String,
    val celular: String,
    val email: String?,
    val username: String,
    val fotoPerfilUrl: String? = null
)
