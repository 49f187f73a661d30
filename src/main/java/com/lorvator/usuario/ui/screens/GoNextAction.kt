/*
 * Holds every wizard input holder together with its matching error holder, and on invocation
 * forwards them all by name to goNext. It stores MutableState objects rather than their values, so
 * an instance cached by remember still sees the latest text, photo and list contents each time it
 * runs. The item step creates it and hands it to WizardBottomActions as onNext.
 */
package com.lorvator.usuario.ui.screens

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.lorvator.usuario.model.ShipmentItem

/**
 * The constructor groups each input with the error holder listed after it. Examples are vehicle
 * then vehicleError, and the origin fields then originError. The item group takes shipmentItems,
 * the four size and weight texts and the photo, then itemError, dimensionsError, photoError and
 * shipmentListError.
 */
internal class GoNextAction(
    private val step: MutableState<Int>,
    private val vehicle: MutableState<String>,
    private val vehicleError: MutableState<String?>,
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
    private val shipmentListError: MutableState<String?>,
    private val fromStreet: MutableState<String>,
    private val fromNumber: MutableState<String>,
    private val fromLocality: MutableState<String>,
    private val originError: MutableState<String?>,
    private val toStreet: MutableState<String>,
    private val toNumber: MutableState<String>,
    private val toLocality: MutableState<String>,
    private val destinationError: MutableState<String?>,
    private val date: MutableState<String>,
    private val dateError: MutableState<String?>,
    private val time: MutableState<String>,
    private val timeError: MutableState<String?>,
    private val extraWaitingMinutes: MutableState<String>,
    private val extraWaitingError: MutableState<String?>
) : () -> Unit {

    /**
     * Nothing happens here besides forwarding. Named arguments keep the many same-typed
     * MutableState<String> parameters from being swapped by accident if goNext reorders them.
     */
    override fun invoke() {
        goNext(
            step = step,
            vehicle = vehicle,
            vehicleError = vehicleError,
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
            shipmentListError = shipmentListError,
            fromStreet = fromStreet,
            fromNumber = fromNumber,
            fromLocality = fromLocality,
            originError = originError,
            toStreet = toStreet,
            toNumber = toNumber,
            toLocality = toLocality,
            destinationError = destinationError,
            date = date,
            dateError = dateError,
            time = time,
            timeError = timeError,
            extraWaitingMinutes = extraWaitingMinutes,
            extraWaitingError = extraWaitingError
        )
    }
}
