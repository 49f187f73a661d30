/*
 * Returns a fresh Compose MutableState starting as an empty string on every call.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CurrentDepthInitializer : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
