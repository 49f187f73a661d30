/*
 * Serves as a (String) -> Unit callback that overwrites the shared newPassword MutableState with
 * each received string, replacing rather than appending.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.MutableState

// Handler for newPassword value change
internal class NewPasswordHandler(
    private val newPassword: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        newPassword.value = it
    }
}
