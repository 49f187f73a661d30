/*
 * Builds a four-step request wizard (vehicle, shipments, route, then extra data and confirmation)
 * and turns what was collected into a RequestDraft. CreateRequestScreen remembers every input, the
 * shipment list and one error holder per message, then hands them all to CreateRequestLazyContent
 * to build the list's content. The check functions read these holders, write a message into an
 * error holder when input is missing or malformed, and return whether their step passes. goNext
 * runs only the current step's check, while validateAndSubmit reruns them in order before calling
 * onSubmit. The composables at the end draw the summary, shipment cards and wizard buttons.
 */
package com.lorvator.usuario.ui.screens

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorvator.usuario.model.RequestDraft
import com.lorvator.usuario.model.ShipmentItem
import com.lorvator.usuario.ui.theme.BrandOrange
import com.lorvator.usuario.ui.theme.DangerRed
import com.lorvator.usuario.ui.theme.GrayBackground
import com.lorvator.usuario.ui.theme.GrayText
import com.lorvator.usuario.viewmodel.MainUiState

@Composable
fun CreateRequestScreen(
    state: MainUiState,
    onBack: () -> Unit,
    onSubmit: (RequestDraft) -> Unit,
    onDismissMessage: () -> Unit
) {
    // remember keeps these holders across recompositions only; they are not saved state, so the
    // whole form starts over when the screen re-enters composition.
    val step = remember { CreateRequestStepState() }
    val vehicle = remember { CreateRequestVehicleState() }
    val currentItem = remember { CreateRequestCurrentItemState() }
    val currentLength = remember { CreateRequestCurrentLengthState() }
    val currentWidth = remember { CreateRequestCurrentWidthState() }
    val currentDepth = remember { CurrentDepthInitializer() }
    val currentWeight = remember { CreateRequestCurrentWeightState() }
    val fromStreet = remember { CreateRequestFromStreetState() }
    val fromNumber = remember { CreateRequestFromNumberState() }
    val fromLocality = remember { CreateRequestFromLocalityState() }
    val toStreet = remember { CreateRequestToStreetState() }
    val toNumber = remember { CreateRequestToNumberState() }
    val toLocality = remember { CreateRequestToLocalityState() }
    val date = remember { CreateRequestDateState() }
    val time = remember { CreateRequestTimeState() }
    val extraWaitingMinutes = remember { CreateRequestExtraWaitingMinutesState() }
    val invoiceOption = remember { CreateRequestInvoiceOptionState() }
    val notes = remember { CreateRequestNotesState() }
    // Shipments already added; the current* holders above are the form for the next shipment,
    // which checkShipments tries to append.
    val shipmentItems = remember { mutableStateListOf<ShipmentItem>() }
    // Photo for the shipment being entered, null until one is captured.
    val currentPhoto = remember { mutableStateOf<Bitmap?>(null) }
    // One holder per message a check can show; checkVehicle, checkRoute and checkExtraWaiting only
    // set a message on failure and never reset one.
    val vehicleError = remember { mutableStateOf<String?>(null) }
    val itemError = remember { mutableStateOf<String?>(null) }
    val dimensionsError = remember { mutableStateOf<String?>(null) }
    val photoError = remember { mutableStateOf<String?>(null) }
    val shipmentListError = remember { mutableStateOf<String?>(null) }
    val originError = remember { mutableStateOf<String?>(null) }
    val destinationError = remember { mutableStateOf<String?>(null) }
    val dateError = remember { mutableStateOf<String?>(null) }
    val timeError = remember { mutableStateOf<String?>(null) }
    val extraWaitingError = remember { mutableStateOf<String?>(null) }
    // Every holder reaches CreateRequestLazyContent by position, so this argument order must match
    // its parameter list exactly.
    LazyColumn(
        Modifier.fillMaxSize().background(GrayBackground).padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = CreateRequestLazyContent(
            onBack, state, onDismissMessage, step, vehicle, currentItem, currentLength, currentWidth, currentDepth, currentWeight,
            fromStreet, fromNumber, fromLocality, toStreet, toNumber, toLocality, date, time, extraWaitingMinutes,
            vehicleError, shipmentItems, currentPhoto, itemError, dimensionsError, photoError, shipmentListError,
            originError, destinationError, dateError, timeError, extraWaitingError,
            onSubmit, invoiceOption, notes
        )
    )
}

/**
 * Passes only when a vehicle type is chosen; whitespace alone counts as no choice.
 */
private fun checkVehicle(vehicle: MutableState<String>, vehicleError: MutableState<String?>): Boolean {
    if (vehicle.value.isBlank()) vehicleError.value = "Elegí el tipo de vehículo."
    return vehicle.value.isNotBlank()
}

