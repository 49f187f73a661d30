/*
 * Generic reply of several actions: a success flag plus a server message.
 */
package com.lorvator.usuario.data.network

data class ApiMessageResponse(
    val ok: Boolean,
    val message: String
)
