/*
 * Each call returns a new observable string holder that starts empty, so callers never share
 * values.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CreateRequestCurrentItemState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
