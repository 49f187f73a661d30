package com.lorvator.usuario.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * BlackPrimary and WhiteBackground fill both the main colour slots and their on-colour slots in
 * the theme.
 */
val BlackPrimary = Color(0xFF000000)
val WhiteBackground = Color(0xFFFFFFFF)
val GrayBackground = Color(0xFFF5F5F5)
val GrayBorder = Color(0xFFE5E5E5)
val GrayText = Color(0xFF6B7280)
val SuccessGreen = Color(0xFF16A34A)

val WhatsappGreen = Color(0xFF25D366) // Verde WhatsApp
val DangerRed = Color(0xFFD92D20)     // Rojo Peligro
/**
 * Used as the theme's secondary and tertiary colours.
 */
val BrandOrange = Color(0xFFFF5A1F)
val BrandYellow = Color(0xFFFFB000)

// Versiones suaves (Claras)
val SoftOrange = Color(0xFFFFEFE7)    // Naranja muy pálido
val SoftYellow = Color(0xFFFFF6D8)    // Amarillo muy pálido
