package com.example.data.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import javax.annotation.processing.Generated

import com.example.data.model.RoomBookingHistoryEntity

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class RoomBookingHistoryInsertAdapter() : EntityInsertAdapter<RoomBookingHistoryEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `room_booking_history` (`id`,`bookingReference`,`roomId`,`roomNumber`,`roomType`,`guestName`,`guestContact`,`guestEmail`,`checkInDate`,`checkOutDate`,`actualCheckOutDate`,`nights`,`idDocument`,`carPlate`,`idDocumentPhoto`,`nightlyRate`,`totalFolioAmount`,`amountPaid`,`paymentMethod`,`paymentReference`,`settlementOrderId`,`checkedInByStaff`,`checkedOutByStaff`,`status`,`notes`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: RoomBookingHistoryEntity) {
    statement.bindLong(1, entity.id.toLong())
    statement.bindText(2, entity.bookingReference)
    statement.bindLong(3, entity.roomId.toLong())
    statement.bindText(4, entity.roomNumber)
    statement.bindText(5, entity.roomType)
    statement.bindText(6, entity.guestName)
    statement.bindText(7, entity.guestContact)
    val _tmpGuestEmail: String? = entity.guestEmail
    if (_tmpGuestEmail == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpGuestEmail)
    }
    statement.bindLong(9, entity.checkInDate)
    statement.bindLong(10, entity.checkOutDate)
    val _tmpActualCheckOutDate: Long? = entity.actualCheckOutDate
    if (_tmpActualCheckOutDate == null) {
      statement.bindNull(11)
    } else {
      statement.bindLong(11, _tmpActualCheckOutDate)
    }
    statement.bindLong(12, entity.nights.toLong())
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
    statement.bindDouble(16, entity.nightlyRate)
    statement.bindDouble(17, entity.totalFolioAmount)
    statement.bindDouble(18, entity.amountPaid)
    statement.bindText(19, entity.paymentMethod)
    val _tmpPaymentReference: String? = entity.paymentReference
    if (_tmpPaymentReference == null) {
      statement.bindNull(20)
    } else {
      statement.bindText(20, _tmpPaymentReference)
    }
    val _tmpSettlementOrderId: Long? = entity.settlementOrderId
    if (_tmpSettlementOrderId == null) {
      statement.bindNull(21)
    } else {
      statement.bindLong(21, _tmpSettlementOrderId)
    }
    val _tmpCheckedInByStaff: String? = entity.checkedInByStaff
    if (_tmpCheckedInByStaff == null) {
      statement.bindNull(22)
    } else {
      statement.bindText(22, _tmpCheckedInByStaff)
    }
    val _tmpCheckedOutByStaff: String? = entity.checkedOutByStaff
    if (_tmpCheckedOutByStaff == null) {
      statement.bindNull(23)
    } else {
      statement.bindText(23, _tmpCheckedOutByStaff)
    }
    statement.bindText(24, entity.status)
    val _tmpNotes: String? = entity.notes
    if (_tmpNotes == null) {
      statement.bindNull(25)
    } else {
      statement.bindText(25, _tmpNotes)
    }
    statement.bindLong(26, entity.createdAt)
  }
}
