/*
 * Width text-field callback: stores cleanDimension's result in currentWidth and clears
 * dimensionsError, just as the length and depth handlers do.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState

internal class WidthChangeHandler(
    private val currentWidth: MutableState<String>,
    private val dimensionsError: MutableState<String?>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        currentWidth.value = cleanDimension(value)
        dimensionsError.value = null
    }
}
