/*
 * Shows a category name as a text label. It is bold when the chip is selected and normal
 * otherwise. The selection flag is fixed when the label is built, so changing it needs a new
 * instance.
 */
package com.example.ui.screens

// Lambda extracted from CatalogManagementScreen
internal class CategoryChipLabel(
    private val cat: String,
    private val isSelected: Boolean,
) {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        androidx.compose.material3.Text(
            text = cat,
            fontWeight = if (isSelected) {
                androidx.compose.ui.text.font.FontWeight.Bold
            } else {
                androidx.compose.ui.text.font.FontWeight.Normal
            }
        )
    }
}
