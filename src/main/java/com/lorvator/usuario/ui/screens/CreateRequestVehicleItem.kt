/*
 * Renders the vehicle step of the request form as the content of one lazy list item: a heading,
 * three vehicle cards, an inline error and a "Siguiente" button. The class owns no state; the
 * caller creates every MutableState and the SnapshotStateList, and this class passes them along.
 * While composing, the body reads vehicle, vehicleError and uiState.loading, so a change to any of
 * them recomposes the step. Each card gets its own click handler built from vehicle and
 * vehicleError, and the button gets a CreateRequestGoNext built from every field and error holder.
 */
package com.lorvator.usuario.ui.screens

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorvator.usuario.R
import com.lorvator.usuario.model.ShipmentItem
import com.lorvator.usuario.viewmodel.MainUiState

/**
 * Vehicle-choice step of the request form. It holds the state of every field in the form, not only
 * the vehicle, because the "Siguiente" button hands all of it to CreateRequestGoNext.
 */
internal class CreateRequestVehicleItem(
    private val vehicle: MutableState<String>,
    private val step: MutableState<Int>,
    private val currentItem: MutableState<String>,
    private val currentLength: MutableState<String>,
    private val currentWidth: MutableState<String>,
    private val currentDepth: MutableState<String>,
    private val currentWeight: MutableState<String>,
    private val fromStreet: MutableState<String>,
    private val fromNumber: MutableState<String>,
    private val fromLocality: MutableState<String>,
    private val toStreet: MutableState<String>,
    private val toNumber: MutableState<String>,
    private val toLocality: MutableState<String>,
    private val date: MutableState<String>,
    private val time: MutableState<String>,
    private val extraWaitingMinutes: MutableState<String>,
    private val uiState: MainUiState,
    private val vehicleError: MutableState<String?>,
    private val shipmentItems: SnapshotStateList<ShipmentItem>,
    private val currentPhoto: MutableState<Bitmap?>,
    private val itemError: MutableState<String?>,
    private val dimensionsError: MutableState<String?>,
    private val photoError: MutableState<String?>,
    private val shipmentListError: MutableState<String?>,
    private val originError: MutableState<String?>,
    private val destinationError: MutableState<String?>,
    private val dateError: MutableState<String?>,
    private val timeError: MutableState<String?>,
    private val extraWaitingError: MutableState<String?>,
) {
    // Declared as an operator extension on LazyItemScope, so inside a lazy list item block the
    // instance is called like a function, as in item { vehicleStep() }; the body uses nothing from
    // LazyItemScope itself.
    @Composable
    operator fun LazyItemScope.invoke() {
        // The heading and card texts are Spanish literals written inline, while the card images
        // come from R.drawable resources.
        Text(
            "¿Qué tipo de vehículo requerís?",
            color = Color.Black,
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.ExtraBold,
            lineHeight = 34.sp,
        )
        Spacer(Modifier.height(12.dp))
        // A card counts as selected when vehicle.value equals its title ignoring case, so "PICKUP"
        // still highlights the Pickup card. The three titles differ, so at most one card is
        // selected at a time. An empty or unknown value selects none.
        VehicleChoiceCard(
            title = "Utilitario chico",
            subtitle = "Furgón compacto ideal para cargas livianas.",
            imageRes = R.drawable.vehicle_utilitario_chico,
            selected = vehicle.value.equals("Utilitario chico", ignoreCase = true),
            onClick = SelectVehicleUtilitarioChico(vehicle, vehicleError),
        )
        Spacer(Modifier.height(12.dp))
        // The selected test compares against this title literal, so changing the title without
        // changing what ends up in vehicle would leave this card unselected.
        VehicleChoiceCard(
            title = "Utilitario grande",
            subtitle = "Furgón espacioso para mayores volúmenes.",
            imageRes = R.drawable.vehicle_utilitario_grande,
            selected = vehicle.value.equals("Utilitario grande", ignoreCase = true),
            onClick = SelectVehicleUtilitarioGrande(vehicle, vehicleError),
        )
        Spacer(Modifier.height(12.dp))
        // Same pattern as the two cards above; any new vehicle option needs its own title,
        // selected comparison and click handler.
        VehicleChoiceCard(
            title = "Pickup",
            subtitle = "Ideal para cargas medianas y trayectos urbanos.",
            imageRes = R.drawable.vehicle_pickup,
            selected = vehicle.value.equals("Pickup", ignoreCase = true),
            onClick = SelectVehiclePickup(vehicle, vehicleError),
        )
        // Placed after all three cards, so one message covers the whole choice rather than a
        // single card. The raw nullable value is passed, so InlineFieldError receives null when no
        // error is set.
        InlineFieldError(vehicleError.value)
        Spacer(Modifier.height(14.dp))
        // Disabled while uiState.loading is true, so repeated taps cannot fire another submit
        // during one in progress. CreateRequestGoNext is built on every recomposition as the
        // click action.
        PrimaryButton(
            text = "Siguiente",
            enabled = !uiState.loading,
            onClick = CreateRequestGoNext(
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
                extraWaitingError = extraWaitingError,
            ),
        )
    }
}
