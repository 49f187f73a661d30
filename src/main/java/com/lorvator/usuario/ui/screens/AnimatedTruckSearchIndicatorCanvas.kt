/*
 * Draws a horizontal route line near the bottom of the canvas, with origin and destination markers
 * at its ends and a larger marker placed along it by an animated progress value. The class is a
 * function over DrawScope, so it can be passed wherever a draw lambda is expected. Because
 * progress is a State read inside invoke, the current animation value is picked up on each draw.
 */
package com.lorvator.usuario.ui.screens

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.lorvator.usuario.ui.theme.BrandOrange
import com.lorvator.usuario.ui.theme.BrandYellow

class AnimatedTruckSearchIndicatorCanvas(
    private val progress: State<Float>,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
                val left = 18.dp.toPx()
                val right = size.width - 18.dp.toPx()
                // The route sits at 82% of the canvas height, leaving room below for the largest
                // marker.
                val y = size.height * 0.82f
                drawLine(
                    color = BrandOrange,
                    start = Offset(left, y),
                    end = Offset(right, y),
                    strokeWidth = 3.dp.toPx()
                )
                drawCircle(Color.White, radius = 6.dp.toPx(), center = Offset(left, y))
                drawCircle(BrandOrange, radius = 6.dp.toPx(), center = Offset(left, y), style = Stroke(2.dp.toPx()))
                drawCircle(Color.White, radius = 6.dp.toPx(), center = Offset(right, y))
                drawCircle(BrandYellow, radius = 6.dp.toPx(), center = Offset(right, y), style = Stroke(2.dp.toPx()))
                // Moving marker travels from origin to destination as progress goes from 0 to 1
                val truckX = left + (right - left) * progress.value
                // The white fill is drawn before the stroked ring so the ring stays visible on
                // top. For example, at density 1 with a 300px width, left is 18, right is 282, and
                // a progress of 0.5 gives truckX = 150. Progress is not clamped, so values outside
                // 0..1 place the marker past an end.
                drawCircle(Color.White, radius = 8.dp.toPx(), center = Offset(truckX, y))
                drawCircle(BrandOrange, radius = 8.dp.toPx(), center = Offset(truckX, y), style = Stroke(2.dp.toPx()))
        }
    }
}
