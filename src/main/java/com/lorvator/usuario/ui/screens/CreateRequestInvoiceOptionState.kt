/*
 * Each call returns a fresh observable string state that starts as "No" rather than empty.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CreateRequestInvoiceOptionState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("No")
}
