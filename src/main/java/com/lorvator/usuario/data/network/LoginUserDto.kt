/*
 * Carries a user's id, name, username and optional contact fields, read from JSON by Gson.
 */
package com.lorvator.usuario.data.network

import com.google.gson.annotations.SerializedName

/**
 * Only fotoPerfilUrl uses a different JSON key; others match their property names.
 */
data class LoginUserDto(
    val id: Long,
    val nombre: String,
    val apellido: String,
    val username: String,
    val dni: String? = null,
    val celular: String? = null,
    val email: String? = null,
    @SerializedName("foto_perfil_url") val fotoPerfilUrl: String? = null
)
