/*
 * Stores each new text in apellido and sets profileSaveDone to false, so any edit marks the
 * profile as unsaved again.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState

private class ApellidoChanged(
    private val apellido: MutableState<String>,
    private val profileSaveDone: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(it: String) {
        apellido.value = it
        profileSaveDone.value = false
    }
}
