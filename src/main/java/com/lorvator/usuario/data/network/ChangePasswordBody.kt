/*
 * Password-change body; SerializedName makes Gson write the snake_case keys password_actual and
 * password_nueva.
 */
package com.lorvator.usuario.data.network

import com.google.gson.annotations.SerializedName

data class ChangePasswordBody(
    @SerializedName("password_actual")
    val passwordActual: String,
    @SerializedName("password_nueva")
    val passwordNueva: String
)
