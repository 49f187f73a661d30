/*
 * Weight callback: stores cleanPositiveNumber's result, called with 8 as its second argument, in
 * currentWeight and clears the shared dimensionsError.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState

internal class WeightChangeHandler(
    private val currentWeight: MutableState<String>,
    private val dimensionsError: MutableState<String?>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        currentWeight.value = cleanPositiveNumber(value, 8)
        dimensionsError.value = null
    }
}