// A started shipment form is added first; leaving the step needs at least one shipment in the list.
private fun checkShipments(
    shipmentItems: SnapshotStateList<ShipmentItem>,
    currentItem: MutableState<String>,
    currentLength: MutableState<String>,
    currentWidth: MutableState<String>,
    currentDepth: MutableState<String>,
    currentWeight: MutableState<String>,
    currentPhoto: MutableState<Bitmap?>,
    itemError: MutableState<String?>,
    dimensionsError: MutableState<String?>,
    photoError: MutableState<String?>,
    shipmentListError: MutableState<String?>
): Boolean {
    // A shipment counts as started once any of its text fields is non-blank or a photo has been
    // taken.
    val started = listOf(currentItem, currentLength, currentWidth, currentDepth, currentWeight).any { it.value.isNotBlank() } || currentPhoto.value != null
    if (started) {
        // addCurrentShipment signals failure only by leaving the list unchanged, so the size is
        // compared before and after; on failure the step stays put, showing whatever errors that
        // call set.
        val before = shipmentItems.size
        addCurrentShipment(shipmentItems, currentItem, currentLength, currentWidth, currentDepth, currentWeight, currentPhoto, itemError, dimensionsError, photoError, shipmentListError)
        if (shipmentItems.size == before) return false
    }
    // Reached either with no started form or after a successful add, so an empty list here means
    // no shipment was ever added.
    if (shipmentItems.isEmpty()) shipmentListError.value = "Agregá al menos un envío para continuar."
    return shipmentItems.isNotEmpty()
}

private fun checkRoute(
    fromStreet: MutableState<String>,
    fromNumber: MutableState<String>,
    fromLocality: MutableState<String>,
    originError: MutableState<String?>,
    toStreet: MutableState<String>,
    toNumber: MutableState<String>,
    toLocality: MutableState<String>,
    destinationError: MutableState<String?>,
    date: MutableState<String>,
    dateError: MutableState<String?>,
    time: MutableState<String>,
    timeError: MutableState<String?>
): Boolean {
    // Each part is checked without stopping at the first failure, so all four messages can appear
    // together after a single tap.
    var ok = true
    // Origin needs street, number and locality; a blank in any one of them fails it, for example a
    // missing number alone.
    if (listOf(fromStreet, fromNumber, fromLocality).any { it.value.isBlank() }) {
        originError.value = "Completá calle, número y localidad de origen."
        ok = false
    }
    if (listOf(toStreet, toNumber, toLocality).any { it.value.isBlank() }) {
        destinationError.value = "Completá calle, número y localidad de destino."
        ok = false
    }
    // The format rules live in isValidDateInput and isValidTimeInput; the messages ask for
    // DD/MM/YYYY and HH:MM.
    if (!isValidDateInput(date.value)) {
        dateError.value = "Ingresá la fecha en formato DD/MM/YYYY."
        ok = false
    }
    if (!isValidTimeInput(time.value)) {
        timeError.value = "Ingresá la hora en formato HH:MM."
        ok = false
    }
    return ok
}

// The extra waiting time is optional; when given it must be HH:MM.
private fun checkExtraWaiting(extraWaitingMinutes: MutableState<String>, extraWaitingError: MutableState<String?>): Boolean {
    // A blank value passes at once, without calling isValidDurationInput.
    val ok = extraWaitingMinutes.value.isBlank() || isValidDurationInput(extraWaitingMinutes.value)
    if (!ok) extraWaitingError.value = "Ingresá el tiempo adicional en formato HH:MM."
    return ok
}

/**
 * Runs the current step's checks, which set the error holders the step shows, and moves to the
 * next step when they pass.
 */
internal fun goNext(
    step: MutableState<Int>,
    vehicle: MutableState<String>,
    vehicleError: MutableState<String?>,
    shipmentItems: SnapshotStateList<ShipmentItem>,
    currentItem: MutableState<String>,
    currentLength: MutableState<String>,
    currentWidth: MutableState<String>,
    currentDepth: MutableState<String>,
    currentWeight: MutableState<String>,
    currentPhoto: MutableState<Bitmap?>,
    itemError: MutableState<String?>,
    dimensionsError: MutableState<String?>,
    photoError: MutableState<String?>,
    shipmentListError: MutableState<String?>,
    fromStreet: MutableState<String>,
    fromNumber: MutableState<String>,
    fromLocality: MutableState<String>,
    originError: MutableState<String?>,
    toStreet: MutableState<String>,
    toNumber: MutableState<String>,
    toLocality: MutableState<String>,
    destinationError: MutableState<String?>,
    date: MutableState<String>,
    dateError: MutableState<String?>,
    time: MutableState<String>,
    timeError: MutableState<String?>,
    extraWaitingMinutes: MutableState<String>,
    extraWaitingError: MutableState<String?>
) {
    // Step 3, or any larger value, falls to the extra-waiting check.
    val passed = when (step.value) {
        0 -> checkVehicle(vehicle, vehicleError)
        1 -> checkShipments(shipmentItems, currentItem, currentLength, currentWidth, currentDepth, currentWeight, currentPhoto, itemError, dimensionsError, photoError, shipmentListError)
        2 -> checkRoute(fromStreet, fromNumber, fromLocality, originError, toStreet, toNumber, toLocality, destinationError, date, dateError, time, timeError)
        else -> checkExtraWaiting(extraWaitingMinutes, extraWaitingError)
    }
    // 3 is the last index, so passing on that step leaves it at 3; sending the request is left to
    // validateAndSubmit.
    if (passed && step.value < 3) step.value += 1
}

