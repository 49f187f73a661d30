package com.lorvator.usuario.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lorvator.usuario.model.RequestStatus
import com.lorvator.usuario.model.RequestSummary
import com.lorvator.usuario.ui.theme.BrandOrange
import com.lorvator.usuario.ui.theme.DangerRed
import com.lorvator.usuario.ui.theme.GrayText
import com.lorvator.usuario.viewmodel.MainUiState

// The status filter's labels: an active request with offers reads "Con ofertas", without them "Buscando".
internal fun statusLabel(request: RequestSummary): String = when (request.status) {
    RequestStatus.ACTIVE -> if (request.offersCount > 0) "Con ofertas" else "Buscando"
    RequestStatus.WITHOUT_OFFERS -> "Sin ofertas"
    RequestStatus.MATCHED -> "Elegido"
    RequestStatus.CONCLUDED -> "Concluida"
    RequestStatus.CANCELLED -> "Cancelada"
    RequestStatus.CLOSED -> "Cerrada"
}

// The backend sends dates as YYYY-MM-DD; they show as DD/MM/YYYY, anything else as it came.
internal fun displayDate(serviceDate: String): String {
    val match = Regex("""(\d{4})-(\d{2})-(\d{2}).*""").matchEntire(serviceDate) ?: return serviceDate
    val (year, month, day) = match.destructured
    return "$day/$month/$year"
}

// Number matches anywhere, ignoring case; the date matches from its start, so a partly typed date narrows too.
internal fun filterRequests(requests: List<RequestSummary>, number: String, date: String, status: String): List<RequestSummary> =
    requests.filter { request ->
        request.number.contains(number.trim(), ignoreCase = true) &&
            displayDate(request.serviceDate).startsWith(date) &&
            (status == "Todos" || statusLabel(request) == status)
    }

@Composable
fun MyRequestsScreen(
    state: MainUiState,
    onBack: () -> Unit,
    onSelectRequest: (RequestSummary) -> Unit,
    onCreateRequest: () -> Unit,
    onRefresh: () -> Unit,
    onDeleteRequest: (RequestSummary) -> Unit
) {
    val showFilters = remember { mutableStateOf(false) }
    val searchText = remember { mutableStateOf("") }
    val dateFilter = remember { mutableStateOf("") }
    val statusFilter = remember { mutableStateOf("Todos") }
    val visible = filterRequests(state.requests, searchText.value, dateFilter.value, statusFilter.value)
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            TopBar("Mis solicitudes", true, onBack)
            MessageBanner(state.error, true, {})
            MessageBanner(state.message, false, {})
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                SecondaryButton(if (showFilters.value) "Ocultar filtros" else "Filtros", MyRequestsScreenToggleFilters(showFilters), modifier = Modifier.weight(1f))
                PrimaryButton("Nueva solicitud", onCreateRequest, modifier = Modifier.weight(1f))
            }
        }
        if (showFilters.value) {
            item {
                Card(colors = CardDefaults.cardColors(containerColor = Color.White)) {
                    MyRequestsScreenCardContent(onRefresh, searchText, dateFilter, statusFilter)
                }
            }
        }
        if (visible.isEmpty()) item { Text("No hay solicitudes para mostrar.", color = GrayText) }
        items(visible, key = { it.id }) { request ->
            Card(
                onClick = { onSelectRequest(request) },
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                modifier = Modifier.fillMaxWidth()
            ) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("Solicitud ${request.number}", fontWeight = FontWeight.Bold)
                    Text(request.description)
                    Text("${request.from} → ${request.to}", color = GrayText)
                    Text("${displayDate(request.serviceDate)} ${request.serviceTime}".trim(), color = GrayText)
                    Text(statusLabel(request), color = BrandOrange, fontWeight = FontWeight.SemiBold)
                    TextButton(onClick = { onDeleteRequest(request) }) { Text("Eliminar", color = DangerRed) }
                }
            }
        }
    }
}
