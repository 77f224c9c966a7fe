/*
 * Defines the app-wide Typography that MyApplicationTheme passes to MaterialTheme. It overrides
 * eleven Material 3 text roles, all in the platform default font, with sizes from 28sp for
 * headlineLarge down to 10sp for labelSmall. Roles not set here, such as the display styles and
 * headlineSmall, keep the Material 3 defaults. Composables under the theme read these styles
 * through MaterialTheme.typography.
 */
package com.example.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Sizes are in sp, so they scale with the user's font-size setting. Each lineHeight is a fixed sp
 * value 4 to 7sp above its fontSize, for example 28 to 34 and 10 to 14, so changing a size without
 * its lineHeight changes line spacing. The negative letterSpacing on headlineLarge tightens only
 * the largest headline.
 */
val Typography = Typography(
    // Headline
    headlineLarge = TextStyle(
        fontSize   = 28.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Default,
        lineHeight = 34.sp,
        letterSpacing = (-0.2).sp,
    ),
    headlineMedium = TextStyle(
        fontSize   = 22.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.Default,
        lineHeight = 28.sp,
    ),
    // Title
    titleLarge = TextStyle(
        fontSize   = 19.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Default,
        lineHeight = 25.sp,
    ),
    titleMedium = TextStyle(
        fontSize   = 16.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.Default,
        lineHeight = 22.sp,
        letterSpacing = 0.15.sp,
    ),
    titleSmall = TextStyle(
        fontSize   = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default,
        lineHeight = 20.sp,
    ),
    // Body
    bodyLarge = TextStyle(
        fontSize   = 15.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = 22.sp,
        letterSpacing = 0.25.sp,
    ),
    bodyMedium = TextStyle(
        fontSize   = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = 20.sp,
        letterSpacing = 0.2.sp,
    ),
    bodySmall = TextStyle(
        fontSize   = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = 16.sp,
    ),
    // Label
    labelLarge = TextStyle(
        fontSize   = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Default,
        lineHeight = 20.sp,
        letterSpacing = 0.1.sp,
    ),
    labelMedium = TextStyle(
        fontSize   = 12.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default,
        lineHeight = 16.sp,
        letterSpacing = 0.5.sp,
    ),
    labelSmall = TextStyle(
        fontSize   = 10.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default,
        lineHeight = 14.sp,
    ),
)
