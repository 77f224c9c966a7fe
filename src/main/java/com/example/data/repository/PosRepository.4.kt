package com.example.data.repository

import com.example.data.dao.PosDao
import com.example.data.model.HotelRoomEntity
import com.example.data.model.RoomBookingHistoryEntity
import com.example.data.model.RoomChargeEntity
import java.util.Calendar

class PosRepository(private val posDao: PosDao) {

    suspend fun checkInGuest(
        roomId: Int,
        roomNumber: String,
        guestName: String,
        guestContact: String,
        nights: Int,
        idDocument: String,
        carPlate: String,
        idDocumentPhoto: String,
        checkOutTimeStr: String,
        staffName: String?
    ) {
        // One timestamp feeds the check-in time, the reference suffix and the history row, so all
        // three agree.
        val currentTime = System.currentTimeMillis()
        // Parse "HH:mm" into hour and minute; unparsable input falls back to 11:00
        val parsedTime = try {
            val parts = checkOutTimeStr.split(":")
            val h = parts[0].trim().toInt().coerceIn(0, 23)
            // A missing minute defaults to 0, so "9" means 09:00. Out-of-range numbers are clamped
            // ("25:70" gives 23:59); only non-numeric text reaches the 11:00 fallback.
            val m = parts.getOrNull(1)?.trim()?.toInt()?.coerceIn(0, 59) ?: 0
            h to m
        } catch (e: Exception) {
            11 to 0
        }

        val outCal = Calendar.getInstance().apply {
            timeInMillis = currentTime
            // Whole calendar days are added in the device time zone, then the clock time is
            // replaced: checking in at 22:00 for 2 nights with "11:00" gives 11:00 two days later.
            add(Calendar.DAY_OF_YEAR, nights)
            set(Calendar.HOUR_OF_DAY, parsedTime.first)
            set(Calendar.MINUTE, parsedTime.second)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val checkOutTime = outCal.timeInMillis

        // Look up the room's nightly rate, by id first and then by number
        var roomEntity: HotelRoomEntity? = posDao.getRoomById(roomId)
        if (roomEntity == null) {
            roomEntity = posDao.getRoomByNumber(roomNumber)
        }
        // 250.0 applies only when neither the id nor the number finds a room.
        val nightlyRate = roomEntity?.nightlyRate ?: 250.0
        // For example, 3 nights at 250.0 is 750.0, with 60.0 tax at 8%.
        val totalCost = nights * nightlyRate

        // 1. Settle any existing charges for this room
        posDao.settleRoomCharges(roomNumber)

        // 2. Mark room as occupied
        posDao.updateRoomCheckIn(
            roomId = roomId,
            status = "OCCUPIED",
            guestName = guestName,
            guestContact = guestContact,
            checkInTime = currentTime,
            checkOutTime = checkOutTime,
            totalAmountPaid = totalCost,
            idDocument = idDocument,
            carPlate = carPlate,
            guestDocumentPhoto = idDocumentPhoto
        )

        // 3. Insert bill item
        posDao.insertRoomCharge(
            RoomChargeEntity(
                roomNumber = roomNumber,
                guestName = guestName,
                chargeType = "ROOM_RATE",
                description = "Accommodation (${nights} ${if (nights > 1) "nights" else "night"})",
                amount = totalCost,
                taxAmount = totalCost * 0.08
            )
        )

        // 4. Log historical booking detail
        val cleanRoom = roomNumber.replace("Room ", "").replace(" ", "")
        // "Room 101" becomes "BK-101-" plus the last six digits of the epoch millis, which repeat
        // every 1,000,000 ms.
        val bookingRef = "BK-$cleanRoom-${currentTime.toString().takeLast(6)}"
        posDao.insertRoomBookingHistory(
            RoomBookingHistoryEntity(
                0L,
                bookingReference = bookingRef,
                roomId = roomId,
                roomNumber = roomNumber,
                roomType = roomEntity?.roomType ?: "Standard",
                guestName = guestName,
                guestContact = guestContact,
                null,
                checkInTime = currentTime,
                expectedCheckOutTime = checkOutTime,
                null,
                nightsNumber = nights,
                idDocument = idDocument,
                carPlate = carPlate,
                guestDocumentPhoto = idDocumentPhoto,
                nightlyRate = nightlyRate,
                totalAmountPaid = totalCost,
                0.0,
                paymentMethod = "CASH",
                null,
                null,
                performedByStaff = staffName ?: "Staff",
                null,
                status = "CHECKED_IN",
                null,
                currentTime
            )
        )
    }

    /**
     * The same path is written to the room record and the stay record.
     */
    suspend fun updateGuestDocumentPhoto(roomNumber: String, photoPath: String) {
        posDao.updateGuestDocumentPhoto(roomNumber, photoPath)
        posDao.updateStayIdDocumentPhoto(roomNumber, photoPath)
    }

}
