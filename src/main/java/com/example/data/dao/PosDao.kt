/*
 * Declares the Room data-access interface for a point-of-sale and hotel app. It covers menu stock,
 * orders and their items, kitchen display, shifts, tables, cash drawer, staff, timecards, room
 * charges, reservations, voids, hotel rooms, guest profiles and stays. Reads come in two forms:
 * Flow queries, which Room re-emits whenever a table they read changes, and suspend queries that
 * return a list or a single row once. Writes are REPLACE inserts, @Update calls matched by primary
 * key, and UPDATE statements that change only a few columns. Order status strings link the order
 * queries: OPEN, FIRED and READY count as active, while SETTLED and CANCELLED count as closed.
 */
package com.example.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.data.model.CashDrawerTransactionEntity
import com.example.data.model.DiningTableEntity
import com.example.data.model.GuestProfileEntity
import com.example.data.model.HotelReservationEntity
import com.example.data.model.HotelRoomEntity
import com.example.data.model.MenuItemEntity
import com.example.data.model.OrderEntity
import com.example.data.model.OrderItemEntity
import com.example.data.model.RoomBookingHistoryEntity
import com.example.data.model.RoomChargeEntity
import com.example.data.model.ShiftReportEntity
import com.example.data.model.StaffTimecardEntity
import com.example.data.model.StaffUserEntity
import com.example.data.model.TableReservationEntity
import com.example.data.model.VoidLogEntity

import kotlinx.coroutines.flow.Flow

/**
 * Room generates the implementation. Each annotated statement runs on its own, and nothing in this
 * interface groups several calls into one transaction, so callers that need multi-step atomicity
 * must provide it themselves.
 */
@Dao
interface PosDao {

    // ============================================================
    // Menu Items
    // ============================================================

    @Query("SELECT * FROM menu_items ORDER BY category ASC, id ASC")
    fun getAllMenuItems(): Flow<List<MenuItemEntity>>

    /**
     * Unordered one-shot read of every menu item, including unavailable ones; the returned row
     * order is whatever SQLite yields.
     */
    @Query("SELECT * FROM menu_items")
    suspend fun getAllMenuItemsList(): List<MenuItemEntity>

    /**
     * Returns null when no row has this id; LIMIT 1 keeps the result to a single row.
     */
    @Query("SELECT * FROM menu_items WHERE id = :id LIMIT 1")
    suspend fun getMenuItemById(id: Long): MenuItemEntity?

    @Query("SELECT * FROM menu_items WHERE isAvailable = 1 ORDER BY category ASC, id ASC")
    fun getAvailableMenuItems(): Flow<List<MenuItemEntity>>
    
    /**
     * Writes the flag only. The Flow from getAvailableMenuItems re-emits, so an item set to false
     * drops out of that list.
     */
    @Query("UPDATE menu_items SET isAvailable = :isAvailable WHERE id = :id")
    suspend fun updateMenuItemAvailability(id: Long, isAvailable: Boolean)

    /**
     * Overwrites the stock value outright; passing null stores NULL, which restoreMenuItemStock
     * then leaves untouched.
     */
    @Query("UPDATE menu_items SET stockQuantity = :quantity WHERE id = :id")
    suspend fun updateMenuItemStock(id: Long, quantity: Int?)

    /**
     * Adds to the stored count rather than setting it. For example, stock 3 with restoreCount 2
     * gives 5; a negative count subtracts. Rows whose stock is NULL are skipped, because NULL + n
     * would stay NULL anyway.
     */
    @Query("UPDATE menu_items SET stockQuantity = stockQuantity + :restoreCount WHERE id = :itemId AND stockQuantity IS NOT NULL")
    suspend fun restoreMenuItemStock(itemId: Long, restoreCount: Int)

    /**
     * REPLACE deletes any row with a clashing key and inserts the new one, so re-inserting a list
     * overwrites existing items with the same ids.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMenuItems(items: List<MenuItemEntity>)
    
    /**
     * Returns the SQLite rowid of the inserted or replacing row, which callers can use as the new
     * item's id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMenuItem(item: MenuItemEntity): Long
    
    /**
     * Matches the row by primary key; if no row has that key, nothing is written and no error is
     * raised.
     */
    @Update
    suspend fun updateMenuItem(item: MenuItemEntity)
    
    /**
     * Deleting an id that does not exist affects zero rows and is not an error.
     */
    @Query("DELETE FROM menu_items WHERE id = :id")
    suspend fun deleteMenuItem(id: Long)
    
    /**
     * Only the image column changes; other fields keep their stored values.
     */
    @Query("UPDATE menu_items SET imageUrl = :imageUrl WHERE id = :id")
    suspend fun updateMenuItemImageUrl(id: Long, imageUrl: String)

    /**
     * Empties the menu table; every menu Flow then emits an empty list.
     */
    @Query("DELETE FROM menu_items")
    suspend fun clearAllMenuItems()

    // ============================================================
    // Orders
    // ============================================================

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrder(order: OrderEntity): Long

