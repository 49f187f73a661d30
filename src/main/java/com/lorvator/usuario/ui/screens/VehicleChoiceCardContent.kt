/*
 * Renders a tappable card for picking a vehicle. VehicleChoiceCard draws the card with a border
 * that reflects selection, pads it, and measures the padded area with BoxWithConstraints. It then
 * passes that scope to VehicleChoiceCardContent, which picks a stacked or side-by-side layout from
 * the available width. Both layouts end with SelectionDot, so the selection state appears in the
 * border and in the dot.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorvator.usuario.ui.theme.BrandOrange
import com.lorvator.usuario.ui.theme.GrayBorder
import com.lorvator.usuario.ui.theme.GrayText

/**
 * Declared on BoxWithConstraintsScope, so it can only be called inside a BoxWithConstraints, which
 * supplies maxWidth. The accent colour arrives as a parameter; VehicleChoiceCard passes
 * BrandOrange.
 */
@Composable
private fun BoxWithConstraintsScope.VehicleChoiceCardContent(
    drawableId: Int,
    title: String,
    selected: Boolean,
    orange: Color,
    subtitle: String,
) {
    // Narrow cards stack the image above the text; wider ones lay them out side by side.
    val compact = maxWidth < 360.dp
    // maxWidth is measured inside the card's 16dp padding. A card 380dp wide therefore yields
    // 348dp and takes the compact branch.
    if (compact) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The image fills the width at a fixed 112dp height, and ContentScale.Fit keeps its
            // aspect ratio inside that box.
            Image(
                painter = painterResource(drawableId),
                contentDescription = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(112.dp),
                contentScale = ContentScale.Fit,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // weight(1f) gives the text all the width the 24dp dot leaves, so long titles wrap
                // instead of pushing the dot out of the row.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = title,
                        color = Color.Black,
                        fontSize = 19.sp,
                        fontWeight = FontWeight.ExtraBold,
                        lineHeight = 22.sp,
                    )
                    Text(
                        text = subtitle,
                        color = GrayText,
                        fontSize = 13.sp,
                        lineHeight = 17.sp,
                    )
                }
                SelectionDot(selected, orange)
            }
        }
    } else {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The image and text share the width left after the dot in a 0.92 : 1.25 ratio. For
            // example, at 400dp inner width, 376dp remain, giving the image about 159dp and the
            // text about 217dp.
            Image(
                painter = painterResource(drawableId),
                contentDescription = title,
                modifier = Modifier
                    .weight(0.92f)
                    .height(104.dp),
                contentScale = ContentScale.Fit,
            )
            // Padding follows weight, so the 10dp gap is taken out of the text column's weighted
            // share rather than added to it.
            Column(
                modifier = Modifier
                    .weight(1.25f)
                    .padding(start = 10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    color = Color.Black,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.ExtraBold,
                    lineHeight = 23.sp,
                )
                Text(
                    text = subtitle,
                    color = GrayText,
                    fontSize = 13.sp,
                    lineHeight = 17.sp,
                )
            }
            SelectionDot(selected, orange)
        }
    }
}

// A selectable vehicle card; the selected one gets an orange border and a filled dot.
@Composable
fun VehicleChoiceCard(title: String, subtitle: String, imageRes: Int, selected: Boolean, onClick: () -> Unit) {
    // Passing onClick to Card makes the whole card the click target. Selection switches the border
    // to 2dp BrandOrange, and otherwise it is 1dp GrayBorder.
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(if (selected) 2.dp else 1.dp, if (selected) BrandOrange else GrayBorder),
    ) {
        // Padding is applied before BoxWithConstraints measures, so the content's maxWidth
        // excludes 32dp.
        BoxWithConstraints(Modifier.padding(16.dp)) {
            VehicleChoiceCardContent(imageRes, title, selected, BrandOrange, subtitle)
        }
    }
}

@Composable
fun SelectionDot(selected: Boolean, orange: Color) {
    // The 2dp ring is always drawn, in the given colour when selected and in GrayBorder otherwise.
    Box(
        modifier = Modifier.size(24.dp).border(2.dp, if (selected) orange else GrayBorder, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The 12dp fill is centred in the 24dp box, which leaves a 4dp gap inside the 2dp ring on
        // each side.
        if (selected) Box(Modifier.size(12.dp).background(orange, CircleShape))
    }
}
