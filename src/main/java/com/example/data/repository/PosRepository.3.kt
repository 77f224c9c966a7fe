package com.example.data.repository

import com.example.data.dao.PosDao
import com.example.data.model.HotelRoomEntity
import com.example.data.model.RoomBookingHistoryEntity
import com.example.data.model.RoomChargeEntity

class PosRepository(private val posDao: PosDao) {
    suspend fun settleRoomCharges(roomNumber: String) {
        posDao.settleRoomCharges(roomNumber)
    }



    suspend fun backfillBookingHistoryForRoom(room: HotelRoomEntity) {
        // Only an occupied room with a non-blank guest name is backfilled. Any other room returns
        // before any read or write.
        if (room.status != "OCCUPIED" || room.guestName.isNullOrBlank()) return
        
        // Try to find if there's an active booking history stay for this room
        var activeStay = posDao.getActiveStayForRoom(room.roomNumber)
        // With no recorded check-in, the current time is used. The booking reference and the
        // charge's check-in then change on each call.
        val baseCheckIn = room.checkInDate ?: System.currentTimeMillis()
        
        // Backfill booking history if missing
        if (activeStay == null) {
            // For example, "Room 1 02" checked in at 1700000123456 gives "BK-102-123456".
            val bookingRef = "BK-${room.roomNumber.replace("Room ", "").replace(" ", "")}-${baseCheckIn.toString().takeLast(6)}"
            val backfilledStay = RoomBookingHistoryEntity(
                bookingReference = bookingRef,
                roomId = room.id,
                roomNumber = room.roomNumber,
                roomType = room.roomType,
                guestName = room.guestName ?: "Guest",
                guestContact = room.guestContact ?: "",
                checkInDate = baseCheckIn,
                checkOutDate = room.checkOutDate ?: (baseCheckIn + 86400000L),
                nights = maxOf(1, ((room.checkOutDate ?: (baseCheckIn + 86400000L)) - baseCheckIn).let { (it / (24 * 60 * 60 * 1000L)).toInt() }),
                idDocument = room.idDocument,
                carPlate = room.carPlate,
                idDocumentPhoto = room.idDocumentPhoto,
                nightlyRate = room.nightlyRate,
                totalBilled = room.folioBalance,
                totalPaid = 0.0,
                paymentMethod = "CASH",
                checkedInBy = "Staff",
                status = "CHECKED_IN",
                notes = "Synced from active room status",
                createdAt = baseCheckIn
            )
            posDao.insertRoomBookingHistory(backfilledStay)
        }
        
        // Ensure room charges are present for room folio items
        val existingCharges = posDao.getChargesForRoomList(room.roomNumber, room.checkInDate)
        // A charge is added only when none exist and the balance is positive. A zero or negative
        // balance writes nothing.
        if (existingCharges.isEmpty() && room.folioBalance > 0.0) {
            val durationMillis = (room.checkOutDate ?: (baseCheckIn + 86400000L)) - baseCheckIn
            // Whole days rounded down, at least one. A 36-hour stay counts as 1 night.
            val nights = maxOf(1, (durationMillis / (24 * 60 * 60 * 1000L)).toInt())
            
            // Split the tax-inclusive folio balance into base amount and tax
            val roomBaseTotal = room.folioBalance / 1.08
            // A balance of 108.0 splits into 100.0 base and 8.0 tax.
            val roomTaxSum = room.folioBalance - roomBaseTotal
            
            val roomCharge = RoomChargeEntity(
                roomNumber = room.roomNumber,
                guestName = room.guestName ?: "Guest",
                category = "ROOM_RATE",
                description = "Accommodation (${nights} night${if (nights > 1) "s" else ""})",
                unitPrice = roomBaseTotal,
                taxAmount = roomTaxSum,
                checkInDate = baseCheckIn
            )
            posDao.insertRoomCharge(roomCharge)
        }
    }


    suspend fun getRoomByNumber(roomNumber: String) = posDao.getRoomByNumber(roomNumber)
    suspend fun updateRoom(room: HotelRoomEntity) {
        posDao.updateRoom(room)
    }
}
