package com.lorvator.usuario.ui.screens

import android.content.Context
import android.graphics.Bitmap
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.lorvator.usuario.model.UserProfile

/**
 * Wraps ProfileCardContent in a white card with 22dp rounded corners. The MutableState holders are
 * passed as objects, not their current values, so the content reads and writes the caller's state
 * directly.
 */
private class ProfileCardItem(
    private val profile: UserProfile,
    private val capturedPhoto: MutableState<Bitmap?>,
    private val nombre: MutableState<String>,
    private val apellido: MutableState<String>,
    private val usuario: MutableState<String>,
    private val context: Context,
    private val profilePermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val showProfileCamera: MutableState<Boolean>
) {

    /**
     * Declared on LazyItemScope, so it can only be called from inside a lazy list item.
     */
    @Composable
    private fun LazyItemScope.Content() {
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