    /**
     * One-shot lookup; getOrderFlow below runs the same query but keeps emitting as the row
     * changes, and emits null if the row is gone.
     */
    @Query("SELECT * FROM orders WHERE id = :orderId LIMIT 1")
    suspend fun getOrderById(orderId: Long): OrderEntity?

    @Query("SELECT * FROM orders WHERE id = :orderId LIMIT 1")
    fun getOrderFlow(orderId: Long): Flow<OrderEntity?>

    /**
     * Rewrites every column of the order matched by primary key, so a stale copy overwrites any
     * field changes made since it was read.
     */
    @Update
    suspend fun updateOrder(order: OrderEntity)

    /**
     * Touches only course_stage, leaving status and totals as they are.
     */
    @Query("UPDATE orders SET course_stage = :courseStage WHERE id = :orderId")
    suspend fun updateOrderCourseStage(orderId: Long, courseStage: String)

    /**
     * Stamps closed_at with the caller's value, or with the current epoch millis when omitted. The
     * order then leaves every active query and appears in getRecentBumpedOrders.
     */
    @Query("UPDATE orders SET status = 'STATUS_SETTLED', closed_at = :closedAt WHERE id = :orderId")
    suspend fun markOrderAsSettled(orderId: Long, closedAt: Long = System.currentTimeMillis())

    /**
     * Sets both counters in one statement. For example, ways 3 and paidWays 1 records one of three
     * split shares as paid; no check ties paidWays to ways here.
     */
    @Query("UPDATE orders SET split_ways = :ways, split_paid_ways = :paidWays WHERE id = :orderId")
    suspend fun updateOrderSplitProgress(orderId: Long, ways: Int, paidWays: Int)

    /**
     * Newest first by opening time, across every status.
     */
    @Query("SELECT * FROM orders ORDER BY opened_at DESC")
    fun getAllOrders(): Flow<List<OrderEntity>>

    // Active orders: not yet settled or cancelled
    @Query("""
        SELECT * FROM orders 
        WHERE status IN ('STATUS_OPEN', 'STATUS_FIRED', 'STATUS_READY') 
        ORDER BY opened_at ASC
    """)
    /**
     * Oldest first, so the longest-waiting open order comes first.
     */
    fun getActiveOrders(): Flow<List<OrderEntity>>

    /**
     * Same active-status filter as getActiveOrders, narrowed to one room number and kept live as a
     * Flow.
     */
    @Query("SELECT * FROM orders WHERE room_number = :roomNumber AND status IN ('STATUS_OPEN', 'STATUS_FIRED', 'STATUS_READY') ORDER BY opened_at ASC")
    fun getActiveOrdersForRoom(roomNumber: String): Flow<List<OrderEntity>>

    /**
     * One-shot form of getActiveOrdersForRoom, for use inside a suspend step rather than
     * observation.
     */
    @Query("SELECT * FROM orders WHERE room_number = :roomNumber AND status IN ('STATUS_OPEN', 'STATUS_FIRED', 'STATUS_READY') ORDER BY opened_at ASC")
    suspend fun getActiveOrdersForRoomList(roomNumber: String): List<OrderEntity>

    /**
     * Sets the status to STATUS_CANCELLED and stamps closed_at. The SQL has no placeholder for
     * cancellationReason, so that argument is not written to the orders table.
     */
    @Query("UPDATE orders SET status = 'STATUS_CANCELLED', closed_at = :closedAt WHERE id = :orderId")
    suspend fun cancelOrder(orderId: Long, cancellationReason: String, closedAt: Long = System.currentTimeMillis())

    /**
     * Closes every OPEN, FIRED and READY order at once with a single shared closed_at; already
     * settled or cancelled orders keep their original timestamps.
     */
    @Query("UPDATE orders SET status = 'STATUS_SETTLED', closed_at = :closedAt WHERE status IN ('STATUS_OPEN', 'STATUS_FIRED', 'STATUS_READY')")
    suspend fun markAllActiveOrdersAsSettled(closedAt: Long = System.currentTimeMillis())

    // Orders ready for kitchen (not yet bumped)
    @Query("""
        SELECT * FROM orders 
        WHERE status IN ('STATUS_FIRED', 'STATUS_READY') 
        ORDER BY opened_at ASC
    """)
    /**
     * OPEN orders are left out, so an order appears on this list only once it has reached FIRED or
     * READY.
     */
    fun getKdsActiveOrders(): Flow<List<OrderEntity>>

    // Most recently closed orders
    @Query("""
        SELECT * FROM orders 
        WHERE status IN ('STATUS_SETTLED', 'STATUS_CANCELLED') 
        ORDER BY closed_at DESC LIMIT :limit
    """)
    /**
     * Returns settled and cancelled orders, newest closure first, at most limit rows (10 by
     * default). Orders closed with the same closed_at may come back in any relative order.
     */
    fun getRecentBumpedOrders(limit: Int = 10): Flow<List<OrderEntity>>

