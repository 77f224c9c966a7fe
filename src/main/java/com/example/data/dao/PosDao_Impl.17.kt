package com.example.data.dao

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

// PosDao implementations that run delete and clear statements against the database, plus the
// companion object that reports the required type converters.
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
class PosDao_Impl(
  __db: RoomDatabase,
) : PosDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Expects sql with a single placeholder at index 1 and uses the caller's connection, so it opens
   * no transaction of its own.
   */
  private fun deleteHotelReservationStatement(
    sql: String,
    id: Long,
    _connection: SQLiteConnection,
  ): Unit {
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    } finally {
      // Closing in finally frees the statement even when bind or step throws.
      _stmt.close()
    }
  }

  /**
   * Each write goes through performSuspending with read-only false and transaction true, so it
   * runs on a writer connection inside a transaction that rolls back if the block throws.
   */
  public override suspend fun clearAllHotelReservations(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM hotel_reservations"
    // With no WHERE clause one step removes every row; an empty table is left as it is.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
    Unit
  }

  /**
   * Only stays whose status is CHECKED_IN change; a room with no checked-in stay updates zero rows
   * without error.
   */
  public override suspend fun updateStayIdDocumentPhoto(roomNumber: String, photoPath: String):
      Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE room_booking_history SET idDocumentPhoto = ? WHERE roomNumber = ? AND status = 'CHECKED_IN'"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // Placeholders are numbered from 1 in SQL order, so the photo path in SET binds before the
      // room number in WHERE; swapping them would store the room number as the photo.
      _stmt.bindText(_argIndex, photoPath)
      _argIndex = 2
      _stmt.bindText(_argIndex, roomNumber)
      _stmt.step()
    } finally {
      _stmt.close()
    }
    Unit
  }

  public override suspend fun deleteRoomBookingHistory(id: Long): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM room_booking_history WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
    Unit
  }

  public override suspend fun clearAllRoomBookingHistory(): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM room_booking_history"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
    Unit
  }

  public override suspend fun clearAllCashDrawerTransactions(): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM cash_drawer_transactions"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
    Unit
  }

  public override suspend fun clearAllVoidLogs(): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM void_logs"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
    Unit
  }

  public override suspend fun deleteStaffUser(id: Long): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM staff_users WHERE staffId = ?"
    // An id matching no staffId deletes nothing and raises no error.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
    Unit
  }

  public override suspend fun clearAllStaffUsers(): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM staff_users"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
    Unit
  }

  public override suspend fun clearAllStaffTimecards(): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM staff_timecards"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
    Unit
  }

  public companion object {
    /**
     * No type converters are needed here, so the list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
