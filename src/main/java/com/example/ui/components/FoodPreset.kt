/*
 * Immutable description of one menu preset: lookup key, display title, category name, icon, tint
 * colour, default price and sample image link.
 */
package com.example.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class FoodPreset(
    val key: String,
    val title: String,
    val category: String,
    val icon: ImageVector,
    val tintColor: Color,
    val defaultPrice: Double,
    val sampleUrl: String
)
