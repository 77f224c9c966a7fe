/*
 * Draws one filter chip for each index of a list of history filter strings. Each chip is labelled
 * with a count and shown as selected when its string equals the shared filter state. Clicking a
 * chip writes its string into that state, so the next composition moves the selection to that
 * chip.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.example.data.model.RoomBookingHistoryEntity

class HistoryItemContent(
    private val items: List<String>,
    private val checkedOutCount: Int,
    private val inHouseCount: Int,
    private val withPhotoCount: Int,
    private val withDocCount: Int,
    private val historyFilter: MutableState<String>,
    private val bookingHistory: State<List<RoomBookingHistoryEntity>>
) {
    /**
     * An index outside items throws. The four named counts are fixed when the instance is built,
     * while any other string is labelled with the current booking history size, read at each
     * composition.
     */
    internal val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val hFilter = items[index]
        val isSelected = historyFilter.value == hFilter
        val label = when (hFilter) {
            "CHECKED_OUT" -> "Checked Out ($checkedOutCount)"
            "CHECKED_IN" -> "In-House ($inHouseCount)"
            "WITH_ID_PHOTO" -> "With ID Photo ($withPhotoCount)"
            "WITH_ID_DOC" -> "With ID Doc # ($withDocCount)"
            else -> "All Stays (${bookingHistory.value.size})"
        }
        val onClick = remember(hFilter) { HistoryFilterSelectAction(hFilter, historyFilter) }
        FilterChip(
            selected = isSelected,
            onClick = onClick,
            label = { HistoryChipLabel(label) },
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = MaterialTheme.colorScheme.primaryContainer,
                selectedLabelColor = MaterialTheme.colorScheme.onPrimaryContainer
            )
        )
    }
}
