/*
 * Each invocation flips the caller's showFilters state, so consecutive calls alternate its value.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState

internal class MyRequestsScreenToggleFilters(private val showFilters: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showFilters.value = !showFilters.value
    }
}
