package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.example.data.repository.PosRepository
import com.example.util.LocalSyncManager
import org.json.JSONObject

// This file shows part 14 of 24 of the PosViewModel class. It holds the coroutine that applies an incoming
// room check-in from the LAN sync: it upserts the room, syncs its booking history and stores its charges.
// Members used here but declared in other parts:
//   fun postFeedback(msg: String)
class PosViewModel(
    internal val repository: PosRepository,
    app: Application
) : AndroidViewModel(app) {

    suspend fun handleIncomingRoomCheckIn(payload: JSONObject) {
        try {
            val roomJson = payload.optJSONObject("room") ?: return
            val room = LocalSyncManager.jsonToHotelRoom(roomJson)

            // A blank number cannot serve as the lookup key, so nothing is written.
            if (room.roomNumber.isBlank()) return

            // Look up by room number so an existing room is updated instead of duplicated
            val existingRoom = repository.getRoomByNumber(room.roomNumber)
            if (existingRoom == null) {
                // Resetting id to zero drops the sender's id so the local store assigns a new one.
                repository.addRoom(room.copy(id = 0)) // force insert new
            } else {
                // Keeping the local id makes the update hit the existing row rather than the
                // sender's id.
                repository.updateRoom(room.copy(id = existingRoom.id))
            }

            // Process booking history
            val bookingJson = payload.optJSONObject("bookingHistory")
            if (bookingJson != null) {
                val booking = LocalSyncManager.jsonToRoomBookingHistory(bookingJson)
                // An id of zero or below means the sender never stored this booking, so the lookup
                // is skipped and it is always inserted.
                val existingBooking = if (booking.id > 0L) {
                    repository.getRoomBookingHistoryById(booking.id)
                } else {
                    null
                }
                if (existingBooking == null) {
                    repository.insertRoomBookingHistory(booking)
                } else {
                    repository.updateRoomBookingHistory(booking)
                }
            } else {
                // No booking history in the payload: backfill one for the room
                repository.backfillBookingHistoryForRoom(room)
            }

            // Process charges
            val charges = payload.optJSONArray("charges")
            if (charges != null && charges.length() > 0) {
                for (i in 0 until charges.length()) {
                    // Entries that are not JSON objects are skipped.
                    val chargeJson = charges.optJSONObject(i) ?: continue
                    val charge = LocalSyncManager.jsonToRoomCharge(chargeJson)
                    repository.insertRoomCharge(charge)
                }
            }

            // Report the check-in
            postFeedback("⚡ LAN Sync: Room ${room.roomNumber} checked in for ${room.guestName ?: "Guest"}")
        } catch (e: Exception) {
            // Any failure is only logged; writes already made before it stay in place and no
            // feedback is posted.
            e.printStackTrace()
        }
    }
}
