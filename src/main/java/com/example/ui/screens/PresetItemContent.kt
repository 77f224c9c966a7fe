/*
 * Draws one food preset as a 48 dp rounded, clickable tile holding the preset's label, for use
 * inside a lazy list. Whether a tile is selected comes only from comparing the shared
 * selectedImageUrl with the preset's key. Tapping a tile passes the preset and that same state to
 * a click handler.
 */
package com.example.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.ui.unit.dp

// Lambda extracted from AddEditCatalogItemDialog
class PresetItemContent(
    private val items: List<com.example.ui.components.FoodPreset>,
    private val selectedImageUrl: androidx.compose.runtime.MutableState<String>,
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        // An index outside items throws, so the caller's item count must match this list.
        val preset = items[index]
        val isSelected = selectedImageUrl.value == preset.key
        val shape = androidx.compose.foundation.shape.RoundedCornerShape(10.dp)
        // The selected tile gets the primary container color and a 2 dp primary border. The others
        // get the surface color and a 1 dp outline at 20% alpha.
        Surface(
            modifier = androidx.compose.ui.Modifier.clickable(onClick = PresetClick(preset, selectedImageUrl)).size(48.dp),
            shape = shape,
            color = if (isSelected) 
                androidx.compose.material3.MaterialTheme.colorScheme.primaryContainer 
                else androidx.compose.material3.MaterialTheme.colorScheme.surface,
            border = if (isSelected) 
                androidx.compose.foundation.BorderStroke(2.dp, androidx.compose.material3.MaterialTheme.colorScheme.primary) 
                else androidx.compose.foundation.BorderStroke(1.dp, androidx.compose.material3.MaterialTheme.colorScheme.outline.copy(alpha = 0.2f))
        ) {
            PresetLabel(preset, isSelected)
        }
    }
}
