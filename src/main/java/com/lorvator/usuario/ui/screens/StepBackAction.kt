/*
 * Moves the wizard one step back, clamped at zero: 2 becomes 1, 0 stays 0.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState

internal class StepBackAction(
    private val step: MutableState<Int>
) : () -> Unit {

    override fun invoke() {
        step.value = (step.value - 1).coerceAtLeast(0)
    }
}
