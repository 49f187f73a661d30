/*
 * Renders the offers screen from the shared UI state and binds its events to action objects.
 * Choosing an offer goes to the view model with a follow-up that opens match, back pops the stack,
 * and the other three events push their route.
 */
package com.lorvator.usuario

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lorvator.usuario.ui.screens.OffersScreen
import com.lorvator.usuario.viewmodel.MainUiState

class OffersContent(
    private val uiState: State<MainUiState>,
    private val navController: NavHostController,
    private val activity: MainActivity,
) {
    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Reading State here subscribes this screen to UI-state changes.
        val currentState = uiState.value
        OffersScreen(
            state = currentState,
            onBack = OffersBackAction(navController),
            onSelect = SelectOfferAction(activity, navController),
            onProfile = OffersProfileAction(navController),
            onHome = OffersHomeAction(navController),
            onMyRequests = OffersMyRequestsAction(navController)
        )
    }
}
