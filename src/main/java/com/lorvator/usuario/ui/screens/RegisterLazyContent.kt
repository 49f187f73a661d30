/*
 * Builds the account-registration form as one item of a lazy list. The class is itself a function
 * over LazyListScope, so an instance can be passed wherever list content is expected. The field
 * values live in MutableState objects owned by the caller. Each field reads one of these states
 * and writes edits straight back to it. Continuing hands the current values, including the photo,
 * to onContinue.
 */
package com.lorvator.usuario.ui.screens

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.lorvator.usuario.viewmodel.MainUiState

/**
 * The states are passed in rather than created here, so the caller decides how long they live and
 * can read them too.
 */
internal class RegisterLazyContent(
    private val onBack: () -> Unit,
    private val uiState: MainUiState,
    private val onDismissMessage: () -> Unit,
    private val onContinue: (String, String, String, String, String, Bitmap?) -> Unit,
    private val name: MutableState<String>,
    private val dni: MutableState<String>,
    private val phone: MutableState<String>,
    private val username: MutableState<String>,
    private val password: MutableState<String>,
    private val capturedPhoto: MutableState<Bitmap?>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // All widgets sit in a single item, so the list treats the whole form as one entry rather
        // than one entry per field.
        lazyColumn.item {
                TopBar("Crear cuenta", true, onBack)
                // Both banners use the same dismiss callback, and uiState.error and
                // uiState.message supply their text.
                MessageBanner(uiState.error, true, onDismissMessage)
                MessageBanner(uiState.message, false, onDismissMessage)
                AppTextField(name.value, { name.value = it }, "Nombre y apellido", { Icon(Icons.Default.Person, contentDescription = null) })
                AppTextField(dni.value, { dni.value = it }, "DNI", { Icon(Icons.Default.AccountBox, contentDescription = null) })
                AppTextField(phone.value, { phone.value = it }, "Celular", { Icon(Icons.Default.Phone, contentDescription = null) })
                AppTextField(username.value, { username.value = it }, "Usuario", { Icon(Icons.Default.AccountCircle, contentDescription = null) })
                // The fifth argument marks the field as a password field
                AppTextField(password.value, { password.value = it }, "Contraseña", { Icon(Icons.Default.Lock, contentDescription = null) }, true)
                Spacer(Modifier.height(4.dp))
                Text("Foto de frente del rostro", color = Color.Gray)
                // The photo can still be null here, and it then reaches onContinue as null.
                CameraCaptureBox(capturedPhoto.value) { capturedPhoto.value = it }
                // While uiState.loading is true the button is disabled, so taps during a pending
                // request do not call onContinue again.
                PrimaryButton("Continuar", {
                    onContinue(name.value, dni.value, phone.value, username.value, password.value, capturedPhoto.value)
                }, enabled = !uiState.loading)
            }
    }
}
