/*
 * Handles time edits: it stores the formatted text and recomputes the shared time error state on
 * each call.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState

internal class DateInputChange(
    private val date: MutableState<String>,
    private val dateError: MutableState<String?>
) : (String) -> Unit {
    override fun invoke(formatted: String) {
        date.value = formatted
        dateError.value = when {
            formatted.isBlank() -> null
            !isValidDateInput(formatted) -> "Ingresá la fecha en formato DD/MM/YYYY."
            else -> null
        }
    }
}
