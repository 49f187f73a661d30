package com.lorvator.usuario.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * Renders the optional extras of the request form. Every value lives in a caller-owned
 * MutableState, so each edit here is written straight back into the screen's state.
 */
private class CreateRequestFormSection(
    private val invoiceOption: MutableState<String>,
    private val extraWaitingMinutes: MutableState<String>,
    private val notes: MutableState<String>,
    private val extraWaitingError: MutableState<String?>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(formScope: ColumnScope) {
        DropdownSelector(
            value = invoiceOption.value,
            label = "¿Necesitás factura?",
            options = listOf("No", "Sí"),
            onValueChange = { invoiceOption.value = it },
            leadingIcon = ComposableSingletonsScreens.lambda23
        )
        Card(
            shape = RoundedCornerShape(18.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF4E5)),
            content = ComposableSingletonsScreens.lambda24
        )
        MaskedTextField(
            value = extraWaitingMinutes.value,
            onValueChange = { formatted ->
                extraWaitingMinutes.value = formatted
                // A non-empty value must be a valid HH:MM duration
                extraWaitingError.value = if (formatted.isNotBlank() && !isValidDurationInput(formatted)) "Ingresá el tiempo adicional en formato HH:MM." else null
            },
            label = "Tiempo adicional de espera (HH:MM)",
            mask = ::formatDurationInput,
            leadingIcon = ComposableSingletonsScreens.lambda25,
            keyboardType = KeyboardType.Number
        )
        InlineFieldError(message = extraWaitingError.value)
        // The service modality choice is stored in notes, so after a pick notes holds one of these
        // two labels rather than free text.
        DropdownSelector(
            value = notes.value,
            label = "Modalidad de servicio",
            options = listOf("Solo Chofer", "Con Ayudante"),
            onValueChange = { notes.value = it },
            leadingIcon = ComposableSingletonsScreens.lambda26
        )
    }
}
