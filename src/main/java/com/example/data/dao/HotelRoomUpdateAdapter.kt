/*
 * Rewrites one hotel_rooms row from a HotelRoomEntity. createQuery gives an UPDATE with fifteen
 * SET columns plus the id key, and bind fills the sixteen placeholders by position. Guest, stay,
 * housekeeping-note, document, plate and photo columns get SQL NULL when the entity leaves them
 * unset, so a room whose guestName is null stores NULL there.
 */
package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.example.data.model.HotelRoomEntity

internal class HotelRoomUpdateAdapter : EntityDeleteOrUpdateAdapter<HotelRoomEntity>() {
  /**
   * With OR ABORT, an update that breaks a constraint is undone and raises an error, leaving the
   * row as it was.
   */
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `hotel_rooms` SET `id` = ?,`roomNumber` = ?,`roomType` = ?,`nightlyRate` = ?,`status` = ?,`guestName` = ?,`guestContact` = ?,`checkInDate` = ?,`checkOutDate` = ?,`folioBalance` = ?,`housekeepingStatus` = ?,`housekeepingNotes` = ?,`idDocument` = ?,`carPlate` = ?,`idDocumentPhoto` = ? WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: HotelRoomEntity) {
    // id is an Int widened to Long. It is bound a second time at position 16 for the WHERE clause.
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
    // The check-in and check-out dates are stored as integers, and each binds NULL independently
    // when absent.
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
    // Position 16 matches WHERE `id` = ? and selects the row to change. An id with no matching row
    // updates nothing.
    statement.bindLong(16, entity.id.toLong())
  }
}
