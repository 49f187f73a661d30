/*
 * Each invocation builds a separate observable string state that starts empty, independent of
 * every earlier call.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CreateRequestFromNumberState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
