/*
 * Draws the shipment-entry part of a request form and an additional-data section, with every value
 * kept in state objects the caller passes in. The form composable connects each input to a handler
 * object built from those same state holders, and shows each group's error text right below it.
 * addCurrentShipment checks the draft in a fixed order: item, then dimensions, then photo. If a
 * check fails, it sets that field's error plus a list-level error; if all pass, it appends a
 * ShipmentItem and resets every draft and error. CreateRequestFormSection is a callable object
 * that writes invoice choice, extra waiting time and service mode back into its own states.
 */
package com.lorvator.usuario.ui.screens

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorvator.usuario.model.ShipmentItem
import com.lorvator.usuario.viewmodel.MainUiState

/**
 * The ColumnScope receiver lets these fields go straight into the caller's Column. Nothing here
 * calls remember, so values survive recomposition only while the caller keeps the same state
 * instances. From uiState, only loading is read.
 */
@Composable
internal fun ColumnScope.AddShipmentFormContent(
    currentItem: MutableState<String>,
    currentLength: MutableState<String>,
    currentWidth: MutableState<String>,
    currentDepth: MutableState<String>,
    currentWeight: MutableState<String>,
    uiState: MainUiState,
    itemError: MutableState<String?>,
    shipmentListError: MutableState<String?>,
    dimensionsError: MutableState<String?>,
    currentPhoto: MutableState<Bitmap?>,
    photoError: MutableState<String?>,
    shipmentItems: SnapshotStateList<ShipmentItem>
) {
    // The change handler also receives itemError and shipmentListError, so it can act on both
    // messages as well as the text.
    AppTextField(
        value = currentItem.value,
        onValueChange = ItemNameChangeHandler(currentItem, itemError, shipmentListError),
        label = "¿Qué vas a enviar?",
        leadingIcon = { Icon(Icons.Default.ShoppingCart, contentDescription = null) }
    )
    InlineFieldError(itemError.value)

    Text("Dimensiones", color = Color.Gray, fontSize = 13.sp)
    // The four dimension fields sit in two rows of two. Each Box has weight(1f), so both halves
    // get equal width whatever the labels are. Top alignment keeps the fields level when one grows
    // taller.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            AppTextField(
                value = currentLength.value,
                onValueChange = LengthChangeHandler(currentLength, dimensionsError),
                label = "Largo cm",
                keyboardType = KeyboardType.Decimal
            )
        }
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            AppTextField(
                value = currentWidth.value,
                onValueChange = WidthChangeHandler(currentWidth, dimensionsError),
                label = "Ancho cm",
                keyboardType = KeyboardType.Decimal
            )
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            AppTextField(
                value = currentDepth.value,
                onValueChange = DepthChangeHandler(currentDepth, dimensionsError),
                label = "Profundidad cm",
                keyboardType = KeyboardType.Decimal
            )
        }
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            AppTextField(
                value = currentWeight.value,
                onValueChange = WeightChangeHandler(currentWeight, dimensionsError),
                label = "Peso estimado kg",
                keyboardType = KeyboardType.Decimal
            )
        }
    }
    // One dimensionsError holder serves all four measurement fields, because every dimension
    // handler receives that same instance.
    InlineFieldError(dimensionsError.value)

    Text("Foto del envío", color = Color.Gray)
    // The clear action receives only currentPhoto, not photoError or shipmentListError.
    RequestPhotoCaptureBox(
        bitmap = currentPhoto.value,
        onPhotoChange = PhotoChangeHandler(currentPhoto, photoError, shipmentListError),
        onClearPhoto = ClearPhotoAction(currentPhoto)
    )
    InlineFieldError(photoError.value)

    // The button is disabled while uiState.loading is true. The action gets the same eleven state
    // holders, in the same order, as addCurrentShipment's parameters.
    SecondaryButton(
        text = "Agregar otro envío +",
        onClick = AddCurrentShipmentAction(shipmentItems, currentItem, currentLength, currentWidth, currentDepth, currentWeight, currentPhoto, itemError, dimensionsError, photoError, shipmentListError),
        enabled = !uiState.loading
    )
}

/**
 * The add button's logic: checks the drafted shipment and appends it to shipmentItems, or sets the
 * error of the first field that fails.
 */
