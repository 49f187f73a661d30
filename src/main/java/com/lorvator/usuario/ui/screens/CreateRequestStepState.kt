/*
 * Each call creates a new observable integer state that starts at zero, independent of other
 * calls.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CreateRequestStepState : () -> MutableState<Int> {
    override fun invoke(): MutableState<Int> = mutableStateOf(0)
}
