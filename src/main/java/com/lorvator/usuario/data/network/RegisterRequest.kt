/*
 * Holds the registration fields; email is the only one that may be null.
 */
package com.lorvator.usuario.data.network

data class RegisterRequest(
    val nombre: String,
    val apellido: String,
    val dni: String,
    val celular: String,
    val username: String,
    val email: String?,
    val password: String
)
