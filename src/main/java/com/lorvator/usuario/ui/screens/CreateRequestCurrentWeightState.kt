/*
 * Each invocation returns a fresh observable string state that starts empty; separate calls never
 * share it.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CreateRequestCurrentWeightState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
