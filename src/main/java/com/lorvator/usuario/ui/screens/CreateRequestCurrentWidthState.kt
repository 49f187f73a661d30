package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Width is text, not a number, so it starts empty instead of zero.
 */
internal object CreateRequestCurrentWidthState : Lambda<MutableState<String>>(0), Function0<MutableState<String>> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
