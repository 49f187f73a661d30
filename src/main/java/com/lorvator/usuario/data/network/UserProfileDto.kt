/*
 * Holds one user's profile fields as parsed from a response.
 */
package com.lorvator.usuario.data.network

import com.google.gson.annotations.SerializedName

/**
 * Only email and fotoPerfilUrl may be null; fotoPerfilUrl reads the foto_perfil_url JSON key.
 */
data class UserProfileDto(
    val id: Long,
    val nombre: String,
    val apellido: String,
    val dni: String,
    val celular: String,
    val email: String?,
    val username: String,
    @SerializedName("foto_perfil_url")
    val fotoPerfilUrl: String? = null
)
