/*
 * Renders one filter chip for a lazy list slot. It reads the status string at the index and marks
 * the chip selected when that string equals the shared filter state. It builds the label from
 * counts fixed at construction. The fallback label instead reads the current size of the
 * reservations state each time it composes. The click handler is a FilterChipClick that receives
 * both the status and the same filter state, so selection and click work on one shared value.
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

internal class FilterChipItemContent(
        private val items: List<String>,
        private val confirmedCount: Int,
        private val checkedInCount: Int,
        private val checkedOutCount: Int,
        private val cancelledCount: Int,
        private val reservationFilterDelegate: MutableState<String>,
        private val hotelReservationsDelegate: State<List<*>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items, so the list this is built from must match the list's
        // item count.
        val status: String = items.get(index)
        // A plain string match: a status that isn't one of the four named ones, such as "ALL", is
        // selected only when the filter holds exactly that string.
        val isSelected: Boolean = reservationFilterDelegate.value == status
        // Every status outside the four named branches falls to the total label; for example, a
        // reservations list of 12 entries gives "All Bookings (12)".
        val label: String =
                when (status) {
                    "CONFIRMED" -> "Confirmed ($confirmedCount)"
                    "CHECKED_IN" -> "Checked In ($checkedInCount)"
                    "CHECKED_OUT" -> "Checked Out ($checkedOutCount)"
                    "CANCELLED" -> "Cancelled ($cancelledCount)"
                    else -> "All Bookings (${hotelReservationsDelegate.value.size})"
                }
        // Keyed on status alone, so the handler is rebuilt only when this slot's index maps to a
        // different status.
        val onClick =
                remember(status) {
                    FilterChipClick(
                            status = status,
                            reservationFilterDelegate = reservationFilterDelegate
                    )
                }
        FilterChip(
                selected = isSelected,
                onClick = onClick,
                label = { FilterChipLabel(label = label) },
                colors =
                        FilterChipDefaults.filterChipColors(
                                selectedContainerColor =
                                        MaterialTheme.colorScheme.primaryContainer,
                                selectedLabelColor =
                                        MaterialTheme.colorScheme.onPrimaryContainer,
                        ),
        )
    }
}
