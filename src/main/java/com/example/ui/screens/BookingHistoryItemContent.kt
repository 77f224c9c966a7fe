/*
 * Renders the booking history card for one grid index. Both callbacks write into caller-owned
 * MutableState holders: one records the stay chosen for the dossier, the other records the ID
 * photo path and guest for preview.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.data.model.RoomBookingHistoryEntity

/** Grid item content showing one booking history card; callbacks are remembered per entry. */
internal class BookingHistoryItemContent(
    private val items: List<Any?>,
    private val selectedStayForDossierState: MutableState<RoomBookingHistoryEntity?>,
    private val previewIdPhotoPathState: MutableState<String?>,
    private val previewIdPhotoGuestState: MutableState<String?>
) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        run {
            // The index must be in range, and the item there must be a RoomBookingHistoryEntity,
            // or this cast throws ClassCastException.
            val bh = items[index] as RoomBookingHistoryEntity
            BookingHistoryCard(
                bh,
                remember(bh) { SelectStayForDossierAction(bh, selectedStayForDossierState) },
                remember(bh) { PreviewPhotoSelectedAction(bh, previewIdPhotoPathState, previewIdPhotoGuestState) }
            )
        }
    }
}
