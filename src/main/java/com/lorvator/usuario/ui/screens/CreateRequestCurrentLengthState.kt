/*
 * Each call creates a new observable string holder that starts empty and is shared with no other
 * caller.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CreateRequestCurrentLengthState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
