package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.example.data.model.HotelReservationEntity

/**
 * Updates a hotel reservation matched on reservationId, with seventeen placeholders. UPDATE OR
 * ABORT undoes only this statement on a constraint failure.
 */
internal class HotelReservationUpdateAdapter : EntityDeleteOrUpdateAdapter<HotelReservationEntity>() {
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `hotel_reservations` SET `reservationId` = ?,`guestName` = ?,`guestPhone` = ?,`guestEmail` = ?,`roomNumber` = ?,`roomType` = ?,`checkInDate` = ?,`checkOutDate` = ?,`numberOfNights` = ?,`adults` = ?,`children` = ?,`depositPaid` = ?,`totalEstimatedAmount` = ?,`specialRequests` = ?,`status` = ?,`createdAt` = ? WHERE `reservationId` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: HotelReservationEntity) {
    statement.bindLong(1, entity.reservationId)
    statement.bindText(2, entity.guestName)
    statement.bindText(3, entity.guestPhone)
    val _tmpGuestEmail: String? = entity.guestEmail
    if (_tmpGuestEmail == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpGuestEmail)
    }
    statement.bindText(5, entity.roomNumber)
    statement.bindText(6, entity.roomType)
    // Check-in and check-out dates are non-null Longs here, bound as integers.
    statement.bindLong(7, entity.checkInDate)
    statement.bindLong(8, entity.checkOutDate)
    // The night, adult and child counts are Ints widened to Long.
    statement.bindLong(9, entity.numberOfNights.toLong())
    statement.bindLong(10, entity.adults.toLong())
    statement.bindLong(11, entity.children.toLong())
    statement.bindDouble(12, entity.depositPaid)
    statement.bindDouble(13, entity.totalEstimatedAmount)
    val _tmpSpecialRequests: String? = entity.specialRequests
    if (_tmpSpecialRequests == null) {
      statement.bindNull(14)
    } else {
      statement.bindText(14, _tmpSpecialRequests)
    }
    statement.bindText(15, entity.status)
    statement.bindLong(16, entity.createdAt)
    // Placeholder 17 is the WHERE key. It equals placeholder 1, so reservationId is unchanged.
    statement.bindLong(17, entity.reservationId)
  }
}
