/*
 * Builds the lazy-list content for a four-step request-creation wizard. One object holds every
 * form field, photo, shipment list and error message as Compose state. On each build it emits a
 * header item plus the single item that matches the current step value. Steps 0 to 2 pass the
 * whole state set to their own step renderers, which share the same holders, so values entered in
 * one step are kept when moving to another. Step 3 shows a summary, the extra-data form, and back
 * and publish buttons.
 */
package com.lorvator.usuario.ui.screens

import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.lorvator.usuario.model.RequestDraft
import com.lorvator.usuario.model.ShipmentItem
import com.lorvator.usuario.viewmodel.MainUiState

/**
 * Implements the function type (LazyListScope) -> Unit, so an instance can be used wherever a
 * lazy-list content block is expected. The caller owns every MutableState and the
 * SnapshotStateList passed in, and this class only keeps references to them. Writes made by any
 * step are therefore visible to all other steps and to the caller.
 */
internal class CreateRequestLazyContent(
    private val onBack: () -> Unit,
    private val uiState: MainUiState,
    private val onDismissMessage: () -> Unit,
    private val stepState: MutableState<Int>,
    private val vehicleState: MutableState<String>,
    private val currentItemState: MutableState<String>,
    private val currentLengthState: MutableState<String>,
    private val currentWidthState: MutableState<String>,
    private val currentDepthState: MutableState<String>,
    private val currentWeightState: MutableState<String>,
    private val fromStreetState: MutableState<String>,
    private val fromNumberState: MutableState<String>,
    private val fromLocalityState: MutableState<String>,
    private val toStreetState: MutableState<String>,
    private val toNumberState: MutableState<String>,
    private val toLocalityState: MutableState<String>,
    private val dateState: MutableState<String>,
    private val timeState: MutableState<String>,
    private val extraWaitingMinutesState: MutableState<String>,
    private val vehicleErrorState: MutableState<String?>,
    private val shipmentItems: SnapshotStateList<ShipmentItem>,
    private val currentPhotoState: MutableState<Bitmap?>,
    private val itemErrorState: MutableState<String?>,
    private val dimensionsErrorState: MutableState<String?>,
    private val photoErrorState: MutableState<String?>,
    private val shipmentListErrorState: MutableState<String?>,
    private val originErrorState: MutableState<String?>,
    private val destinationErrorState: MutableState<String?>,
    private val dateErrorState: MutableState<String?>,
    private val timeErrorState: MutableState<String?>,
    private val extraWaitingErrorState: MutableState<String?>,
    private val onRequestCreated: (RequestDraft) -> Unit,
    private val invoiceOptionState: MutableState<String>,
    private val notesState: MutableState<String>
) : (LazyListScope) -> Unit {
    // Adds the shared header first, then exactly one step item for step values 0 to 3. Any other
    // value leaves only the header. The step value is read while the content is built, so a write
    // to stepState rebuilds the list and the matching step item replaces the old one.
    override fun invoke(listScope: LazyListScope) {
        // The header item is added on every build, whatever the step, and always comes before the
        // step item.
        listScope.item { with(CreateRequestScreenContent(onBack, uiState, onDismissMessage, stepState)) { Content() } }
        when (stepState.value) {
            0 -> listScope.item {
                // Arguments are positional and most share the type MutableState<String>, so
                // swapping two of them would still compile. The order also differs per renderer:
                // for example, vehicleState comes first here but second in steps 1 and 2.
                with(CreateRequestVehicleItem(
                    vehicleState,
                    stepState,
                    currentItemState,
                    currentLengthState,
                    currentWidthState,
                    currentDepthState,
                    currentWeightState,
                    fromStreetState,
                    fromNumberState,
                    fromLocalityState,
                    toStreetState,
                    toNumberState,
                    toLocalityState,
                    dateState,
                    timeState,
                    extraWaitingMinutesState,
                    uiState,
                    vehicleErrorState,
                    shipmentItems,
                    currentPhotoState,
                    itemErrorState,
                    dimensionsErrorState,
                    photoErrorState,
                    shipmentListErrorState,
                    originErrorState,
                    destinationErrorState,
                    dateErrorState,
                    timeErrorState,
                    extraWaitingErrorState
                )) { invoke() }
            }

            1 -> listScope.item {
                // The step 1 renderer is built on each composition of this item and invoked at
                // once with the item scope. Here shipmentItems leads the argument list.
                CreateRequestItemContent(
                    shipmentItems,
                    stepState,
                    vehicleState,
                    currentItemState,
                    currentLengthState,
                    currentWidthState,
                    currentDepthState,
                    currentWeightState,
                    fromStreetState,
                    fromNumberState,
                    fromLocalityState,
                    toStreetState,
                    toNumberState,
                    toLocalityState,
                    dateState,
                    timeState,
                    extraWaitingMinutesState,
                    uiState,
                    shipmentListErrorState,
                    itemErrorState,
                    dimensionsErrorState,
                    currentPhotoState,
                    photoErrorState,
                    vehicleErrorState,
                    originErrorState,
                    destinationErrorState,
                    dateErrorState,
                    timeErrorState,
                    extraWaitingErrorState
                )(this)
            }

            2 -> listScope.item {
                // The step 2 renderer receives the route holders and their errors before the
                // vehicle and shipment ones, and draws through Content with the item scope.
                CreateRequestRouteStep(
                    stepState,
                    vehicleState,
                    currentItemState,
                    currentLengthState,
                    currentWidthState,
                    currentDepthState,
                    currentWeightState,
                    fromStreetState,
                    fromNumberState,
                    fromLocalityState,
                    toStreetState,
                    toNumberState,
                    toLocalityState,
                    dateState,
                    timeState,
                    extraWaitingMinutesState,
                    uiState,
                    originErrorState,
                    destinationErrorState,
                    dateErrorState,
                    timeErrorState,
                    vehicleErrorState,
                    shipmentItems,
                    currentPhotoState,
                    itemErrorState,
                    dimensionsErrorState,
                    photoErrorState,
                    shipmentListErrorState,
                    extraWaitingErrorState
                ).Content(this)
            }

            // Confirmation step: summary, additional data and publishing
            3 -> listScope.item {
                // Every element of the confirmation step is emitted inside one lazy item, so they
                // form a single list entry, laid out in the order written.
                Text(
                    text = "Confirmá tu solicitud",
                    style = MaterialTheme.typography.headlineMedium,
                    fontWeight = FontWeight.ExtraBold,
                    color = Color.Black
                )
                // The summary receives plain values, not holders, so it is redrawn when any of
                // them changes. Shipments come from previewShipments, which also gets the
                // in-progress item fields, the photo and their error holders. Origin and
                // destination are each built by formatAddress from street, number and locality.
                RequestPublishSummaryCard(
                    vehicleType = vehicleState.value,
                    shipments = previewShipments(
                        shipmentItems = shipmentItems,
                        currentItem = currentItemState,
                        currentLength = currentLengthState,
                        currentWidth = currentWidthState,
                        currentDepth = currentDepthState,
                        currentWeight = currentWeightState,
                        currentPhoto = currentPhotoState,
                        itemError = itemErrorState,
                        dimensionsError = dimensionsErrorState,
                        photoError = photoErrorState
                    ),
                    origin = formatAddress(fromStreetState.value, fromNumberState.value, fromLocalityState.value),
                    destination = formatAddress(toStreetState.value, toNumberState.value, toLocalityState.value),
                    date = dateState.value,
                    time = timeState.value,
                    invoiceOption = invoiceOptionState.value,
                    extraWaitingMinutes = extraWaitingMinutesState.value,
                    notes = notesState.value
                )
                FormSectionCard(title = "Datos adicionales") {
                    // Only the invoice option, extra waiting minutes, notes and the waiting error
                    // are edited here. These are the same holders the summary above reads, so
                    // edits show in it directly.
                    CreateRequestFormSection(
                        invoiceOption = invoiceOptionState,
                        extraWaitingMinutes = extraWaitingMinutesState,
                        notes = notesState,
                        extraWaitingError = extraWaitingErrorState
                    )(this)
                }
                InfoBlueBox("Revisá los datos antes de publicar tu solicitud")
                // Keyed on the step holder object, not its value, so the same back action survives
                // recompositions. It is rebuilt only if a different holder is supplied.
                val backAction = remember(stepState) { StepBackAction(stepState) }
                // Both buttons are disabled while uiState.loading is true, so no step back or
                // publish can be started during loading.
                SecondaryButton("Volver", backAction, enabled = !uiState.loading)
                // The keys are holder objects and a callback, so typing into fields does not
                // recreate the action. It is rebuilt only when one of these holders, or
                // onRequestCreated, changes identity.
                val publishAction = remember(
                    currentItemState,
                    currentLengthState,
                    currentWidthState,
                    currentDepthState,
                    currentWeightState,
                    stepState,
                    vehicleState,
                    fromStreetState,
                    fromNumberState,
                    fromLocalityState,
                    toStreetState,
                    toNumberState,
                    toLocalityState,
                    dateState,
                    timeState,
                    extraWaitingMinutesState,
                    onRequestCreated,
                    invoiceOptionState,
                    notesState
                ) {
                    // Receives every field holder, the shipment list, each error holder including
                    // those of earlier steps, the step holder, and onRequestCreated, whose
                    // parameter type is RequestDraft.
                    SubmitCreateRequest(
                        onRequestCreated = onRequestCreated,
                        shipmentItems = shipmentItems,
                        currentItem = currentItemState,
                        currentLength = currentLengthState,
                        currentWidth = currentWidthState,
                        currentDepth = currentDepthState,
                        currentWeight = currentWeightState,
                        currentPhoto = currentPhotoState,
                        itemError = itemErrorState,
                        dimensionsError = dimensionsErrorState,
                        photoError = photoErrorState,
                        shipmentListError = shipmentListErrorState,
                        step = stepState,
                        vehicle = vehicleState,
                        vehicleError = vehicleErrorState,
                        fromStreet = fromStreetState,
                        fromNumber = fromNumberState,
                        fromLocality = fromLocalityState,
                        originError = originErrorState,
                        toStreet = toStreetState,
                        toNumber = toNumberState,
                        toLocality = toLocalityState,
                        destinationError = destinationErrorState,
                        date = dateState,
                        dateError = dateErrorState,
                        time = timeState,
                        timeError = timeErrorState,
                        extraWaitingMinutes = extraWaitingMinutesState,
                        extraWaitingError = extraWaitingErrorState,
                        invoiceOption = invoiceOptionState,
                        notes = notesState
                    )
                }
                PrimaryButton("Publicar solicitud", publishAction, enabled = !uiState.loading)
            }
        }
    }
}
