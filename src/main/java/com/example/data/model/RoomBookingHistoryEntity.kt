package com.example.data.model

/**
 * RoomBookingHistoryEntity - record of a room booking, from check-in through settlement
 */
data class RoomBookingHistoryEntity(
    val id: Long = 0,
    val bookingReference: String,
    val roomId: Int = 0,
    val roomNumber: String,
    val roomType: String = "Standard",
    val guestName: String,
    val guestContact: String = "",
    val guestEmail: String? = null,
    val checkInDate: Long,
    val checkOutDate: Long, // planned
    val actualCheckOutDate: Long? = null,
    val nights: Int = 1,
    val idDocument: String? = null,
    val carPlate: String? = null,
    val idDocumentPhoto: String? = null,
    val nightlyRate: Double = 0.0,
    val totalFolioAmount: Double = 0.0,
    val amountPaid: Double = 0.0,
    val paymentMethod: String = "CASH",
    val paymentReference: String? = null,
    val settlementOrderId: Long? = null,
    val checkedInByStaff: String? = "Front Desk",
    val checkedOutByStaff: String? = null,
    val status: String = "CHECKED_IN",
    val notes: String? = null,
    val createdAt: Long = System.currentTimeMillis()
)
