/*
 * Each call returns a new observable string holder that starts empty and is never shared.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CreateRequestNotesState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
