/*
 * Renders the request-creation form from the current UI state and wires its callbacks: back pops
 * the stack, submit hands the draft to the view model, and dismiss clears the shown message.
 */
package com.lorvator.usuario

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorvator.usuario.navigation.Routes
import com.lorvator.usuario.ui.screens.CreateRequestScreen
import com.lorvator.usuario.viewmodel.MainUiState

internal class CreateRequestScreenComposable(
    private val uiState: State<MainUiState>,
    private val navController: NavHostController,
    private val activity: MainActivity
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        CreateRequestScreen(
            state = uiState.value,
            onBack = { navController.popBackStack() },
            onSubmit = { draft ->
                activity.viewModel.createRequest(draft) { created ->
                    activity.viewModel.openRequest(created)
                    // Runs inside the callback given to createRequest, so the created request's id
                    // is known here; the request is selected before its offers are requested.
                    activity.viewModel.loadOffers(created.id)
                    // Replace the create form with the searching screen
                    navController.navigate(Routes.Searching.route) { popUpTo(Routes.CreateRequest.route) { inclusive = true } }
                }
            },
            onDismissMessage = { activity.viewModel.clearMessage() }
        )
    }
}
