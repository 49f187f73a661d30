/*
 * Serves as a (String) -> Unit callback that overwrites the shared oldPassword MutableState with
 * each received string, replacing rather than appending.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState

// Handler for oldPassword value change
internal class OldPasswordHandler(
    private val oldPassword: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        oldPassword.value = it
    }
}
