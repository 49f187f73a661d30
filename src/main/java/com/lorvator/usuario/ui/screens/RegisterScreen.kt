/*
 * Shows the sign-up form as a white, horizontally padded lazy list whose rows are built by
 * RegisterLazyContent. The screen state, the callbacks and the form's own state holders are passed
 * to it.
 */
package com.lorvator.usuario.ui.screens

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.lorvator.usuario.viewmodel.MainUiState

@Composable
fun RegisterScreen(
    state: MainUiState,
    onBack: () -> Unit,
    onRegister: (String, String, String, String, String, Bitmap?) -> Unit,
    onDismissMessage: () -> Unit
) {
    // rememberSaveable keeps each text field's value when the activity is recreated, for example
    // on rotation.
    val name = rememberSaveable { mutableStateOf("") }
    val dni = rememberSaveable { mutableStateOf("") }
    val phone = rememberSaveable { mutableStateOf("") }
    val username = rememberSaveable { mutableStateOf("") }
    val password = rememberSaveable { mutableStateOf("") }
    // The photo uses plain remember, so unlike the text fields it is lost when the activity is
    // recreated and has to be taken again.
    val capturedPhoto = remember { mutableStateOf<Bitmap?>(null) }
    LazyColumn(
        Modifier.fillMaxSize().background(Color.White).padding(horizontal = 20.dp),
        content = RegisterLazyContent(onBack, state, onDismissMessage, onRegister, name, dni, phone, username, password, capturedPhoto)
    )
}
