/*
 * Stores each new text in nombre and sets profileSaveDone to false, so any edit marks the profile
 * as unsaved again.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState

private class NombreChanged(
    private val nombre: MutableState<String>,
    private val profileSaveDone: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(it: String) {
        nombre.value = it
        profileSaveDone.value = false
    }
}
