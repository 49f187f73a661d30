/*
 * Each call returns a separate observable string holder that starts empty, independent of earlier
 * instances.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CreateRequestToNumberState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
