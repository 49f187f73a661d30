/*
 * Renders the Searching screen as a navigation destination and wires its callbacks to view-model
 * calls and route changes. The UI state arrives as a Compose State: reading it through the
 * delegate recomposes the screen on change, while the callbacks read its current value when they
 * fire. Finishing the auction, picking an offer and cancelling the request navigate only inside
 * the view model's completion callback, and each pops Searching off the back stack.
 */
package com.lorvator.usuario

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.lorvator.usuario.navigation.Routes
import com.lorvator.usuario.ui.screens.SearchingTransportistasScreen
import com.lorvator.usuario.viewmodel.MainUiState

internal class SearchingDestination(
    private val uiStateDelegate: State<MainUiState>,
    private val activity: MainActivity,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val state by uiStateDelegate
        // The start time is looked up by the selected request's id; it is null when no request is
        // selected or none was recorded for that id.
        SearchingTransportistasScreen(
            state = state,
            searchStartTimeMs = state.selectedRequest?.let { uiStateDelegate.value.searchStartByRequestId[it.id] },
            onTransportistaSelected = activity.onTransportistaSelected(),
            onCancelSearch = navController.onCancelSearch(),
            onCancelAuction = navController.onCancelAuction(uiStateDelegate, activity),
            onViewOffers = {
                // Offers that arrived while Searching was open are loaded before Offers shows.
                LoadSelectedOffers(uiStateDelegate, activity)()
                navController.navigate(Routes.Offers.route, offersNavOptions)
            },
            onViewOffer = { offer ->
                activity.viewModel.selectOffer(offer) {
                    // Match opens with Searching removed from the back stack, so Back from Match
                    // skips the finished search.
                    navController.navigate(Routes.Match.route) {
                        popUpTo(Routes.Searching.route) { inclusive = true }
                    }
                }
            },
            onFinishAuction = {
                uiStateDelegate.value.selectedRequest?.let { request ->
                    activity.viewModel.finishAuction(request.id) { hasOffers ->
                        // Offers are requested for this request before moving to the Offers
                        // screen; without any, No offers shows instead.
                        if (hasOffers) activity.viewModel.loadOffers(request.id)
                        navController.navigate(if (hasOffers) Routes.Offers.route else Routes.NoOffers.route) {
                            popUpTo(Routes.Searching.route) { inclusive = true }
                        }
                    }
                }
            },
            onCancelRequest = {
                uiStateDelegate.value.selectedRequest?.let { request ->
                    activity.viewModel.deleteRequest(request.id) {
                        // Reached only once the view model reports the deletion; with no selected
                        // request the tap does nothing.
                        navController.navigate(Routes.MyRequests.route) {
                            popUpTo(Routes.Searching.route) { inclusive = true }
                        }
                    }
                }
            },
            onOpenProfile = {
                navController.navigate(Routes.Profile.route)
            },
            onNavigateHome = navController.onNavigateHome(),
            onNavigateMyRequests = navController.onNavigateMyRequests()
        )
    }
}

/**
 * Builds the transportista-selection callback, which takes a Long, from this activity.
 */
private fun MainActivity.onTransportistaSelected(): (Long) -> Unit = EnsureSearchTimer(this)

private fun NavHostController.onCancelSearch(): () -> Unit = NavigateBack(this)

/**
 * Receives the State holder itself rather than a value read at composition.
 */
private fun NavHostController.onCancelAuction(uiState: State<MainUiState>, activity: MainActivity): () -> Unit = CancelRequestAction(uiState, activity, this)

/**
 * Built once at file level, so every Searching destination shares this options lambda when
 * navigating to Offers.
 */
private val offersNavOptions: (NavOptionsBuilder) -> Unit = SearchingNavOptions()

private fun NavHostController.onNavigateHome(): () -> Unit = NavigateHome(this)

// The bottom bar's requests slot opens My requests, as on Home.
private fun NavHostController.onNavigateMyRequests(): () -> Unit = NavigateMyRequests(this)
