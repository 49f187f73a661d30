/*
 * Each call returns a fresh observable string holder that starts empty, so no two calls share
 * values.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CreateRequestVehicleState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
