/*
 * Each call creates a new observable string holder that starts empty, so no two calls share
 * contents.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CreateRequestFromStreetState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
