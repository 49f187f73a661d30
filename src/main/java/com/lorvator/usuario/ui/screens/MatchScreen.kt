package com.lorvator.usuario.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lorvator.usuario.model.Offer
import com.lorvator.usuario.model.RequestStatus
import com.lorvator.usuario.model.RequestSummary
import com.lorvator.usuario.ui.theme.BrandYellow
import com.lorvator.usuario.ui.theme.GrayText
import com.lorvator.usuario.viewmodel.MainUiState

@Composable
fun MatchScreen(
    state: MainUiState,
    request: RequestSummary?,
    offer: Offer?,
    onBack: () -> Unit,
    onOffers: () -> Unit,
    onHome: () -> Unit,
    onMyRequests: () -> Unit,
    onProfile: () -> Unit,
    onCancel: () -> Unit,
    onCloseTrip: (Int?, String?) -> Unit,
    onReport: (String, String?) -> Unit,
    onDismissMessage: () -> Unit
) {
    val stars = remember { mutableIntStateOf(0) }
    val comment = remember { mutableStateOf("") }
    val reason = remember { mutableStateOf("") }
    val detail = remember { mutableStateOf("") }
    Scaffold(bottomBar = {
        BottomNavBar("requests") { when (it) { "home" -> onHome(); "requests" -> onMyRequests(); else -> onProfile() } }
    }) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding).padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item {
                TopBar("Transportista elegido", true, onBack)
                MessageBanner(state.error, true, onDismissMessage)
                MessageBanner(state.message, false, onDismissMessage)
                request?.let {
                    Text("Solicitud ${it.number} · ${statusLabel(it)}", fontWeight = FontWeight.Bold)
                    Text("${it.description}\n${it.from} → ${it.to}", color = GrayText)
                }
            }
            item {
                if (offer != null) {
                    OfferCard(offer, null) {}
                    Text("Celular: ${offer.phone}", color = GrayText)
                } else {
                    Text("Todavía no hay una oferta elegida.", color = GrayText)
                }
                SecondaryButton("Ver ofertas", onOffers)
            }
            // Only a trip in progress can be closed or cancelled.
            if (request?.status == RequestStatus.MATCHED) {
                item {
                    FormSectionCard("Cerrar viaje") {
                        Row {
                            (1..5).forEach { n ->
                                IconButton(onClick = { stars.intValue = n }) {
                                    Icon(if (n <= stars.intValue) Icons.Filled.Star else Icons.Filled.StarBorder, contentDescription = "$n estrellas", tint = BrandYellow)
                                }
                            }
                        }
                        AppTextField(comment.value, { comment.value = it }, "Comentario")
                        PrimaryButton("Confirmar cierre", { onCloseTrip(stars.intValue.takeIf { it > 0 }, comment.value) }, enabled = !state.loading)
                    }
                }
                item { SecondaryButton("Cancelar viaje", onCancel, enabled = !state.loading) }
            }
            item {
                FormSectionCard("Reportar un problema") {
                    AppTextField(reason.value, { reason.value = it }, "Motivo")
                    AppTextField(detail.value, { detail.value = it }, "Detalle")
                    SecondaryButton("Enviar reporte", { onReport(reason.value, detail.value) }, enabled = !state.loading)
                }
            }
        }
    }
}
