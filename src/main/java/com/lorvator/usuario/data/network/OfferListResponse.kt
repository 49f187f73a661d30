/*
 * Wraps a list of OfferDto entries together with a Boolean ok flag.
 */
package com.lorvator.usuario.data.network

data class OfferListResponse(
    val ok: Boolean,
    val data: List<OfferDto>
)
