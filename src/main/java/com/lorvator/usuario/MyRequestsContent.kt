/*
 * Renders the my-requests screen from the shared UI state and binds each screen event to an action
 * object that uses the nav controller, the activity's view model, or both. Refresh reloads
 * requests directly, while delete hands the view model a reload callback.
 */
package com.lorvator.usuario

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lorvator.usuario.ui.screens.MyRequestsScreen
import com.lorvator.usuario.viewmodel.MainUiState

class MyRequestsContent(
    private val uiState: State<MainUiState>,
    private val navController: NavHostController,
    private val activity: MainActivity,
) {
    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Reading State here makes the screen recompose whenever the UI state changes.
        val currentState = uiState.value
        MyRequestsScreen(
            state = currentState,
            onBack = MyRequestsBackAction(navController),
            onSelectRequest = MyRequestsSelectAction(activity, navController),
            onCreateRequest = MyRequestsNewAction(navController),
            onRefresh = RefreshRequestsAction(activity),
            onDeleteRequest = DeleteRequestAction(activity)
        )
    }
}
