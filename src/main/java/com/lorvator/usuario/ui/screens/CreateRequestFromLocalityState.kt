/*
 * Each call returns a fresh observable string holder that starts empty; no two calls share it.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CreateRequestFromLocalityState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
