/*
 * Each call builds a new observable string state that starts empty, so no two calls share
 * contents.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CreateRequestToLocalityState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
