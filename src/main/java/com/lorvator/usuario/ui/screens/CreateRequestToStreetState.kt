/*
 * Each invocation creates a new observable string state that starts empty; no two calls share it.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CreateRequestToStreetState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
