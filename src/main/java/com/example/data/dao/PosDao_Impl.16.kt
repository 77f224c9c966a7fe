package com.example.data.dao

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending

@Suppress(names = ["CAST_NEVER_SUCCEEDS"])
public class PosDao_Impl public constructor(
  __db: RoomDatabase,
) : PosDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  public override suspend fun markAllActiveOrdersAsSettled(closedAt: Long) {
    // Each method runs in its own write transaction. Calling several of these in a row, such as
    // the clearAll* methods, is therefore not atomic as a group. A statement that matches no row
    // completes without error and reports nothing.
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "UPDATE orders SET status = 'PAID', closedAt = ? WHERE status NOT IN ('PAID', 'CANCELLED')"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, closedAt)
        _stmt.step()
      }
    }
  }

  public override suspend fun deleteOrderItemById(itemId: Long) {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM order_items WHERE orderItemId = ?"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, itemId)
        _stmt.step()
      }
    }
  }

  public override suspend fun updateOrderItemsStatusForOrder(orderId: Long, status: String) {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "UPDATE order_items SET status = ? WHERE orderId = ?"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        _argIndex = 2
        _stmt.bindLong(_argIndex, orderId)
        _stmt.step()
      }
    }
  }

  public override suspend fun updateOrderItemStatus(itemId: Long, status: String) {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "UPDATE order_items SET status = ? WHERE orderItemId = ?"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        _argIndex = 2
        _stmt.bindLong(_argIndex, itemId)
        _stmt.step()
      }
    }
  }

  public override suspend fun updateOrderItemHeld(itemId: Long, isHeld: Boolean) {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "UPDATE order_items SET isHeld = ? WHERE orderItemId = ?"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        val _tmp: Int = if (isHeld) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, itemId)
        _stmt.step()
      }
    }
  }

  public override suspend fun deleteRoomChargeById(chargeId: Long) {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM room_charges WHERE chargeId = ?"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, chargeId)
        _stmt.step()
      }
    }
  }

  public override suspend fun settleRoomCharges(roomNumber: String) {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "UPDATE room_charges SET isSettled = 1 WHERE (roomNumber = ? OR roomNumber = 'Room ' || ? OR ('Room ' || roomNumber) = ?) AND isSettled = 0"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, roomNumber)
        _argIndex = 2
        _stmt.bindText(_argIndex, roomNumber)
        _argIndex = 3
        _stmt.bindText(_argIndex, roomNumber)
        _stmt.step()
      }
    }
  }

  public override suspend fun transferUnsettledRoomCharges(sourceRoomNumber: String, targetRoomNumber: String) {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String =
          "UPDATE room_charges SET roomNumber = ? WHERE (roomNumber = ? OR roomNumber = 'Room ' || ? OR ('Room ' || roomNumber) = ?) AND isSettled = 0"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // The first placeholder is the SET value, so the target goes here and the source fills the
        // three match slots. The target is stored exactly as given, without adding or removing a
        // "Room " prefix.
        _stmt.bindText(_argIndex, targetRoomNumber)
        _argIndex = 2
        _stmt.bindText(_argIndex, sourceRoomNumber)
        _argIndex = 3
        _stmt.bindText(_argIndex, sourceRoomNumber)
        _argIndex = 4
        _stmt.bindText(_argIndex, sourceRoomNumber)
        _stmt.step()
      }
    }
  }

  public override suspend fun transferOpenOrdersToRoom(sourceRoomNumber: String, targetRoomNumber: String) {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String =
          "UPDATE orders SET roomNumber = ? WHERE (roomNumber = ? OR roomNumber = 'Room ' || ? OR ('Room ' || roomNumber) = ?) AND status != 'PAID' AND status != 'CANCELLED'"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // The target is bound to the SET slot and the source to the three prefix-tolerant match
        // slots, as for room charges. Orders with a NULL status fail both != tests and are not
        // moved.
        _stmt.bindText(_argIndex, targetRoomNumber)
        _argIndex = 2
        _stmt.bindText(_argIndex, sourceRoomNumber)
        _argIndex = 3
        _stmt.bindText(_argIndex, sourceRoomNumber)
        _argIndex = 4
        _stmt.bindText(_argIndex, sourceRoomNumber)
        _stmt.step()
      }
    }
  }

  public override suspend fun cancelOrder(
    orderId: Long,
    cancellationReason: String,
    closedAt: Long,
  ) {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String =
          "UPDATE orders SET status = 'CANCELLED', notes = ?, closedAt = ? WHERE orderId = ?"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, cancellationReason)
        _argIndex = 2
        _stmt.bindLong(_argIndex, closedAt)
        _argIndex = 3
        _stmt.bindLong(_argIndex, orderId)
        _stmt.step()
      }
    }
  }

  public override suspend fun restoreMenuItemStock(itemId: Long, restoreCount: Int) {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String =
          "UPDATE menu_items SET stockQuantity = stockQuantity + ? WHERE id = ? AND stockQuantity IS NOT NULL"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, restoreCount.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, itemId)
        _stmt.step()
      }
    }
  }

  public override suspend fun clearAllOrders() {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM orders"
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
  }

  public override suspend fun clearAllOrderItems() {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM order_items"
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
  }

  public override suspend fun clearAllRoomCharges() {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM room_charges"
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
  }

  public override suspend fun clearAllReservations() {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM table_reservations"
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
  }

  public override suspend fun clearAllMenuItems() {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM menu_items"
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
  }

  public override suspend fun clearAllTables() {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM dining_tables"
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
  }

  public override suspend fun clearAllRooms() {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM hotel_rooms"
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
  }

  public override suspend fun clearAllGuests() {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM guest_profiles"
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
  }

  public override suspend fun clearAllShifts() {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM shift_reports"
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
  }

  public override suspend fun resetAllTableOccupancies() {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String =
          "UPDATE dining_tables SET status = 'AVAILABLE', currentOrderId = NULL, currentGuestName = NULL, seatedAt = NULL"
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
  }

  public override suspend fun resetAllRoomOccupancies() {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String =
          "UPDATE hotel_rooms SET status = 'VACANT_CLEAN', folioBalance = 0.0, guestName = NULL, guestContact = NULL, checkInDate = NULL, checkOutDate = NULL"
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
  }

  public override suspend fun updateHotelReservationStatus(id: Long, status: String) {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "UPDATE hotel_reservations SET status = ? WHERE reservationId = ?"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      }
    }
  }

  public override suspend fun checkOutReservationsForRoom(roomNumber: String) {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String =
          "UPDATE hotel_reservations SET status = 'CHECKED_OUT' WHERE roomNumber = ? AND status = 'CHECKED_IN'"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, roomNumber)
        _stmt.step()
      }
    }
  }

  public override suspend fun transferReservationRoom(sourceRoomNumber: String, targetRoomNumber: String) {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String =
          "UPDATE hotel_reservations SET roomNumber = ? WHERE roomNumber = ? AND status = 'CHECKED_IN'"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, targetRoomNumber)
        _argIndex = 2
        _stmt.bindText(_argIndex, sourceRoomNumber)
        _stmt.step()
      }
    }
  }

  public override suspend fun deleteHotelReservation(id: Long) {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM hotel_reservations WHERE reservationId = ?"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      }
    }
  }
}
