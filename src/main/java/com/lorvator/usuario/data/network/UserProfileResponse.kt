/*
 * Pairs a success flag with the returned user profile data.
 */
package com.lorvator.usuario.data.network

data class UserProfileResponse(
    val ok: Boolean,
    val data: UserProfileDto
)
