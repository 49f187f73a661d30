/*
 * Builds two white cards with rounded corners for a lazy list. One card hands the profile, the
 * photo and name states, the context, the permission launcher and the camera flag to
 * ProfileCardContent. The other card is an edit form that reads and writes the caller's
 * MutableState fields directly, so all state is owned by whoever builds these items. Editing any
 * enabled field clears profileSaveDone. Pressing the button calls onSaveProfile with trimmed
 * values and then sets profileSaveDone, which changes the button label until the next edit.
 */
package com.lorvator.usuario.ui.screens

import android.content.Context
import android.graphics.Bitmap
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorvator.usuario.model.UserProfile
import com.lorvator.usuario.viewmodel.MainUiState

/**
 * Keeps no state of its own: every value it holds is passed on unchanged to ProfileCardContent
 * inside the card.
 */
internal class ProfileCardItem(
    private val profile: UserProfile,
    private val capturedPhoto: MutableState<Bitmap?>,
    private val nombre: MutableState<String>,
    private val apellido: MutableState<String>,
    private val usuario: MutableState<String>,
    private val context: Context,
    private val profilePermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val showProfileCamera: MutableState<Boolean>
) {

    @Composable
    fun LazyItemScope.Content() {
        Card(
            shape = RoundedCornerShape(22.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            ProfileCardContent(
                profile = profile,
                capturedPhoto = capturedPhoto,
                nombre = nombre,
                apellido = apellido,
                usuario = usuario,
                context = context,
                profilePermissionLauncher = profilePermissionLauncher,
                showProfileCamera = showProfileCamera
            )
        }
    }
}

// Lazy list item showing the editable profile card
internal class ProfileInfoCardItem(
    private val profileSaveDone: MutableState<Boolean>,
    private val uiState: MainUiState,
    private val onSaveProfile: (String, String, String, String, String, String, Bitmap?) -> Unit,
    private val nombre: MutableState<String>,
    private val apellido: MutableState<String>,
    private val usuario: MutableState<String>,
    private val dni: MutableState<String>,
    private val celular: MutableState<String>,
    private val email: MutableState<String>,
    private val capturedPhoto: MutableState<Bitmap?>
) {
    /**
     * Takes the item scope as a parameter rather than as a receiver, and uses the same card shape
     * and colour as ProfileCardItem.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Card(
            shape = RoundedCornerShape(22.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text("Tu información", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                // Each enabled field writes the raw text back to its state and clears
                // profileSaveDone, so a CAMBIOS REALIZADOS label goes back to Guardar cambios on
                // the first keystroke.
                AppTextField(nombre.value, { nombre.value = it; profileSaveDone.value = false }, "Nombre")
                AppTextField(apellido.value, { apellido.value = it; profileSaveDone.value = false }, "Apellido")
                AppTextField(usuario.value, { usuario.value = it; profileSaveDone.value = false }, "Usuario")
                // The change handler is empty and the field is disabled, so dni keeps whatever
                // value the caller put in its state, and that value is still sent on save.
                AppTextField(dni.value, {/* lock dni */}, "DNI", enabled = false)
                Text("El DNI se mantiene bloqueado para resguardar tu identidad.", color = Color.Gray, fontSize = 12.sp)
                AppTextField(celular.value, { celular.value = it; profileSaveDone.value = false }, "Celular")
                AppTextField(email.value, { email.value = it; profileSaveDone.value = false }, "Email")
                // profileSaveDone takes precedence over loading: if both are true, the label reads
                // CAMBIOS REALIZADOS, and if both are false, it reads Guardar cambios. The button
                // is disabled while loading, so a second save cannot start.
                PrimaryButton(
                    if (profileSaveDone.value) "CAMBIOS REALIZADOS" else if (uiState.loading) "Guardando..." else "Guardar cambios",
                    {
                        profileSaveDone.value = false
                        // Values are trimmed only for this call, so "  Ana " is sent as "Ana"
                        // while the field still shows the spaces. usuario is passed sixth, after
                        // email, to match the callback's parameter order.
                        onSaveProfile(
                            nombre.value.trim(),
                            apellido.value.trim(),
                            dni.value.trim(),
                            celular.value.trim(),
                            email.value.trim(),
                            usuario.value.trim(),
                            capturedPhoto.value
                        )
                        // Set as soon as onSaveProfile returns, without checking uiState, so the
                        // label changes to CAMBIOS REALIZADOS right after the call comes back.
                        profileSaveDone.value = true
                    },
                    enabled = !uiState.loading
                )
            }
        }
    }
}
