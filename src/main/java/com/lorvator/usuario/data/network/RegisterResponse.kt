/*
 * Registration result fields, with Gson reading userId from the JSON key userId.
 */
package com.lorvator.usuario.data.network

import com.google.gson.annotations.SerializedName

data class RegisterResponse(
    val ok: Boolean,
    val message: String,
    val token: String,
    @SerializedName("userId") val userId: Long
)
