/*
 * Reusable Compose pieces for the screens: headers, message banners, form inputs, buttons, cards,
 * a wizard step indicator, photo capture and the bottom bar. Each one takes its values as
 * parameters and reports user actions through callback lambdas, so the caller holds and updates
 * what is shown. The only state these functions remember themselves is DropdownSelector's open
 * flag and CameraCaptureBox's two activity-result launchers. Some build on others: MaskedTextField
 * wraps AppTextField, CameraCaptureBox draws its trigger with SecondaryButton, and
 * RequestPhotoCaptureBox wraps CameraCaptureBox.
 */
package com.lorvator.usuario.ui.screens

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.lorvator.usuario.ui.theme.BrandOrange
import com.lorvator.usuario.ui.theme.DangerRed
import com.lorvator.usuario.ui.theme.GrayText
import com.lorvator.usuario.ui.theme.SoftOrange
import com.lorvator.usuario.ui.theme.SuccessGreen

/**
 * The back arrow is drawn only when showBack is true, and onBack defaults to a no-op, so callers
 * that hide the arrow need not pass a handler.
 */
@Composable
fun TopBar(title: String, showBack: Boolean = false, onBack: () -> Unit = {}) {
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        if (showBack) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver") }
        }
        Text(title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
    }
}

// Shows nothing for a null or blank message; the close icon hands the dismissal to the caller.
@Composable
fun MessageBanner(message: String?, isError: Boolean, onDismiss: () -> Unit) {
    if (message.isNullOrBlank()) return
    // Errors use the danger color and any other message uses the success color; the background is
    // that same color at 12% alpha, so the text color stays readable on it.
    val color = if (isError) DangerRed else SuccessGreen
    Row(
        Modifier.fillMaxWidth().padding(vertical = 4.dp).background(color.copy(alpha = 0.12f), RoundedCornerShape(12.dp)).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text all the remaining width, which keeps the 24 dp close button
        // pinned to the right edge even for long messages.
        Text(message, color = color, modifier = Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
        IconButton(onClick = onDismiss, modifier = Modifier.size(24.dp)) { Icon(Icons.Default.Close, contentDescription = "Cerrar mensaje", tint = color) }
    }
}

/**
 * A single-line, full-width outlined field; a blank label or placeholder becomes null, so no empty
 * slot is drawn inside the outline.
 */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String = "",
    leadingIcon: (@Composable () -> Unit)? = null,
    isPassword: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    enabled: Boolean = true,
    placeholder: String = ""
) {
    // With isPassword true, the text is masked and the keyboard is forced to the password type,
    // which overrides any keyboardType the caller passed.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = if (label.isNotBlank()) ({ Text(label) }) else null,
        placeholder = if (placeholder.isNotBlank()) ({ Text(placeholder) }) else null,
        leadingIcon = leadingIcon,
        singleLine = true,
        enabled = enabled,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = if (isPassword) KeyboardType.Password else keyboardType),
        shape = RoundedCornerShape(14.dp)
    )
}

// Every edit goes through mask before it reaches the caller, so the field only ever holds masked text.
@Composable
fun MaskedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    mask: (String) -> String,
    leadingIcon: (@Composable () -> Unit)? = null,
    keyboardType: KeyboardType = KeyboardType.Number
) {
    // keyboardType is passed by name because isPassword comes before it in AppTextField and keeps
    // its false default, so a masked field is never a password field and is always enabled.
    AppTextField(value, { onValueChange(mask(it)) }, label, leadingIcon, keyboardType = keyboardType)
}

@Composable
fun DropdownSelector(
    value: String,
    label: String,
    options: List<String>,
    onValueChange: (String) -> Unit,
    leadingIcon: (@Composable () -> Unit)? = null
) {
    // The open flag lives only here; remember keeps it across recompositions, but it starts closed
    // again whenever the selector re-enters composition.
    var expanded by remember { mutableStateOf(false) }
    Box {
        // The whole row is the tap target that opens the menu; clip comes before background and
        // clickable, so both the fill and the ripple follow the rounded shape.
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color(0xFFF3F3F3)).clickable { expanded = true }.padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            leadingIcon?.invoke()
            Column(Modifier.weight(1f)) {
                Text(label, color = GrayText, fontSize = 12.sp)
                // A blank value shows the prompt "Seleccionar" instead of an empty line.
                Text(value.ifBlank { "Seleccionar" }, color = Color.Black)
            }
            Icon(Icons.Default.ArrowDropDown, contentDescription = null)
        }
        // Dismissing closes the menu without reporting anything; picking an item closes it first
        // and then hands the option to the caller, which decides the new value.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            options.forEach { option ->
                DropdownMenuItem(text = { Text(option) }, onClick = { expanded = false; onValueChange(option) })
            }
        }
    }
}

/**
 * Filled brand-orange button; the 52 dp height is appended to the caller's modifier, so a passed
 * modifier replaces the default full width but still gets the height.
 */
