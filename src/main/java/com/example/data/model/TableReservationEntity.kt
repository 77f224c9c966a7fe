/*
 * Room row for one table reservation: guest details, party size, date and time held as strings,
 * and an optional table.
 */
package com.example.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * New rows start as CONFIRMED, with a Room-generated id.
 */
@Entity(tableName = "table_reservations")
data class TableReservationEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val guestName: String,
    val guestPhone: String,
    val partySize: Int,
    val reservationTime: String,
    val reservationDate: String,
    val tableNumber: String? = null,
    val specialRequests: String? = null,
    val status: String = "CONFIRMED",
    val createdAt: Long = System.currentTimeMillis()
)
