package com.example.data.dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import com.example.data.model.StaffTimecardEntity

/**
 * Room implementation of [PosDao]. The database handle is supplied by the constructor.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class PosDao_Impl(
  private val __db: RoomDatabase,
) : PosDao {
 /**
  * Runs the given active-timecard query for one staff member and maps the first row,
  * or returns null when there is none.
  */
 private fun readActiveTimecardForStaff(
    _sql: String,
    _connection: SQLiteConnection,
    staffId: Long,
  ): StaffTimecardEntity? {
    // Expects _sql to have exactly one placeholder, which is bound to staffId. Only the first row
    // is mapped, and any further rows are ignored.
    return _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, staffId)
      // Column indices are resolved by name before stepping. A result set missing any of these
      // columns therefore throws here, even when no row would come back.
      val _columnIndexOfTimecardId: Int = getColumnIndexOrThrow(_stmt, "timecardId")
      val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
      val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
      val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
      val _columnIndexOfClockInTime: Int = getColumnIndexOrThrow(_stmt, "clockInTime")
      val _columnIndexOfClockOutTime: Int = getColumnIndexOrThrow(_stmt, "clockOutTime")
      val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
      val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
      val _result: StaffTimecardEntity?
      if (_stmt.step()) {
        val _item: StaffTimecardEntity
        val _tmpTimecardId: Long
        _tmpTimecardId = _stmt.getLong(_columnIndexOfTimecardId)
        val _tmpStaffId: Long
        _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId)
        val _tmpStaffName: String
        _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
        val _tmpRole: String
        _tmpRole = _stmt.getText(_columnIndexOfRole)
        val _tmpClockInTime: Long
        _tmpClockInTime = _stmt.getLong(_columnIndexOfClockInTime)
        val _tmpClockOutTime: Long?
        if (_stmt.isNull(_columnIndexOfClockOutTime)) {
          _tmpClockOutTime = null
        } else {
          _tmpClockOutTime = _stmt.getLong(_columnIndexOfClockOutTime)
        }
        val _tmpDurationMinutes: Long
        _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes)
        val _tmpNotes: String?
        if (_stmt.isNull(_columnIndexOfNotes)) {
          _tmpNotes = null
        } else {
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
        }
        _item =
            StaffTimecardEntity(_tmpTimecardId,_tmpStaffId,_tmpStaffName,_tmpRole,_tmpClockInTime,_tmpClockOutTime,_tmpDurationMinutes,_tmpNotes)
        _result = _item
      } else {
        _result = null
      }
      _result
    }
  }

  public override suspend fun getAllStaffTimecardsList(): List<StaffTimecardEntity> {
    val _sql: String = "SELECT * FROM staff_timecards"
    // The flags open a read-only connection with no transaction. The write methods below pass
    // false, true so that they run in a writable transaction.
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfTimecardId: Int = getColumnIndexOrThrow(_stmt, "timecardId")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfClockInTime: Int = getColumnIndexOrThrow(_stmt, "clockInTime")
        val _columnIndexOfClockOutTime: Int = getColumnIndexOrThrow(_stmt, "clockOutTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        // An empty table yields an empty list, never null.
        val _result: MutableList<StaffTimecardEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StaffTimecardEntity
          val _tmpTimecardId: Long 
          _tmpTimecardId = _stmt.getLong(_columnIndexOfTimecardId)
          val _tmpStaffId: Long 
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId)
          val _tmpStaffName: String 
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpRole: String 
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpClockInTime: Long 
          _tmpClockInTime = _stmt.getLong(_columnIndexOfClockInTime)
          val _tmpClockOutTime: Long?
          if (_stmt.isNull(_columnIndexOfClockOutTime)) {
            _tmpClockOutTime = null
          } else {
            _tmpClockOutTime = _stmt.getLong(_columnIndexOfClockOutTime)
          }
          val _tmpDurationMinutes: Long 
          _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          _item =
              StaffTimecardEntity(_tmpTimecardId,_tmpStaffId,_tmpStaffName,_tmpRole,_tmpClockInTime,_tmpClockOutTime,_tmpDurationMinutes,_tmpNotes)
          _result.add(_item)
        }
        _result
      }
    }
  }

  public override suspend fun deleteMenuItem(id: Long) {
    // If no row has this id, nothing is deleted and no error is raised.
    val _sql: String = "DELETE FROM menu_items WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      }
    }
  }

  public override suspend fun updateMenuItemAvailability(id: Long, isAvailable: Boolean) {
    val _sql: String = "UPDATE menu_items SET isAvailable = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        val _tmp: Int = if (isAvailable) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      }
    }
  }

  public override suspend fun updateMenuItemStock(id: Long, quantity: Int?) {
    val _sql: String = "UPDATE menu_items SET stockQuantity = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // A null quantity writes NULL to stockQuantity, not zero.
        if (quantity == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, quantity.toLong())
        }
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      }
    }
  }

  public override suspend fun updateMenuItemImageUrl(id: Long, imageUrl: String) {
    val _sql: String = "UPDATE menu_items SET imageUrl = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, imageUrl)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      }
    }
  }

  public override suspend fun deleteTable(tableId: Int) {
    val _sql: String = "DELETE FROM dining_tables WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // The Int id is widened to Long for binding, and every Int value fits.
        _stmt.bindLong(_argIndex, tableId.toLong())
        _stmt.step()
      }
    }
  }

  /**
   * Every listed column is overwritten on each call. Passing null for orderId, guestName, seatedAt
   * or mergedWith clears that column.
   */
  public override suspend fun updateTableOccupancy(
    tableId: Int,
    status: String,
    orderId: Long?,
    guestName: String?,
    seatedAt: Long?,
    mergedWith: Int?,
  ) {
    val _sql: String =
        "UPDATE dining_tables SET status = ?, currentOrderId = ?, currentGuestName = ?, seatedAt = ?, mergedWithTableId = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        _argIndex = 2
        if (orderId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, orderId)
        }
        _argIndex = 3
        if (guestName == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, guestName)
        }
        _argIndex = 4
        if (seatedAt == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, seatedAt)
        }
        _argIndex = 5
        if (mergedWith == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, mergedWith.toLong())
        }
        _argIndex = 6
        _stmt.bindLong(_argIndex, tableId.toLong())
        _stmt.step()
      }
    }
  }

  public override suspend fun updateTableReservation(
    tableId: Int,
    isReserved: Boolean,
    guestName: String?,
    time: String?,
    partySize: Int?,
    status: String,
  ) {
    // The same overwrite rule applies here. A null guestName, time or partySize clears the stored
    // reservation detail, and status is replaced together with them.
    val _sql: String =
        "UPDATE dining_tables SET isReserved = ?, reservedGuestName = ?, reservedTime = ?, reservedPartySize = ?, status = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        val _tmp: Int = if (isReserved) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        if (guestName == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, guestName)
        }
        _argIndex = 3
        if (time == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, time)
        }
        _argIndex = 4
        if (partySize == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, partySize.toLong())
        }
        _argIndex = 5
        _stmt.bindText(_argIndex, status)
        _argIndex = 6
        _stmt.bindLong(_argIndex, tableId.toLong())
        _stmt.step()
      }
    }
  }

  public override suspend fun updateReservationStatus(id: Long, status: String) {
    val _sql: String = "UPDATE table_reservations SET status = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      }
    }
  }

  public override suspend fun deleteReservation(id: Long) {
    val _sql: String = "DELETE FROM table_reservations WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      }
    }
  }

  public override suspend fun updateRoomCheckIn(
    roomId: Int,
    status: String,
    guestName: String?,
    guestContact: String?,
    checkInDate: Long?,
    checkOutDate: Long?,
    folioBalance: Double,
    idDoc: String?,
    carPlate: String?,
    idDocPhoto: String?,
  ) {
    // Sets folioBalance to the given value, unlike addChargeToRoomFolio, which adds to it. All
    // nine columns are overwritten on every call, and a null argument clears its column.
    val _sql: String =
        "UPDATE hotel_rooms SET status = ?, guestName = ?, guestContact = ?, checkInDate = ?, checkOutDate = ?, folioBalance = ?, idDocument = ?, carPlate = ?, idDocumentPhoto = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        _argIndex = 2
        if (guestName == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, guestName)
        }
        _argIndex = 3
        if (guestContact == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, guestContact)
        }
        _argIndex = 4
        if (checkInDate == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, checkInDate)
        }
        _argIndex = 5
        if (checkOutDate == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, checkOutDate)
        }
        _argIndex = 6
        _stmt.bindDouble(_argIndex, folioBalance)
        _argIndex = 7
        if (idDoc == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, idDoc)
        }
        _argIndex = 8
        if (carPlate == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, carPlate)
        }
        _argIndex = 9
        if (idDocPhoto == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, idDocPhoto)
        }
        _argIndex = 10
        // roomId is the WHERE key and must stay the tenth bound argument so that it lines up with
        // the last placeholder.
        _stmt.bindLong(_argIndex, roomId.toLong())
        _stmt.step()
      }
    }
  }

  public override suspend fun updateGuestDocumentPhoto(roomNumber: String, photoPath: String) {
    // The same roomNumber is bound to all three placeholders, so "101" also matches a stored "Room
    // 101", and "Room 101" also matches a stored "101". Every row that meets any of the three
    // tests is updated, so more than one room can change in one call.
    val _sql: String =
        "UPDATE hotel_rooms SET idDocumentPhoto = ? WHERE roomNumber = ? OR roomNumber = 'Room ' || ? OR ('Room ' || roomNumber) = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, photoPath)
        _argIndex = 2
        _stmt.bindText(_argIndex, roomNumber)
        _argIndex = 3
        _stmt.bindText(_argIndex, roomNumber)
        _argIndex = 4
        _stmt.bindText(_argIndex, roomNumber)
        _stmt.step()
      }
    }
  }

  public override suspend fun updateHousekeepingStatus(
    roomId: Int,
    status: String,
    notes: String?,
  ) {
    // Both housekeeping columns are written together, and a null notes value clears the earlier
    // notes.
    val _sql: String =
        "UPDATE hotel_rooms SET housekeepingStatus = ?, housekeepingNotes = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        _argIndex = 2
        if (notes == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, notes)
        }
        _argIndex = 3
        _stmt.bindLong(_argIndex, roomId.toLong())
        _stmt.step()
      }
    }
  }

  public override suspend fun addChargeToRoomFolio(roomNumber: String, amount: Double) {
    // Adds to the stored balance instead of replacing it, so a negative amount lowers it. For
    // example, a balance of 120.0 and an amount of 35.5 give 155.5. In SQL, a NULL folioBalance
    // plus any amount stays NULL. Rooms are matched with the same three-way comparison as in
    // updateGuestDocumentPhoto.
    val _sql: String =
        "UPDATE hotel_rooms SET folioBalance = folioBalance + ? WHERE roomNumber = ? OR roomNumber = 'Room ' || ? OR ('Room ' || roomNumber) = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindDouble(_argIndex, amount)
        _argIndex = 2
        _stmt.bindText(_argIndex, roomNumber)
        _argIndex = 3
        _stmt.bindText(_argIndex, roomNumber)
        _argIndex = 4
        _stmt.bindText(_argIndex, roomNumber)
        _stmt.step()
      }
    }
  }

  public override suspend fun updateOrderCourseStage(orderId: Long, courseStage: String) {
    // If no order has this orderId, no row changes and no error is raised.
    val _sql: String = "UPDATE orders SET courseStage = ? WHERE orderId = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, courseStage)
        _argIndex = 2
        _stmt.bindLong(_argIndex, orderId)
        _stmt.step()
      }
    }
  }

  public override suspend fun updateOrderSplitProgress(
    orderId: Long,
    ways: Int,
    paidWays: Int,
  ) {
    // Both counts are written as given. Nothing here keeps paidWays at or below ways, or ways
    // above zero.
    val _sql: String = "UPDATE orders SET splitWays = ?, splitPaidWays = ? WHERE orderId = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, ways.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, paidWays.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, orderId)
        _stmt.step()
      }
    }
  }

  public override suspend fun markOrderAsSettled(orderId: Long, closedAt: Long) {
    // The status is a literal in the SQL, so only closedAt and orderId are bound. The bind indices
    // must follow the order of the remaining placeholders.
    val _sql: String = "UPDATE orders SET status = 'PAID', closedAt = ? WHERE orderId = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, closedAt)
        _argIndex = 2
        _stmt.bindLong(_argIndex, orderId)
        _stmt.step()
      }
    }
  }

}
