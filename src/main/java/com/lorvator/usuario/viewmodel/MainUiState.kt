/*
 * Immutable snapshot of the main view state. Every field has a default, so MainUiState() is the
 * empty start state, and updates swap in a copy, as publishRequest does when it sets message after
 * publishing.
 */
package com.lorvator.usuario.viewmodel

import com.lorvator.usuario.data.network.AppVersionResponse
import com.lorvator.usuario.model.Offer
import com.lorvator.usuario.model.RequestSummary
import com.lorvator.usuario.model.UserProfile
import com.lorvator.usuario.model.UserSession

data class MainUiState(
    val loading: Boolean = false,
    val bootReady: Boolean = false,
    val session: UserSession? = null,
    val profile: UserProfile? = null,
    val requests: List<RequestSummary> = emptyList(),
    val selectedRequest: RequestSummary? = null,
    val offers: List<Offer> = emptyList(),
    val selectedOffer: Offer? = null,
    val searchStartByRequestId: Map<Long, Long> = emptyMap(),
    val message: String? = null,
    val error: String? = null,
    val versionStatus: AppVersionResponse? = null
)
