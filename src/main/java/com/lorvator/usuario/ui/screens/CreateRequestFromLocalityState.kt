package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Origin locality starts blank; a new state object is made on every call.
 */
internal object CreateRequestFromLocalityState : Lambda<MutableState<String>>(0), Function0<MutableState<String>> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
