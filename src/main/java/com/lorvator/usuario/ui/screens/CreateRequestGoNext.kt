/*
 * Bundles the request wizard's form state holders and their error slots, and forwards them to
 * goNext when invoked with no arguments, so the bundle can serve as a click callback. The holders
 * cover the step, vehicle, shipment items, the item currently being entered, origin, destination,
 * date, time and extra waiting minutes. It keeps references to the MutableState objects rather
 * than their values, so goNext reads and writes the live form state at the moment of the call.
 */
package com.lorvator.usuario.ui.screens

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.lorvator.usuario.model.ShipmentItem

/**
 * Each input group is paired with an error holder: vehicleError for vehicle, itemError for the
 * item name, dimensionsError for the length, width, depth and weight fields, photoError for the
 * photo, and shipmentListError for the item list.
 */
class CreateRequestGoNext(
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
    private val extraWaitingError: MutableState<String?>,
) : () -> Unit {
    /**
     * Every call passes the same holders, so repeated calls act on whatever the state holds at
     * that time.
     */
    override fun invoke() {
        // Arguments are positional and must follow goNext's parameter order.
        // Many share the type MutableState<String>, so swapping two of them still compiles but
        // wires the wrong field.
        goNext(step, vehicle, vehicleError, shipmentItems, currentItem, currentLength, currentWidth, currentDepth, currentWeight, currentPhoto, itemError, dimensionsError, photoError, shipmentListError, fromStreet, fromNumber, fromLocality, originError, toStreet, toNumber, toLocality, destinationError, date, dateError, time, timeError, extraWaitingMinutes, extraWaitingError)
    }
}
