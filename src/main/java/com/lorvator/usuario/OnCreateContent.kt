package com.lorvator.usuario

import android.widget.Toast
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.lorvator.usuario.navigation.Routes
import com.lorvator.usuario.ui.screens.LoginScreen
import com.lorvator.usuario.ui.screens.MatchScreen
import com.lorvator.usuario.ui.screens.NoOffersScreen
import com.lorvator.usuario.ui.screens.ProfileScreen

@Composable
fun OnCreateContent(activity: MainActivity) {
    // Collection pauses while the lifecycle is below STARTED.
    val uiStateDelegate = activity.viewModel.uiState.collectAsStateWithLifecycle()
    val uiState by uiStateDelegate
    val navController = rememberNavController()

    // Whether the last routing was for a signed-in user; saved, so a recreated activity keeps the
    // restored screen.
    var routedSignedIn by rememberSaveable { mutableStateOf<Boolean?>(null) }

    // Once booting finishes, route to login or home depending on the session.
    LaunchedEffect(uiState.bootReady, uiState.session == null) {
        // The effect reruns whenever bootReady changes or a session appears or goes, not when the
        // session's fields change (a profile save); until boot is ready the splash stays. It routes
        // only when that state differs from the last one routed.
        if (!uiState.bootReady || routedSignedIn == (uiState.session != null)) return@LaunchedEffect
        routedSignedIn = uiState.session != null
        // popUpTo(0) clears the whole back stack, so Back from Login or Home never returns to the
        // splash.
        navController.navigate(if (uiState.session == null) Routes.Login.route else Routes.Home.route) { popUpTo(0) }
    }

    // The gate wraps the whole NavHost; update links open through abrirActualizacion.
    AppVersionGate(
        uiState.versionStatus,
        activity::abrirActualizacion,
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
                    Text("Conectando a LORVATOR...")
                }
            }
            composable(Routes.Login.route) {
                // The boot/session effect above moves to Home once login saves the session.
                LoginScreen(
                    state = uiState,
                    onLogin = { username, password -> activity.viewModel.login(username, password) {} },
                    onRegister = { navController.navigate(Routes.Register.route) },
                    onFingerprint = {
                        activity.solicitarHuella {
                            // Reads the current state, because this runs later, after the biometric
                            // callback. A fingerprint match only enters Home when a session already
                            // exists; on its own it never logs in.
                            if (activity.viewModel.uiState.value.session != null) {
                                navController.navigate(Routes.Home.route) { popUpTo(0) }
                            } else {
                                Toast.makeText(activity, "Ingresá con tu email y contraseña para activar el acceso con huella.", Toast.LENGTH_LONG).show()
                            }
                        }
                    },
                    onDismissMessage = { activity.viewModel.clearMessage() },
                )
            }
            composable(Routes.Register.route) { RegisterScreenComposable(uiStateDelegate, navController, activity)(this, it) }
            composable(Routes.Home.route) { HomeScreenComposable(uiStateDelegate, navController, activity)(this, it) }
            composable(Routes.CreateRequest.route) { CreateRequestScreenComposable(uiStateDelegate, navController, activity)(this, it) }
            composable(Routes.Searching.route) { SearchingDestination(uiStateDelegate, activity, navController)(this, it) }
            composable(Routes.MyRequests.route) { MyRequestsContent(uiStateDelegate, navController, activity)(this, it) }
            composable(Routes.Offers.route) { OffersContent(uiStateDelegate, navController, activity)(this, it) }
            composable(Routes.NoOffers.route) {
                // Both actions drop No offers from the stack, so Back does not return to it.
                NoOffersScreen(
                    state = uiState,
                    onRepublish = { uiState.selectedRequest?.let { activity.viewModel.republishRequest(it.id) { navController.navigate(Routes.Searching.route) { popUpTo(Routes.NoOffers.route) { inclusive = true } } } } },
                    onSaveForLater = { uiState.selectedRequest?.let { activity.viewModel.saveWithoutOffers(it.id) { navController.navigate(Routes.MyRequests.route) { popUpTo(Routes.NoOffers.route) { inclusive = true } } } } },
                )
            }
            composable(Routes.Match.route) {
                // Without a selected offer this falls back to the first offer, or null when offers
                // is empty. The report callback navigates nowhere, so the screen stays.
                MatchScreen(uiState, uiState.selectedRequest, uiState.selectedOffer ?: uiState.offers.firstOrNull(), DetailBackAction(navController), { navController.navigate(Routes.Offers.route) }, DetailHomeAction(navController), DetailMyRequestsAction(navController), DetailProfileAction(navController), CancelRequestAction(uiStateDelegate, activity, navController), { stars, comment -> uiState.selectedRequest?.let { activity.viewModel.closeTrip(it.id, stars, comment) { navController.navigate(Routes.MyRequests.route) { popUpTo(Routes.Home.route) } } } }, { reason, detail -> uiState.selectedRequest?.let { activity.viewModel.reportRequest(it.id, reason, detail) {} } }) { activity.viewModel.clearMessage() }
            }
            composable(Routes.Profile.route) {
                // launchSingleTop prevents a second Login entry if one is already on top.
                ProfileScreen(uiState, { navController.popBackStack() }, { nombre, apellido, dni, celular, email, username, photo -> activity.viewModel.updateProfile(nombre, apellido, dni, celular, email, username, photo) {} }, { actual, nueva -> activity.viewModel.changePassword(actual, nueva) {} }) { activity.viewModel.logout { navController.navigate(Routes.Login.route) { popUpTo(0); launchSingleTop = true } } }
            }
        }
    }
}
