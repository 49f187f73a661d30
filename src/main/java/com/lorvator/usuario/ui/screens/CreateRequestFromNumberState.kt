package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * The street number stays a string, so it starts empty rather than zero.
 */
internal object CreateRequestFromNumberState : Lambda<MutableState<String>>(0), Function0<MutableState<String>> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
