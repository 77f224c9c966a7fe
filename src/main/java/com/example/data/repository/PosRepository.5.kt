package com.example.data.repository

import com.example.data.dao.PosDao

class PosRepository(private val posDao: PosDao) {

    // Checks a guest out: settles the folio when it has an amount, closes or archives the room stay,
    // marks the room dirty for housekeeping and closes the room's orders.
    // Returns the id of the folio order, or 0 when no folio order was written.
    suspend fun checkOutGuestWithPayment(
        roomId: Int,
        roomNumber: String,
        guestName: String,
        folioAmount: Double,
        paymentMethod: String?,
        staffName: String?,
        paymentReference: String?
    ): Long {
        // Stays 0 when no folio order is written, which the history records as a null orderId.
        var orderId: Long = 0L
        // A zero or negative amount writes no order, but the history still records that amount as
        // total and paid.
        if (folioAmount > 0.0) {
            val satelliteOrder = com.example.data.model.OrderEntity(
                orderType = "HOTEL_FOLIO",
                customerName = guestName.ifBlank { "Room $roomNumber Guest" },
                tableNumber = roomNumber,
                staffName = staffName,
                subTotal = folioAmount,
                paymentStatus = "PAID",
                paymentMethod = paymentMethod,
                grandTotal = folioAmount,
                createdAt = System.currentTimeMillis(),
                notes = "Hotel Checkout Folio Settlement (Rm $roomNumber)" + if (!paymentReference.isNullOrBlank()) " • Ref: $paymentReference" else ""
            )
            // The generated id links the line item and the stay record, so it must exist first.
            orderId = posDao.insertOrder(satelliteOrder)
            posDao.insertOrderItem(
                com.example.data.model.OrderItemEntity(
                    orderId = orderId,
                    menuItemId = 0L,
                    menuItemName = "Room $roomNumber Stay & Incidentals Folio Settlement",
                    price = folioAmount,
                    quantity = 1,
                    categoryName = "Accommodation",
                    status = "SERVED"
                )
            )
        }

        // Archive HotelRoomBooking history
        val room = posDao.getRoomById(roomId) ?: posDao.getRoomByNumber(roomNumber)
        val existingActiveBooking = posDao.getActiveStayForRoom(roomNumber)
        // One timestamp is shared so the stay's archive and checkout times match.
        val now = System.currentTimeMillis()

        // With no active stay record, one is built from the room's fields. A missing check-in
        // defaults to one day (86,400,000 ms) before now, and nights is always 1.
        if (existingActiveBooking == null) {
            // Example: roomNumber "Room 101" and a clock ending in 482913 give "BK-101-482913".
            // The suffix repeats every 1,000,000 ms, so the code alone need not be unique.
            val bookingCode = "BK-${roomNumber.replace("Room ", "").replace(" ", "")}-${now.toString().takeLast(6)}"
            val bookingEntity = com.example.data.model.RoomBookingHistoryEntity(
                bookingCode = bookingCode,
                roomId = roomId,
                roomNumber = roomNumber,
                roomType = room?.roomType ?: "Standard",
                guestName = room?.guestName ?: guestName.ifBlank { "Guest" },
                guestContact = room?.guestContact ?: "",
                guestEmail = null,
                idDocument = room?.idDocument,
                checkInDate = room?.checkInDate ?: (now - 86400000L),
                checkOutDate = room?.checkOutDate ?: now,
                actualCheckOutDate = now,
                numberOfNights = 1,
                nightlyRate = room?.nightlyRate ?: 250.0,
                totalAmount = folioAmount,
                paidAmount = folioAmount,
                paymentMethod = paymentMethod,
                paymentReference = paymentReference,
                orderId = if (orderId > 0) orderId else null,
                reservationId = null,
                staffName = staffName,
                status = "CHECKED_OUT",
                notes = "Checkout archived",
                createdAt = now,
                carPlate = room?.carPlate,
                idDocumentPhoto = room?.idDocumentPhoto
            )
            posDao.insertRoomBookingHistory(bookingEntity)
        } else {
            // The stay keeps its own guest name and ID fields; the room's or caller's values only
            // fill blanks or nulls.
            posDao.updateRoomBookingHistory(
                existingActiveBooking.copy(
                    guestName = existingActiveBooking.guestName.ifBlank { guestName.ifBlank { existingActiveBooking.guestName } },
                    idDocument = existingActiveBooking.idDocument ?: room?.idDocument,
                    carPlate = existingActiveBooking.carPlate ?: room?.carPlate,
                    idDocumentPhoto = existingActiveBooking.idDocumentPhoto ?: room?.idDocumentPhoto,
                    totalAmount = folioAmount,
                    paidAmount = folioAmount,
                    paymentMethod = paymentMethod,
                    paymentReference = paymentReference,
                    orderId = if (orderId > 0) orderId else null,
                    staffName = staffName,
                    status = "CHECKED_OUT",
                    actualCheckOutDate = now
                )
            )
        }

        // Set room to DIRTY (guest departed, requires turnover cleaning)
        posDao.updateRoomCheckIn(roomId, "DIRTY", null, null, null, null, 0.0, null, null, null)
        posDao.updateHousekeepingStatus(roomId, "DIRTY", "Guest departed. Turnover cleaning required.")

        // Also mark any active room charge satellite tab orders for this room as PAID so they are cleared
        val roomTabs = posDao.getActiveOrdersForRoomList(roomNumber)
        // Each open tab is marked paid with createdAt replaced by the current time.
        roomTabs.forEach { tab ->
            posDao.updateOrder(
                tab.copy(
                    paymentStatus = "PAID",
                    paymentMethod = "ROOM_CHARGE",
                    createdAt = System.currentTimeMillis()
                )
            )
        }

        // Runs after the tabs are updated, keyed by room number, not id.
        posDao.settleRoomCharges(roomNumber)
        posDao.checkOutReservationsForRoom(roomNumber)
        return orderId
    }
}
