/*
 * Save click handler: it clears profileSaveDone, passes the six text states untrimmed plus the
 * captured photo to onSaveProfile, then clears capturedPhoto.
 */
package com.lorvator.usuario.ui.screens

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

private class SaveProfileAction(
    private val onSaveProfile: (String, String, String, String, String, String, Bitmap?) -> Unit,
    private val profileSaveDone: MutableState<Boolean>,
    private val nombre: MutableState<String>,
    private val apellido: MutableState<String>,
    private val dni: MutableState<String>,
    private val celular: MutableState<String>,
    private val email: MutableState<String>,
    private val usuario: MutableState<String>,
    private val capturedPhoto: MutableState<Bitmap?>
) : () -> Unit {
    override fun invoke() {
        profileSaveDone.value = false
        onSaveProfile(
            nombre.value,
            apellido.value,
            dni.value,
            celular.value,
            email.value,
            usuario.value,
            capturedPhoto.value
        )
        // Cleared only after the call so that onSaveProfile still receives the bitmap, while
        // profileSaveDone stays false.
        capturedPhoto.value = null
    }
}
