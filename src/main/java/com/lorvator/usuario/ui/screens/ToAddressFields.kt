/*
 * Draws the three destination address inputs over state owned by the caller, with one shared error
 * shown beneath them. Typing in any field updates only that field's state but clears the whole
 * destination error.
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
fun ColumnScope.ToAddressFields(
    toStreet: MutableState<String>,
    toNumber: MutableState<String>,
    toLocality: MutableState<String>,
    destinationError: MutableState<String?>
) {
    // Each handler is remembered with its own field state as the key. It is rebuilt only when a
    // different state object is passed, so destinationError is not a key and the one captured
    // first stays in use.
    AppTextField(
        value = toStreet.value,
        onValueChange = remember(toStreet) {
            {
                toStreet.value = it
                destinationError.value = null
            }
        },
        placeholder = "Calle",
        leadingIcon = { Icon(Icons.Outlined.Place, contentDescription = null) }
    )
    AppTextField(
        value = toNumber.value,
        onValueChange = remember(toNumber) {
            {
                toNumber.value = it
                destinationError.value = null
            }
        },
        placeholder = "Número",
        leadingIcon = { Icon(Icons.Outlined.Home, contentDescription = null) }
    )
    AppTextField(
        value = toLocality.value,
        onValueChange = remember(toLocality) {
            {
                toLocality.value = it
                destinationError.value = null
            }
        },
        placeholder = "Localidad",
        leadingIcon = { Icon(Icons.Outlined.LocationOn, contentDescription = null) }
    )
    // Placed after the three fields, so the destination message sits below the locality input.
    InlineFieldError(destinationError.value)
}
