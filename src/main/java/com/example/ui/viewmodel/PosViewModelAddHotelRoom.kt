/*
 * Adds a room that starts vacant and clean, then reloads it by number so the stored copy is
 * broadcast before feedback is posted.
 */
package com.example.ui.viewmodel

import com.example.data.model.HotelRoomEntity

class PosViewModelAddHotelRoom(
    private val viewModel: PosViewModel,
    private val roomNumber: String,
    private val roomType: String,
    private val nightlyRate: Double
) {
    suspend operator fun invoke() {
        val room = HotelRoomEntity(
            roomNumber = roomNumber,
            roomType = roomType,
            nightlyRate = nightlyRate,
            status = "VACANT_CLEAN",
            housekeepingStatus = "CLEAN"
        )
        viewModel.repository.addRoom(room)
        // The lookup by room number gives the stored row; if it returns null, the unsaved object
        // is broadcast instead.
        val inserted = viewModel.repository.getRoomByNumber(roomNumber)
        val toBroadcast = inserted ?: room
        viewModel.broadcastRoomChange(toBroadcast)
        viewModel.postFeedback("Created Room $roomNumber ($roomType)")
    }
}
