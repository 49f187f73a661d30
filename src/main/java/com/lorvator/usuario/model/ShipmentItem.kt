/*
 * Holds one item's text fields and optional photo; every field defaults, so ShipmentItem() yields
 * an empty item.
 */
package com.lorvator.usuario.model

import android.graphics.Bitmap

data class ShipmentItem(
    val description: String = "",
    val lengthCm: String = "",
    val widthCm: String = "",
    val depthCm: String = "",
    val weightKg: String = "",
    val photoBitmap: Bitmap? = null,
    val photoUrl: String? = null
)
