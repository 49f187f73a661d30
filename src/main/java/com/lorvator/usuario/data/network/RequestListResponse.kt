/*
 * Pairs an ok flag with a list of RequestDto records.
 */
package com.lorvator.usuario.data.network

data class RequestListResponse(
    val ok: Boolean,
    val data: List<RequestDto>
)
