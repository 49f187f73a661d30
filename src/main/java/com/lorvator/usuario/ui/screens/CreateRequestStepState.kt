package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * The only integer state among these; the step index starts at zero.
 */
internal object CreateRequestStepState : Lambda<MutableState<Int>>(0), Function0<MutableState<Int>> {
    override fun invoke(): MutableState<Int> = mutableStateOf(0)
}
