/*
 * Depth text-field callback: stores cleanDimension's result in currentDepth and clears
 * dimensionsError, so an old dimension message goes away on any edit.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState

internal class DepthChangeHandler(
    private val currentDepth: MutableState<String>,
    private val dimensionsError: MutableState<String?>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        currentDepth.value = cleanDimension(value)
        dimensionsError.value = null
    }
}
