/*
 * Room entity holding one reservation per row, with the guest's name, phone and optional email
 * stored directly on it.
 */
package com.example.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * numberOfNights is stored, not computed from checkInDate and checkOutDate, so callers keep the
 * three consistent.
 */
@Entity(tableName = "hotel_reservations")
data class HotelReservationEntity(
    @PrimaryKey(autoGenerate = true) val reservationId: Long = 0,
    val guestName: String,
    val guestPhone: String,
    val guestEmail: String? = null,
    val roomNumber: String,
    val roomType: String = "Standard",
    val checkInDate: Long,
    val checkOutDate: Long,
    val numberOfNights: Int = 1,
    val adults: Int = 1,
    val children: Int = 0,
    val depositPaid: Double = 0.0,
    val totalEstimatedAmount: Double = 0.0,
    val specialRequests: String? = null,
    val status: String = "CONFIRMED",
    val createdAt: Long = System.currentTimeMillis()
)
