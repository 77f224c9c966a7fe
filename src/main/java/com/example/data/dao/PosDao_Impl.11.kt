package com.example.data.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.example.data.model.HotelReservationEntity
import com.example.data.model.RoomBookingHistoryEntity
import kotlinx.coroutines.flow.Flow

// Room-generated read queries for hotel reservations and room booking history,
// which map result rows onto entities.
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class PosDao_Impl(
  private val __db: RoomDatabase,
) : PosDao {
  /**
   * Shared row mapper for a caller-supplied query over hotel_reservations. The SQL must return
   * every column read below, or getColumnIndexOrThrow fails. When no rows match, the result is an
   * empty list.
   */
  private fun getAllHotelReservationsQuery(sql: String, _connection: SQLiteConnection):
      List<HotelReservationEntity> {
    val _sql: String = sql
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Indices are looked up by column name rather than taken from the SELECT * order, so extra
      // or reordered columns are tolerated. A column missing from the result throws here, before
      // any row is read.
      val _columnIndexOfReservationId: Int = getColumnIndexOrThrow(_stmt, "reservationId")
      val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
      val _columnIndexOfGuestPhone: Int = getColumnIndexOrThrow(_stmt, "guestPhone")
      val _columnIndexOfGuestEmail: Int = getColumnIndexOrThrow(_stmt, "guestEmail")
      val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
      val _columnIndexOfRoomType: Int = getColumnIndexOrThrow(_stmt, "roomType")
      val _columnIndexOfCheckInDate: Int = getColumnIndexOrThrow(_stmt, "checkInDate")
      val _columnIndexOfCheckOutDate: Int = getColumnIndexOrThrow(_stmt, "checkOutDate")
      val _columnIndexOfNumberOfNights: Int = getColumnIndexOrThrow(_stmt, "numberOfNights")
      val _columnIndexOfAdults: Int = getColumnIndexOrThrow(_stmt, "adults")
      val _columnIndexOfChildren: Int = getColumnIndexOrThrow(_stmt, "children")
      val _columnIndexOfDepositPaid: Int = getColumnIndexOrThrow(_stmt, "depositPaid")
      val _columnIndexOfTotalEstimatedAmount: Int = getColumnIndexOrThrow(_stmt, "totalEstimatedAmount")
      val _columnIndexOfSpecialRequests: Int = getColumnIndexOrThrow(_stmt, "specialRequests")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _result: MutableList<HotelReservationEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: HotelReservationEntity
        val _tmpReservationId: Long
        _tmpReservationId = _stmt.getLong(_columnIndexOfReservationId)
        val _tmpGuestName: String
        _tmpGuestName = _stmt.getText(_columnIndexOfGuestName)
        val _tmpGuestPhone: String
        _tmpGuestPhone = _stmt.getText(_columnIndexOfGuestPhone)
        // guestEmail is nullable, so isNull is checked before reading. That is what maps a NULL
        // column to a Kotlin null.
        val _tmpGuestEmail: String?
        if (_stmt.isNull(_columnIndexOfGuestEmail)) {
          _tmpGuestEmail = null
        } else {
          _tmpGuestEmail = _stmt.getText(_columnIndexOfGuestEmail)
        }
        val _tmpRoomNumber: String
        _tmpRoomNumber = _stmt.getText(_columnIndexOfRoomNumber)
        val _tmpRoomType: String
        _tmpRoomType = _stmt.getText(_columnIndexOfRoomType)
        val _tmpCheckInDate: Long
        _tmpCheckInDate = _stmt.getLong(_columnIndexOfCheckInDate)
        val _tmpCheckOutDate: Long
        _tmpCheckOutDate = _stmt.getLong(_columnIndexOfCheckOutDate)
        val _tmpNumberOfNights: Int
        // toInt keeps only the low 32 bits of the stored 64-bit integer, so a stored 4294967297
        // comes back as 1 instead of failing. The same applies to adults and children below.
        _tmpNumberOfNights = _stmt.getLong(_columnIndexOfNumberOfNights).toInt()
        val _tmpAdults: Int
        _tmpAdults = _stmt.getLong(_columnIndexOfAdults).toInt()
        val _tmpChildren: Int
        _tmpChildren = _stmt.getLong(_columnIndexOfChildren).toInt()
        val _tmpDepositPaid: Double
        // Money amounts are read as Double, so arithmetic on them inherits binary rounding: 0.1 +
        // 0.2 gives 0.30000000000000004.
        _tmpDepositPaid = _stmt.getDouble(_columnIndexOfDepositPaid)
        val _tmpTotalEstimatedAmount: Double
        _tmpTotalEstimatedAmount = _stmt.getDouble(_columnIndexOfTotalEstimatedAmount)
        val _tmpSpecialRequests: String?
        if (_stmt.isNull(_columnIndexOfSpecialRequests)) {
          _tmpSpecialRequests = null
        } else {
          _tmpSpecialRequests = _stmt.getText(_columnIndexOfSpecialRequests)
        }
        val _tmpStatus: String
        _tmpStatus = _stmt.getText(_columnIndexOfStatus)
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        // Arguments are positional, so their order must match the HotelReservationEntity
        // constructor exactly. Swapping two same-typed properties there, such as checkInDate and
        // checkOutDate, would still compile but assign the wrong values.
        _item = HotelReservationEntity(_tmpReservationId,_tmpGuestName,_tmpGuestPhone,_tmpGuestEmail,_tmpRoomNumber,_tmpRoomType,_tmpCheckInDate,_tmpCheckOutDate,_tmpNumberOfNights,_tmpAdults,_tmpChildren,_tmpDepositPaid,_tmpTotalEstimatedAmount,_tmpSpecialRequests,_tmpStatus,_tmpCreatedAt)
        _result.add(_item)
      }
      return _result
    } finally {
      // Closing in finally releases the prepared statement on every path, including a throw from a
      // getter or from the entity constructor.
      _stmt.close()
    }
  }

  /**
   * Lists reservations that are not cancelled, earliest check-in first. Reservations with equal
   * check-in times have no defined order relative to each other.
   */
  override fun getActiveHotelReservations(): Flow<List<HotelReservationEntity>> {
    // Rows whose status is NULL are also left out, because NULL != 'CANCELLED' does not evaluate
    // to true in SQL.
    val _sql: String = "SELECT * FROM hotel_reservations WHERE status != 'CANCELLED' ORDER BY checkInDate ASC"
    // The query reruns and emits a new list each time hotel_reservations is invalidated. Writes to
    // other tables do not retrigger it.
    return createFlow(__db, false, arrayOf("hotel_reservations")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfReservationId: Int = getColumnIndexOrThrow(_stmt, "reservationId")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfGuestPhone: Int = getColumnIndexOrThrow(_stmt, "guestPhone")
        val _columnIndexOfGuestEmail: Int = getColumnIndexOrThrow(_stmt, "guestEmail")
        val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
        val _columnIndexOfRoomType: Int = getColumnIndexOrThrow(_stmt, "roomType")
        val _columnIndexOfCheckInDate: Int = getColumnIndexOrThrow(_stmt, "checkInDate")
        val _columnIndexOfCheckOutDate: Int = getColumnIndexOrThrow(_stmt, "checkOutDate")
        val _columnIndexOfNumberOfNights: Int = getColumnIndexOrThrow(_stmt, "numberOfNights")
        val _columnIndexOfAdults: Int = getColumnIndexOrThrow(_stmt, "adults")
        val _columnIndexOfChildren: Int = getColumnIndexOrThrow(_stmt, "children")
        val _columnIndexOfDepositPaid: Int = getColumnIndexOrThrow(_stmt, "depositPaid")
        val _columnIndexOfTotalEstimatedAmount: Int = getColumnIndexOrThrow(_stmt, "totalEstimatedAmount")
        val _columnIndexOfSpecialRequests: Int = getColumnIndexOrThrow(_stmt, "specialRequests")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<HotelReservationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: HotelReservationEntity
          val _tmpReservationId: Long
          _tmpReservationId = _stmt.getLong(_columnIndexOfReservationId)
          val _tmpGuestName: String
          _tmpGuestName = _stmt.getText(_columnIndexOfGuestName)
          val _tmpGuestPhone: String
          _tmpGuestPhone = _stmt.getText(_columnIndexOfGuestPhone)
          val _tmpGuestEmail: String?
          if (_stmt.isNull(_columnIndexOfGuestEmail)) {
            _tmpGuestEmail = null
          } else {
            _tmpGuestEmail = _stmt.getText(_columnIndexOfGuestEmail)
          }
          val _tmpRoomNumber: String
          _tmpRoomNumber = _stmt.getText(_columnIndexOfRoomNumber)
          val _tmpRoomType: String
          _tmpRoomType = _stmt.getText(_columnIndexOfRoomType)
          val _tmpCheckInDate: Long
          _tmpCheckInDate = _stmt.getLong(_columnIndexOfCheckInDate)
          val _tmpCheckOutDate: Long
          _tmpCheckOutDate = _stmt.getLong(_columnIndexOfCheckOutDate)
          val _tmpNumberOfNights: Int
          _tmpNumberOfNights = _stmt.getLong(_columnIndexOfNumberOfNights).toInt()
          val _tmpAdults: Int
          _tmpAdults = _stmt.getLong(_columnIndexOfAdults).toInt()
          val _tmpChildren: Int
          _tmpChildren = _stmt.getLong(_columnIndexOfChildren).toInt()
          val _tmpDepositPaid: Double
          _tmpDepositPaid = _stmt.getDouble(_columnIndexOfDepositPaid)
          val _tmpTotalEstimatedAmount: Double
          _tmpTotalEstimatedAmount = _stmt.getDouble(_columnIndexOfTotalEstimatedAmount)
          val _tmpSpecialRequests: String?
          if (_stmt.isNull(_columnIndexOfSpecialRequests)) {
            _tmpSpecialRequests = null
          } else {
            _tmpSpecialRequests = _stmt.getText(_columnIndexOfSpecialRequests)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = HotelReservationEntity(_tmpReservationId,_tmpGuestName,_tmpGuestPhone,_tmpGuestEmail,_tmpRoomNumber,_tmpRoomType,_tmpCheckInDate,_tmpCheckOutDate,_tmpNumberOfNights,_tmpAdults,_tmpChildren,_tmpDepositPaid,_tmpTotalEstimatedAmount,_tmpSpecialRequests,_tmpStatus,_tmpCreatedAt)
          _result.add(_item)
        }
        // The list is the lambda's value, so every emission is a freshly built list. No matching
        // rows yields an empty list.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs as a read-only suspend call, outside a transaction, and returns null when no reservation
   * has this id.
   */
  override suspend fun getHotelReservationById(id: Long): HotelReservationEntity? {
    val _sql: String = "SELECT * FROM hotel_reservations WHERE reservationId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameter indexes start at 1, not 0.
        var _argIndex: Int = 1
        // The id is bound as a parameter rather than concatenated into the SQL text.
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfReservationId: Int = getColumnIndexOrThrow(_stmt, "reservationId")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfGuestPhone: Int = getColumnIndexOrThrow(_stmt, "guestPhone")
        val _columnIndexOfGuestEmail: Int = getColumnIndexOrThrow(_stmt, "guestEmail")
        val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
        val _columnIndexOfRoomType: Int = getColumnIndexOrThrow(_stmt, "roomType")
        val _columnIndexOfCheckInDate: Int = getColumnIndexOrThrow(_stmt, "checkInDate")
        val _columnIndexOfCheckOutDate: Int = getColumnIndexOrThrow(_stmt, "checkOutDate")
        val _columnIndexOfNumberOfNights: Int = getColumnIndexOrThrow(_stmt, "numberOfNights")
        val _columnIndexOfAdults: Int = getColumnIndexOrThrow(_stmt, "adults")
        val _columnIndexOfChildren: Int = getColumnIndexOrThrow(_stmt, "children")
        val _columnIndexOfDepositPaid: Int = getColumnIndexOrThrow(_stmt, "depositPaid")
        val _columnIndexOfTotalEstimatedAmount: Int = getColumnIndexOrThrow(_stmt, "totalEstimatedAmount")
        val _columnIndexOfSpecialRequests: Int = getColumnIndexOrThrow(_stmt, "specialRequests")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: HotelReservationEntity?
        if (_stmt.step()) {
          val _tmpReservationId: Long
          _tmpReservationId = _stmt.getLong(_columnIndexOfReservationId)
          val _tmpGuestName: String
          _tmpGuestName = _stmt.getText(_columnIndexOfGuestName)
          val _tmpGuestPhone: String
          _tmpGuestPhone = _stmt.getText(_columnIndexOfGuestPhone)
          val _tmpGuestEmail: String?
          if (_stmt.isNull(_columnIndexOfGuestEmail)) {
            _tmpGuestEmail = null
          } else {
            _tmpGuestEmail = _stmt.getText(_columnIndexOfGuestEmail)
          }
          val _tmpRoomNumber: String
          _tmpRoomNumber = _stmt.getText(_columnIndexOfRoomNumber)
          val _tmpRoomType: String
          _tmpRoomType = _stmt.getText(_columnIndexOfRoomType)
          val _tmpCheckInDate: Long
          _tmpCheckInDate = _stmt.getLong(_columnIndexOfCheckInDate)
          val _tmpCheckOutDate: Long
          _tmpCheckOutDate = _stmt.getLong(_columnIndexOfCheckOutDate)
          val _tmpNumberOfNights: Int
          _tmpNumberOfNights = _stmt.getLong(_columnIndexOfNumberOfNights).toInt()
          val _tmpAdults: Int
          _tmpAdults = _stmt.getLong(_columnIndexOfAdults).toInt()
          val _tmpChildren: Int
          _tmpChildren = _stmt.getLong(_columnIndexOfChildren).toInt()
          val _tmpDepositPaid: Double
          _tmpDepositPaid = _stmt.getDouble(_columnIndexOfDepositPaid)
          val _tmpTotalEstimatedAmount: Double
          _tmpTotalEstimatedAmount = _stmt.getDouble(_columnIndexOfTotalEstimatedAmount)
          val _tmpSpecialRequests: String?
          if (_stmt.isNull(_columnIndexOfSpecialRequests)) {
            _tmpSpecialRequests = null
          } else {
            _tmpSpecialRequests = _stmt.getText(_columnIndexOfSpecialRequests)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = HotelReservationEntity(_tmpReservationId,_tmpGuestName,_tmpGuestPhone,_tmpGuestEmail,_tmpRoomNumber,_tmpRoomType,_tmpCheckInDate,_tmpCheckOutDate,_tmpNumberOfNights,_tmpAdults,_tmpChildren,_tmpDepositPaid,_tmpTotalEstimatedAmount,_tmpSpecialRequests,_tmpStatus,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a one-time snapshot, unlike the Flow queries, so it does not update when the table
   * changes.
   */
  override suspend fun getAllHotelReservationsList(): List<HotelReservationEntity> {
    // There is no ORDER BY, so row order is whatever SQLite returns and callers must not rely on
    // it.
    val _sql: String = "SELECT * FROM hotel_reservations"
    return performSuspending(__db, true, false) { _connection ->
      getAllHotelReservationsQuery(_sql, _connection)
    }
  }

  override fun getAllRoomBookingHistory(): Flow<List<RoomBookingHistoryEntity>> {
    // Lists the newest check-in first. Rows with equal checkInDate have no guaranteed relative
    // order.
    val _sql: String = "SELECT * FROM room_booking_history ORDER BY checkInDate DESC"
    // Watches only room_booking_history, so changes to hotel_reservations do not re-emit this
    // list.
    return createFlow(__db, false, arrayOf("room_booking_history")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // As with the reservation queries, every column is resolved by name once, before the loop.
        // A renamed or dropped column throws here, on every emission.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBookingReference: Int = getColumnIndexOrThrow(_stmt, "bookingReference")
        val _columnIndexOfRoomId: Int = getColumnIndexOrThrow(_stmt, "roomId")
        val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
        val _columnIndexOfRoomType: Int = getColumnIndexOrThrow(_stmt, "roomType")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfGuestContact: Int = getColumnIndexOrThrow(_stmt, "guestContact")
        val _columnIndexOfGuestEmail: Int = getColumnIndexOrThrow(_stmt, "guestEmail")
        val _columnIndexOfCheckInDate: Int = getColumnIndexOrThrow(_stmt, "checkInDate")
        val _columnIndexOfCheckOutDate: Int = getColumnIndexOrThrow(_stmt, "checkOutDate")
        val _columnIndexOfActualCheckOutDate: Int = getColumnIndexOrThrow(_stmt, "actualCheckOutDate")
        val _columnIndexOfNights: Int = getColumnIndexOrThrow(_stmt, "nights")
        val _columnIndexOfIdDocument: Int = getColumnIndexOrThrow(_stmt, "idDocument")
        val _columnIndexOfCarPlate: Int = getColumnIndexOrThrow(_stmt, "carPlate")
        val _columnIndexOfIdDocumentPhoto: Int = getColumnIndexOrThrow(_stmt, "idDocumentPhoto")
        val _columnIndexOfNightlyRate: Int = getColumnIndexOrThrow(_stmt, "nightlyRate")
        val _columnIndexOfTotalFolioAmount: Int = getColumnIndexOrThrow(_stmt, "totalFolioAmount")
        val _columnIndexOfAmountPaid: Int = getColumnIndexOrThrow(_stmt, "amountPaid")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfPaymentReference: Int = getColumnIndexOrThrow(_stmt, "paymentReference")
        val _columnIndexOfSettlementOrderId: Int = getColumnIndexOrThrow(_stmt, "settlementOrderId")
        val _columnIndexOfCheckedInByStaff: Int = getColumnIndexOrThrow(_stmt, "checkedInByStaff")
        val _columnIndexOfCheckedOutByStaff: Int = getColumnIndexOrThrow(_stmt, "checkedOutByStaff")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<RoomBookingHistoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RoomBookingHistoryEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBookingReference: String
          _tmpBookingReference = _stmt.getText(_columnIndexOfBookingReference)
          val _tmpRoomId: Int
          // roomId is narrowed from Long to Int the same way, keeping only the low 32 bits with no
          // range check.
          _tmpRoomId = _stmt.getLong(_columnIndexOfRoomId).toInt()
          val _tmpRoomNumber: String
          _tmpRoomNumber = _stmt.getText(_columnIndexOfRoomNumber)
          val _tmpRoomType: String
          _tmpRoomType = _stmt.getText(_columnIndexOfRoomType)
          val _tmpGuestName: String
          _tmpGuestName = _stmt.getText(_columnIndexOfGuestName)
          val _tmpGuestContact: String
          _tmpGuestContact = _stmt.getText(_columnIndexOfGuestContact)
          val _tmpGuestEmail: String?
          if (_stmt.isNull(_columnIndexOfGuestEmail)) {
            _tmpGuestEmail = null
          } else {
            _tmpGuestEmail = _stmt.getText(_columnIndexOfGuestEmail)
          }
          val _tmpCheckInDate: Long
          _tmpCheckInDate = _stmt.getLong(_columnIndexOfCheckInDate)
          val _tmpCheckOutDate: Long
          _tmpCheckOutDate = _stmt.getLong(_columnIndexOfCheckOutDate)
          // SQLite reads NULL as 0 through getLong, so without the isNull check a missing
          // actualCheckOutDate would arrive as 0 instead of null.
          val _tmpActualCheckOutDate: Long?
          if (_stmt.isNull(_columnIndexOfActualCheckOutDate)) {
            _tmpActualCheckOutDate = null
          } else {
            _tmpActualCheckOutDate = _stmt.getLong(_columnIndexOfActualCheckOutDate)
          }
          val _tmpNights: Int
          _tmpNights = _stmt.getLong(_columnIndexOfNights).toInt()
          val _tmpIdDocument: String?
          if (_stmt.isNull(_columnIndexOfIdDocument)) {
            _tmpIdDocument = null
          } else {
            _tmpIdDocument = _stmt.getText(_columnIndexOfIdDocument)
          }
          val _tmpCarPlate: String?
          if (_stmt.isNull(_columnIndexOfCarPlate)) {
            _tmpCarPlate = null
          } else {
            _tmpCarPlate = _stmt.getText(_columnIndexOfCarPlate)
          }
          val _tmpIdDocumentPhoto: String?
          if (_stmt.isNull(_columnIndexOfIdDocumentPhoto)) {
            _tmpIdDocumentPhoto = null
          } else {
            _tmpIdDocumentPhoto = _stmt.getText(_columnIndexOfIdDocumentPhoto)
          }
          val _tmpNightlyRate: Double
          _tmpNightlyRate = _stmt.getDouble(_columnIndexOfNightlyRate)
          val _tmpTotalFolioAmount: Double
          _tmpTotalFolioAmount = _stmt.getDouble(_columnIndexOfTotalFolioAmount)
          val _tmpAmountPaid: Double
          _tmpAmountPaid = _stmt.getDouble(_columnIndexOfAmountPaid)
          val _tmpPaymentMethod: String
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpPaymentReference: String?
          if (_stmt.isNull(_columnIndexOfPaymentReference)) {
            _tmpPaymentReference = null
          } else {
            _tmpPaymentReference = _stmt.getText(_columnIndexOfPaymentReference)
          }
          // settlementOrderId gets the same isNull check so that NULL stays null rather than
          // turning into 0.
          val _tmpSettlementOrderId: Long?
          if (_stmt.isNull(_columnIndexOfSettlementOrderId)) {
            _tmpSettlementOrderId = null
          } else {
            _tmpSettlementOrderId = _stmt.getLong(_columnIndexOfSettlementOrderId)
          }
          val _tmpCheckedInByStaff: String?
          if (_stmt.isNull(_columnIndexOfCheckedInByStaff)) {
            _tmpCheckedInByStaff = null
          } else {
            _tmpCheckedInByStaff = _stmt.getText(_columnIndexOfCheckedInByStaff)
          }
          val _tmpCheckedOutByStaff: String?
          if (_stmt.isNull(_columnIndexOfCheckedOutByStaff)) {
            _tmpCheckedOutByStaff = null
          } else {
            _tmpCheckedOutByStaff = _stmt.getText(_columnIndexOfCheckedOutByStaff)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // The arguments are positional, and many neighbours share a type: three Doubles and
          // several nullable Strings. A reordered constructor would compile and silently
          // mis-assign fields.
          _item = RoomBookingHistoryEntity(_tmpId,_tmpBookingReference,_tmpRoomId,_tmpRoomNumber,_tmpRoomType,_tmpGuestName,_tmpGuestContact,_tmpGuestEmail,_tmpCheckInDate,_tmpCheckOutDate,_tmpActualCheckOutDate,_tmpNights,_tmpIdDocument,_tmpCarPlate,_tmpIdDocumentPhoto,_tmpNightlyRate,_tmpTotalFolioAmount,_tmpAmountPaid,_tmpPaymentMethod,_tmpPaymentReference,_tmpSettlementOrderId,_tmpCheckedInByStaff,_tmpCheckedOutByStaff,_tmpStatus,_tmpNotes,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }
}
