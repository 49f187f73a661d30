/*
 * Models a login reply: a success flag, a token string and the user's data.
 */
package com.lorvator.usuario.data.network

data class LoginResponse(
    val ok: Boolean,
    val token: String,
    val user: LoginUserDto
)
