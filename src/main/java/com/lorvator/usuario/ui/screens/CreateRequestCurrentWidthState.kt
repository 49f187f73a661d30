/*
 * Each call yields a separate observable string holder that starts empty, so no two calls share a
 * value.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CreateRequestCurrentWidthState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
