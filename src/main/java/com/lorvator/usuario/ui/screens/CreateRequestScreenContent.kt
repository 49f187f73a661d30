/*
 * Renders the header of the new-request wizard inside a lazy list item: a top bar with back
 * navigation, the step indicator, and banners for the UI state's error and message.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lorvator.usuario.viewmodel.MainUiState

class CreateRequestScreenContent(
    private val onBack: () -> Unit,
    private val uiState: MainUiState,
    private val onDismissMessage: () -> Unit,
    private val step: MutableState<Int>,
) {
    @Composable
    fun LazyItemScope.Content() {
        TopBar(title = "Nuevo flete", showBack = true, onBack = onBack)
        // Reading step.value during composition makes this recompose whenever the step changes.
        RequestWizardSteps(currentStep = step.value)
        // Both banners share onDismissMessage as their dismiss handler.
        MessageBanner(uiState.error, isError = true, onDismiss = onDismissMessage)
        MessageBanner(uiState.message, isError = false, onDismiss = onDismissMessage)
    }
}
