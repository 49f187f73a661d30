/*
 * Cancels the selected request through the view model and passes along the navigation to
 * my-requests that drops the match screen.
 */
package com.lorvator.usuario

import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import com.lorvator.usuario.viewmodel.MainUiState

class CancelRequestAction(
    private val uiState: State<MainUiState>,
    private val activity: MainActivity,
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        val selected = uiState.value.selectedRequest
        // The selection is read when invoked, and with no request selected nothing happens.
        if (selected != null) {
            activity.viewModel.cancelRequest(selected.id, CancelDoneNavigateAction(navController))
        }
    }
}
