/*
 * Lays out the request filter card as a padded column whose inputs write straight into
 * MutableState values owned by the caller, so the caller reads the current filters from those
 * states; only the refresh button calls back, through onRefresh.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Content of the filter card: search, date and status filters plus a refresh button.
@Composable
internal fun ColumnScope.MyRequestsScreenCardContent(onRefresh: () -> Unit, searchText: MutableState<String>, dateFilter: MutableState<String>, statusFilter: MutableState<String>) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Each edit stores the raw text unchanged, so clearing the field leaves searchText empty.
        AppTextField(
            value = searchText.value,
            onValueChange = { searchText.value = it },
            label = "Buscar por número"
        )
        // formatDateInput is handed over as the mask, and whatever MaskedTextField reports is
        // stored in dateFilter.
        MaskedTextField(
            value = dateFilter.value,
            onValueChange = { dateFilter.value = it },
            label = "Filtrar por fecha (DD/MM/YYYY)",
            mask = ::formatDateInput
        )
        // The option labels are passed as plain strings, and the one handed to onValueChange becomes
        // statusFilter's value.
        DropdownSelector(
            value = statusFilter.value,
            label = "Estado",
            options = listOf("Todos", "Buscando", "Con ofertas", "Elegido", "Sin ofertas", "Concluida", "Cancelada"),
            onValueChange = { statusFilter.value = it }
        )
        // This button leaves all three filter states untouched.
        SecondaryButton(text = "Actualizar", onClick = onRefresh)
    }
}
