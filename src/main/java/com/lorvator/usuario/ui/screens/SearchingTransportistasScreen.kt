/*
 * Shows the open auction for the selected request: a countdown of the 15-minute window, an
 * animated truck indicator, the offers received so far and the actions to finish, cancel or delete
 * the request. The countdown text is recomputed from the start time the caller passes. The screen
 * keeps no state of its own beyond that ticking text and the animation, and every button or card
 * only forwards to a callback.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lorvator.usuario.R
import com.lorvator.usuario.model.Offer
import com.lorvator.usuario.ui.theme.DangerRed
import com.lorvator.usuario.viewmodel.MainUiState
import kotlinx.coroutines.delay

// How long an auction stays open from its search start.
internal const val AUCTION_DURATION_MS = 15 * 60 * 1000L

// Time left as MM:SS, never below 00:00; with no start known the whole auction is left.
internal fun remainingAuctionText(searchStartTimeMs: Long?, nowMs: Long): String {
    // Worked example: start 1000 and now 61000 give 1000 + 900000 - 61000 = 840000 ms, or 840 s,
    // shown as "14:00". A null start gives the full 900 s, shown as "15:00". Any time past the end
    // is clamped to 0.
    val left = ((searchStartTimeMs ?: nowMs) + AUCTION_DURATION_MS - nowMs).coerceIn(0, AUCTION_DURATION_MS) / 1000
    return "%02d:%02d".format(left / 60, left % 60)
}

@Composable
fun SearchingTransportistasScreen(
    state: MainUiState,
    searchStartTimeMs: Long?,
    onTransportistaSelected: (Long) -> Unit,
    onCancelSearch: () -> Unit,
    onCancelAuction: () -> Unit,
    onViewOffers: () -> Unit,
    onViewOffer: (Offer) -> Unit,
    onFinishAuction: () -> Unit,
    onCancelRequest: () -> Unit,
    onOpenProfile: () -> Unit,
    onNavigateHome: () -> Unit,
    onNavigateMyRequests: () -> Unit
) {
    // Keeps the request's search timer; an existing start time is kept.
    LaunchedEffect(state.selectedRequest?.id) { state.selectedRequest?.let { onTransportistaSelected(it.id) } }
    // The initial value is computed at once, so the first frame already shows the right time.
    // Keying on searchStartTimeMs restarts the loop when the start changes, and the loop stops
    // when its coroutine is cancelled as the screen leaves composition.
    val remainingText by produceState(remainingAuctionText(searchStartTimeMs, System.currentTimeMillis()), searchStartTimeMs) {
        while (true) {
            value = remainingAuctionText(searchStartTimeMs, System.currentTimeMillis())
            delay(1000)
        }
    }
    // Runs a value from 0 to 1 every 2400 ms at constant speed and then jumps back to 0.
    // AnimatedTruckSearchIndicatorCanvas uses this value to draw the moving truck.
    val progress = rememberInfiniteTransition(label = "search").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(2400, easing = LinearEasing), RepeatMode.Restart),
        label = "truck"
    )
    // The "requests" tab is shown as selected. Any route other than home or requests opens the
    // profile.
    Scaffold(bottomBar = {
        BottomNavBar("requests") { when (it) { "home" -> onNavigateHome(); "requests" -> onNavigateMyRequests(); else -> onOpenProfile() } }
    }) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding).padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // SearchingTransportistasItem builds the header from the cancel callback, the state
            // and the countdown text, and the result is invoked in place.
            item { with(SearchingTransportistasItem(onCancelSearch, state, remainingText)) { invoke() } }
            item {
                Image(painterResource(R.drawable.truck_search_lorvator), contentDescription = null, modifier = Modifier.fillMaxWidth().height(96.dp))
                Canvas(Modifier.fillMaxWidth().height(48.dp), onDraw = AnimatedTruckSearchIndicatorCanvas(progress))
            }
            item { Text("Ofertas recibidas: ${state.offers.size}", fontWeight = FontWeight.Bold) }
            // Keying rows by offer id keeps each card's identity when offers are added or
            // reordered. LazyColumn requires these keys to be unique.
            items(state.offers, key = { it.id }) { offer -> OfferCard(offer, "Elegir esta oferta") { onViewOffer(offer) } }
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    PrimaryButton("Ver ofertas", onViewOffers)
                    // Finish and cancel are disabled while state.loading is set, so a second tap
                    // during a running call does nothing.
                    SecondaryButton("Finalizar subasta", onFinishAuction, enabled = !state.loading)
                    SecondaryButton("Cancelar solicitud", onCancelAuction, enabled = !state.loading)
                    TextButton(onClick = onCancelRequest) { Text("Eliminar solicitud", color = DangerRed) }
                }
            }
        }
    }
}
