/*
 * Draws one station as a filter chip in a lazy list. The chip is selected when its code name
 * equals the shared station value. A click is handed to a handler given that name and the same
 * state, and the label is drawn from the name.
 */
package com.example.ui.screens

// Lambda extracted from AddEditCatalogItemDialog
class StationChipContent(
    private val items: List<String>,
    private val station: androidx.compose.runtime.MutableState<String>,
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        val codeName = items[index]
        val selected = station.value == codeName
        androidx.compose.material3.FilterChip(
            selected = selected,
            onClick = StationClick(codeName, station),
            label = { StationLabel(codeName) }
        )
    }
}
