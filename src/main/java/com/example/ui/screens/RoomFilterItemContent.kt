/*
 * Draws one room filter chip for each index of a list of filter strings. Each label carries the
 * count passed in for that filter, and a chip is shown as selected when its string equals the
 * shared selected filter. Clicking a chip writes its string into that state.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class RoomFilterItemContent(
    private val items: List<String>,
    private val occupiedCount: Int,
    private val vacantCount: Int,
    private val dirtyCount: Int,
    private val rooms: List<*>,
    private val selectedFilter: MutableState<String>
) {
    /**
     * An index outside items throws. Any string other than the three named ones is labelled with
     * the size of rooms, which counts every element whatever its type.
     */
    internal val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val filter = items[index]
        val isSelected = selectedFilter.value == filter
        val label = when (filter) {
            "OCCUPIED" -> "Occupied ($occupiedCount)"
            "VACANT_CLEAN" -> "Vacant Clean ($vacantCount)"
            "DIRTY" -> "Needs Housekeeping ($dirtyCount)"
            else -> "All Rooms (${rooms.size})"
        }
        val onClick = remember(filter) { RoomFilterSelectAction(filter, selectedFilter) }
        FilterChip(
            selected = isSelected,
            onClick = onClick,
            label = { RoomChipLabel(label) },
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = MaterialTheme.colorScheme.primaryContainer,
                selectedLabelColor = MaterialTheme.colorScheme.onPrimaryContainer
            )
        )
    }
}
