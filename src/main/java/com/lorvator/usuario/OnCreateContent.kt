package com.lorvator.usuario

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.lorvator.usuario.navigation.Routes
import com.lorvator.usuario.ui.screens.HomeScreen
import com.lorvator.usuario.ui.screens.LoginScreen
import com.lorvator.usuario.ui.screens.MatchScreen
import com.lorvator.usuario.ui.screens.MyRequestsScreen
import com.lorvator.usuario.ui.screens.NewRequestScreen
import com.lorvator.usuario.ui.screens.OffersScreen
import com.lorvator.usuario.ui.screens.ProfileScreen
import com.lorvator.usuario.ui.screens.RegisterScreen
import com.lorvator.usuario.ui.screens.SearchingScreen

@Composable
fun OnCreateContent(activity: MainActivity) {
    // Collection pauses while the lifecycle is below STARTED.
    val uiState by activity.viewModel.uiState.collectAsStateWithLifecycle()
    val navController = rememberNavController()

    // Once booting finishes, route to login or home depending on the session.
    LaunchedEffect(uiState.bootReady, uiState.session) {
        // The effect reruns whenever bootReady or session changes; until boot is ready the splash
        // stays.
        if (!uiState.bootReady) return@LaunchedEffect
        // popUpTo(0) clears the whole back stack, so Back from Login or Home never returns to the
        // splash.
        navController.navigate(if (uiState.session == null) Routes.Login.route else Routes.Home.route) { popUpTo(0) }
    }

    // The gate wraps the whole NavHost; update links open in an external app through an
    // ACTION_VIEW intent.
    AppVersionGate(
        uiState.versionStatus,
        { url -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) },
    ) {
        // Splash is left only by the boot effect above.
        NavHost(navController = navController, startDestination = Routes.Splash.route) {
            composable(Routes.Splash.route) {
                Column(
                    modifier = Modifier.fillMaxSize().padding(32.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    LinearProgressIndicator(Modifier.fillMaxWidth())
                    Text("Conectando a Lyft Medellín...")
                }
            }
            composable(Routes.Login.route) {
                LoginScreen(uiState, { email, password -> activity.viewModel.login(activity, email, password) }, { activity.viewModel.refreshDeviceEligibility() }, { activity.viewModel.clearMessage() }) { navController.navigate(Routes.Register.route) }
            }
            composable(Routes.Register.route) {
                RegisterScreen(uiState, { form -> activity.viewModel.register(activity, form) }, { activity.viewModel.refreshDeviceEligibility() }, { activity.viewModel.clearMessage() }) { navController.popBackStack() }
            }
            composable(Routes.Home.route) {
                HomeScreen(uiState.session?.name ?: "Usuario Lyft", uiState.requests, uiState.offers, uiState.isLoading, uiState.message, { activity.viewModel.logout(activity) { navController.navigate(Routes.Login.route) { popUpTo(0) } } }, { navController.navigate(Routes.CreateRequest.route) }, { navController.navigate(Routes.MyRequests.route) }, { activity.viewModel.clearMessage() }) { navController.navigate(Routes.Profile.route) }
            }
            composable(Routes.CreateRequest.route) {
                // Submit does nothing while no stop is selected. popUpTo(Home) drops
                // CreateRequest, so Back from Searching returns to Home.
                NewRequestScreen(uiState, uiState.communeStops, uiState.selectedCommuneStop, activity.viewModel::selectCommuneStop, { navController.popBackStack() }) { uiState.selectedCommuneStop?.let { activity.viewModel.createRequest(activity, it) { navController.navigate(Routes.Searching.route) { popUpTo(Routes.Home.route) } } } }
            }
            composable(Routes.Searching.route) {
                // Cancel does nothing unless cancelledRequest is set.
                SearchingScreen(uiState.isLoading, uiState.message, uiState.cancelledRequest, { navController.navigate(Routes.Offers.route) }, { uiState.cancelledRequest?.let { activity.viewModel.cancelRequest(it) } }, { activity.viewModel.clearMessage() }) { navController.navigate(Routes.Home.route) { popUpTo(Routes.Home.route) } }
            }
            composable(Routes.MyRequests.route) {
                // The request is selected before navigating so the target screen reads it from
                // uiState.
                MyRequestsScreen(uiState, { request -> activity.viewModel.selectRequest(request); navController.navigate(Routes.Offers.route) }, { request -> activity.viewModel.selectRequest(request); navController.navigate(Routes.Match.route) }) { navController.navigate(Routes.Home.route) }
            }
            composable(Routes.Offers.route) {
                OffersScreen(uiState.selectedRequest, uiState.offers, { offer -> activity.viewModel.acceptOffer(offer) { navController.navigate(Routes.Match.route) } }, { navController.popBackStack() }) { activity.viewModel.clearMessage() }
            }
            composable(Routes.Match.route) {
                // Without a selected offer this falls back to the first offer, or null when offers
                // is empty. The report callback navigates nowhere, so the screen stays.
                MatchScreen(uiState, uiState.selectedRequest, uiState.selectedOffer ?: uiState.offers.firstOrNull(), { navController.popBackStack() }, { navController.navigate(Routes.Offers.route) }, { navController.navigate(Routes.Home.route) }, { navController.navigate(Routes.MyRequests.route) }, { uiState.selectedRequest?.let { activity.viewModel.cancelRequest(it) { navController.navigate(Routes.Home.route) } } }, { stars, comment -> uiState.selectedRequest?.let { activity.viewModel.closeTrip(it.id, stars, comment) { navController.navigate(Routes.MyRequests.route) { popUpTo(Routes.Home.route) } } } }, { reason, detail -> uiState.selectedRequest?.let { activity.viewModel.reportRequest(it.id, reason, detail) {} } }) { activity.viewModel.clearMessage() }
            }
            composable(Routes.Profile.route) {
                // launchSingleTop prevents a second Login entry if one is already on top.
                ProfileScreen(uiState.session, uiState.session?.role, { navController.popBackStack() }) { activity.viewModel.logout(activity) { navController.navigate(Routes.Login.route) { popUpTo(0); launchSingleTop = true } } }
            }
        }
    }
}
