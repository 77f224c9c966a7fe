package com.example.data.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import javax.annotation.processing.Generated

import com.example.data.model.HotelRoomEntity

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class HotelRoomInsertAdapter() : EntityInsertAdapter<HotelRoomEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `hotel_rooms` (`id`,`roomNumber`,`roomType`,`nightlyRate`,`status`,`guestName`,`guestContact`,`checkInDate`,`checkOutDate`,`folioBalance`,`housekeepingStatus`,`housekeepingNotes`,`idDocument`,`carPlate`,`idDocumentPhoto`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: HotelRoomEntity) {
    statement.bindLong(1, entity.id.toLong())
    statement.bindText(2, entity.roomNumber)
    statement.bindText(3, entity.roomType)
    statement.bindDouble(4, entity.nightlyRate)
    statement.bindText(5, entity.status)
    val _tmpGuestName: String? = entity.guestName
    if (_tmpGuestName == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpGuestName)
    }
    val _tmpGuestContact: String? = entity.guestContact
    if (_tmpGuestContact == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpGuestContact)
    }
    val _tmpCheckInDate: Long? = entity.checkInDate
    if (_tmpCheckInDate == null) {
      statement.bindNull(8)
    } else {
      statement.bindLong(8, _tmpCheckInDate)
    }
    val _tmpCheckOutDate: Long? = entity.checkOutDate
    if (_tmpCheckOutDate == null) {
      statement.bindNull(9)
    } else {
      statement.bindLong(9, _tmpCheckOutDate)
    }
    statement.bindDouble(10, entity.folioBalance)
    statement.bindText(11, entity.housekeepingStatus)
    val _tmpHousekeepingNotes: String? = entity.housekeepingNotes
    if (_tmpHousekeepingNotes == null) {
      statement.bindNull(12)
    } else {
      statement.bindText(12, _tmpHousekeepingNotes)
    }
    val _tmpIdDocument: String? = entity.idDocument
    if (_tmpIdDocument == null) {
      statement.bindNull(13)
    } else {
      statement.bindText(13, _tmpIdDocument)
    }
    val _tmpCarPlate: String? = entity.carPlate
    if (_tmpCarPlate == null) {
      statement.bindNull(14)
    } else {
      statement.bindText(14, _tmpCarPlate)
    }
    val _tmpIdDocumentPhoto: String? = entity.idDocumentPhoto
    if (_tmpIdDocumentPhoto == null) {
      statement.bindNull(15)
    } else {
      statement.bindText(15, _tmpIdDocumentPhoto)
    }
  }
}