    /**
     * Snapshot of the same set as getActiveOrders, for one-off reads.
     */
    @Query("SELECT * FROM orders WHERE status IN ('STATUS_OPEN', 'STATUS_FIRED', 'STATUS_READY') ORDER BY opened_at ASC")
    suspend fun getActiveOrdersList(): List<OrderEntity>

    /**
     * Full order table oldest first, regardless of status.
     */
    @Query("SELECT * FROM orders ORDER BY opened_at ASC")
    suspend fun getAllOrdersList(): List<OrderEntity>

    // A null endTime leaves the range open-ended
    @Query("SELECT * FROM orders WHERE opened_at >= :startTime AND (:endTime IS NULL OR opened_at <= :endTime)")
    suspend fun getOrdersBetween(startTime: Long, endTime: Long?): List<OrderEntity>

    /**
     * Bulk REPLACE insert; existing orders with matching ids are overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrders(orders: List<OrderEntity>)

    /**
     * Removes orders only; order_items rows are cleared separately by clearAllOrderItems.
     */
    @Query("DELETE FROM orders")
    suspend fun clearAllOrders()

    // ============================================================
    // Order Items
    // ============================================================

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrderItem(item: OrderItemEntity): Long

    /**
     * Bulk REPLACE insert of items; duplicates by primary key replace earlier rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrderItems(items: List<OrderItemEntity>)

    /**
     * Full-row update by primary key, covering status, isHeld and all other columns.
     */
    @Update
    suspend fun updateOrderItem(item: OrderItemEntity)

    /**
     * Changes one item's status without touching its order or sibling items.
     */
    @Query("UPDATE order_items SET status = :status WHERE id = :itemId")
    suspend fun updateOrderItemStatus(itemId: Long, status: String)

    /**
     * Sets the same status on every item of the order. For example, an order with 4 items gets all
     * 4 rows changed in one statement.
     */
    @Query("UPDATE order_items SET status = :status WHERE order_id = :orderId")
    suspend fun updateOrderItemsStatusForOrder(orderId: Long, status: String)

    /**
     * Flips only the held flag of one item.
     */
    @Query("UPDATE order_items SET isHeld = :isHeld WHERE id = :itemId")
    suspend fun updateOrderItemHeld(itemId: Long, isHeld: Boolean)

    /**
     * Deletes by id alone, so the caller needs no full entity.
     */
    @Query("DELETE FROM order_items WHERE id = :itemId")
    suspend fun deleteOrderItemById(itemId: Long)

    /**
     * Deletes by the entity's primary key; other field values in the passed object are not
     * compared.
     */
    @Delete
    suspend fun deleteOrderItem(item: OrderItemEntity)

    /**
     * Items of one order in insertion-id order, re-emitted whenever order_items changes.
     */
    @Query("SELECT * FROM order_items WHERE order_id = :orderId ORDER BY id ASC")
    fun getOrderItems(orderId: Long): Flow<List<OrderItemEntity>>

    /**
     * One-shot form of getOrderItems with the same ordering.
     */
    @Query("SELECT * FROM order_items WHERE order_id = :orderId ORDER BY id ASC")
    suspend fun getOrderItemsList(orderId: Long): List<OrderItemEntity>

    /**
     * Every item row across all orders, unordered.
     */
    @Query("SELECT * FROM order_items")
    suspend fun getAllOrderItemsList(): List<OrderItemEntity>

    /**
     * Removes every order item regardless of whether its order still exists.
     */
    @Query("DELETE FROM order_items")
    suspend fun clearAllOrderItems()

    // ============================================================
    // Shift Reports
    // ============================================================

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertShift(shift: ShiftReportEntity): Long

    /**
     * Full-row update of a shift matched by primary key.
     */
    @Update
    suspend fun updateShift(shift: ShiftReportEntity)

    /**
     * Newest shift first by opening time.
     */
    @Query("SELECT * FROM shift_reports ORDER BY opening_timestamp DESC")
    fun getAllShifts(): Flow<List<ShiftReportEntity>>

    /**
     * Returns the shift with the greatest opening_timestamp, or null when the table is empty.
     */
    @Query("SELECT * FROM shift_reports ORDER BY opening_timestamp DESC LIMIT 1")
    suspend fun getLatestShift(): ShiftReportEntity?

    @Query("SELECT * FROM shift_reports ORDER BY opening_timestamp DESC LIMIT 1")
    fun getLatestShiftFlow(): Flow<ShiftReportEntity?>

    /**
     * Unordered snapshot of all shifts.
     */
    @Query("SELECT * FROM shift_reports")
    suspend fun getAllShiftsList(): List<ShiftReportEntity>

    /**
     * Bulk REPLACE insert of shift rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertShifts(shifts: List<ShiftReportEntity>)

    /**
     * Wipes all shift history; getLatestShift then returns null.
     */
    @Query("DELETE FROM shift_reports")
    suspend fun clearAllShifts()

    // ============================================================
    // Restaurant Tables
    // ============================================================

