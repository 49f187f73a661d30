/*
 * Draws the three origin address inputs over state owned by the caller, with one shared error
 * shown beneath them. Each field writes its own state and clears the origin error, so any edit
 * hides a previous message until the caller sets it again.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Place
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun ColumnScope.FromAddressFields(
    fromStreet: MutableState<String>,
    fromNumber: MutableState<String>,
    fromLocality: MutableState<String>,
    originError: MutableState<String?>
) {
    // The handler is remembered with the field's state as its only key. It is rebuilt only when a
    // different state object is passed, so originError is not a key and the one captured first
    // stays in use.
    AppTextField(
        value = fromStreet.value,
        onValueChange = remember(fromStreet) {
            {
                fromStreet.value = it
                originError.value = null
            }
        },
        placeholder = "Calle",
        leadingIcon = { Icon(Icons.Outlined.Place, contentDescription = null) }
    )
    AppTextField(
        value = fromNumber.value,
        onValueChange = remember(fromNumber) {
            {
                fromNumber.value = it
                originError.value = null
            }
        },
        placeholder = "Número",
        leadingIcon = { Icon(Icons.Outlined.Home, contentDescription = null) }
    )
    AppTextField(
        value = fromLocality.value,
        onValueChange = remember(fromLocality) {
            {
                fromLocality.value = it
                originError.value = null
            }
        },
        placeholder = "Localidad",
        leadingIcon = { Icon(Icons.Outlined.LocationOn, contentDescription = null) }
    )
    // Placed after the three fields, so the origin message appears below the locality input.
    InlineFieldError(originError.value)
}