internal fun addCurrentShipment(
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
) {
    // After trimming, an input of only spaces counts as empty, and the trimmed text is what gets
    // stored as the description.
    val itemText = currentItem.value.trim()
    val length = currentLength.value.toDoubleOrNull()
    val width = currentWidth.value.toDoubleOrNull()
    val depth = currentDepth.value.toDoubleOrNull()
    val weight = currentWeight.value.toDoubleOrNull()
    // Only the first failing branch runs. For example, an empty item with no photo shows just the
    // item error. A failing branch leaves any other error values as they were.
    when {
        itemText.isEmpty() -> {
            itemError.value = "Escribe qué vas a enviar."
            shipmentListError.value = "Completa el objeto antes de agregar."
        }
        // A single unparsable value among the four is enough to trigger the shared dimensions
        // message.
        length == null || width == null || depth == null || weight == null -> {
            dimensionsError.value = "Completa largo, ancho, profundidad y peso en cm y kg."
            shipmentListError.value = "Completa las dimensiones antes de agregar."
        }
        currentPhoto.value == null -> {
            photoError.value = "Agrega una foto del objeto."
            shipmentListError.value = "Agrega una foto antes de sumar este envío."
        }
        else -> {
            // The earlier branches guarantee that length, width, depth and weight parse
            // as numbers here and that a photo is set; the item keeps them as typed.
            shipmentItems += ShipmentItem(
                description = itemText,
                lengthCm = currentLength.value,
                widthCm = currentWidth.value,
                depthCm = currentDepth.value,
                weightKg = currentWeight.value,
                photoBitmap = currentPhoto.value
            )
            // Clearing the drafts after appending means the next shipment starts from empty
            // fields. Clearing all errors removes messages left over from earlier failed attempts.
            currentItem.value = ""
            currentLength.value = ""
            currentWidth.value = ""
            currentDepth.value = ""
            currentWeight.value = ""
            currentPhoto.value = null
            itemError.value = null
            shipmentListError.value = null
            dimensionsError.value = null
            photoError.value = null
        }
    }
}

/**
 * By implementing the composable ColumnScope function type, an instance can be passed wherever a
 * column content lambda is expected. It holds references to caller-owned state rather than copies
 * of it.
 */
internal class CreateRequestFormSection(
    private val invoiceOption: MutableState<String>,
    private val extraWaitingMinutes: MutableState<String>,
    private val notes: MutableState<String>,
    private val extraWaitingError: MutableState<String?>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(formScope: ColumnScope) {
        // The selected option string, "No" or "Sí", is stored as-is in invoiceOption.
        DropdownSelector(
            value = invoiceOption.value,
            label = "¿Necesitás factura?",
            options = listOf("No", "Sí"),
            onValueChange = { invoiceOption.value = it },
            leadingIcon = AdditionalDataContent.invoiceIcon
        )
        // The card's content comes from AdditionalDataContent.waitingTimeNote, and its fixed
        // background colour sets it apart from the input fields.
        Card(
            shape = RoundedCornerShape(18.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF4E5)),
            content = AdditionalDataContent.waitingTimeNote
        )
        // The value is saved before it is checked, so the field shows what was typed even while
        // invalid. A blank value clears the error, which makes this field optional.
        MaskedTextField(
            value = extraWaitingMinutes.value,
            onValueChange = { formatted ->
                extraWaitingMinutes.value = formatted
                // A non-empty value must be a valid HH:MM duration
                extraWaitingError.value = if (formatted.isNotBlank() && !isValidDurationInput(formatted)) "Ingresá el tiempo adicional en formato HH:MM." else null
            },
            label = "Tiempo adicional de espera (HH:MM)",
            mask = ::formatDurationInput,
            leadingIcon = AdditionalDataContent.waitingTimeIcon,
            keyboardType = KeyboardType.Number
        )
        // The message reads extraWaitingError, which is set only by the change callback above.
        InlineFieldError(message = extraWaitingError.value)
        // The chosen service mode is stored in the notes state as the literal option text.
        DropdownSelector(
            value = notes.value,
            label = "Modalidad de servicio",
            options = listOf("Solo Chofer", "Con Ayudante"),
            onValueChange = { notes.value = it },
            leadingIcon = AdditionalDataContent.serviceModeIcon
        )
    }
}
