/*
 * Photo callback: always stores the new bitmap, even when it is null.
 */
package com.lorvator.usuario.ui.screens

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

internal class PhotoChangeHandler(
    private val currentPhoto: MutableState<Bitmap?>,
    private val photoError: MutableState<String?>,
    private val shipmentListError: MutableState<String?>,
) : (Bitmap?) -> Unit {
    override fun invoke(value: Bitmap?) {
        currentPhoto.value = value
        // photoError and shipmentListError are cleared only when a photo is actually given, so a
        // null value leaves any message that is already shown in place.
        if (value != null) {
            photoError.value = null
            shipmentListError.value = null
        }
    }
}
