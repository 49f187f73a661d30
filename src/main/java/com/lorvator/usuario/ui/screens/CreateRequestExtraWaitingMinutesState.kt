package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Waiting minutes are stored as text, starting empty instead of zero minutes.
 */
internal object CreateRequestExtraWaitingMinutesState : Lambda<MutableState<String>>(0), Function0<MutableState<String>> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
