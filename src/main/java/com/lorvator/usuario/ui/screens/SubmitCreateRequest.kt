/*
 * Wraps a create-request form's state holders in a no-argument callable that can be passed
 * wherever a plain click handler is expected. Each constructor argument is a Compose MutableState
 * or SnapshotStateList reference rather than a copied value. So when invoke runs,
 * validateAndSubmit sees whatever the fields hold at that moment, and any writes it makes land in
 * the same state objects the screen observes. The class keeps no state of its own beyond these
 * references and does no checking itself.
 */
package com.lorvator.usuario.ui.screens

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.lorvator.usuario.model.RequestDraft
import com.lorvator.usuario.model.ShipmentItem

/**
 * The error holders are nullable strings and currentPhoto is a nullable Bitmap, so null is a legal
 * held value for them, while the other text fields always hold non-null strings.
 */
internal class SubmitCreateRequest(
    private val onRequestCreated: (RequestDraft) -> Unit,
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
    private val step: MutableState<Int>,
    private val vehicle: MutableState<String>,
    private val vehicleError: MutableState<String?>,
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
    private val invoiceOption: MutableState<String>,
    private val notes: MutableState<String>
) : () -> Unit {
    // Any result of the call is discarded; invoking again re-runs validateAndSubmit against the
    // then-current state values.
    override fun invoke() {
        // Named arguments bind each field to the parameter of the same name, so a reorder of that
        // function's parameters leaves this call correct as long as the names still match.
        validateAndSubmit(
            onRequestCreated = onRequestCreated,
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
            step = step,
            vehicle = vehicle,
            vehicleError = vehicleError,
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
            extraWaitingError = extraWaitingError,
            invoiceOption = invoiceOption,
            notes = notes
        )
    }
}