    @Query("SELECT * FROM restaurant_tables ORDER BY section ASC, id ASC")
    fun getAllTables(): Flow<List<DiningTableEntity>>

    /**
     * Unordered snapshot of all tables; getAllTables instead sorts by section and id and stays
     * live.
     */
    @Query("SELECT * FROM restaurant_tables")
    suspend fun getAllTablesList(): List<DiningTableEntity>

    /**
     * Null when no table has this id.
     */
    @Query("SELECT * FROM restaurant_tables WHERE id = :tableId LIMIT 1")
    suspend fun getTableById(tableId: Int): DiningTableEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTables(tables: List<DiningTableEntity>)

    /**
     * Returns the rowid of the inserted or replaced table.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTable(table: DiningTableEntity): Long

    /**
     * Full-row update by primary key, covering both status columns and reservation fields.
     */
    @Update
    suspend fun updateTable(table: DiningTableEntity)

    /**
     * Removes the table row only; orders that reference it are not touched here.
     */
    @Query("DELETE FROM restaurant_tables WHERE id = :tableId")
    suspend fun deleteTable(tableId: Int)

    /**
     * Writes the five occupancy columns together. Any argument passed as null stores NULL, and
     * mergedWith defaults to null, so omitting it clears an existing merge link.
     */
    @Query("""
        UPDATE restaurant_tables 
        SET status = :status, active_order_id = :orderId, guest_name = :guestName, seated_at = :seatedAt, mergedWith = :mergedWith 
        WHERE id = :tableId
    """)
    /**
     * Reservation columns such as isReserved and table_status are not touched by this statement.
     */
    suspend fun updateTableOccupancy(tableId: Int, status: String, currentOrderId: Long?, currentGuestName: String?, seatedAt: Long?, mergedWith: Int? = null)

    /**
     * Uses the separate table_status column, while occupancy uses status, so a table can hold a
     * reservation state and a seating state at the same time.
     */
    @Query("UPDATE restaurant_tables SET isReserved = :isReserved, reservation_guest_name = :guestName, reservation_time = :time, reservation_party_size = :partySize, table_status = :status WHERE id = :tableId")
    suspend fun updateTableReservation(tableId: Int, isReserved: Boolean, guestName: String?, time: String?, partySize: Int?, status: String)

    /**
     * Applies to every table at once and returns both status and table_status to AVAILABLE,
     * clearing seating, merge and reservation fields in one statement.
     */
    @Query("UPDATE restaurant_tables SET status = 'AVAILABLE', active_order_id = NULL, guest_name = NULL, seated_at = NULL, mergedWith = NULL, isReserved = 0, reservation_guest_name = NULL, reservation_time = NULL, reservation_party_size = NULL, table_status = 'AVAILABLE'")
    suspend fun resetAllTableOccupancies()

    /**
     * Deletes the table layout itself, not just occupancy; resetAllTableOccupancies keeps the
     * rows.
     */
    @Query("DELETE FROM restaurant_tables")
    suspend fun clearAllTables()

    // ============================================================
    // Cash Drawer Transactions
    // ============================================================

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCashDrawerTransaction(transaction: CashDrawerTransactionEntity): Long

    /**
     * Newest transaction first, across all shifts.
     */
    @Query("SELECT * FROM cash_drawer_transactions ORDER BY timestamp DESC")
    fun getAllCashDrawerTransactions(): Flow<List<CashDrawerTransactionEntity>>

    /**
     * Only transactions tagged with this shift_id, newest first, live as a Flow.
     */
    @Query("SELECT * FROM cash_drawer_transactions WHERE shift_id = :shiftId ORDER BY timestamp DESC")
    fun getCashDrawerTransactionsForShift(shiftId: Long): Flow<List<CashDrawerTransactionEntity>>

    /**
     * Unordered snapshot of every drawer transaction.
     */
    @Query("SELECT * FROM cash_drawer_transactions")
    suspend fun getAllCashDrawerTransactionsList(): List<CashDrawerTransactionEntity>

    // A null endTime leaves the range open-ended
    @Query("SELECT * FROM cash_drawer_transactions WHERE timestamp >= :startTime AND (:endTime IS NULL OR timestamp <= :endTime)")
    suspend fun getCashDrawerTransactionsBetween(startTime: Long, endTime: Long?): List<CashDrawerTransactionEntity>

    /**
     * Bulk REPLACE insert of drawer transactions.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCashDrawerTransactions(transactions: List<CashDrawerTransactionEntity>)

    /**
     * Removes all drawer history for every shift.
     */
    @Query("DELETE FROM cash_drawer_transactions")
    suspend fun clearAllCashDrawerTransactions()

    // ============================================================
    // Staff Users
    // ============================================================

    @Query("SELECT * FROM staff_users WHERE is_active = 1 ORDER BY role ASC, staff_name ASC")
    fun getAllStaffUsers(): Flow<List<StaffUserEntity>>

