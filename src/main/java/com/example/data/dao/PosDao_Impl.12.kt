package com.example.data.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.RoomBookingHistoryEntity
import kotlinx.coroutines.flow.Flow

/**
 * Maps room_booking_history rows to RoomBookingHistoryEntity. Every query selects all columns and
 * finds each one by name, so the table's column order does not matter. A renamed or dropped column
 * makes getColumnIndexOrThrow throw when the query runs.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class PosDao_Impl(
  private val __db: RoomDatabase,
) : PosDao {
  /**
   * Runs as a read-only, non-transactional suspending call on the database. An empty table gives
   * an empty list, not null.
   */
  override suspend fun getAllRoomBookingHistoryList(): List<RoomBookingHistoryEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM room_booking_history ORDER BY checkInDate DESC"
    // The use block closes the prepared statement even if reading a row throws partway through the
    // loop.
    _connection.prepare(_sql).use { _stmt ->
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
      // Rows arrive newest check-in first. Rows with the same checkInDate come back in no
      // guaranteed order.
      val _result: MutableList<RoomBookingHistoryEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: RoomBookingHistoryEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpBookingReference: String
        // Non-null entity fields are read with no isNull check, so the mapping relies on these
        // columns always holding a value.
        _tmpBookingReference = _stmt.getText(_columnIndexOfBookingReference)
        val _tmpRoomId: Int
        // toInt keeps only the low 32 bits of the stored integer. For example, 4294967297 becomes
        // 1, so values outside the Int range come back silently changed.
        _tmpRoomId = _stmt.getLong(_columnIndexOfRoomId).toInt()
        val _tmpRoomNumber: String
        _tmpRoomNumber = _stmt.getText(_columnIndexOfRoomNumber)
        val _tmpRoomType: String
        _tmpRoomType = _stmt.getText(_columnIndexOfRoomType)
        val _tmpGuestName: String
        _tmpGuestName = _stmt.getText(_columnIndexOfGuestName)
        val _tmpGuestContact: String
        _tmpGuestContact = _stmt.getText(_columnIndexOfGuestContact)
        // Each nullable field is checked with isNull first, so a database NULL becomes Kotlin null
        // rather than a default value.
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
        // Without this check, SQLite would read a NULL integer as 0, and a stay still in progress
        // would look like it checked out at time zero.
        val _tmpActualCheckOutDate: Long?
        if (_stmt.isNull(_columnIndexOfActualCheckOutDate)) {
          _tmpActualCheckOutDate = null
        } else {
          _tmpActualCheckOutDate = _stmt.getLong(_columnIndexOfActualCheckOutDate)
        }
        val _tmpNights: Int
        // Uses the same 32-bit narrowing as roomId.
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
        // Money columns are read as Double, so amounts keep floating-point rounding. For example,
        // 0.1 + 0.2 is not exactly 0.3.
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
        // Arguments are positional, so their order must follow the entity's primary constructor
        // exactly. Two neighbouring fields of the same type swapped here would still compile.
        _item = RoomBookingHistoryEntity(_tmpId,_tmpBookingReference,_tmpRoomId,_tmpRoomNumber,_tmpRoomType,_tmpGuestName,_tmpGuestContact,_tmpGuestEmail,_tmpCheckInDate,_tmpCheckOutDate,_tmpActualCheckOutDate,_tmpNights,_tmpIdDocument,_tmpCarPlate,_tmpIdDocumentPhoto,_tmpNightlyRate,_tmpTotalFolioAmount,_tmpAmountPaid,_tmpPaymentMethod,_tmpPaymentReference,_tmpSettlementOrderId,_tmpCheckedInByStaff,_tmpCheckedOutByStaff,_tmpStatus,_tmpNotes,_tmpCreatedAt)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Looks up one booking by primary key. Returns null when no row has that id.
   */
  override suspend fun getRoomBookingHistoryById(id: Long): RoomBookingHistoryEntity? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM room_booking_history WHERE id = ? LIMIT 1"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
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
      val _result: RoomBookingHistoryEntity?
      if (_stmt.step()) {
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpBookingReference: String
        _tmpBookingReference = _stmt.getText(_columnIndexOfBookingReference)
        val _tmpRoomId: Int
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
        // Same positional constructor order as in the list query.
        _result = RoomBookingHistoryEntity(_tmpId,_tmpBookingReference,_tmpRoomId,_tmpRoomNumber,_tmpRoomType,_tmpGuestName,_tmpGuestContact,_tmpGuestEmail,_tmpCheckInDate,_tmpCheckOutDate,_tmpActualCheckOutDate,_tmpNights,_tmpIdDocument,_tmpCarPlate,_tmpIdDocumentPhoto,_tmpNightlyRate,_tmpTotalFolioAmount,_tmpAmountPaid,_tmpPaymentMethod,_tmpPaymentReference,_tmpSettlementOrderId,_tmpCheckedInByStaff,_tmpCheckedOutByStaff,_tmpStatus,_tmpNotes,_tmpCreatedAt)
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Returns the current stay for a room. Only rows whose status is exactly 'CHECKED_IN' qualify.
   * If several match, the one with the latest checkInDate wins and the others are ignored. Returns
   * null when the room has no checked-in stay.
   */
  override suspend fun getActiveStayForRoom(roomNumber: String): RoomBookingHistoryEntity? = performSuspending(__db, true, false) { _connection ->
    // Matches the room number with or without a leading "Room " prefix on either side.
    val _sql: String = "SELECT * FROM room_booking_history WHERE (roomNumber = ? OR roomNumber = 'Room ' || ? OR ('Room ' || roomNumber) = ? OR roomNumber = REPLACE(?, 'Room ', '')) AND status = 'CHECKED_IN' ORDER BY checkInDate DESC LIMIT 1"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // All four placeholders get the same value. Input "Room 101" matches a stored "Room 101"
      // through the first test and a stored "101" through the third and fourth. Input "101"
      // matches a stored "101" or "Room 101".
      _stmt.bindText(_argIndex, roomNumber)
      _argIndex = 2
      _stmt.bindText(_argIndex, roomNumber)
      _argIndex = 3
      _stmt.bindText(_argIndex, roomNumber)
      _argIndex = 4
      _stmt.bindText(_argIndex, roomNumber)
      // Column lookup matches the other single-row readers, so this mapping must change along with
      // them.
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
      val _result: RoomBookingHistoryEntity?
      if (_stmt.step()) {
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpBookingReference: String
        _tmpBookingReference = _stmt.getText(_columnIndexOfBookingReference)
        val _tmpRoomId: Int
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
        // Same positional constructor order as in the list query.
        _result = RoomBookingHistoryEntity(_tmpId,_tmpBookingReference,_tmpRoomId,_tmpRoomNumber,_tmpRoomType,_tmpGuestName,_tmpGuestContact,_tmpGuestEmail,_tmpCheckInDate,_tmpCheckOutDate,_tmpActualCheckOutDate,_tmpNights,_tmpIdDocument,_tmpCarPlate,_tmpIdDocumentPhoto,_tmpNightlyRate,_tmpTotalFolioAmount,_tmpAmountPaid,_tmpPaymentMethod,_tmpPaymentReference,_tmpSettlementOrderId,_tmpCheckedInByStaff,_tmpCheckedOutByStaff,_tmpStatus,_tmpNotes,_tmpCreatedAt)
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Live substring search across six text columns, newest check-in first. The returned Flow emits
   * a fresh list each time room_booking_history changes.
   */
  override fun searchRoomBookingHistory(query: String): Flow<List<RoomBookingHistoryEntity>> {
    // Each term is wrapped as '%' || ? || '%', so any substring matches. An empty query becomes
    // '%%' and matches every row with a non-null guestName. SQLite LIKE ignores case for ASCII
    // letters only by default. A '%' or '_' typed into the query acts as a wildcard, not a
    // literal. NULL idDocument or carPlate values never match on their own, so those rows can only
    // be found through the other columns.
    val _sql: String = """
        SELECT * FROM room_booking_history 
        WHERE guestName LIKE '%' || ? || '%' 
           OR guestContact LIKE '%' || ? || '%' 
           OR roomNumber LIKE '%' || ? || '%' 
           OR idDocument LIKE '%' || ? || '%' 
           OR carPlate LIKE '%' || ? || '%' 
           OR bookingReference LIKE '%' || ? || '%'
        ORDER BY checkInDate DESC
    """
    // The table name passed here decides which writes trigger a re-query. Reading another table
    // inside this query without adding it would leave the Flow stale.
    return createFlow(__db, false, arrayOf("room_booking_history")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement on every run, including when mapping throws or the
      // collector is cancelled.
      try {
        var _argIndex: Int = 1
        // The same query text is bound to all six placeholders in order. The count must stay equal
        // to the number of '?' marks in the SQL, or binding fails or some terms are left unbound.
        _stmt.bindText(_argIndex, query)
        _argIndex = 2
        _stmt.bindText(_argIndex, query)
        _argIndex = 3
        _stmt.bindText(_argIndex, query)
        _argIndex = 4
        _stmt.bindText(_argIndex, query)
        _argIndex = 5
        _stmt.bindText(_argIndex, query)
        _argIndex = 6
        _stmt.bindText(_argIndex, query)
        // Same by-name column lookup as the other readers, done once per emission.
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
        val _columnIndexOfActualCheckOutDate: Int = getColumnIndexOrThrow(_stmt,
            "actualCheckOutDate")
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
        // Built anew for each emission, so a list that has already been emitted is never changed
        // afterwards.
        val _result: MutableList<RoomBookingHistoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RoomBookingHistoryEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBookingReference: String
          _tmpBookingReference = _stmt.getText(_columnIndexOfBookingReference)
          val _tmpRoomId: Int
          // Same 32-bit narrowing as in the other readers.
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
          // Same positional constructor order as in the list query.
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
