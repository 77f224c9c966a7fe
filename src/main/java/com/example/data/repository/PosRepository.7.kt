package com.example.data.repository

import com.example.data.dao.PosDao
import com.example.data.model.RoomChargeEntity

class PosRepository(private val posDao: PosDao) {

    /**
     * Re-assigns a guest from one room to another. Moves the active
     * booking history, transfers outstanding room-folio charges & open order
     * plates to the new room, frees the old room (marked DIRTY for turnover),
     * and syncs connected room reservations.
     */
    suspend fun transferGuestRoom(sourceRoomId: Int, targetRoomId: Int): Boolean {
        // Both rooms are looked up before any write, so a missing room returns false with nothing
        // changed.
        val sourceRoom = posDao.getRoomById(sourceRoomId) ?: return false
        val targetRoom = posDao.getRoomById(targetRoomId) ?: return false

        // 1. Relocate the active stay history record to the new room
        val stays = posDao.getActiveStayForRoom(sourceRoom.roomNumber)
        // With no active stay the history step is skipped, but the guest data, charges, orders and
        // reservations still move.
        if (stays != null) {
            // The guest fields copied to the target come from the snapshot read at the top, so
            // clearing the source room afterwards does not affect them.
            posDao.updateRoomBookingHistory(
                stays.copy(
                    roomId = targetRoom.id,
                    roomNumber = targetRoom.roomNumber,
                    roomType = targetRoom.roomType,
                    notes = if (stays.notes.isNullOrBlank()) "Transferred from ${sourceRoom.roomNumber} to ${targetRoom.roomNumber}" else "${stays.notes} | Transferred from ${sourceRoom.roomNumber} to ${targetRoom.roomNumber}"
                )
            )
        }

        // 2. Occupy the new room using guest/folio profile of the old room
        posDao.updateRoomCheckIn(
            roomId = targetRoom.id,
            status = "OCCUPIED",
            guestName = sourceRoom.guestName,
            guestContact = sourceRoom.guestContact,
            checkInDate = sourceRoom.checkInDate,
            checkOutDate = sourceRoom.checkOutDate,
            folioBalance = sourceRoom.folioBalance,
            idDocument = sourceRoom.idDocument,
            carPlate = sourceRoom.carPlate,
            idDocumentPhoto = sourceRoom.idDocumentPhoto
        )

        // 3. Vacate the old room marked DIRTY and leave a housekeeping note
        posDao.updateRoomCheckIn(
            roomId = sourceRoom.id,
            status = "DIRTY",
            guestName = null,
            guestContact = null,
            checkInDate = null,
            checkOutDate = null,
            folioBalance = 0.0,
            idDocument = null,
            carPlate = null,
            idDocumentPhoto = null
        )
        posDao.updateHousekeepingStatus(
            roomId = sourceRoom.id,
            status = "DIRTY",
            notes = "Guest transferred to Room ${targetRoom.roomNumber}. Turnover required."
        )

        // 4. Transfer outstanding charges, open orders and reservations
        posDao.transferUnsettledRoomCharges(
            oldRoomNumber = sourceRoom.roomNumber,
            newRoomNumber = targetRoom.roomNumber
        )
        // Charges, orders and reservations are matched by room number, not by room id.
        posDao.transferOpenOrdersToRoom(
            oldRoomNumber = sourceRoom.roomNumber,
            newRoomNumber = targetRoom.roomNumber
        )
        posDao.transferReservationRoom(
            oldRoomNumber = sourceRoom.roomNumber,
            newRoomNumber = targetRoom.roomNumber
        )

        // True only means both rooms were found. It does not say whether any rows were moved.
        return true
    }

    suspend fun postChargeToRoom(
        roomNumber: String,
        guestName: String,
        category: String,
        description: String,
        amount: Double,
        tax: Double = 0.0,
        relatedOrderId: Long? = null
    ) {
        // Skip if a charge for this order has already been posted
        if (relatedOrderId != null && relatedOrderId > 0) {
            // Only a positive order id is checked for duplicates. A null, zero or negative id
            // always inserts a new charge.
            val existing = posDao.getRoomChargeByOrderId(relatedOrderId)
            if (existing != null) {
                return
            }
        }

        posDao.insertRoomCharge(
            RoomChargeEntity(
                roomNumber = roomNumber,
                guestName = guestName,
                category = category,
                description = description,
                amount = amount,
                tax = tax,
                relatedOrderId = relatedOrderId,
                timestamp = System.currentTimeMillis(),
                isSettled = false
            )
        )
        // Add the charge total to the room's folio balance
        posDao.addChargeToRoomFolio(roomNumber, amount + tax)
    }

    suspend fun removeRoomCharge(charge: RoomChargeEntity) {
        posDao.deleteRoomChargeById(charge.chargeId)
        if (!charge.isSettled) {
            // Subtracts the same amount + tax that postChargeToRoom added, e.g. 100.0 + 10.0 takes
            // 110.0 off the folio. Settled charges leave the folio unchanged.
            posDao.addChargeToRoomFolio(charge.roomNumber, -(charge.amount + charge.tax))
        }
    }

}
