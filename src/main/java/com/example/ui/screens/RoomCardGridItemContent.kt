/*
 * Composes one room card in a lazy grid. It reads the room at the index, builds six action
 * handlers and hands them, along with the role flags, to EnhancedRoomCard. Every handler is
 * remembered and keyed on the room, plus the view model or service callback where one is captured.
 * A handler is therefore reused while the same room stays in that slot and rebuilt when the room
 * changes. The check-in, housekeeping, QR code and delete handlers each receive the room and one
 * of the state holders given at construction. Those holders are shared by every card this instance
 * composes.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.example.data.model.HotelRoomEntity
import com.example.ui.viewmodel.PosViewModel

internal class RoomCardGridItemContent(
        private val items: List<HotelRoomEntity>,
        private val viewModel: PosViewModel,
        private val onOpenRoomService: (room: HotelRoomEntity) -> Unit,
        private val canManageRooms: Boolean,
        private val isOwnerOrManager: Boolean,
        private val isHousekeepingOnly: Boolean,
        private val canCheckInGuest: Boolean,
        private val roomToCheckInDelegate: MutableState<HotelRoomEntity?>,
        private val roomForHousekeepingDelegate: MutableState<HotelRoomEntity?>,
        private val roomForQrCodeDelegate: MutableState<HotelRoomEntity?>,
        private val roomToDeleteDelegate: MutableState<HotelRoomEntity?>
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Throws if index is outside items, so the list must be the same one the grid was sized
        // from.
        val room: HotelRoomEntity = items.get(index)
        // Also keyed on viewModel, so passing a different view model instance rebuilds the handler
        // even for the same room.
        val onViewDetails = remember(viewModel, room) { RoomCardAction1(viewModel, room) }
        val onCheckIn =
                remember(room) {
                    RoomCardAction2(
                            room = room,
                            roomToCheckInDelegate = roomToCheckInDelegate
                    )
                }
        // Keyed on the callback as well as the room, so a new onOpenRoomService lambda from the
        // caller produces a fresh handler.
        val onOpenService = remember(onOpenRoomService, room) { RoomCardAction3(onOpenRoomService, room) }
        val onHousekeeping =
                remember(room) {
                    RoomCardAction4(
                            room = room,
                            roomForHousekeepingDelegate = roomForHousekeepingDelegate
                    )
                }
        val onQrCode =
                remember(room) {
                    RoomCardAction5(
                            room = room,
                            roomForQrCodeDelegate = roomForQrCodeDelegate
                    )
                }
        // When canManageRooms is false, no handler is built and the card gets null for onDelete.
        val onDelete: (() -> Unit)? =
                if (canManageRooms) remember(room) {
                    RoomCardAction6(
                            room = room,
                            roomToDeleteDelegate = roomToDeleteDelegate
                    )
                } else null
        EnhancedRoomCard(
                room = room,
                onViewDetails = onViewDetails,
                onCheckIn = onCheckIn,
                onOpenService = onOpenService,
                onHousekeeping = onHousekeeping,
                onQrCode = onQrCode,
                onDelete = onDelete,
                isOwnerOrManager = isOwnerOrManager,
                isHousekeepingOnly = isHousekeepingOnly,
                canCheckInGuest = canCheckInGuest
        )
    }
}