@Composable
fun PrimaryButton(text: String, onClick: () -> Unit, enabled: Boolean = true, modifier: Modifier = Modifier.fillMaxWidth()) {
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier.height(52.dp),
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(containerColor = BrandOrange, contentColor = Color.White)
    ) { Text(text, fontWeight = FontWeight.Bold) }
}

/**
 * Outlined counterpart at 48 dp; the label color is set by hand, so it switches to gray when the
 * button is disabled.
 */
@Composable
fun SecondaryButton(text: String, onClick: () -> Unit, enabled: Boolean = true, modifier: Modifier = Modifier.fillMaxWidth()) {
    OutlinedButton(onClick = onClick, enabled = enabled, modifier = modifier.height(48.dp), shape = RoundedCornerShape(14.dp)) {
        Text(text, color = if (enabled) Color.Black else GrayText, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
fun InlineFieldError(message: String?) {
    // Draws nothing for a null or blank message, so callers can pass an error holder's value
    // directly.
    if (!message.isNullOrBlank()) Text(message, color = DangerRed, fontSize = 12.sp)
}

/**
 * White rounded card: the bold title comes first, then the caller's content in the same column,
 * with 10 dp between children.
 */
@Composable
fun FormSectionCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    Card(shape = RoundedCornerShape(20.dp), colors = CardDefaults.cardColors(containerColor = Color.White), modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            content()
        }
    }
}

@Composable
fun InfoBlueBox(text: String) {
    // A full-width informational text block in blue on a light blue rounded background.
    Text(text, color = Color(0xFF1D4ED8), modifier = Modifier.fillMaxWidth().background(Color(0xFFE8F0FE), RoundedCornerShape(14.dp)).padding(14.dp))
}

/**
 * Their indexes 0 to 3 are what RequestWizardSteps compares with currentStep; the circles show
 * them as 1 to 4.
 */
private val wizardStepNames = listOf("Vehículo", "Envíos", "Ruta", "Confirmar")

// Steps before currentStep are done, currentStep is highlighted; 4 marks every step done.
@Composable
fun RequestWizardSteps(currentStep: Int) {
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        wizardStepNames.forEachIndexed { index, name ->
            val color = when {
                index < currentStep -> SuccessGreen
                index == currentStep -> BrandOrange
                else -> GrayText
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Box(Modifier.size(28.dp).background(color, CircleShape), contentAlignment = Alignment.Center) {
                    Text("${index + 1}", color = Color.White, fontWeight = FontWeight.Bold)
                }
                Text(name, color = color, fontSize = 12.sp)
            }
        }
    }
}

// Takes a camera preview photo; the camera permission is asked for first when it is not granted.
@Composable
fun CameraCaptureBox(bitmap: Bitmap?, onPhoto: (Bitmap?) -> Unit) {
    val context = LocalContext.current
    // A cancelled capture gives null, which is ignored, so the previous photo stays and onPhoto
    // only ever receives a real bitmap.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { if (it != null) onPhoto(it) }
    // When the user grants the permission, the camera opens straight away; a denial does nothing
    // further.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> if (granted) camera.launch(null) }
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (bitmap != null) {
            Image(bitmap.asImageBitmap(), contentDescription = "Foto capturada", modifier = Modifier.size(140.dp).clip(RoundedCornerShape(16.dp)), contentScale = ContentScale.Crop)
        }
        SecondaryButton(if (bitmap == null) "Tomar foto" else "Tomar otra foto", {
            // The permission is checked on each tap, so once it has been granted, later taps open
            // the camera without asking again.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                camera.launch(null)
            } else {
                permission.launch(Manifest.permission.CAMERA)
            }
        })
    }
}

/**
 * A red remove button appears under the capture box only while a photo is held, and clearing it is
 * left to onClearPhoto; both pieces are emitted straight into the caller's layout without a
 * wrapping container.
 */
@Composable
fun RequestPhotoCaptureBox(bitmap: Bitmap?, onPhotoChange: (Bitmap?) -> Unit, onClearPhoto: () -> Unit) {
    CameraCaptureBox(bitmap, onPhotoChange)
    if (bitmap != null) TextButton(onClick = onClearPhoto) { Text("Quitar foto", color = DangerRed) }
}

// The app's bottom bar: home, requests and profile; onSelect receives the tapped slot's route.
@Composable
fun BottomNavBar(selected: String, onSelect: (String) -> Unit) {
    // Items match selected by route string, so selected must be exactly home, requests or profile
    // for any item to show as highlighted.
    NavigationBar(containerColor = SoftOrange) {
        listOf(
            Triple("home", "Inicio", Icons.Default.Home),
            Triple("requests", "Solicitudes", Icons.Default.DateRange),
            Triple("profile", "Perfil", Icons.Default.Person)
        ).forEach { (route, label, icon) ->
            NavigationBarItem(
                selected = route == selected,
                onClick = { onSelect(route) },
                icon = { Icon(icon, contentDescription = null) },
                label = { Text(label) }
            )
        }
    }
}
