/*
 * No-argument action that loads offers for whichever request is selected in the UI state when it
 * is called.
 */
package com.lorvator.usuario

import androidx.compose.runtime.State
import com.lorvator.usuario.viewmodel.MainUiState

internal class LoadSelectedOffers(
    private val uiState: State<MainUiState>,
    private val activity: MainActivity
) : () -> Unit {
    override operator fun invoke() {
        val request = uiState.value.selectedRequest
        // With no selected request, nothing is loaded.
        if (request != null) {
            activity.viewModel.loadOffers(request.id)
        }
    }
}
