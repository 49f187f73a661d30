/*
 * Draws the home screen from the current UI state and maps its actions to navigation: create, my
 * requests and profile each push their route, while refresh only reloads requests without
 * navigating.
 */
package com.lorvator.usuario

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorvator.usuario.navigation.Routes
import com.lorvator.usuario.ui.screens.HomeScreen
import com.lorvator.usuario.viewmodel.MainUiState

internal class HomeScreenComposable(
    private val uiState: State<MainUiState>,
    private val navController: NavHostController,
    private val activity: MainActivity
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Opening the requests list calls refreshRequests before navigating, so a reload is
        // already requested when the list screen appears.
        HomeScreen(
            state = uiState.value,
            onCreateRequest = { navController.navigate(Routes.CreateRequest.route) },
            onOpenRequests = {
                activity.viewModel.refreshRequests()
                navController.navigate(Routes.MyRequests.route)
            },
            onOpenProfile = { navController.navigate(Routes.Profile.route) },
            onRefresh = { activity.viewModel.refreshRequests() }
        )
    }
}
