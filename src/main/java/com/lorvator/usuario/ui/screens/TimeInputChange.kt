/*
 * Handles time edits: it stores the formatted text and sets or clears the shared error for the
 * HH:MM check.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState

internal class TimeInputChange(
    private val time: MutableState<String>,
    private val timeError: MutableState<String?>
) : (String) -> Unit {
    override fun invoke(formatted: String) {
        time.value = formatted
        // An empty or whitespace-only entry is not treated as invalid.
        timeError.value = when {
            // Blank input counts as no error, so an emptied field shows no message.
            formatted.isBlank() -> null
            !isValidTimeInput(formatted) -> "Ingresá la hora en formato HH:MM."
            else -> null
        }
    }
}
