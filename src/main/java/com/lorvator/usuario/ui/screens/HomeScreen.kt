package com.lorvator.usuario.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lorvator.usuario.R
import com.lorvator.usuario.ui.theme.GrayBackground
import com.lorvator.usuario.ui.theme.GrayText
import com.lorvator.usuario.viewmodel.MainUiState

@Composable
fun HomeScreen(
    state: MainUiState,
    onCreateRequest: () -> Unit,
    onOpenRequests: () -> Unit,
    onOpenProfile: () -> Unit,
    onRefresh: () -> Unit
) {
    Scaffold(
        containerColor = GrayBackground,
        bottomBar = { BottomNavBar("home", HomeScreenRouteHandler(onOpenRequests, onOpenProfile)) }
    ) { padding ->
        LazyColumn(
            Modifier.fillMaxSize().padding(padding).padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item {
                Row(Modifier.fillMaxWidth().padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text("Hola, ${state.session?.nombre?.ifBlank { null } ?: "Usuario"}", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.ExtraBold)
                        Text("¿Qué necesitás enviar hoy?", color = GrayText)
                    }
                    IconButton(onClick = onRefresh) { Icon(Icons.Default.Refresh, contentDescription = "Actualizar") }
                }
                MessageBanner(state.error, true, {})
            }
            item {
                Image(
                    painterResource(R.drawable.home_banner_lorvator),
                    contentDescription = "LORVATOR",
                    modifier = Modifier.fillMaxWidth().height(140.dp).clip(RoundedCornerShape(22.dp)),
                    contentScale = ContentScale.Crop
                )
            }
            item {
                Card(
                    onClick = onOpenRequests,
                    shape = RoundedCornerShape(26.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White)
                ) { RequestsCardContent(state)(this) }
            }
            item { CreateRequestItem(onCreateRequest)(this) }
        }
    }
}

/**
 * Content of the create card on Home: a short invitation and the button that opens the wizard.
 */
internal fun CreateCardContent(onCreateRequest: () -> Unit): @Composable ColumnScope.() -> Unit = {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Image(painterResource(R.drawable.home_truck_exact), contentDescription = null, modifier = Modifier.fillMaxWidth().height(96.dp))
        Text("Nuevo flete", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        Text("Publicá tu solicitud y recibí ofertas de transportistas.", color = GrayText)
        PrimaryButton("Crear solicitud", onCreateRequest)
    }
}
