/*
 * Holds the fixed colour constants, in Compose's 0xAARRGGBB form with FF for fully opaque, that
 * Theme.kt feeds into the light and dark Material colour schemes. Several names share one value,
 * so changing one constant leaves its twins unchanged.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

// Primary — Amber
val ExecutiveAmber        = Color(0xFFD97706)
val ExecutiveAmberLight   = Color(0xFFF59E0B)
val ExecutiveAmberDark    = Color(0xFFB45309)
val ExecutiveAmberContainer = Color(0xFFFEF3C7)

// Secondary — Navy / Slate
val MidnightNavy          = Color(0xFF0F172A)
val MidnightNavyLight     = Color(0xFF1E293B)
val SlateBorder           = Color(0xFFE2E8F0)
val SlateBorderDark       = Color(0xFF334155)

// Accent — Emerald
val EmeraldAccent         = Color(0xFF10B981)
val EmeraldContainer      = Color(0xFFD1FAE5)

// Page Backgrounds
val CreamBackground       = Color(0xFFF8FAFC)
val CardSurface           = Color(0xFFFFFFFF)  // Pure white cards
val SurfaceSubtle         = Color(0xFFF1F5F9)  // Subtle surface

// Dark Mode
val DarkBackground        = Color(0xFF090D16)
/**
 * Same value as MidnightNavy and TextPrimaryLight, so the dark surface matches light-mode primary
 * text.
 */
val DarkSurface           = Color(0xFF0F172A)
val DarkSurfaceVariant    = Color(0xFF1E293B)

// Text
val TextPrimaryLight      = Color(0xFF0F172A)
val TextSecondaryLight    = Color(0xFF64748B)
/**
 * Same value as CreamBackground, the light-mode page background.
 */
val TextPrimaryDark       = Color(0xFFF8FAFC)
val TextSecondaryDark     = Color(0xFF94A3B8)

// Status Colors
val StatusAvailable       = Color(0xFF10B981)   // Green
val StatusOccupied        = Color(0xFFEF4444)   // Red
val StatusReserved        = Color(0xFF3B82F6)   // Blue
/**
 * Same value as ExecutiveAmberLight, which is the dark scheme's primary.
 */
val StatusBilled          = Color(0xFFF59E0B)   // Amber
val StatusCleaning        = Color(0xFF8B5CF6)   // Purple
val StatusDirty           = Color(0xFFF97316)   // Orange
val StatusReady           = Color(0xFF10B981)   // Same as available