/**
 * Checks every step again; the first step that fails is shown with its errors. Otherwise the
 * request is handed on as a RequestDraft.
 */
internal fun validateAndSubmit(
    onRequestCreated: (RequestDraft) -> Unit,
    shipmentItems: SnapshotStateList<ShipmentItem>,
    currentItem: MutableState<String>,
    currentLength: MutableState<String>,
    currentWidth: MutableState<String>,
    currentDepth: MutableState<String>,
    currentWeight: MutableState<String>,
    currentPhoto: MutableState<Bitmap?>,
    itemError: MutableState<String?>,
    dimensionsError: MutableState<String?>,
    photoError: MutableState<String?>,
    shipmentListError: MutableState<String?>,
    step: MutableState<Int>,
    vehicle: MutableState<String>,
    vehicleError: MutableState<String?>,
    fromStreet: MutableState<String>,
    fromNumber: MutableState<String>,
    fromLocality: MutableState<String>,
    originError: MutableState<String?>,
    toStreet: MutableState<String>,
    toNumber: MutableState<String>,
    toLocality: MutableState<String>,
    destinationError: MutableState<String?>,
    date: MutableState<String>,
    dateError: MutableState<String?>,
    time: MutableState<String>,
    timeError: MutableState<String?>,
    extraWaitingMinutes: MutableState<String>,
    extraWaitingError: MutableState<String?>,
    invoiceOption: MutableState<String>,
    notes: MutableState<String>
) {
    // when evaluates in order and stops at the first failing check, so later steps get no new
    // errors; for example, a blank vehicle gives 0 before shipments are looked at.
    val failedStep = when {
        !checkVehicle(vehicle, vehicleError) -> 0
        // Even during submission, this check appends a started shipment form to the list before
        // the draft is built.
        !checkShipments(shipmentItems, currentItem, currentLength, currentWidth, currentDepth, currentWeight, currentPhoto, itemError, dimensionsError, photoError, shipmentListError) -> 1
        !checkRoute(fromStreet, fromNumber, fromLocality, originError, toStreet, toNumber, toLocality, destinationError, date, dateError, time, timeError) -> 2
        !checkExtraWaiting(extraWaitingMinutes, extraWaitingError) -> 3
        else -> null
    }
    if (failedStep != null) {
        // Jumping back to the failing step shows the message its check has just set.
        step.value = failedStep
        return
    }
    // toList takes a copy, so the draft does not change if the state list is edited later.
    val shipments = shipmentItems.toList()
    // Descriptions come from ShipmentDescriptionSelector and are joined with ", "; the weight is
    // the sum of the items' weights, with unparseable ones counted as 0, so "2.5", "x" and "3"
    // give "5.5"; needsInvoice is true only for the exact option "Sí".
    onRequestCreated(
        RequestDraft(
            itemDescription = shipments.joinToString(", ") { ShipmentDescriptionSelector(it) },
            from = formatAddress(fromStreet.value, fromNumber.value, fromLocality.value),
            to = formatAddress(toStreet.value, toNumber.value, toLocality.value),
            date = date.value,
            time = time.value,
            vehicleType = vehicle.value,
            weightKg = shipments.sumOf { it.weightKg.toDoubleOrNull() ?: 0.0 }.toString(),
            needsInvoice = invoiceOption.value == "Sí",
            extraWaitingMinutes = extraWaitingMinutes.value,
            notes = notes.value,
            shipmentItems = shipments
        )
    )
}

/**
 * The shipments the summary shows. The confirmation step is reached only through the shipments
 * step's check, which adds a started shipment or stays, so the form's fields are empty here and
 * the added list is the whole answer.
 */
@Suppress("UNUSED_PARAMETER")
internal fun previewShipments(
    shipmentItems: SnapshotStateList<ShipmentItem>,
    currentItem: MutableState<String>,
    currentLength: MutableState<String>,
    currentWidth: MutableState<String>,
    currentDepth: MutableState<String>,
    currentWeight: MutableState<String>,
    currentPhoto: MutableState<Bitmap?>,
    itemError: MutableState<String?>,
    dimensionsError: MutableState<String?>,
    photoError: MutableState<String?>
): List<ShipmentItem> = shipmentItems.toList()