    /**
     * Inactive users never match, so a deactivated login id returns null even though its row still
     * exists.
     */
    @Query("SELECT * FROM staff_users WHERE login_id = :loginId AND is_active = 1 LIMIT 1")
    suspend fun getStaffUserByLoginId(loginId: String): StaffUserEntity?

    @Query("SELECT * FROM staff_users WHERE pin_code = :pin AND is_active = 1 ORDER BY role ASC, staff_name ASC LIMIT 1")
    suspend fun getStaffUserByPin(pin: String): StaffUserEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStaffUser(staff: StaffUserEntity): Long

    /**
     * Bulk REPLACE insert; a user with an existing id is overwritten, including is_active.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStaffUsers(staffList: List<StaffUserEntity>)

    /**
     * Full-row update by primary key; setting is_active to 0 here has the same effect as
     * deleteStaffUser.
     */
    @Update
    suspend fun updateStaffUser(staff: StaffUserEntity)

    /**
     * Keeps the row and sets is_active to 0. It then drops out of the active-only queries but
     * remains visible to getStaffUserById and getAllStaffUsersList.
     */
    @Query("UPDATE staff_users SET is_active = 0 WHERE id = :id")
    suspend fun deleteStaffUser(id: Long)

    /**
     * Physically deletes every staff row, active or not.
     */
    @Query("DELETE FROM staff_users")
    suspend fun clearAllStaffUsers()

    /**
     * No is_active filter, so deactivated users are still returned.
     */
    @Query("SELECT * FROM staff_users WHERE id = :id LIMIT 1")
    suspend fun getStaffUserById(id: Long): StaffUserEntity?

    @Query("SELECT * FROM staff_users")
    suspend fun getAllStaffUsersList(): List<StaffUserEntity>

    // ============================================================
    // Staff Timecards
    // ============================================================

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStaffTimecard(timecard: StaffTimecardEntity): Long

    /**
     * Full-row update by primary key, used for writing a clock-out.
     */
    @Update
    suspend fun updateStaffTimecard(timecard: StaffTimecardEntity)

    /**
     * All timecards, most recent clock-in first.
     */
    @Query("SELECT * FROM staff_timecards ORDER BY clock_in DESC")
    fun getAllStaffTimecards(): Flow<List<StaffTimecardEntity>>

    /**
     * Treats clock_out = 0 as still clocked in. If several open cards exist for the staff member,
     * the one with the latest clock_in is returned.
     */
    @Query("SELECT * FROM staff_timecards WHERE staff_id = :staffId AND clock_out = 0 ORDER BY clock_in DESC LIMIT 1")
    suspend fun getActiveTimecardForStaff(staffId: Long): StaffTimecardEntity?

    @Query("SELECT * FROM staff_timecards WHERE clock_out = 0 ORDER BY clock_in ASC")
    fun getActiveClockedInTimecards(): Flow<List<StaffTimecardEntity>>

    /**
     * Unordered snapshot of every timecard.
     */
    @Query("SELECT * FROM staff_timecards")
    suspend fun getAllStaffTimecardsList(): List<StaffTimecardEntity>

    /**
     * Bulk REPLACE insert of timecards.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStaffTimecards(timecards: List<StaffTimecardEntity>)

    /**
     * Deletes all timecards, open or closed.
     */
    @Query("DELETE FROM staff_timecards")
    suspend fun clearAllStaffTimecards()

    // ============================================================
    // Room Charges
    // ============================================================

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRoomCharge(charge: RoomChargeEntity): Long

    /**
     * The SQL references only roomNumber, so checkInDate has no effect on the result; both settled
     * and unsettled charges are returned, newest first.
     */
    @Query("SELECT * FROM room_charges WHERE room_number = :roomNumber ORDER BY timestamp DESC")
    fun getChargesForRoom(roomNumber: String, checkInDate: Long? = null): Flow<List<RoomChargeEntity>>

    /**
     * Every charge ever posted to the room number, settled or not, newest first.
     */
    @Query("SELECT * FROM room_charges WHERE room_number = :roomNumber ORDER BY timestamp DESC")
    fun getAllHistoricalChargesForRoom(roomNumber: String): Flow<List<RoomChargeEntity>>

    /**
     * All room charges across every room, newest first.
     */
    @Query("SELECT * FROM room_charges ORDER BY timestamp DESC")
    fun getAllRoomCharges(): Flow<List<RoomChargeEntity>>

    /**
     * Only unsettled charges (settled = 0) are returned, in no set order; checkInDate does not
     * appear in the SQL.
     */
    @Query("SELECT * FROM room_charges WHERE room_number = :roomNumber AND settled = 0")
    suspend fun getChargesForRoomList(roomNumber: String, checkInDate: Long? = null): List<RoomChargeEntity>

    /**
     * Marks every unsettled charge for the room as settled in one statement; those charges then
     * vanish from getChargesForRoomList.
     */
    @Query("UPDATE room_charges SET settled = 1 WHERE room_number = :roomNumber AND settled = 0")
    suspend fun settleRoomCharges(roomNumber: String)

