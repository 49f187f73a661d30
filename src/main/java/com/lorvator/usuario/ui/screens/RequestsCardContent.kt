/*
 * Draws a horizontal summary row for a card body: a calendar icon tile, two lines of Spanish text
 * chosen by whether state.requests is empty, and a trailing chevron glyph. The class is itself the
 * ColumnScope composable lambda, so an instance can be given as a Card's content.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorvator.usuario.ui.theme.BrandOrange
import com.lorvator.usuario.viewmodel.MainUiState

/**
 * Holds the MainUiState given at construction; only its requests collection is read, to choose
 * between the empty and non-empty wording.
 */
internal class RequestsCardContent(
    private val state: MainUiState,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(cardScope: ColumnScope) {
        // Children are centered vertically so the 60dp tile, the text column and the chevron line
        // up on one axis.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clip comes before background in the modifier chain, so the grey fill takes the 18dp
            // rounded shape instead of a square.
            Box(
                modifier = Modifier
                    .size(60.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(Color(0xFFF3F3F3)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Default.DateRange,
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    tint = BrandOrange,
                )
            }

            // weight(1f) gives this column all width left after the tile and chevron, so long text
            // wraps instead of pushing the chevron out of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Both texts test the same condition: an empty list yields wording that invites a
                // first request, otherwise the wording points to each request's details.
                Text(
                    text = if (state.requests.isEmpty()) {
                        "Aún no tenés solicitudes."
                    } else {
                        "Ya tenés solicitudes cargadas."
                    },
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                )

                Spacer(modifier = Modifier.height(4.dp))

                Text(
                    text = if (state.requests.isEmpty()) {
                        "Creá tu primera solicitud y recibí ofertas de transportistas."
                    } else {
                        "Entrá para ver el detalle y el estado de cada solicitud."
                    },
                    color = Color(0xFF666666),
                    fontSize = 15.sp,
                    lineHeight = 21.sp,
                )
            }

            // A plain ">" character serves as the trailing chevron; this row sets no click handler
            // itself.
            Text(
                text = ">",
                color = Color.Black,
                fontSize = 28.sp,
                fontWeight = FontWeight.Light,
            )
        }
    }
}
