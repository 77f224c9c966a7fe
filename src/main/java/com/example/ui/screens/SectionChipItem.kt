/*
 * Renders one section as a filter chip whose selection is read from a shared nullable state
 * holding the chosen section name. Tapping it writes that name back, so every chip reading the
 * same state recomposes with the new selection.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Zone filter pill. */
@Composable
internal fun LazyItemScope.SectionChipItem(
    section: String,
    selectedSectionState: MutableState<String?>,
) {
    // A null state leaves every chip unselected.
    val selected = selectedSectionState.value == section
    // Tapping an already selected chip writes the same name again, so it stays selected and the
    // state is never cleared here.
    FilterChip(
        selected = selected,
        onClick = { selectedSectionState.value = section },
        label = { Text(section, fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal) },
        shape = RoundedCornerShape(20.dp),
        colors =
            FilterChipDefaults.filterChipColors(
                selectedContainerColor = MaterialTheme.colorScheme.primaryContainer,
                selectedLabelColor = MaterialTheme.colorScheme.onPrimaryContainer,
            ),
    )
}
