/*
 * Immutable value pairing a username with a password, with generated equality and copy.
 */
package com.lorvator.usuario.data.network

data class LoginRequest(
    val username: String,
    val password: String
)
