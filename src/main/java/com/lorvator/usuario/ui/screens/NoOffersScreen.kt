package com.lorvator.usuario.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorvator.usuario.ui.theme.GrayText
import com.lorvator.usuario.viewmodel.MainUiState

@Composable
fun NoOffersScreen(state: MainUiState, onRepublish: () -> Unit, onSaveForLater: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        TopBar("Sin ofertas")
        Text("La subasta de la solicitud ${state.selectedRequest?.number.orEmpty()} terminó sin ofertas.")
        Text("Podés publicarla de nuevo o guardarla para verla más tarde.", color = GrayText)
        MessageBanner(state.error, true, {})
        PrimaryButton("Republicar solicitud", onRepublish, enabled = !state.loading)
        SecondaryButton("Guardar para más tarde", onSaveForLater, enabled = !state.loading)
    }
}
