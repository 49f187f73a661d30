/*
 * Renders one lazy-list item as a white card with 26dp rounded corners and 4dp elevation, whose
 * body is built by CreateCardContent from the onCreateRequest callback.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Implements the composable LazyItemScope lambda type directly, so an instance can be passed
 * wherever item content is expected.
 */
internal class CreateRequestItem(
    private val onCreateRequest: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(item: LazyItemScope) {
        Card(
            shape = RoundedCornerShape(26.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
            content = CreateCardContent(onCreateRequest),
        )
    }
}
