/*
 * Draws one row of a lazy list of hotel rooms. It reads the room at the given index, marks it
 * selected when its roomNumber equals currentRoomNumber, chooses tertiary or muted colors to
 * match, and wraps TableSelectionRoomContent in a full-width clickable Surface that passes the
 * room to onSelectRoomService.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.data.model.HotelRoomEntity

internal class TableSelectionListItem(
    private val items: List<HotelRoomEntity>,
    private val currentRoomNumber: String?,
    private val onSelectRoomService: (HotelRoomEntity) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val room = items[index]
        // Selection is plain equality on the room number, so "101" matches only "101".
        val isSelected = room.roomNumber == currentRoomNumber

        val shape = RoundedCornerShape(10.dp)
        val containerColor = if (isSelected) {
            MaterialTheme.colorScheme.tertiaryContainer
        } else {
            MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f)
        }
        val borderColor = if (isSelected) {
            MaterialTheme.colorScheme.tertiary
        } else {
            MaterialTheme.colorScheme.outline.copy(alpha = 0.25f)
        }
        val border = BorderStroke(1.5.dp, borderColor)
        // Keyed on callback and room, so the click lambda is reused across recompositions until
        // either changes.
        val onClick = remember(onSelectRoomService, room) {
            { onSelectRoomService(room) }
        }

        // fillMaxWidth makes each row span the list's width.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick),
            shape = shape,
            color = containerColor,
            border = border
        ) {
            TableSelectionRoomContent(room, isSelected)
        }
    }
}
