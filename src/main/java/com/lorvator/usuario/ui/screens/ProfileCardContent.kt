/*
 * Renders a profile card inside a parent column: a circular avatar, a display name, an optional
 * handle and a button for taking a new photo. The photo and the name fields are read from
 * MutableState holders owned by the caller, so changes made elsewhere recompose the card. The
 * button opens the camera only when camera permission is already granted. Otherwise it asks for
 * the permission through the caller's launcher and leaves the next step to that launcher's
 * callback.
 */
package com.lorvator.usuario.ui.screens

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat

import coil.compose.AsyncImage

import com.lorvator.usuario.model.UserProfile
import com.lorvator.usuario.ui.theme.GrayBorder

@Composable
internal fun ColumnScope.ProfileCardContent(
    profile: UserProfile?,
    capturedPhoto: MutableState<Bitmap?>,
    nombre: MutableState<String>,
    apellido: MutableState<String>,
    usuario: MutableState<String>,
    context: Context,
    profilePermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    showProfileCamera: MutableState<Boolean>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Reading the value during composition means that assigning a new bitmap recomposes the
        // card. The new bitmap then outranks any URL.
        val photo = capturedPhoto.value
        val fotoUrl = profile?.fotoPerfilUrl
        // Avatar: captured photo first, then the remote photo, otherwise the initials
        if (photo != null) {
            Image(
                bitmap = photo.asImageBitmap(),
                contentDescription = "Foto de perfil",
                modifier = Modifier
                    .size(108.dp)
                    .clip(CircleShape)
                    .border(1.dp, GrayBorder, CircleShape),
                contentScale = ContentScale.Crop
            )
        } else if (!fotoUrl.isNullOrBlank()) {
            AsyncImage(
                model = fotoUrl,
                contentDescription = "Foto de perfil",
                modifier = Modifier
                    .size(108.dp)
                    .clip(CircleShape)
                    .border(1.dp, GrayBorder, CircleShape),
                contentScale = ContentScale.Crop
            )
        } else {
            Box(
                modifier = Modifier
                    .size(108.dp)
                    .clip(CircleShape)
                    .background(Color(0xFFF4F4F4))
                    .border(1.dp, GrayBorder, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // Takes the first character of each name, uppercased. For example, "ana" and ""
                // give "A". When both names are empty the list is empty, the joined string is "",
                // and the result falls back to "U".
                val inicial = listOfNotNull(nombre.value.firstOrNull(), apellido.value.firstOrNull())
                    .joinToString("")
                    .uppercase()
                    .ifBlank { "U" }
                Text(inicial, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            }
        }
        // Trims each part and drops the blank ones, so there are no stray spaces. For example, "
        // Ana " and "" give "Ana". When both are blank the text falls back to "Usuario".
        val nombreCompleto = listOf(nombre.value.trim(), apellido.value.trim()).filter { it.isNotBlank() }.joinToString(" ").ifBlank { "Usuario" }
        Text(nombreCompleto, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        // The handle is shown untrimmed with an "@" prefix and is hidden entirely when blank.
        if (usuario.value.isNotBlank()) Text("@${usuario.value}", color = Color.Gray)
        SecondaryButton(
            text = "Cambiar foto",
            onClick = {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    showProfileCamera.value = true
                } else {
                    // Only requests the permission. This path does not set showProfileCamera.
                    profilePermissionLauncher.launch(Manifest.permission.CAMERA)
                }
            },
            modifier = Modifier.fillMaxWidth()
        )
    }
}
