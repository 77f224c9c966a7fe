/*
 * Builds one Material 3 dark and one light colour scheme from the palette constants, then wraps
 * the given content in MaterialTheme with the chosen scheme and the shared Typography.
 * MyApplicationTheme picks the scheme only from darkTheme, which defaults to the system setting
 * read during composition.
 */
package com.example.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Any colour role not named here, such as error, keeps the default that darkColorScheme supplies,
 * not a palette colour.
 */
private val DarkColorScheme = darkColorScheme(
    primary                = ExecutiveAmberLight,
    onPrimary              = Color(0xFF2E1500),
    primaryContainer       = ExecutiveAmberDark,
    onPrimaryContainer     = Color(0xFFFFE0B2),
    secondary              = EmeraldAccent,
    onSecondary            = Color(0xFF003822),
    secondaryContainer     = Color(0xFF064E3B),
    onSecondaryContainer   = Color(0xFFA7F3D0),
    tertiary               = Color(0xFF60A5FA),
    background             = DarkBackground,
    onBackground           = TextPrimaryDark,
    surface                = DarkSurface,
    onSurface              = TextPrimaryDark,
    surfaceVariant         = DarkSurfaceVariant,
    onSurfaceVariant       = TextSecondaryDark,
    outline                = SlateBorderDark,
)

/**
 * Sets the same roles as the dark scheme, but uses the deeper ExecutiveAmber as primary and pale
 * containers paired with dark on-container text.
 */
private val LightColorScheme = lightColorScheme(
    primary                = ExecutiveAmber,
    onPrimary              = Color.White,
    primaryContainer       = ExecutiveAmberContainer,
    onPrimaryContainer     = Color(0xFF78350F),
    secondary              = EmeraldAccent,
    onSecondary            = Color.White,
    secondaryContainer     = EmeraldContainer,
    onSecondaryContainer   = Color(0xFF065F46),
    tertiary               = Color(0xFF2563EB),
    background             = CreamBackground,
    onBackground           = TextPrimaryLight,
    surface                = CardSurface,
    onSurface              = TextPrimaryLight,
    surfaceVariant         = SurfaceSubtle,
    onSurfaceVariant       = TextSecondaryLight,
    outline                = SlateBorder,
)

@Composable
fun MyApplicationTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false, // not used; the fixed palette is always applied
    content: @Composable () -> Unit
) {
    // Both schemes are built once at file level, so this only selects a reference; when the system
    // theme flips, the default is re-read and the whole scheme swaps.
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
