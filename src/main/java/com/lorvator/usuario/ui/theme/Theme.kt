/*
 * Builds a fixed light Material 3 theme from the palette constants, a typography scale and rounded
 * shapes, and exposes it as LorvatorTheme for wrapping composable content. The three private
 * values are created once at file level and passed unchanged into MaterialTheme, so composables
 * inside content read them through MaterialTheme. No dark scheme or dynamic color is chosen here,
 * so the same colors apply whatever the system settings.
 */
package com.lorvator.usuario.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Only the listed roles are set; every other role, including containers, error and outline, keeps
 * the lightColorScheme default rather than a palette color.
 */
private val LightColors = lightColorScheme(
    primary = BlackPrimary,
    onPrimary = WhiteBackground,
    secondary = BrandOrange,
    tertiary = BrandYellow,
    background = GrayBackground,
    onBackground = BlackPrimary,
    surface = WhiteBackground,
    onSurface = BlackPrimary
)

/**
 * Styles not named here, such as titleMedium or bodySmall, keep Material defaults; all six set
 * styles use the default font family.
 */
private val AppTypography = Typography(
    headlineLarge = TextStyle(
        fontSize = 30.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Default
    ),

    headlineMedium = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.Default
    ),

    titleLarge = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.Default
    ),

    bodyLarge = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default
    ),

    bodyMedium = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default
    ),

    labelLarge = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.Default
    )
)

/**
 * Corner radius grows with size, at 12, 16 and 24 dp; extraSmall and extraLarge keep Material
 * defaults.
 */
private val AppShapes = Shapes(
    small = RoundedCornerShape(12.dp),
    medium = RoundedCornerShape(16.dp),
    large = RoundedCornerShape(24.dp)
)

@Composable
fun LorvatorTheme(
    content: @Composable () -> Unit
) {
    // content is handed straight to MaterialTheme, so everything it emits sees these colors, type
    // and shapes.
    MaterialTheme(
        colorScheme = LightColors,
        typography = AppTypography,
        shapes = AppShapes,
        content = content
    )
}