    /**
     * Returns one charge for the order, or null. If several charges share the order id, which one
     * comes back is not fixed; getAllChargesByOrderId returns them all.
     */
    @Query("SELECT * FROM room_charges WHERE order_id = :orderId LIMIT 1")
    suspend fun getRoomChargeByOrderId(orderId: Long): RoomChargeEntity?

    @Query("SELECT * FROM room_charges WHERE order_id = :orderId")
    suspend fun getAllChargesByOrderId(orderId: Long): List<RoomChargeEntity>

    /**
     * Removes one charge row; the room's folio_balance is a separate column and is not adjusted by
     * this call.
     */
    @Query("DELETE FROM room_charges WHERE id = :chargeId")
    suspend fun deleteRoomChargeById(chargeId: Long)

    /**
     * Unordered snapshot of all charges.
     */
    @Query("SELECT * FROM room_charges")
    suspend fun getAllRoomChargesList(): List<RoomChargeEntity>

    /**
     * Bulk REPLACE insert of charges.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRoomCharges(charges: List<RoomChargeEntity>)

    /**
     * Deletes every charge, settled or not.
     */
    @Query("DELETE FROM room_charges")
    suspend fun clearAllRoomCharges()

    // ============================================================
    // Table Reservations
    // ============================================================

    @Query("SELECT * FROM table_reservations WHERE status = 'PENDING' ORDER BY reservation_time ASC")
    fun getAllReservations(): Flow<List<TableReservationEntity>>

    /**
     * Returns the rowid of the inserted or replaced reservation.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReservation(reservation: TableReservationEntity): Long

    /**
     * Bulk REPLACE insert of table reservations.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReservations(reservations: List<TableReservationEntity>)

    /**
     * Full-row update by primary key.
     */
    @Update
    suspend fun updateReservation(reservation: TableReservationEntity)

    /**
     * Any status other than PENDING removes the reservation from getAllReservations, which lists
     * only pending ones.
     */
    @Query("UPDATE table_reservations SET status = :status WHERE id = :id")
    suspend fun updateReservationStatus(id: Long, status: String)

    /**
     * Deleting a missing id affects no rows.
     */
    @Query("DELETE FROM table_reservations WHERE id = :id")
    suspend fun deleteReservation(id: Long)

    /**
     * Unlike getAllReservations, this includes every status.
     */
    @Query("SELECT * FROM table_reservations")
    suspend fun getAllReservationsList(): List<TableReservationEntity>

    /**
     * Removes all table reservations of any status.
     */
    @Query("DELETE FROM table_reservations")
    suspend fun clearAllReservations()

    // ============================================================
    // Void Logs
    // ============================================================

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVoidLog(log: VoidLogEntity): Long

    /**
     * Void history, newest first.
     */
    @Query("SELECT * FROM void_logs ORDER BY timestamp DESC")
    fun getAllVoidLogs(): Flow<List<VoidLogEntity>>

    /**
     * Unordered snapshot of all void logs.
     */
    @Query("SELECT * FROM void_logs")
    suspend fun getAllVoidLogsList(): List<VoidLogEntity>

    /**
     * Bulk REPLACE insert of void logs.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVoidLogs(logs: List<VoidLogEntity>)

    /**
     * Deletes every void log.
     */
    @Query("DELETE FROM void_logs")
    suspend fun clearAllVoidLogs()

    // ============================================================
    // Hotel Rooms
    // ============================================================

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRoom(room: HotelRoomEntity): Long

    /**
     * Full-row update of a room by primary key.
     */
    @Update
    suspend fun updateRoom(room: HotelRoomEntity)

    /**
     * Sorts by room_number as stored. If that column is text, the sort is lexical, so "101" comes
     * before "20".
     */
    @Query("SELECT * FROM hotel_rooms ORDER BY room_number ASC")
    fun getAllRooms(): Flow<List<HotelRoomEntity>>

    /**
     * Null when no room has this number; with duplicates, only one row is returned.
     */
    @Query("SELECT * FROM hotel_rooms WHERE room_number = :roomNumber LIMIT 1")
    suspend fun getRoomByNumber(roomNumber: String): HotelRoomEntity?

    @Query("SELECT * FROM hotel_rooms WHERE id = :roomId LIMIT 1")
    suspend fun getRoomById(roomId: Int): HotelRoomEntity?

    @Query("UPDATE hotel_rooms SET housekeeping_status = :status, housekeeping_notes = :notes WHERE id = :roomId")
    suspend fun updateHousekeepingStatus(roomId: Int, status: String, notes: String?)

