package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.example.data.repository.PosRepository
import com.example.util.LocalSyncManager
import org.json.JSONObject

class PosViewModel(
    application: Application,
    private val repository: PosRepository
) : AndroidViewModel(application) {

    // ================================================================
    // LAN SYNC — INCOMING APPLIERS (merge a remote write into local DB)
    // ================================================================
    // We match by roomNumber / reservationId to avoid inserting
    // duplicates. Bookkeeping:
    //   - OCCUPIED  → write stay history via backfill when no active stay
    //                 exists for the room yet.
    //   - DIRTY/CLEAN → close the active stay and settle the room's charges.
    private suspend fun handleIncomingRoomUpdate(roomJson: JSONObject) {
        try {
            val incoming = LocalSyncManager.jsonToHotelRoom(roomJson)
            if (incoming.roomNumber.isBlank()) return
            val existing = repository.getRoomByNumber(incoming.roomNumber)
            if (existing == null) {
                repository.addRoom(incoming.copy(id = 0))
            } else {
                repository.updateRoom(incoming.copy(id = existing.id))
            }
            // ── Bookkeeping: make remote stays visible locally ──
            val guestName = incoming.guestName
            if (incoming.status == "OCCUPIED" && !guestName.isNullOrBlank()) {
                val existingStay = repository.getActiveStayForRoom(incoming.roomNumber)
                if (existingStay == null) {
                    repository.backfillBookingHistoryForRoom(incoming)
                }
            } else if (incoming.status == "DIRTY" || incoming.status == "VACANT_CLEAN") {
                val activeStay = repository.getActiveStayForRoom(incoming.roomNumber)
                if (activeStay != null) {
                    repository.updateStayCheckOut(incoming.roomNumber, System.currentTimeMillis(), null)
                    repository.settleRoomCharges(incoming.roomNumber)
                }
            }
            postFeedback("⚡ LAN Sync: Room ${incoming.roomNumber} updated")
        } catch (_: Exception) {}
    }

    private suspend fun handleIncomingHotelReservation(resJson: JSONObject) {
        try {
            val incoming = LocalSyncManager.jsonToHotelReservation(resJson)
            if (incoming.reservationId <= 0) return
            val existing = repository.getAllHotelReservationsList()
                .firstOrNull { it.reservationId == incoming.reservationId }
            if (existing == null) {
                repository.insertHotelReservation(incoming)
            } else {
                repository.updateHotelReservation(incoming)
            }
            postFeedback("⚡ LAN Sync: Reservation #${incoming.reservationId} (${incoming.guestName}) updated")
        } catch (_: Exception) {}
    }

    private suspend fun handleIncomingHotelReservationDelete(resId: Long) {
        if (resId <= 0) return
        try {
            repository.deleteHotelReservation(resId)
            postFeedback("⚡ LAN Sync: Reservation #$resId deleted")
        } catch (_: Exception) {}
    }

}