// "Av. Siempre Viva", "742", "Rosario" gives "Av. Siempre Viva 742, Rosario".
internal fun formatAddress(street: String, number: String, locality: String): String =
    listOf("${street.trim()} ${number.trim()}".trim(), locality.trim()).filter { it.isNotBlank() }.joinToString(", ")

/**
 * Label and value share the row in a 1 to 1.4 ratio; a blank value shows "-" so a missing field
 * still shows up in the summary.
 */
@Composable
private fun SummaryLine(label: String, value: String) {
    Row(Modifier.fillMaxWidth()) {
        Text(label, color = GrayText, modifier = Modifier.weight(1f))
        Text(value.ifBlank { "-" }, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1.4f))
    }
}

/**
 * Lists the collected values in a card titled Resumen; the shipments are read-only because
 * ShipmentMiniCard gets a null onRemove, and notes is shown under the label Modalidad.
 */
@Composable
fun RequestPublishSummaryCard(
    vehicleType: String,
    shipments: List<ShipmentItem>,
    origin: String,
    destination: String,
    date: String,
    time: String,
    invoiceOption: String,
    extraWaitingMinutes: String,
    notes: String
) {
    FormSectionCard("Resumen") {
        SummaryLine("Vehículo", vehicleType)
        shipments.forEachIndexed { index, item -> ShipmentMiniCard(index, item, null) }
        SummaryLine("Origen", origin)
        SummaryLine("Destino", destination)
        SummaryLine("Fecha", date)
        SummaryLine("Hora", time)
        SummaryLine("Factura", invoiceOption)
        SummaryLine("Espera adicional", extraWaitingMinutes)
        SummaryLine("Modalidad", notes)
    }
}

// One shipment of the list; onRemove adds a "Quitar" button.
@Composable
fun ShipmentMiniCard(index: Int, item: ShipmentItem, onRemove: (() -> Unit)?) {
    Card(shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = Color.White), modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // The thumbnail is drawn only when the shipment has a photo.
            item.photoBitmap?.let {
                Image(it.asImageBitmap(), contentDescription = "Foto del envío ${index + 1}", modifier = Modifier.size(48.dp).clip(RoundedCornerShape(10.dp)), contentScale = ContentScale.Crop)
            }
            Column(Modifier.weight(1f)) {
                // Shipments are numbered index + 1, so the first one reads as Envío 1.
                Text("Envío ${index + 1}: ${item.description}", fontWeight = FontWeight.Bold)
                // Dimensions and weight are shown as their stored strings with cm and kg appended,
                // without any parsing.
                Text("${item.lengthCm} x ${item.widthCm} x ${item.depthCm} cm · ${item.weightKg} kg", color = GrayText, fontSize = 13.sp)
            }
            if (onRemove != null) TextButton(onClick = onRemove) { Text("Quitar", color = DangerRed) }
        }
    }
}

/**
 * The back button appears only after the first step, and both buttons are disabled while loading;
 * the labels are fixed, so the last step also reads Siguiente.
 */
@Composable
fun WizardBottomActions(step: Int, onBack: () -> Unit, onNext: () -> Unit, loading: Boolean) {
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        if (step > 0) SecondaryButton("Volver", onBack, enabled = !loading, modifier = Modifier.weight(1f))
        PrimaryButton("Siguiente", onNext, enabled = !loading, modifier = Modifier.weight(1f))
    }
}

/**
 * A fixed intro row with a truck icon and a hint about pickup, delivery and timing; it takes no
 * parameters.
 */
@Composable
fun RoutePreviewCard() {
    Row(
        Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(18.dp)).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Icon(Icons.Filled.LocalShipping, contentDescription = null, tint = BrandOrange)
        Text("Indicá dónde retiramos tu envío, dónde lo entregamos y cuándo.", color = GrayText)
    }
}

// Pieces of the additional-data fields: the icons of its three inputs and the waiting-time note.
internal object AdditionalDataContent {
    /**
     * These are kept as composable lambdas so callers can pass them straight into leadingIcon or
     * column-content slots.
     */
    val invoiceIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ReceiptLong, contentDescription = null) }
    /**
     * Drawn in dark amber with 12 dp padding; its ColumnScope receiver lets it go directly into a
     * card's content slot.
     */
    val waitingTimeNote: @Composable ColumnScope.() -> Unit = {
        Text("El tiempo adicional de espera se acuerda con el transportista y puede tener un costo extra.", color = Color(0xFF92400E), fontSize = 13.sp, modifier = Modifier.padding(12.dp))
    }
    val waitingTimeIcon: @Composable () -> Unit = { Icon(Icons.Filled.Schedule, contentDescription = null) }
    val serviceModeIcon: @Composable () -> Unit = { Icon(Icons.Filled.Groups, contentDescription = null) }
}