    /**
     * Overwrites status, guest, dates and folio on every call, and null arguments store NULL. The
     * COALESCE terms work differently: a null idDocPhoto or carPlate keeps the stored value, so
     * for example passing carPlate null leaves an existing plate in place.
     */
    @Query("""
        UPDATE hotel_rooms 
        SET status = :status, guest_name = :guestName, guest_contact = :guestContact, 
            check_in_date = :checkInDate, check_out_date = :checkOutDate, 
            folio_balance = :folioBalance, 
            identity_document_url = COALESCE(:idDocPhoto, identity_document_url),
            car_plate = COALESCE(:carPlate, car_plate)
        WHERE id = :roomId
    """)
    /**
     * The identity column is filled from idDocPhoto; idDoc does not appear in the SQL.
     */
    suspend fun updateRoomCheckIn(roomId: Int, status: String, guestName: String?, guestContact: String?, checkInDate: Long?, checkOutDate: Long?, folioBalance: Double, idDoc: String? = null, carPlate: String? = null, idDocPhoto: String? = null)

    /**
     * Adds to the existing balance. For example, 120.0 plus 30.5 gives 150.5, and a negative
     * amount lowers it. An unknown room number changes nothing.
     */
    @Query("UPDATE hotel_rooms SET folio_balance = folio_balance + :amount WHERE room_number = :roomNumber")
    suspend fun addChargeToRoomFolio(roomNumber: String, amount: Double)

    /**
     * Sets the room to CHECKED_OUT, not AVAILABLE, and zeroes its folio and guest data.
     * Housekeeping columns are left unchanged.
     */
    @Query("UPDATE hotel_rooms SET status = 'CHECKED_OUT', guest_name = NULL, guest_contact = NULL, identity_document_url = NULL, car_plate = NULL, folio_balance = 0.0, check_in_date = NULL, check_out_date = NULL WHERE room_number = :roomNumber")
    suspend fun checkOutReservationsForRoom(roomNumber: String)

    /**
     * Applies to every room and sets status to AVAILABLE, clearing guest data and zeroing each
     * folio. Housekeeping status and notes are kept.
     */
    @Query("UPDATE hotel_rooms SET status = 'AVAILABLE', guest_name = NULL, guest_contact = NULL, identity_document_url = NULL, car_plate = NULL, folio_balance = 0.0, check_in_date = NULL, check_out_date = NULL")
    suspend fun resetAllRoomOccupancies()

    /**
     * Deletes all room rows; hotel reservations are cleared separately by
     * clearAllHotelReservations.
     */
    @Query("DELETE FROM hotel_rooms")
    suspend fun clearAllRooms()

    /**
     * Bulk REPLACE insert of rooms.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRooms(rooms: List<HotelRoomEntity>)

    /**
     * Deletes from hotel_reservations even though it sits among the room methods.
     */
    @Query("DELETE FROM hotel_reservations")
    suspend fun clearAllHotelReservations()

    /**
     * Unordered snapshot of every room.
     */
    @Query("SELECT * FROM hotel_rooms")
    suspend fun getAllRoomsList(): List<HotelRoomEntity>

    /**
     * Deletes the room matched by the entity's primary key.
     */
    @Delete
    suspend fun deleteRoom(room: HotelRoomEntity)

    // ============================================================
    // Hotel Reservations
    // ============================================================

    @Query("SELECT * FROM hotel_reservations ORDER BY check_in_date ASC")
    fun getAllHotelReservations(): Flow<List<HotelReservationEntity>>

    /**
     * Only CONFIRMED and PENDING reservations, earliest check-in first.
     */
    @Query("SELECT * FROM hotel_reservations WHERE status IN ('CONFIRMED', 'PENDING') ORDER BY check_in_date ASC")
    fun getActiveHotelReservations(): Flow<List<HotelReservationEntity>>

    /**
     * Returns the rowid of the inserted or replaced hotel reservation.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHotelReservation(reservation: HotelReservationEntity): Long

    /**
     * Bulk REPLACE insert of hotel reservations.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHotelReservations(reservations: List<HotelReservationEntity>)

    /**
     * Full-row update by primary key.
     */
    @Update
    suspend fun updateHotelReservation(reservation: HotelReservationEntity)

    /**
     * Moving the status out of CONFIRMED or PENDING drops the reservation from the active Flow and
     * from transferReservationRoom.
     */
    @Query("UPDATE hotel_reservations SET status = :status WHERE id = :id")
    suspend fun updateHotelReservationStatus(id: Long, status: String)

    /**
     * Deleting a missing id affects no rows.
     */
    @Query("DELETE FROM hotel_reservations WHERE id = :id")
    suspend fun deleteHotelReservation(id: Long)

    /**
     * Null when no reservation has this id.
     */
    @Query("SELECT * FROM hotel_reservations WHERE id = :id LIMIT 1")
    suspend fun getHotelReservationById(id: Long): HotelReservationEntity?

    @Query("SELECT * FROM hotel_reservations")
    suspend fun getAllHotelReservationsList(): List<HotelReservationEntity>

    /**
     * Moves only CONFIRMED and PENDING reservations; reservations in any other status stay on the
     * source room.
     */
    @Query("UPDATE hotel_reservations SET room_number = :targetRoomNumber WHERE room_number = :sourceRoomNumber AND status IN ('CONFIRMED', 'PENDING')")
    suspend fun transferReservationRoom(sourceRoomNumber: String, targetRoomNumber: String)

