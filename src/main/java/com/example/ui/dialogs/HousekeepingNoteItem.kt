/*
 * Shows one preset housekeeping note from a list as a rounded, tappable card whose body is drawn
 * by HousekeepingNoteText. Tapping runs a HousekeepingNoteAction built from that preset and the
 * shared notes state.
 */
package com.example.ui.dialogs

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun HousekeepingNoteItem(
    items: List<String>,
    notesDelegate: MutableState<String>,
    index: Int
) {
    // The index must lie within items, or this lookup throws IndexOutOfBoundsException.
    val preset = items[index]
    // Keyed on the preset text, so the handler survives recomposition and is rebuilt only when the
    // preset string changes.
    val updateItem = remember(preset) { HousekeepingNoteAction(preset, notesDelegate) }
    Surface(
        modifier = Modifier.clickable(onClick = updateItem),
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
        border = BorderStroke(0.5.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.3f)),
        content = { HousekeepingNoteText(preset) }
    )
}
