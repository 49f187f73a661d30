/*
 * Profile update body: email and fotoPerfilUrl may be null, and fotoPerfilUrl is sent as
 * foto_perfil_url.
 */
package com.lorvator.usuario.data.network

import com.google.gson.annotations.SerializedName

data class UpdateProfileBody(
    val nombre: String,
    val apellido: String,
    val dni: String,
    val celular: String,
    val email: String?,
    val username: String,
    @SerializedName("foto_perfil_url") val fotoPerfilUrl: String?
)
