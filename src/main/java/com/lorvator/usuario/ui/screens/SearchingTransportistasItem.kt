/*
 * Builds the fixed header block shown at the top of the auction-in-progress list. It contains the
 * navigation bar, the wizard progress, the status banners, a title, and a row pairing an info note
 * with a countdown pill. The class holds a back callback, the current UI state and an
 * already-formatted time string, and renders them only when invoked inside a lazy list item.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorvator.usuario.ui.theme.BrandOrange
import com.lorvator.usuario.ui.theme.SoftOrange
import com.lorvator.usuario.viewmodel.MainUiState

/**
 * Header item of the searching-transportistas list: top bar, wizard steps, banners,
 * the auction title and the remaining-time row.
 */
internal class SearchingTransportistasItem(
    private val onBack: () -> Unit,
    private val uiState: MainUiState,
    private val remainingText: String
) {
    /**
     * Because this is an extension operator on LazyItemScope, it can only be called with a lazy
     * item receiver. It emits its children without a layout container of its own.
     */
    @Composable
    operator fun LazyItemScope.invoke(){
        TopBar(title = "Nuevo flete", showBack = true, onBack = onBack)
        // The step index is fixed at 4 no matter what uiState contains.
        RequestWizardSteps(currentStep = 4)
        // Message and error each get a separate banner. Both dismiss callbacks are empty, so
        // neither banner clears the state from here.
        MessageBanner(message = uiState.message, isError = false, onDismiss = {})
        MessageBanner(message = uiState.error, isError = true, onDismiss = {})
        Text(
            text = "Subasta en curso",
            color = Color.Black,
            fontWeight = FontWeight.ExtraBold,
            style = MaterialTheme.typography.headlineLarge
        )
        // SpaceBetween pushes the info group to the left edge and the countdown pill to the right
        // edge.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A 28dp outlined circle with a centred "i" acts as the info icon.
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .border(1.5.dp, BrandOrange, CircleShape), contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "i",
                        color = BrandOrange,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "Seguimos recibiendo ofertas",
                    color = Color(0xFF666666),
                    fontSize = 14.sp
                )
            }
            // A 999dp corner radius is clamped to half the pill's height, so the background is
            // always drawn as a full capsule.
            Box(
                modifier = Modifier
                    .background(SoftOrange, RoundedCornerShape(999.dp))
                    .padding(horizontal = 10.dp, vertical = 7.dp), contentAlignment = Alignment.TopStart
            ) {
                // remainingText is shown verbatim, so the caller is responsible for formatting it.
                Text(
                    text = "Tiempo restante $remainingText",
                    color = BrandOrange,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

}
