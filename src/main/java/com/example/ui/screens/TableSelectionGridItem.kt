/*
 * Draws one cell of a lazy grid of dining tables. It reads the table at the given index, picks
 * container and border colors from its status and from whether it is the current table, and wraps
 * TableSelectionContent in a clickable Surface that hands the table to onSelectTable.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.data.model.DiningTableEntity
import com.example.ui.theme.StatusAvailable as statusAvailable
import com.example.ui.theme.StatusOccupied as statusOccupied

internal class TableSelectionGridItem(
    private val items: List<DiningTableEntity>,
    private val currentTableId: Int?,
    private val onSelectTable: (DiningTableEntity) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val table = items[index]
        // With no current table nothing is selected; otherwise only the table whose id equals
        // currentTableId is.
        val isSelected = currentTableId != null && table.id == currentTableId

        // Only the exact status "OCCUPIED" gets the occupied color; every other status shows as
        // available.
        val statusColor = when (table.status) {
            "OCCUPIED" -> statusOccupied
            else -> statusAvailable
        }
        val shape = RoundedCornerShape(10.dp)
        val containerColor = if (isSelected) {
            MaterialTheme.colorScheme.primaryContainer
        } else {
            MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
        }
        val borderColor = if (isSelected) {
            MaterialTheme.colorScheme.primary
        } else {
            // Unselected cells show their status through a faint border at 40% alpha.
            statusColor.copy(alpha = 0.4f)
        }
        val border = BorderStroke(1.5.dp, borderColor)
        // Keyed on callback and table, so the click lambda is reused across recompositions until
        // either changes.
        val onClick = remember(onSelectTable, table) {
            { onSelectTable(table) }
        }

        Surface(
            modifier = Modifier.clickable(onClick = onClick),
            shape = shape,
            color = containerColor,
            border = border
        ) {
            TableSelectionContent(table, statusColor)
        }
    }
}
