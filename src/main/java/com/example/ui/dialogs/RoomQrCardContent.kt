/*
 * Lays out one room as a single full-width row with a fixed 72dp white QR thumbnail, a weighted
 * details column and a trailing pair of action buttons. The thumbnail is drawn through
 * QrBitmapContent. The preview button's click handler comes from RoomPreviewToggle, built from
 * room and selectedRoomForPreview. The Share button's handler comes from CopyOrderingAction, built
 * from the coroutine scope, context, room, orderingUrl and settings. Both handlers are remembered,
 * so recomposition reuses them until one of their keys changes.
 */
package com.example.ui.dialogs

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.HotelRoomEntity
import com.example.data.settings.PropertySettings
import kotlinx.coroutines.CoroutineScope

/** Card content for one room in the batch QR dialog: QR thumbnail, room details and actions. */
@Composable
internal fun ColumnScope.RoomQrCardContent(
    qrBitmap: Bitmap,
    room: HotelRoomEntity,
    token: String,
    coroutineScope: CoroutineScope,
    context: Context,
    orderingUrl: String,
    settings: PropertySettings,
    selectedRoomForPreview: MutableState<HotelRoomEntity>
) {
    // The details column takes weight(1f), so it absorbs all width left after the thumbnail, the
    // spacer and the buttons, which keeps the buttons pinned to the right edge.
    Row(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // QR Image
        Surface(
            modifier = Modifier.size(72.dp),
            shape = RoundedCornerShape(8.dp),
            color = Color.White,
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
        ) {
            // QrBitmapContent(qrBitmap) builds a callable, and the trailing () invokes it straight
            // away to draw the bitmap inside the bordered surface.
            QrBitmapContent(qrBitmap)()
        }

        // Fixed 14dp gap so the details text never touches the thumbnail border.
        Spacer(modifier = Modifier.width(14.dp))

        // Room Details
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The room number is prefixed with "Room", so a roomNumber of 204 renders as "Room
            // 204".
            Text(
                text = "Room ${room.roomNumber}",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = room.roomType,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            // The token is shown in monospace at 11sp in the primary color, set apart from the
            // secondary room type above it.
            Text(
                text = "Token: $token",
                fontFamily = FontFamily.Monospace,
                fontSize = 11.sp,
                color = MaterialTheme.colorScheme.primary
            )
        }

        // Action Buttons Row
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Only room is a remember key, so the cached handler keeps the selectedRoomForPreview
            // state object it was first built with, even if a different one is passed later.
            IconButton(
                onClick = remember(room) { RoomPreviewToggle(room, selectedRoomForPreview) },
                modifier = Modifier
            ) {
                Icon(Icons.Default.Search, contentDescription = "Preview")
            }
            // All five captured values are keys, so a change to any of them builds a fresh
            // CopyOrderingAction; otherwise the same instance is reused across recompositions.
            FilledTonalButton(
                onClick = remember(coroutineScope, context, room, orderingUrl, settings) { CopyOrderingAction(coroutineScope, context, room, orderingUrl, settings) },
                modifier = Modifier,
                shape = RoundedCornerShape(8.dp),
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp)
            ) {
                Text("Share")
            }
        }
    }
}