    // ============================================================
    // Guest Profiles CRM
    // ============================================================

    @Query("SELECT * FROM guest_profiles ORDER BY last_name_surname ASC, first_name ASC")
    fun getAllGuests(): Flow<List<GuestProfileEntity>>

    /**
     * The argument is used as the LIKE pattern as given, with no added wildcards, so a substring
     * search needs % in the query string; SQLite LIKE ignores ASCII case.
     */
    @Query("SELECT * FROM guest_profiles WHERE last_name_surname LIKE :query OR first_name LIKE :query OR phone_number LIKE :query OR room_number LIKE :query")
    fun searchGuests(query: String): Flow<List<GuestProfileEntity>>

    /**
     * Returns the rowid of the inserted or replaced guest.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGuest(guest: GuestProfileEntity): Long

    /**
     * Full-row update of a guest by primary key.
     */
    @Update
    suspend fun updateGuest(guest: GuestProfileEntity)

    /**
     * Unordered snapshot of all guest profiles.
     */
    @Query("SELECT * FROM guest_profiles")
    suspend fun getAllGuestsList(): List<GuestProfileEntity>

    /**
     * Bulk REPLACE insert of guest profiles.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGuests(guests: List<GuestProfileEntity>)

    /**
     * Deletes every guest profile.
     */
    @Query("DELETE FROM guest_profiles")
    suspend fun clearAllGuests()

    // ============================================================
    // Room Booking History (Stays)
    // ============================================================

    @Query("SELECT * FROM room_booking_history ORDER BY check_in_date DESC")
    fun getAllRoomBookingHistory(): Flow<List<RoomBookingHistoryEntity>>

    /**
     * A stay counts as open while check_out_date is NULL. If several are open for the room, the
     * latest check-in wins.
     */
    @Query("SELECT * FROM room_booking_history WHERE room_number = :roomNumber AND check_out_date IS NULL ORDER BY check_in_date DESC LIMIT 1")
    suspend fun getActiveStayForRoom(roomNumber: String): RoomBookingHistoryEntity?

    @Query("SELECT * FROM room_booking_history WHERE id = :id LIMIT 1")
    suspend fun getRoomBookingHistoryById(id: Long): RoomBookingHistoryEntity?

    @Query("SELECT * FROM room_booking_history WHERE guest_contact LIKE '%' || :query || '%' OR guest_name LIKE '%' || :query || '%' ORDER BY check_in_date DESC")
    fun searchRoomBookingHistory(query: String): Flow<List<RoomBookingHistoryEntity>>

    /**
     * Full-row update by primary key, used to write a checkout date.
     */
    @Update
    suspend fun updateRoomBookingHistory(stay: RoomBookingHistoryEntity)

    /**
     * Returns the rowid of the stored stay.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRoomBookingHistory(stay: RoomBookingHistoryEntity): Long

    /**
     * Unordered snapshot of all stays.
     */
    @Query("SELECT * FROM room_booking_history")
    suspend fun getAllRoomBookingHistoryList(): List<RoomBookingHistoryEntity>

    /**
     * Bulk REPLACE insert of stays.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRoomBookingHistoryList(list: List<RoomBookingHistoryEntity>)

    /**
     * Deletes the whole stay history.
     */
    @Query("DELETE FROM room_booking_history")
    suspend fun clearAllRoomBookingHistory()

    /**
     * Deleting a missing id affects no rows.
     */
    @Query("DELETE FROM room_booking_history WHERE id = :id")
    suspend fun deleteRoomBookingHistory(id: Long)

    /**
     * Updates every open stay of the room, not just the latest one; closed stays keep their photo.
     */
    @Query("UPDATE room_booking_history SET guest_id_document_url = :photoPath WHERE room_number = :roomNumber AND check_out_date IS NULL")
    suspend fun updateStayIdDocumentPhoto(roomNumber: String, photoPath: String)

    /**
     * Matches on last_registered_room_number, so every profile whose last room is this one gets
     * the photo, including earlier guests of that room.
     */
    @Query("UPDATE guest_profiles SET guest_id_document_url = :photoPath WHERE last_registered_room_number = :roomNumber")
    suspend fun updateGuestDocumentPhoto(roomNumber: String, photoPath: String)

    // ============================================================
    // Transfer Operations
    // ============================================================

    @Query("UPDATE room_charges SET room_number = :targetRoomNumber WHERE room_number = :sourceRoomNumber AND settled = 0")
    suspend fun transferUnsettledRoomCharges(sourceRoomNumber: String, targetRoomNumber: String)

    /**
     * Moves only active orders; settled and cancelled orders stay on the source room. Unsettled
     * charges move through the method above as a separate statement.
     */
    @Query("UPDATE orders SET room_number = :targetRoomNumber WHERE room_number = :sourceRoomNumber AND status IN ('STATUS_OPEN', 'STATUS_FIRED', 'STATUS_READY')")
    suspend fun transferOpenOrdersToRoom(sourceRoomNumber: String, targetRoomNumber: String)
}
