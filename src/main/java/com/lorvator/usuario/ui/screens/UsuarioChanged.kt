/*
 * Stores each new text in usuario and sets profileSaveDone to false, so any edit marks the profile
 * as unsaved again.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState

private class UsuarioChanged(
    private val usuario: MutableState<String>,
    private val profileSaveDone: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(it: String) {
        usuario.value = it
        profileSaveDone.value = false
    }
}
