package com.example.data.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.example.data.model.CashDrawerTransactionEntity
import com.example.data.model.RoomBookingHistoryEntity
import com.example.data.model.StaffUserEntity
import com.example.data.model.VoidLogEntity
import kotlinx.coroutines.flow.Flow

/**
 * Implements PosDao against one RoomDatabase. Every query prepares its statement on the connection
 * handed in and reads all rows into a new list before returning. No statement or cursor outlives
 * the call, so callers receive plain lists they can keep.
 */
@Suppress("ANNOTATION", "REDUNDANT_ELSE_IN_WHEN", "REMOVAL", "DEPRECATION", "UNUSED_PARAMETER")
public class PosDao_Impl(
  __db: RoomDatabase,
) : PosDao {
  /**
   * The single database every query in this class runs against. It is set once in the constructor
   * and never reassigned.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  public override fun getAllCashDrawerTransactions(): Flow<List<CashDrawerTransactionEntity>> {
    val _sql: String = "SELECT * FROM cash_drawer_transactions ORDER BY timestamp DESC"
    // The Flow re-runs this query and emits a fresh list whenever cash_drawer_transactions is
    // written through this database. Writes to other tables do not trigger it. The false argument
    // means the read is not wrapped in a transaction.
    return createFlow(__db, false, arrayOf("cash_drawer_transactions"), object : Function1<SQLiteConnection, List<CashDrawerTransactionEntity>> {
      public override fun invoke(_connection: SQLiteConnection): List<CashDrawerTransactionEntity> {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          // Column positions are looked up once, by name, before stepping. A renamed or dropped
          // column therefore fails here with an exception instead of mid-loop. Column order in the
          // table does not matter.
          val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "transactionId")
          val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
          val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
          val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
          val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
          val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
          val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
          val _columnIndexOfReferenceNote: Int = getColumnIndexOrThrow(_stmt, "referenceNote")
          val _result: MutableList<CashDrawerTransactionEntity> = mutableListOf()
          // step() returns false after the last row, so an empty table yields an empty list rather
          // than null.
          while (_stmt.step()) {
            val _item: CashDrawerTransactionEntity
            val _tmpTransactionId: Long
            _tmpTransactionId = _stmt.getLong(_columnIndexOfTransactionId)
            val _tmpType: String
            _tmpType = _stmt.getText(_columnIndexOfType)
            val _tmpAmount: Double
            _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
            val _tmpReason: String
            _tmpReason = _stmt.getText(_columnIndexOfReason)
            val _tmpStaffName: String
            _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
            val _tmpShiftId: Long?
            if (_stmt.isNull(_columnIndexOfShiftId)) {
              _tmpShiftId = null
            } else {
              _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
            }
            val _tmpTimestamp: Long
            _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
            val _tmpReferenceNote: String?
            if (_stmt.isNull(_columnIndexOfReferenceNote)) {
              _tmpReferenceNote = null
            } else {
              _tmpReferenceNote = _stmt.getText(_columnIndexOfReferenceNote)
            }
            // Positional arguments must match the constructor's parameter order. shiftId and
            // timestamp sit next to each other in that order.
            _item = CashDrawerTransactionEntity(_tmpTransactionId,_tmpType,_tmpAmount,_tmpReason,_tmpStaffName,_tmpShiftId,_tmpTimestamp,_tmpReferenceNote)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
    })
  }

  public override fun getCashDrawerTransactionsForShift(shiftId: Long): Flow<List<CashDrawerTransactionEntity>> {
    // A row whose shiftId is NULL never satisfies "shiftId = ?" in SQL. Unassigned transactions
    // are therefore never returned here, whatever shiftId is passed.
    val _sql: String = "SELECT * FROM cash_drawer_transactions WHERE shiftId = ? ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("cash_drawer_transactions"), object : Function1<SQLiteConnection, List<CashDrawerTransactionEntity>> {
      public override fun invoke(_connection: SQLiteConnection): List<CashDrawerTransactionEntity> {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          // Placeholders are numbered from 1, not 0.
          _stmt.bindLong(_argIndex, shiftId)
          val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "transactionId")
          val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
          val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
          val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
          val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
          val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
          val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
          val _columnIndexOfReferenceNote: Int = getColumnIndexOrThrow(_stmt, "referenceNote")
          val _result: MutableList<CashDrawerTransactionEntity> = mutableListOf()
          while (_stmt.step()) {
            val _item: CashDrawerTransactionEntity
            val _tmpTransactionId: Long
            _tmpTransactionId = _stmt.getLong(_columnIndexOfTransactionId)
            val _tmpType: String
            _tmpType = _stmt.getText(_columnIndexOfType)
            val _tmpAmount: Double
            _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
            val _tmpReason: String
            _tmpReason = _stmt.getText(_columnIndexOfReason)
            val _tmpStaffName: String
            _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
            val _tmpShiftId: Long?
            if (_stmt.isNull(_columnIndexOfShiftId)) {
              _tmpShiftId = null
            } else {
              _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
            }
            val _tmpTimestamp: Long
            _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
            val _tmpReferenceNote: String?
            if (_stmt.isNull(_columnIndexOfReferenceNote)) {
              _tmpReferenceNote = null
            } else {
              _tmpReferenceNote = _stmt.getText(_columnIndexOfReferenceNote)
            }
            _item = CashDrawerTransactionEntity(_tmpTransactionId,_tmpType,_tmpAmount,_tmpReason,_tmpStaffName,_tmpShiftId,_tmpTimestamp,_tmpReferenceNote)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
    })
  }

  public override suspend fun getCashDrawerTransactionsBetween(startTime: Long, endTime:
      Long?): List<CashDrawerTransactionEntity> {
    // Both the second and third placeholders take endTime, because the clause tests it twice. A
    // null endTime makes "? IS NULL" true, so the upper bound drops out. For example, startTime
    // 1000 with endTime null returns every row at 1000 or later. Both bounds are inclusive: 100 to
    // 200 keeps rows stamped exactly 100 and exactly 200.
    val _sql: String = "SELECT * FROM cash_drawer_transactions WHERE timestamp >= ? AND (? IS NULL OR timestamp <= ?) ORDER BY timestamp DESC"
    // Runs as a one-shot read on a read-only connection without a transaction, suspending the
    // caller instead of blocking it. Nothing re-runs it when the table changes later.
    return performSuspending(__db, true, false, object : Function1<SQLiteConnection, List<CashDrawerTransactionEntity>> {
      public override fun invoke(_connection: SQLiteConnection): List<CashDrawerTransactionEntity> {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindLong(_argIndex, startTime)
          // Indices 2 and 3 must both be bound to the same value. If only one were null, the query
          // would filter as if an upper bound were present.
          _argIndex = 2
          // bindNull is required here because a null Long cannot go through bindLong.
          if (endTime == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindLong(_argIndex, endTime)
          }
          _argIndex = 3
          if (endTime == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindLong(_argIndex, endTime)
          }
          val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "transactionId")
          val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
          val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
          val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
          val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
          val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
          val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
          val _columnIndexOfReferenceNote: Int = getColumnIndexOrThrow(_stmt, "referenceNote")
          val _result: MutableList<CashDrawerTransactionEntity> = mutableListOf()
          while (_stmt.step()) {
            val _item: CashDrawerTransactionEntity
            val _tmpTransactionId: Long
            _tmpTransactionId = _stmt.getLong(_columnIndexOfTransactionId)
            val _tmpType: String
            _tmpType = _stmt.getText(_columnIndexOfType)
            val _tmpAmount: Double
            _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
            val _tmpReason: String
            _tmpReason = _stmt.getText(_columnIndexOfReason)
            val _tmpStaffName: String
            _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
            val _tmpShiftId: Long?
            if (_stmt.isNull(_columnIndexOfShiftId)) {
              _tmpShiftId = null
            } else {
              _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
            }
            val _tmpTimestamp: Long
            _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
            val _tmpReferenceNote: String?
            if (_stmt.isNull(_columnIndexOfReferenceNote)) {
              _tmpReferenceNote = null
            } else {
              _tmpReferenceNote = _stmt.getText(_columnIndexOfReferenceNote)
            }
            _item = CashDrawerTransactionEntity(_tmpTransactionId,_tmpType,_tmpAmount,_tmpReason,_tmpStaffName,_tmpShiftId,_tmpTimestamp,_tmpReferenceNote)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
    })
  }

  public override suspend fun getAllCashDrawerTransactionsList(): List<CashDrawerTransactionEntity> {
    // With no ORDER BY, SQLite promises no row order, so callers must not rely on the list being
    // chronological.
    val _sql: String = "SELECT * FROM cash_drawer_transactions"
    return performSuspending(__db, true, false, object : Function1<SQLiteConnection, List<CashDrawerTransactionEntity>> {
      public override fun invoke(_connection: SQLiteConnection): List<CashDrawerTransactionEntity> {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "transactionId")
          val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
          val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
          val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
          val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
          val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
          val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
          val _columnIndexOfReferenceNote: Int = getColumnIndexOrThrow(_stmt, "referenceNote")
          val _result: MutableList<CashDrawerTransactionEntity> = mutableListOf()
          while (_stmt.step()) {
            val _item: CashDrawerTransactionEntity
            val _tmpTransactionId: Long
            _tmpTransactionId = _stmt.getLong(_columnIndexOfTransactionId)
            val _tmpType: String
            _tmpType = _stmt.getText(_columnIndexOfType)
            val _tmpAmount: Double
            _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
            val _tmpReason: String
            _tmpReason = _stmt.getText(_columnIndexOfReason)
            val _tmpStaffName: String
            _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
            val _tmpShiftId: Long?
            if (_stmt.isNull(_columnIndexOfShiftId)) {
              _tmpShiftId = null
            } else {
              _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
            }
            val _tmpTimestamp: Long
            _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
            val _tmpReferenceNote: String?
            if (_stmt.isNull(_columnIndexOfReferenceNote)) {
              _tmpReferenceNote = null
            } else {
              _tmpReferenceNote = _stmt.getText(_columnIndexOfReferenceNote)
            }
            _item = CashDrawerTransactionEntity(_tmpTransactionId,_tmpType,_tmpAmount,_tmpReason,_tmpStaffName,_tmpShiftId,_tmpTimestamp,_tmpReferenceNote)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
    })
  }

  public override fun getAllVoidLogs(): Flow<List<VoidLogEntity>> {
    // Newest first. The Flow emits again on every write to void_logs.
    val _sql: String = "SELECT * FROM void_logs ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("void_logs"), object : Function1<SQLiteConnection, List<VoidLogEntity>> {
      public override fun invoke(_connection: SQLiteConnection): List<VoidLogEntity> {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          val _columnIndexOfVoidId: Int = getColumnIndexOrThrow(_stmt, "voidId")
          val _columnIndexOfEntityType: Int = getColumnIndexOrThrow(_stmt, "entityType")
          val _columnIndexOfEntityId: Int = getColumnIndexOrThrow(_stmt, "entityId")
          val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
          val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
          val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
          val _columnIndexOfAuthorizedBy: Int = getColumnIndexOrThrow(_stmt, "authorizedBy")
          val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
          val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
          val _result: MutableList<VoidLogEntity> = mutableListOf()
          while (_stmt.step()) {
            val _item: VoidLogEntity
            val _tmpVoidId: Long
            _tmpVoidId = _stmt.getLong(_columnIndexOfVoidId)
            val _tmpEntityType: String
            _tmpEntityType = _stmt.getText(_columnIndexOfEntityType)
            val _tmpEntityId: Long
            _tmpEntityId = _stmt.getLong(_columnIndexOfEntityId)
            val _tmpDescription: String
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
            val _tmpAmount: Double
            _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
            val _tmpReason: String
            _tmpReason = _stmt.getText(_columnIndexOfReason)
            val _tmpAuthorizedBy: String
            _tmpAuthorizedBy = _stmt.getText(_columnIndexOfAuthorizedBy)
            val _tmpStaffName: String
            _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
            val _tmpTimestamp: Long
            _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
            // Positional constructor call: entityId, amount and timestamp must stay in the
            // constructor's parameter order. A reordering between values of the same type would
            // not be caught when compiling.
            _item = VoidLogEntity(_tmpVoidId,_tmpEntityType,_tmpEntityId,_tmpDescription,_tmpAmount,_tmpReason,_tmpAuthorizedBy,_tmpStaffName,_tmpTimestamp)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
    })
  }

  public override suspend fun getAllVoidLogsList(): List<VoidLogEntity> {
    // With no ORDER BY, row order is whatever SQLite returns. Sort on timestamp before depending
    // on sequence.
    val _sql: String = "SELECT * FROM void_logs"
    return performSuspending(__db, true, false, object : Function1<SQLiteConnection, List<VoidLogEntity>> {
      public override fun invoke(_connection: SQLiteConnection): List<VoidLogEntity> {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          val _columnIndexOfVoidId: Int = getColumnIndexOrThrow(_stmt, "voidId")
          val _columnIndexOfEntityType: Int = getColumnIndexOrThrow(_stmt, "entityType")
          val _columnIndexOfEntityId: Int = getColumnIndexOrThrow(_stmt, "entityId")
          val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
          val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
          val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
          val _columnIndexOfAuthorizedBy: Int = getColumnIndexOrThrow(_stmt, "authorizedBy")
          val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
          val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
          val _result: MutableList<VoidLogEntity> = mutableListOf()
          while (_stmt.step()) {
            val _item: VoidLogEntity
            val _tmpVoidId: Long
            _tmpVoidId = _stmt.getLong(_columnIndexOfVoidId)
            val _tmpEntityType: String
            _tmpEntityType = _stmt.getText(_columnIndexOfEntityType)
            val _tmpEntityId: Long
            _tmpEntityId = _stmt.getLong(_columnIndexOfEntityId)
            val _tmpDescription: String
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
            val _tmpAmount: Double
            _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
            val _tmpReason: String
            _tmpReason = _stmt.getText(_columnIndexOfReason)
            val _tmpAuthorizedBy: String
            _tmpAuthorizedBy = _stmt.getText(_columnIndexOfAuthorizedBy)
            val _tmpStaffName: String
            _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
            val _tmpTimestamp: Long
            _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
            _item = VoidLogEntity(_tmpVoidId,_tmpEntityType,_tmpEntityId,_tmpDescription,_tmpAmount,_tmpReason,_tmpAuthorizedBy,_tmpStaffName,_tmpTimestamp)
            _result.add(_item)
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
    })
  }

  public override fun getAllStaffUsers(): Flow<List<StaffUserEntity>> {
    // Sorted by name in SQLite's default binary collation, so uppercase letters sort before
    // lowercase. The Flow re-emits on any write to staff_users.
    val _sql: String = "SELECT * FROM staff_users ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("staff_users"), object :
        Function1<SQLiteConnection, List<StaffUserEntity>> {
      public override fun invoke(_connection: SQLiteConnection): List<StaffUserEntity> {
        // Row mapping lives in a separate function so the Flow body stays small. _sql and the
        // connection are passed in explicitly because that function does not capture them.
        return getAllStaffUsersLambda100(_sql, _connection)
      }
    })
  }

  /**
   * Holds row-mapping helpers that need no instance state. Everything they use arrives as
   * parameters, including the connection.
   */
  public companion object {
    // Lambda-body content of searchRoomBookingHistory.
    private fun searchRoomBookingHistoryLambda93(
      _sql: String,
      searchText: String,
      _connection: SQLiteConnection,
    ): List<RoomBookingHistoryEntity> {
      // Prepared on the caller's connection and closed in the finally block below, so each call
      // owns its statement for that call only.
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The same searchText is bound to six placeholders, so _sql must contain exactly six of
        // them. Binding an index past the statement's parameter count makes SQLite report a range
        // error. The text goes in as a bound value, so quotes or operators in it are never parsed
        // as SQL.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, searchText)
        _argIndex = 2
        _stmt.bindText(_argIndex, searchText)
        _argIndex = 3
        _stmt.bindText(_argIndex, searchText)
        _argIndex = 4
        _stmt.bindText(_argIndex, searchText)
        _argIndex = 5
        _stmt.bindText(_argIndex, searchText)
        _argIndex = 6
        _stmt.bindText(_argIndex, searchText)
        // Resolved by name before stepping, so every column listed here must exist in the result
        // set or getColumnIndexOrThrow throws.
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
        val _columnIndexOfActualCheckOutDate: Int =
            getColumnIndexOrThrow(_stmt, "actualCheckOutDate")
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
          // The stored 64-bit integer is narrowed to Int, which keeps only the low 32 bits. A
          // stored 4294967301 (2^32 + 5) therefore arrives as 5. The same narrowing applies to
          // nights.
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
          // Like roomId, nights is narrowed from Long to Int, so values beyond the Int range wrap.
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
          // settlementOrderId stays null until a value is stored. Reading it with getLong alone
          // would report 0 instead.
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
          // Arguments are positional and must follow the constructor's parameter order exactly.
          // Swapping two values of the same type, such as two Strings or two Longs, compiles but
          // silently mismaps fields.
          _item = RoomBookingHistoryEntity(_tmpId,_tmpBookingReference,_tmpRoomId,_tmpRoomNumber,_tmpRoomType,_tmpGuestName,_tmpGuestContact,_tmpGuestEmail,_tmpCheckInDate,_tmpCheckOutDate,_tmpActualCheckOutDate,_tmpNights,_tmpIdDocument,_tmpCarPlate,_tmpIdDocumentPhoto,_tmpNightlyRate,_tmpTotalFolioAmount,_tmpAmountPaid,_tmpPaymentMethod,_tmpPaymentReference,_tmpSettlementOrderId,_tmpCheckedInByStaff,_tmpCheckedOutByStaff,_tmpStatus,_tmpNotes,_tmpCreatedAt)
          _result.add(_item)
        }
        return _result
      } finally {
        // Runs on every exit path, including a throw from getColumnIndexOrThrow or a row read, so
        // the statement is always released.
        _stmt.close()
      }
    }
  }
}
