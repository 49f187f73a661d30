/*
 * Wraps a call to addCurrentShipment in an object of function type () -> Unit, so a composable can
 * keep it in remember and pass it on as a callback. It stores the state holders themselves, not
 * their values. Each invocation therefore works on whatever the draft item, dimensions, photo and
 * item list hold at that moment.
 */
package com.lorvator.usuario.ui.screens

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.lorvator.usuario.model.ShipmentItem

internal class AddCurrentShipmentAction(
    private val shipmentItems: SnapshotStateList<ShipmentItem>,
    private val currentItem: MutableState<String>,
    private val currentLength: MutableState<String>,
    private val currentWidth: MutableState<String>,
    private val currentDepth: MutableState<String>,
    private val currentWeight: MutableState<String>,
    private val currentPhoto: MutableState<Bitmap?>,
    private val itemError: MutableState<String?>,
    private val dimensionsError: MutableState<String?>,
    private val photoError: MutableState<String?>,
    private val shipmentListError: MutableState<String?>
) : () -> Unit {

    override fun invoke() {
        // Every holder is forwarded by name, so this call stays correct if addCurrentShipment's
        // parameter order changes. The error holders are passed alongside the input holders they
        // belong to.
        addCurrentShipment(
            shipmentItems = shipmentItems,
            currentItem = currentItem,
            currentLength = currentLength,
            currentWidth = currentWidth,
            currentDepth = currentDepth,
            currentWeight = currentWeight,
            currentPhoto = currentPhoto,
            itemError = itemError,
            dimensionsError = dimensionsError,
            photoError = photoError,
            shipmentListError = shipmentListError
        )
    }
}
