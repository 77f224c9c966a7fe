package com.example.data.repository

import com.example.data.dao.PosDao
import com.example.data.model.HotelRoomEntity

class PosRepository(private val posDao: PosDao) {

    suspend fun checkOutGuest(roomId: Int, roomNumber: String) {
        checkOutGuestWithPayment(roomId, roomNumber, "Guest", 0.0, "CASH")
    }

    suspend fun updateHousekeepingStatus(roomId: Int, status: String, notes: String?, roomNumber: String? = null) {
        // Look up by room number first, then by id; the id is only tried as a room number when no number was given
        val room = (if (!roomNumber.isNullOrBlank()) posDao.getRoomByNumber(roomNumber) else null)
                   ?: posDao.getRoomById(roomId)
                   ?: if (roomNumber.isNullOrBlank()) posDao.getRoomByNumber(roomId.toString()) else null

        if (room != null) {
            // Input is normalized first, so " clean " becomes "CLEAN" and maps to VACANT_CLEAN.
            val targetStatus = status.uppercase().trim()
            // A room marked OCCUPIED or holding a guest name stays OCCUPIED, so cleaning only
            // changes its housekeeping fields.
            val newStatus = if (room.status == "OCCUPIED" || !room.guestName.isNullOrBlank()) "OCCUPIED" else {
                when (targetStatus) {
                    "CLEAN", "INSPECTED" -> "VACANT_CLEAN"
                    "MAINTENANCE" -> "MAINTENANCE"
                    else -> "DIRTY"
                }
            }
            posDao.updateRoom(
                room.copy(
                    status = newStatus,
                    housekeepingStatus = targetStatus,
                    housekeepingNotes = notes
                )
            )
            posDao.updateHousekeepingStatus(room.id, targetStatus, notes)
        } else {
            // Even with no matching room, the housekeeping status is still recorded under the
            // given id.
            val targetStatus = status.uppercase().trim()
            posDao.updateHousekeepingStatus(roomId, targetStatus, notes)
        }
    }

    suspend fun setRoomStatus(roomId: Int, status: String) {
        // The id is also tried as a room number.
        val room = posDao.getRoomById(roomId) ?: posDao.getRoomByNumber(roomId.toString())
        if (room != null) {
            val targetStatus = status.uppercase().trim()
            // Only VACANT_CLEAN and DIRTY change the housekeeping status; any other status keeps
            // the current one.
            val hkStatus = when (targetStatus) {
                "VACANT_CLEAN" -> "CLEAN"
                "DIRTY" -> "DIRTY"
                else -> room.housekeepingStatus
            }
            posDao.updateRoom(
                room.copy(
                    status = targetStatus,
                    housekeepingStatus = hkStatus
                )
            )
        }
    }
}
