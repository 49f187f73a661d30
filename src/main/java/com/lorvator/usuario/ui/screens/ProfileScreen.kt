package com.lorvator.usuario.ui.screens

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.lorvator.usuario.viewmodel.MainUiState

@Composable
fun ProfileScreen(
    state: MainUiState,
    onBack: () -> Unit,
    onSaveProfile: (String, String, String, String, String, String, Bitmap?) -> Unit,
    onChangePassword: (String, String) -> Unit,
    onLogout: () -> Unit
) {
    val profile = state.profile
    val context = LocalContext.current
    // The form starts from the loaded profile and starts again whenever a saved profile comes back.
    val nombre = remember(profile) { mutableStateOf(profile?.nombre.orEmpty()) }
    val apellido = remember(profile) { mutableStateOf(profile?.apellido.orEmpty()) }
    val usuario = remember(profile) { mutableStateOf(profile?.username.orEmpty()) }
    val dni = remember(profile) { mutableStateOf(profile?.dni.orEmpty()) }
    val celular = remember(profile) { mutableStateOf(profile?.celular.orEmpty()) }
    val email = remember(profile) { mutableStateOf(profile?.email.orEmpty()) }
    val capturedPhoto = remember(profile) { mutableStateOf<Bitmap?>(null) }
    val profileSaveDone = remember { mutableStateOf(false) }
    val showProfileCamera = remember { mutableStateOf(false) }
    val oldPassword = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }

    // A new photo is an unsaved change, like an edited field.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { photo ->
        if (photo != null) {
            capturedPhoto.value = photo
            profileSaveDone.value = false
        }
    }
    val profilePermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) showProfileCamera.value = true
    }
    LaunchedEffect(showProfileCamera.value) {
        if (showProfileCamera.value) {
            showProfileCamera.value = false
            camera.launch(null)
        }
    }

    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
        item {
            TopBar("Mi perfil", true, onBack)
            MessageBanner(state.error, true, {})
            MessageBanner(state.message, false, {})
        }
        if (profile == null) {
            item { Text("Cargando tu perfil...") }
        } else {
            item { with(ProfileCardItem(profile, capturedPhoto, nombre, apellido, usuario, context, profilePermissionLauncher, showProfileCamera)) { Content() } }
            item { ProfileInfoCardItem(profileSaveDone, state, onSaveProfile, nombre, apellido, usuario, dni, celular, email, capturedPhoto)(this) }
        }
        item {
            FormSectionCard("Cambiar contraseña") {
                AppTextField(oldPassword.value, OldPasswordHandler(oldPassword), "Contraseña actual", isPassword = true)
                AppTextField(newPassword.value, NewPasswordHandler(newPassword), "Nueva contraseña", isPassword = true)
                PrimaryButton("Actualizar contraseña", {
                    onChangePassword(oldPassword.value, newPassword.value)
                    oldPassword.value = ""
                    newPassword.value = ""
                }, enabled = !state.loading)
            }
        }
        item { SecondaryButton("Cerrar sesión", onLogout) }
    }
}
