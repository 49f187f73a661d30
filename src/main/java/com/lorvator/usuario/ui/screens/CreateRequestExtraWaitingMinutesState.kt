/*
 * Each call creates a new observable string state that starts empty, so earlier instances keep
 * their own values.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CreateRequestExtraWaitingMinutesState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
