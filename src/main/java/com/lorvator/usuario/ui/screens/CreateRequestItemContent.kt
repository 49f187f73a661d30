/*
 * Renders two steps of a create-request wizard from shared Compose state: the item step, used as
 * lazy-list item content, and the route step, with origin, destination, date and time. Both read
 * MutableState and SnapshotStateList holders passed in by the caller, so edits made anywhere show
 * up here on recomposition. Each step ends in WizardBottomActions. Its back callback lowers step
 * by one, down to zero, and its next callback forwards every field and error holder to goNext. The
 * callbacks are kept in remember, so recompositions reuse them until one of their key holders is
 * replaced.
 */
package com.lorvator.usuario.ui.screens

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorvator.usuario.model.ShipmentItem
import com.lorvator.usuario.viewmodel.MainUiState

/**
 * Item step as an object of composable function type taking LazyItemScope, so it can be passed
 * directly where lazy-list item content is expected. It also holds the route and date fields,
 * though it renders none of them, because the GoNextAction it builds needs the whole form.
 */
internal class CreateRequestItemContent(
    private val shipmentItems: SnapshotStateList<ShipmentItem>,
    private val step: MutableState<Int>,
    private val vehicle: MutableState<String>,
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
    private val shipmentListError: MutableState<String?>,
    private val itemError: MutableState<String?>,
    private val dimensionsError: MutableState<String?>,
    private val currentPhoto: MutableState<Bitmap?>,
    private val photoError: MutableState<String?>,
    private val vehicleError: MutableState<String?>,
    private val originError: MutableState<String?>,
    private val destinationError: MutableState<String?>,
    private val dateError: MutableState<String?>,
    private val timeError: MutableState<String?>,
    private val extraWaitingError: MutableState<String?>
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        Text("¿Qué vas a enviar?", color = Color.Black, fontWeight = FontWeight.ExtraBold, style = MaterialTheme.typography.headlineMedium)
        Text("Conservamos todos los datos de la solicitud actual, pero ordenados por pasos.", color = Color.Gray, fontSize = 13.sp)

        // Reading shipmentListError.value during composition subscribes this content to later
        // changes of that message.
        InlineFieldError(shipmentListError.value)

        // Reading the SnapshotStateList here subscribes this content to it, so adding the first
        // item or removing the last one shows or hides the whole list section.
        if (shipmentItems.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            Text("Envíos agregados", color = Color.Black, fontWeight = FontWeight.Bold)
            // The remove callback is remembered per row and keyed only by index, so the action is
            // bound to a position, not to an item. After a removal, later rows shift down, and
            // each position keeps its existing action.
            shipmentItems.forEachIndexed { index, item ->
                val onRemove = remember(index) { RemoveShipmentItemAction(shipmentItems, index) }
                ShipmentMiniCard(index = index, item = item, onRemove = onRemove)
                Spacer(Modifier.height(8.dp))
            }
        }

        // The add form edits the same draft holders that the next callback forwards, so what is
        // typed here is what goNext receives.
        FormSectionCard("Agregar envío") {
            AddShipmentFormContent(
                currentItem = currentItem,
                currentLength = currentLength,
                currentWidth = currentWidth,
                currentDepth = currentDepth,
                currentWeight = currentWeight,
                uiState = uiState,
                itemError = itemError,
                shipmentListError = shipmentListError,
                dimensionsError = dimensionsError,
                currentPhoto = currentPhoto,
                photoError = photoError,
                shipmentItems = shipmentItems
            )
        }

        // Keyed on the step holder only, since StepBackAction touches nothing else.
        val onBack = remember(step) { StepBackAction(step) }
        // Rebuilt only when one of the input states is replaced
        val onNext = remember(
            step, vehicle, currentItem, currentLength, currentWidth, currentDepth, currentWeight,
            fromStreet, fromNumber, fromLocality, toStreet, toNumber, toLocality, date, time, extraWaitingMinutes
        ) {
            // GoNextAction receives the holders rather than their values, so the remembered
            // instance reads current input at each press even though typing never changes the
            // remember keys.
            GoNextAction(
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

        // step.value is read here, so moving between steps recomposes the buttons; uiState.loading
        // is passed straight through.
        WizardBottomActions(
            step = step.value,
            onBack = onBack,
            onNext = onNext,
            loading = uiState.loading
        )
    }
}

// Route step of the create-request wizard: origin, destination, date/time and the wizard actions.
internal class CreateRequestRouteStep(
    private val step: MutableState<Int>,
    private val vehicle: MutableState<String>,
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
    private val originError: MutableState<String?>,
    private val destinationError: MutableState<String?>,
    private val dateError: MutableState<String?>,
    private val timeError: MutableState<String?>,
    private val vehicleError: MutableState<String?>,
    private val shipmentItems: SnapshotStateList<ShipmentItem>,
    private val currentPhoto: MutableState<Bitmap?>,
    private val itemError: MutableState<String?>,
    private val dimensionsError: MutableState<String?>,
    private val photoError: MutableState<String?>,
    private val shipmentListError: MutableState<String?>,
    private val extraWaitingError: MutableState<String?>,
) {
    // Each section writes straight into the shared holders, and the next callback built at the end
    // forwards those same holders to goNext.
    @Composable
    fun Content(itemScope: LazyItemScope) {
        Text(
            text = "Ruta",
            style = MaterialTheme.typography.headlineMedium,
            color = Color.Black,
            fontWeight = FontWeight.ExtraBold,
        )
        RoutePreviewCard()

        // The origin and destination field groups each get their three text holders plus the error
        // holder that goNext also receives.
        FormSectionCard("Origen") {
            FromAddressFields(fromStreet, fromNumber, fromLocality, originError)
        }

        FormSectionCard("Destino") {
            ToAddressFields(toStreet, toNumber, toLocality, destinationError)
        }

        FormSectionCard("Fecha y hora") {
            // The change handler is remembered against both the date holder and its error holder.
            // formatDateInput is passed as the mask by function reference.
            MaskedTextField(
                value = date.value,
                onValueChange = remember(date, dateError) { DateInputChange(date, dateError) },
                label = "Fecha servicio (DD/MM/YYYY)",
                mask = ::formatDateInput,
                leadingIcon = { Icon(Icons.Filled.DateRange, contentDescription = null) },
            )
            InlineFieldError(dateError.value)

            // Time input follows the same pattern, with TimeInputChange and formatTimeInput keyed
            // on time and timeError.
            MaskedTextField(
                value = time.value,
                onValueChange = remember(time, timeError) { TimeInputChange(time, timeError) },
                label = "Hora servicio (HH:MM)",
                mask = ::formatTimeInput,
                leadingIcon = { Icon(Icons.Filled.Schedule, contentDescription = null) },
            )
            InlineFieldError(timeError.value)
        }

        // The step value is read once and passed to WizardBottomActions. The callbacks below keep
        // the holder itself, so they act on the step current at press time.
        val currentStep = step.value
        // Same rule as StepBackAction, written inline: one step back, never below zero, e.g. 1
        // becomes 0 and 0 stays 0.
        val onBack = remember(step) {
            { step.value = (step.value - 1).coerceAtLeast(0) }
        }
        // These positional arguments must follow goNext's declared order exactly. Many of them are
        // MutableState<String> or MutableState<String?>, so a swapped pair would still compile.
        // GoNextAction makes the same call with named arguments.
        val onNext = remember(
            step,
            vehicle,
            currentItem,
            currentLength,
            currentWidth,
            currentDepth,
            currentWeight,
            fromStreet,
            fromNumber,
            fromLocality,
            toStreet,
            toNumber,
            toLocality,
            date,
            time,
            extraWaitingMinutes,
        ) {
            {
                // Receives every field value together with its matching error holder, in the order
                // goNext declares them.
                goNext(
                    step,
                    vehicle,
                    vehicleError,
                    shipmentItems,
                    currentItem,
                    currentLength,
                    currentWidth,
                    currentDepth,
                    currentWeight,
                    currentPhoto,
                    itemError,
                    dimensionsError,
                    photoError,
                    shipmentListError,
                    fromStreet,
                    fromNumber,
                    fromLocality,
                    originError,
                    toStreet,
                    toNumber,
                    toLocality,
                    destinationError,
                    date,
                    dateError,
                    time,
                    timeError,
                    extraWaitingMinutes,
                    extraWaitingError,
                )
            }
        }
        // Same bottom bar as the item step, fed with the step value read above.
        WizardBottomActions(
            step = currentStep,
            loading = uiState.loading,
            onBack = onBack,
            onNext = onNext,
        )
    }
}
