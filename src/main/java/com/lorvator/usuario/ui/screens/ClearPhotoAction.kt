/*
 * Callback object that sets the shared photo holder to null when invoked.
 */
package com.lorvator.usuario.ui.screens

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

internal class ClearPhotoAction(
    private val currentPhoto: MutableState<Bitmap?>
) : () -> Unit {
    override fun invoke() {
        currentPhoto.value = null
    }
}
