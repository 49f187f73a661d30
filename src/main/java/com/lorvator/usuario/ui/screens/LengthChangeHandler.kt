/*
 * Length text-field callback: stores cleanDimension's result in currentLength and clears
 * dimensionsError, which all the size fields and the weight field share.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState

internal class LengthChangeHandler(
    private val currentLength: MutableState<String>,
    private val dimensionsError: MutableState<String?>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        currentLength.value = cleanDimension(value)
        dimensionsError.value = null
    }
}
