/*
 * Renders the registration screen from the current UI state, passing separate action objects for
 * back, submit and message dismissal.
 */
package com.lorvator.usuario

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorvator.usuario.ui.screens.RegisterScreen
import com.lorvator.usuario.viewmodel.MainUiState

internal class RegisterScreenComposable(
    private val uiState: State<MainUiState>,
    private val navController: NavHostController,
    private val activity: MainActivity
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // These action objects are built anew on every recomposition; submit gets both the
        // activity and the nav controller, back only the controller, dismiss only the activity.
        RegisterScreen(
            state = uiState.value,
            onBack = RegisterBackAction(navController),
            onRegister = RegisterSubmitAction(activity, navController),
            onDismissMessage = RegisterDismissMessageAction(activity)
        )
    }
}
