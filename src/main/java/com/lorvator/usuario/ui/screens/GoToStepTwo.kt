/*
 * Callable that sets the shared step state to 2 when invoked.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState

private class GoToStepTwo(
    private val step: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        step.value = 2
    }
}
