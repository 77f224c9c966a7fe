package com.example.data.model

/**
 * A new instance defaults to a vacant, clean room with no guest and a zero folio balance; guest
 * and identification fields stay null until set.
 */
data class HotelRoomEntity(
    val id: Int = 0,
    val roomNumber: String,
    val roomType: String,
    val nightlyRate: Double, // Price per night / daily tariff
    val status: String = "VACANT_CLEAN",
    
    // Guest Details (populated during check-in)
    val guestName: String? = null,
    val guestContact: String? = null,
    val checkInDate: Long? = null,
    val checkOutDate: Long? = null, // Expected check-out time
    
    // Folio Balance (unpaid bill accrued by the guest in the house)
    val folioBalance: Double = 0.0,
    
    // Housekeeping Details
    val housekeepingStatus: String = "CLEAN",
    val housekeepingNotes: String? = null,
    
    // Identification Fields
    val idDocument: String? = null,
    val carPlate: String? = null,
    val idDocumentPhoto: String? = null
)
