/*
 * Decides from a server version status whether the app's content may be used. AppVersionGate
 * checks the blocking flags: if any is set, ForcedVersionScreen replaces the content entirely;
 * otherwise the content is shown with OptionalUpdateDialog layered over it. Both screens read the
 * same status, use its message when it is not blank and fall back to fixed Spanish texts
 * otherwise. Neither opens a link itself: the update URL is handed to the caller's
 * onOpenUpdateUrl.
 */
package com.lorvator.usuario

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorvator.usuario.data.network.AppVersionResponse

@Composable
fun AppVersionGate(
    status: AppVersionResponse?,
    onOpenUpdateUrl: (String) -> Unit,
    content: @Composable () -> Unit
) {
    // A null status never blocks. Any one of bloqueaUso, mantenimiento or updateObligatorio being
    // true is enough to block.
    val bloqueaUso = status != null &&
        (status.bloqueaUso || status.mantenimiento || status.updateObligatorio)

    if (bloqueaUso) {
        ForcedVersionScreen(
            status = status,
            onOpenUpdateUrl = onOpenUpdateUrl
        )
        // The early return keeps content from being composed at all while use is blocked.
        return
    }

    Box(modifier = Modifier.fillMaxSize()) {
        content()
        // The dialog shares the Box with content and is drawn over it. It decides on its own
        // whether to appear, so it can be composed on every pass.
        OptionalUpdateDialog(
            status = status,
            onOpenUpdateUrl = onOpenUpdateUrl
        )
    }
}

@Composable
private fun OptionalUpdateDialog(
    status: AppVersionResponse?,
    onOpenUpdateUrl: (String) -> Unit
) {
    // Maintenance and mandatory updates are excluded here as well, which keeps the dialog limited
    // to optional updates even when called without the gate's check.
    val shouldShow = status != null && status.updateDisponible && !status.updateObligatorio && !status.mantenimiento
    // Reset the dialog whenever the reported versions change
    var visible by remember(status?.versionCodeActual, status?.versionInstalada) { mutableStateOf(shouldShow) }
    // A null status or null urlApk becomes an empty string, which the checks below treat as having
    // no link.
    val url = status?.urlApk.orEmpty()

    // Both conditions are needed. visible records the user's dismissal, which lasts until
    // versionCodeActual or versionInstalada change, while shouldShow hides the dialog at once if
    // the status stops offering an update. If the status first arrives with shouldShow false,
    // visible also starts false and stays so until one of those keys changes.
    if (visible && shouldShow) {
        val message = status?.mensaje?.takeIf { it.isNotBlank() }
            ?: "Hay una nueva versión de LORVATOR disponible."

        // Each way out (tapping outside, "Más tarde", "Actualizar") sets visible to false, so the
        // dialog does not reappear for the same versions.
        AlertDialog(
            onDismissRequest = { visible = false },
            confirmButton = {
                Button(
                    onClick = {
                        visible = false
                        if (url.isNotBlank()) onOpenUpdateUrl(url)
                    },
                    enabled = url.isNotBlank()
                ) {
                    // The button is disabled when the URL is blank, and onClick checks again so
                    // onOpenUpdateUrl never receives an empty URL.
                    Text(text = "Actualizar")
                }
            },
            dismissButton = {
                TextButton(onClick = { visible = false }) {
                    Text(text = "Más tarde")
                }
            },
            title = {
                Text(text = "Actualización disponible")
            },
            text = {
                Text(text = message)
            }
        )
    }
}

@Composable
private fun ForcedVersionScreen(
    status: AppVersionResponse?,
    onOpenUpdateUrl: (String) -> Unit
) {
    // Only mantenimiento counts as maintenance. For example, with bloqueaUso true and the other
    // two flags false, the screen shows "Actualización obligatoria".
    val isMaintenance = status?.mantenimiento == true
    val title = if (isMaintenance) "LORVATOR en mantenimiento" else "Actualización obligatoria"
    // A non-blank server message replaces whichever default applies, so the title and the body can
    // describe different cases.
    val message = status?.mensaje?.takeIf { it.isNotBlank() }
        ?: if (isMaintenance) {
            "Estamos realizando tareas de mantenimiento. Volvé a intentar en unos minutos."
        } else {
            "Para seguir usando LORVATOR necesitás actualizar la aplicación."
        }
    val url = status?.urlApk.orEmpty()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF6F7FB))
            .padding(24.dp),
        contentAlignment = Alignment.Center
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "LORVATOR",
                    fontSize = 28.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = title,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = message,
                    color = Color(0xFF4B5563),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
                // There are three outcomes: maintenance shows no button; an update with a URL
                // shows a working button; an update without a URL shows an outlined button with an
                // empty onClick.
                if (!isMaintenance && url.isNotBlank()) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Button(
                        onClick = { onOpenUpdateUrl(url) },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(text = "Actualizar ahora")
                    }
                } else if (!isMaintenance) {
                    Spacer(modifier = Modifier.height(8.dp))
                    // No update link available: the button only informs and does nothing
                    OutlinedButton(onClick = {}, modifier = Modifier.fillMaxWidth()) {
                        Text(text = "Enlace de actualización no disponible")
                    }
                }
            }
        }
    }
}
