package com.example.data.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import javax.annotation.processing.Generated

import com.example.data.model.HotelReservationEntity

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class HotelReservationInsertAdapter() : EntityInsertAdapter<HotelReservationEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `hotel_reservations` (`reservationId`,`guestName`,`guestPhone`,`guestEmail`,`roomNumber`,`roomType`,`checkInDate`,`checkOutDate`,`numberOfNights`,`adults`,`children`,`depositPaid`,`totalEstimatedAmount`,`specialRequests`,`status`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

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
    statement.bindLong(7, entity.checkInDate)
    statement.bindLong(8, entity.checkOutDate)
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
  }
}
