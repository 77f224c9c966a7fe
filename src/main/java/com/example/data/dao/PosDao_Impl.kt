package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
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
import java.util.ArrayList
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * The suppressed naming and redundancy warnings cover the double-underscore fields and
 * underscore-prefixed lambda parameters used throughout this class.
 */
@Suppress(names = ["ClassName", "LocalVariableName", "ktlint:standard:property-naming", "RedundantNullableReturnType", "RedundantSuppression", "KotlinRedundantDiagnosticSuppress", "RedundantNullabilityAnnotation", "RedundantUnitReturnType"])
public class PosDao_Impl(
  __db: RoomDatabase,
) : PosDao {
  /**
   * Every DAO call goes through this single database. The class keeps no other state besides the
   * stateless-looking adapters below, so one instance can serve all callers.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Each adapter is built once per DAO instance and reused on every call instead of being created
   * per call. Insert adapters come first, then delete and update adapters, one per entity type.
   */
  private val __insertAdapterOfMenuItemEntity: EntityInsertAdapter<MenuItemEntity> = MenuItemInsertAdapter()

  private val __insertAdapterOfDiningTableEntity: EntityInsertAdapter<DiningTableEntity> = DiningTableInsertAdapter()

  private val __insertAdapterOfTableReservationEntity: EntityInsertAdapter<TableReservationEntity> = TableReservationInsertAdapter()

  private val __insertAdapterOfGuestProfileEntity: EntityInsertAdapter<GuestProfileEntity> = GuestProfileInsertAdapter()

  private val __insertAdapterOfHotelRoomEntity: EntityInsertAdapter<HotelRoomEntity> = HotelRoomInsertAdapter()

  private val __insertAdapterOfOrderEntity: EntityInsertAdapter<OrderEntity> = OrderInsertAdapter()

  private val __insertAdapterOfOrderItemEntity: EntityInsertAdapter<OrderItemEntity> = OrderItemInsertAdapter()

  private val __insertAdapterOfRoomChargeEntity: EntityInsertAdapter<RoomChargeEntity> = RoomChargeInsertAdapter()

  private val __insertAdapterOfShiftReportEntity: EntityInsertAdapter<ShiftReportEntity> = ShiftReportInsertAdapter()

  private val __insertAdapterOfHotelReservationEntity: EntityInsertAdapter<HotelReservationEntity> = HotelReservationInsertAdapter()

  private val __insertAdapterOfRoomBookingHistoryEntity: EntityInsertAdapter<RoomBookingHistoryEntity> = RoomBookingHistoryInsertAdapter()

  private val __insertAdapterOfCashDrawerTransactionEntity: EntityInsertAdapter<CashDrawerTransactionEntity> = CashDrawerTransactionInsertAdapter()

  private val __insertAdapterOfVoidLogEntity: EntityInsertAdapter<VoidLogEntity> = VoidLogInsertAdapter()

  private val __insertAdapterOfStaffUserEntity: EntityInsertAdapter<StaffUserEntity> = StaffUserInsertAdapter()

  private val __insertAdapterOfStaffTimecardEntity: EntityInsertAdapter<StaffTimecardEntity> = StaffTimecardInsertAdapter()

  /**
   * Only two entity types have a delete adapter here: hotel rooms and order items.
   */
  private val __deleteAdapterOfHotelRoomEntity: EntityDeleteOrUpdateAdapter<HotelRoomEntity> = HotelRoomDeleteAdapter()

  private val __deleteAdapterOfOrderItemEntity: EntityDeleteOrUpdateAdapter<OrderItemEntity> = OrderItemDeleteAdapter()

  private val __updateAdapterOfMenuItemEntity: EntityDeleteOrUpdateAdapter<MenuItemEntity> = MenuItemUpdateAdapter()

  private val __updateAdapterOfDiningTableEntity: EntityDeleteOrUpdateAdapter<DiningTableEntity> = DiningTableUpdateAdapter()

  private val __updateAdapterOfTableReservationEntity: EntityDeleteOrUpdateAdapter<TableReservationEntity> = TableReservationUpdateAdapter()

  private val __updateAdapterOfGuestProfileEntity: EntityDeleteOrUpdateAdapter<GuestProfileEntity> = GuestProfileUpdateAdapter()

  private val __updateAdapterOfHotelRoomEntity: EntityDeleteOrUpdateAdapter<HotelRoomEntity> = HotelRoomUpdateAdapter()

  private val __updateAdapterOfOrderEntity: EntityDeleteOrUpdateAdapter<OrderEntity> = OrderUpdateAdapter()

  private val __updateAdapterOfOrderItemEntity: EntityDeleteOrUpdateAdapter<OrderItemEntity> = OrderItemUpdateAdapter()

  private val __updateAdapterOfShiftReportEntity: EntityDeleteOrUpdateAdapter<ShiftReportEntity> = ShiftReportUpdateAdapter()

  private val __updateAdapterOfHotelReservationEntity: EntityDeleteOrUpdateAdapter<HotelReservationEntity> = HotelReservationUpdateAdapter()

  private val __updateAdapterOfRoomBookingHistoryEntity: EntityDeleteOrUpdateAdapter<RoomBookingHistoryEntity> = RoomBookingHistoryUpdateAdapter()

  private val __updateAdapterOfStaffUserEntity: EntityDeleteOrUpdateAdapter<StaffUserEntity> = StaffUserUpdateAdapter()

  private val __updateAdapterOfStaffTimecardEntity: EntityDeleteOrUpdateAdapter<StaffTimecardEntity> = StaffTimecardUpdateAdapter()

  /**
   * Every write below calls performSuspending with a false read-only flag and a true transaction
   * flag. The block therefore runs on a writable connection inside one transaction and suspends
   * the caller rather than blocking it. For a list insert, the whole list commits together. If one
   * row throws, the exception reaches the caller and the rows written before it in that call roll
   * back. An empty list writes no rows.
   */
  public override suspend fun insertMenuItems(items: List<MenuItemEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMenuItemEntity.insert(_connection, items)
  }

  /**
   * This returns the row id that the insert adapter reports for the new row. Callers use it as the
   * key of a freshly created menu item when linking other rows to it.
   */
  public override suspend fun insertMenuItem(item: MenuItemEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMenuItemEntity.insertAndReturnId(_connection, item)
  }

  public override suspend fun insertTables(tables: List<DiningTableEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDiningTableEntity.insert(_connection, tables)
  }

  public override suspend fun insertTable(table: DiningTableEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDiningTableEntity.insertAndReturnId(_connection, table)
  }

  public override suspend fun insertReservation(reservation: TableReservationEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTableReservationEntity.insertAndReturnId(_connection, reservation)
  }

  /**
   * The single and list forms share one adapter, so both apply the same insert statement and the
   * same conflict handling.
   */
  public override suspend fun insertReservations(reservations: List<TableReservationEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTableReservationEntity.insert(_connection, reservations)
  }

  public override suspend fun insertGuest(guest: GuestProfileEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGuestProfileEntity.insertAndReturnId(_connection, guest)
  }

  public override suspend fun insertGuests(guests: List<GuestProfileEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGuestProfileEntity.insert(_connection, guests)
  }

  public override suspend fun insertRooms(rooms: List<HotelRoomEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfHotelRoomEntity.insert(_connection, rooms)
  }

  public override suspend fun insertRoom(room: HotelRoomEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfHotelRoomEntity.insertAndReturnId(_connection, room)
  }

  /**
   * Orders and their order items are inserted through separate calls. Each call gets its own
   * transaction, so an order and its items are not committed atomically unless the caller wraps
   * both calls in an outer transaction.
   */
  public override suspend fun insertOrder(order: OrderEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOrderEntity.insertAndReturnId(_connection, order)
  }

  public override suspend fun insertOrderItem(item: OrderItemEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOrderItemEntity.insertAndReturnId(_connection, item)
  }

  public override suspend fun insertOrderItems(items: List<OrderItemEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOrderItemEntity.insert(_connection, items)
  }

  public override suspend fun insertRoomCharge(charge: RoomChargeEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRoomChargeEntity.insertAndReturnId(_connection, charge)
  }

  public override suspend fun insertShift(shift: ShiftReportEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfShiftReportEntity.insertAndReturnId(_connection, shift)
  }

  public override suspend fun insertOrders(orders: List<OrderEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOrderEntity.insert(_connection, orders)
  }

  public override suspend fun insertRoomCharges(charges: List<RoomChargeEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRoomChargeEntity.insert(_connection, charges)
  }

  public override suspend fun insertShifts(shifts: List<ShiftReportEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfShiftReportEntity.insert(_connection, shifts)
  }

  public override suspend fun insertHotelReservation(reservation: HotelReservationEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfHotelReservationEntity.insertAndReturnId(_connection, reservation)
  }

  public override suspend fun insertHotelReservations(reservations: List<HotelReservationEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfHotelReservationEntity.insert(_connection, reservations)
  }

  public override suspend fun insertRoomBookingHistory(stay: RoomBookingHistoryEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRoomBookingHistoryEntity.insertAndReturnId(_connection, stay)
  }

  public override suspend fun insertRoomBookingHistoryList(list: List<RoomBookingHistoryEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRoomBookingHistoryEntity.insert(_connection, list)
  }

  /**
   * Returns the new row's rowid. For an id of 0 that is the key the database assigned; otherwise
   * it is the id passed in, which replaced any old row with that id.
   */
  public override suspend fun insertCashDrawerTransaction(
    transaction: CashDrawerTransactionEntity,
  ): Long {
    // Arguments: not read-only, and run inside a transaction, so the insert is atomic and change
    // observers are notified when it commits.
    return performSuspending(__db, false, true) { _connection ->
        val _result: Long =
            __insertAdapterOfCashDrawerTransactionEntity.insertAndReturnId(_connection, transaction)
        _result
    }
  }

  /**
   * The whole list goes in one transaction. An empty list writes nothing, and no ids are returned.
   */
  public override suspend fun insertCashDrawerTransactions(
    transactions: List<CashDrawerTransactionEntity>,
  ): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfCashDrawerTransactionEntity.insert(_connection, transactions)
    }
  }

  public override suspend fun insertVoidLog(log: VoidLogEntity): Long {
    return performSuspending(__db, false, true) { _connection ->
        val _result: Long = __insertAdapterOfVoidLogEntity.insertAndReturnId(_connection, log)
        _result
    }
  }

  public override suspend fun insertVoidLogs(logs: List<VoidLogEntity>): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfVoidLogEntity.insert(_connection, logs)
    }
  }

  public override suspend fun insertStaffUser(staff: StaffUserEntity): Long {
    return performSuspending(__db, false, true) { _connection ->
        val _result: Long = __insertAdapterOfStaffUserEntity.insertAndReturnId(_connection, staff)
        _result
    }
  }

  public override suspend fun insertStaffUsers(staffList: List<StaffUserEntity>): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfStaffUserEntity.insert(_connection, staffList)
    }
  }

  public override suspend fun insertStaffTimecard(timecard: StaffTimecardEntity): Long {
    return performSuspending(__db, false, true) { _connection ->
        val _result: Long = __insertAdapterOfStaffTimecardEntity.insertAndReturnId(_connection,
            timecard)
        _result
    }
  }

  public override suspend fun insertStaffTimecards(timecards: List<StaffTimecardEntity>): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfStaffTimecardEntity.insert(_connection, timecards)
    }
  }

  /**
   * Matches only on `room.id`; a room that is already gone is not treated as an error.
   */
  public override suspend fun deleteRoom(room: HotelRoomEntity): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __deleteAdapterOfHotelRoomEntity.handle(_connection, room)
    }
  }

  /**
   * Matches only on `item.orderItemId`; a missing row is ignored.
   */
  public override suspend fun deleteOrderItem(item: OrderItemEntity): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __deleteAdapterOfOrderItemEntity.handle(_connection, item)
    }
  }

  /**
   * The affected-row count from handle is dropped, so callers cannot tell whether any row had the
   * item's id.
   */
  public override suspend fun updateMenuItem(item: MenuItemEntity): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfMenuItemEntity.handle(_connection, item)
    }
  }

  public override suspend fun updateTable(table: DiningTableEntity): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfDiningTableEntity.handle(_connection, table)
    }
  }

  public override suspend fun updateReservation(reservation: TableReservationEntity): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfTableReservationEntity.handle(_connection, reservation)
    }
  }

  public override suspend fun updateGuest(guest: GuestProfileEntity): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfGuestProfileEntity.handle(_connection, guest)
    }
  }

  /**
   * The row is matched by `order.orderId` alone; every other column is overwritten from the entity as
   * given.
   */
  public override suspend fun updateOrder(order: OrderEntity): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfOrderEntity.handle(_connection, order)
    }
  }

  public override suspend fun updateOrderItem(item: OrderItemEntity): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfOrderItemEntity.handle(_connection, item)
    }
  }

  /**
   * Matched by `shift.shiftId`; an unknown id updates nothing, and no error is raised.
   */
  public override suspend fun updateShift(shift: ShiftReportEntity): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfShiftReportEntity.handle(_connection, shift)
    }
  }

  public override suspend fun updateHotelReservation(reservation: HotelReservationEntity): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfHotelReservationEntity.handle(_connection, reservation)
    }
  }

  public override suspend fun updateRoomBookingHistory(stay: RoomBookingHistoryEntity): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfRoomBookingHistoryEntity.handle(_connection, stay)
    }
  }

  public override suspend fun updateStaffUser(staff: StaffUserEntity): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfStaffUserEntity.handle(_connection, staff)
    }
  }

  /**
   * Passing a null clockOutTime writes NULL back, which clears a previously recorded clock-out.
   */
  public override suspend fun updateStaffTimecard(timecard: StaffTimecardEntity): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfStaffTimecardEntity.handle(_connection, timecard)
    }
  }

  /**
   * Emits the full menu, then emits again after each write that invalidates `menu_items`, since
   * that is the only table observed.
   */
  public override fun getAllMenuItems(): Flow<List<MenuItemEntity>> {
    // ASC binds only to `name`, but `category` also sorts ascending by default, so the order is
    // category A–Z, then name A–Z within each category.
    val _sql: String = "SELECT * FROM menu_items ORDER BY category, name ASC"
    // The `false` runs the query outside a transaction. The table array decides which writes
    // trigger a new emission, so a join added to this query must also list the joined table.
    return createFlow(__db, false, arrayOf("menu_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name because `SELECT *` follows the table's column
        // order. A missing column throws here rather than reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfCourse: Int = getColumnIndexOrThrow(_stmt, "course")
        val _columnIndexOfTaxRate: Int = getColumnIndexOrThrow(_stmt, "taxRate")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfIsPopular: Int = getColumnIndexOrThrow(_stmt, "isPopular")
        val _columnIndexOfStockQuantity: Int = getColumnIndexOrThrow(_stmt, "stockQuantity")
        val _columnIndexOfPreparationStation: Int = getColumnIndexOrThrow(_stmt,
            "preparationStation")
        val _result: MutableList<MenuItemEntity> = mutableListOf()
        // Each step reads one row; an empty table yields an empty list, not null.
        while (_stmt.step()) {
          val _item: MenuItemEntity
          val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String = _stmt.getText(_columnIndexOfName)
          val _tmpCategory: String = _stmt.getText(_columnIndexOfCategory)
          val _tmpPrice: Double = _stmt.getDouble(_columnIndexOfPrice)
          val _tmpDescription: String = _stmt.getText(_columnIndexOfDescription)
          val _tmpImageUrl: String?
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          }
          val _tmpCourse: String = _stmt.getText(_columnIndexOfCourse)
          val _tmpTaxRate: Double = _stmt.getDouble(_columnIndexOfTaxRate)
          val _tmpIsAvailable: Boolean
          // Any nonzero stored value reads as true, not only 1.
          val _tmp: Int = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp != 0
          val _tmpIsPopular: Boolean
          val _tmp_1: Int = _stmt.getLong(_columnIndexOfIsPopular).toInt()
          _tmpIsPopular = _tmp_1 != 0
          val _tmpStockQuantity: Int?
          if (_stmt.isNull(_columnIndexOfStockQuantity)) {
            _tmpStockQuantity = null
          } else {
            // The 64-bit value is truncated to Int; stored values outside the Int range would wrap
            // around.
            _tmpStockQuantity = _stmt.getLong(_columnIndexOfStockQuantity).toInt()
          }
          val _tmpPreparationStation: String = _stmt.getText(_columnIndexOfPreparationStation)
          _item = MenuItemEntity(_tmpId,_tmpName,_tmpCategory,_tmpPrice,_tmpDescription,_tmpImageUrl,_tmpCourse,_tmpTaxRate,_tmpIsAvailable,_tmpIsPopular,_tmpStockQuantity,_tmpPreparationStation)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or a row read
        // throws.
        _stmt.close()
      }
    }
  }

  public override fun getAvailableMenuItems(): Flow<List<MenuItemEntity>> {
    // The WHERE clause matches only the stored value 1, while the mapping below treats any nonzero
    // value as true. A row holding 2 is therefore left out here even though it would read as
    // available.
    val _sql: String = "SELECT * FROM menu_items WHERE isAvailable = 1 ORDER BY category, name ASC"
    // false means the query does not run inside a transaction. The flow watches only menu_items
    // and runs the query again after writes to that table, emitting a fresh list each time. An
    // empty table emits an empty list.
    return createFlow(__db, false, arrayOf("menu_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name because the query is SELECT *, so the reads stay correct
        // if the table's column order changes. The lookup throws if a named column is absent from
        // the result.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfCourse: Int = getColumnIndexOrThrow(_stmt, "course")
        val _columnIndexOfTaxRate: Int = getColumnIndexOrThrow(_stmt, "taxRate")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfIsPopular: Int = getColumnIndexOrThrow(_stmt, "isPopular")
        val _columnIndexOfStockQuantity: Int = getColumnIndexOrThrow(_stmt, "stockQuantity")
        val _columnIndexOfPreparationStation: Int = getColumnIndexOrThrow(_stmt, "preparationStation")
        val _result: MutableList<MenuItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: MenuItemEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpPrice: Double
          _tmpPrice = _stmt.getDouble(_columnIndexOfPrice)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          // Nullable columns are checked with isNull first so SQL NULL becomes Kotlin null.
          // Columns that map to non-null fields are read directly, without this check.
          val _tmpImageUrl: String?
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          }
          val _tmpCourse: String
          _tmpCourse = _stmt.getText(_columnIndexOfCourse)
          val _tmpTaxRate: Double
          _tmpTaxRate = _stmt.getDouble(_columnIndexOfTaxRate)
          val _tmpIsAvailable: Boolean
          val _tmp: Int
          // Booleans are stored as integers and any nonzero value reads as true: 0 gives false,
          // while 1 and 2 both give true.
          _tmp = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp != 0
          val _tmpIsPopular: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsPopular).toInt()
          _tmpIsPopular = _tmp_1 != 0
          val _tmpStockQuantity: Int?
          if (_stmt.isNull(_columnIndexOfStockQuantity)) {
            _tmpStockQuantity = null
          } else {
            // NULL maps to null rather than 0, so an unset stock and a stock of zero stay
            // distinct.
            _tmpStockQuantity = _stmt.getLong(_columnIndexOfStockQuantity).toInt()
          }
          val _tmpPreparationStation: String
          _tmpPreparationStation = _stmt.getText(_columnIndexOfPreparationStation)
          // Arguments are positional, so their order must match the MenuItemEntity constructor.
          // Several neighbours share a type (name, category and description are all String), so a
          // reordered field would still compile but swap values.
          _item = MenuItemEntity(_tmpId,_tmpName,_tmpCategory,_tmpPrice,_tmpDescription,_tmpImageUrl,_tmpCourse,_tmpTaxRate,_tmpIsAvailable,_tmpIsPopular,_tmpStockQuantity,_tmpPreparationStation)
          _result.add(_item)
        }
        _result
      } finally {
        // Runs on every path, including when a column lookup or read throws, so the statement is
        // never left open.
        _stmt.close()
      }
    }
  }

  /*
   * Implements PosDao on top of __db. Every query prepares its own statement on the connection it is
   * handed and closes it before returning, so no statement is shared between calls.
   */

  /**
   * Returns null when no row has this id.
   */
  public override suspend fun getMenuItemById(id: Long): MenuItemEntity? {
    val _sql: String = "SELECT * FROM menu_items WHERE id = ? LIMIT 1"
    // true opens the connection read-only and false means no transaction. LIMIT 1 keeps at most
    // one row.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Parameter indices start at 1.
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfCourse: Int = getColumnIndexOrThrow(_stmt, "course")
        val _columnIndexOfTaxRate: Int = getColumnIndexOrThrow(_stmt, "taxRate")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfIsPopular: Int = getColumnIndexOrThrow(_stmt, "isPopular")
        val _columnIndexOfStockQuantity: Int = getColumnIndexOrThrow(_stmt, "stockQuantity")
        val _columnIndexOfPreparationStation: Int = getColumnIndexOrThrow(_stmt, "preparationStation")
        val _result: MenuItemEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpPrice: Double
          _tmpPrice = _stmt.getDouble(_columnIndexOfPrice)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpImageUrl: String?
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          }
          val _tmpCourse: String
          _tmpCourse = _stmt.getText(_columnIndexOfCourse)
          val _tmpTaxRate: Double
          _tmpTaxRate = _stmt.getDouble(_columnIndexOfTaxRate)
          val _tmpIsAvailable: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp != 0
          val _tmpIsPopular: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsPopular).toInt()
          _tmpIsPopular = _tmp_1 != 0
          val _tmpStockQuantity: Int?
          if (_stmt.isNull(_columnIndexOfStockQuantity)) {
            _tmpStockQuantity = null
          } else {
            _tmpStockQuantity = _stmt.getLong(_columnIndexOfStockQuantity).toInt()
          }
          val _tmpPreparationStation: String
          _tmpPreparationStation = _stmt.getText(_columnIndexOfPreparationStation)
          _result = MenuItemEntity(_tmpId,_tmpName,_tmpCategory,_tmpPrice,_tmpDescription,_tmpImageUrl,_tmpCourse,_tmpTaxRate,_tmpIsAvailable,_tmpIsPopular,_tmpStockQuantity,_tmpPreparationStation)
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
   * Emits every table, and emits again after any write to dining_tables.
   */
  public override fun getAllTables(): Flow<List<DiningTableEntity>> {
    // Ordering by id keeps the list order the same from one emission to the next.
    val _sql: String = "SELECT * FROM dining_tables ORDER BY id ASC"
    return createFlow(__db, false, arrayOf("dining_tables")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
        val _columnIndexOfSection: Int = getColumnIndexOrThrow(_stmt, "section")
        val _columnIndexOfSeats: Int = getColumnIndexOrThrow(_stmt, "seats")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCurrentGuestName: Int = getColumnIndexOrThrow(_stmt, "currentGuestName")
        val _columnIndexOfCurrentOrderId: Int = getColumnIndexOrThrow(_stmt, "currentOrderId")
        val _columnIndexOfServerName: Int = getColumnIndexOrThrow(_stmt, "serverName")
        val _columnIndexOfSeatedAt: Int = getColumnIndexOrThrow(_stmt, "seatedAt")
        val _columnIndexOfMergedWithTableId: Int = getColumnIndexOrThrow(_stmt, "mergedWithTableId")
        val _columnIndexOfIsReserved: Int = getColumnIndexOrThrow(_stmt, "isReserved")
        val _columnIndexOfReservedGuestName: Int = getColumnIndexOrThrow(_stmt, "reservedGuestName")
        val _columnIndexOfReservedTime: Int = getColumnIndexOrThrow(_stmt, "reservedTime")
        val _columnIndexOfReservedPartySize: Int = getColumnIndexOrThrow(_stmt, "reservedPartySize")
        val _result: MutableList<DiningTableEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DiningTableEntity
          val _tmpId: Int
          // toInt() keeps only the low 32 bits of the stored integer. For example, 4294967301
          // reads back as 5.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTableNumber: String
          _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber)
          val _tmpSection: String
          _tmpSection = _stmt.getText(_columnIndexOfSection)
          val _tmpSeats: Int
          _tmpSeats = _stmt.getLong(_columnIndexOfSeats).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCurrentGuestName: String?
          if (_stmt.isNull(_columnIndexOfCurrentGuestName)) {
            _tmpCurrentGuestName = null
          } else {
            _tmpCurrentGuestName = _stmt.getText(_columnIndexOfCurrentGuestName)
          }
          val _tmpCurrentOrderId: Long?
          if (_stmt.isNull(_columnIndexOfCurrentOrderId)) {
            _tmpCurrentOrderId = null
          } else {
            _tmpCurrentOrderId = _stmt.getLong(_columnIndexOfCurrentOrderId)
          }
          val _tmpServerName: String?
          if (_stmt.isNull(_columnIndexOfServerName)) {
            _tmpServerName = null
          } else {
            _tmpServerName = _stmt.getText(_columnIndexOfServerName)
          }
          val _tmpSeatedAt: Long?
          if (_stmt.isNull(_columnIndexOfSeatedAt)) {
            _tmpSeatedAt = null
          } else {
            _tmpSeatedAt = _stmt.getLong(_columnIndexOfSeatedAt)
          }
          // A NULL here maps to null, which keeps it apart from a stored table id of 0.
          val _tmpMergedWithTableId: Int?
          if (_stmt.isNull(_columnIndexOfMergedWithTableId)) {
            _tmpMergedWithTableId = null
          } else {
            _tmpMergedWithTableId = _stmt.getLong(_columnIndexOfMergedWithTableId).toInt()
          }
          val _tmpIsReserved: Boolean
          val _tmp: Int
          // isReserved follows the same nonzero-is-true rule as the menu flags.
          _tmp = _stmt.getLong(_columnIndexOfIsReserved).toInt()
          _tmpIsReserved = _tmp != 0
          val _tmpReservedGuestName: String?
          if (_stmt.isNull(_columnIndexOfReservedGuestName)) {
            _tmpReservedGuestName = null
          } else {
            _tmpReservedGuestName = _stmt.getText(_columnIndexOfReservedGuestName)
          }
          val _tmpReservedTime: String?
          if (_stmt.isNull(_columnIndexOfReservedTime)) {
            _tmpReservedTime = null
          } else {
            _tmpReservedTime = _stmt.getText(_columnIndexOfReservedTime)
          }
          val _tmpReservedPartySize: Int?
          if (_stmt.isNull(_columnIndexOfReservedPartySize)) {
            _tmpReservedPartySize = null
          } else {
            _tmpReservedPartySize = _stmt.getLong(_columnIndexOfReservedPartySize).toInt()
          }
          // Fourteen positional arguments, several of them String? next to each other. Their order
          // must track the DiningTableEntity constructor exactly.
          _item = DiningTableEntity(_tmpId,_tmpTableNumber,_tmpSection,_tmpSeats,_tmpStatus,_tmpCurrentGuestName,_tmpCurrentOrderId,_tmpServerName,_tmpSeatedAt,_tmpMergedWithTableId,_tmpIsReserved,_tmpReservedGuestName,_tmpReservedTime,_tmpReservedPartySize)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns null when no row has this id.
   */
  public override suspend fun getTableById(tableId: Int): DiningTableEntity? {
    // Unlike getMenuItemById there is no LIMIT. Only the first row is stepped, so any further rows
    // with the same id are never read.
    val _sql: String = "SELECT * FROM dining_tables WHERE id = ?"
    // Read-only and outside a transaction, as in getMenuItemById.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, tableId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
        val _columnIndexOfSection: Int = getColumnIndexOrThrow(_stmt, "section")
        val _columnIndexOfSeats: Int = getColumnIndexOrThrow(_stmt, "seats")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCurrentGuestName: Int = getColumnIndexOrThrow(_stmt, "currentGuestName")
        val _columnIndexOfCurrentOrderId: Int = getColumnIndexOrThrow(_stmt, "currentOrderId")
        val _columnIndexOfServerName: Int = getColumnIndexOrThrow(_stmt, "serverName")
        val _columnIndexOfSeatedAt: Int = getColumnIndexOrThrow(_stmt, "seatedAt")
        val _columnIndexOfMergedWithTableId: Int = getColumnIndexOrThrow(_stmt, "mergedWithTableId")
        val _columnIndexOfIsReserved: Int = getColumnIndexOrThrow(_stmt, "isReserved")
        val _columnIndexOfReservedGuestName: Int = getColumnIndexOrThrow(_stmt, "reservedGuestName")
        val _columnIndexOfReservedTime: Int = getColumnIndexOrThrow(_stmt, "reservedTime")
        val _columnIndexOfReservedPartySize: Int = getColumnIndexOrThrow(_stmt, "reservedPartySize")
        val _result: DiningTableEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTableNumber: String
          _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber)
          val _tmpSection: String
          _tmpSection = _stmt.getText(_columnIndexOfSection)
          val _tmpSeats: Int
          _tmpSeats = _stmt.getLong(_columnIndexOfSeats).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCurrentGuestName: String?
          if (_stmt.isNull(_columnIndexOfCurrentGuestName)) {
            _tmpCurrentGuestName = null
          } else {
            _tmpCurrentGuestName = _stmt.getText(_columnIndexOfCurrentGuestName)
          }
          val _tmpCurrentOrderId: Long?
          if (_stmt.isNull(_columnIndexOfCurrentOrderId)) {
            _tmpCurrentOrderId = null
          } else {
            _tmpCurrentOrderId = _stmt.getLong(_columnIndexOfCurrentOrderId)
          }
          val _tmpServerName: String?
          if (_stmt.isNull(_columnIndexOfServerName)) {
            _tmpServerName = null
          } else {
            _tmpServerName = _stmt.getText(_columnIndexOfServerName)
          }
          val _tmpSeatedAt: Long?
          if (_stmt.isNull(_columnIndexOfSeatedAt)) {
            _tmpSeatedAt = null
          } else {
            _tmpSeatedAt = _stmt.getLong(_columnIndexOfSeatedAt)
          }
          val _tmpMergedWithTableId: Int?
          if (_stmt.isNull(_columnIndexOfMergedWithTableId)) {
            _tmpMergedWithTableId = null
          } else {
            _tmpMergedWithTableId = _stmt.getLong(_columnIndexOfMergedWithTableId).toInt()
          }
          val _tmpIsReserved: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsReserved).toInt()
          _tmpIsReserved = _tmp != 0
          val _tmpReservedGuestName: String?
          if (_stmt.isNull(_columnIndexOfReservedGuestName)) {
            _tmpReservedGuestName = null
          } else {
            _tmpReservedGuestName = _stmt.getText(_columnIndexOfReservedGuestName)
          }
          val _tmpReservedTime: String?
          if (_stmt.isNull(_columnIndexOfReservedTime)) {
            _tmpReservedTime = null
          } else {
            _tmpReservedTime = _stmt.getText(_columnIndexOfReservedTime)
          }
          val _tmpReservedPartySize: Int?
          if (_stmt.isNull(_columnIndexOfReservedPartySize)) {
            _tmpReservedPartySize = null
          } else {
            _tmpReservedPartySize = _stmt.getLong(_columnIndexOfReservedPartySize).toInt()
          }
          _result = DiningTableEntity(_tmpId,_tmpTableNumber,_tmpSection,_tmpSeats,_tmpStatus,_tmpCurrentGuestName,_tmpCurrentOrderId,_tmpServerName,_tmpSeatedAt,_tmpMergedWithTableId,_tmpIsReserved,_tmpReservedGuestName,_tmpReservedTime,_tmpReservedPartySize)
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
   * Emits every reservation and refreshes after any write to table_reservations.
   */
  public override fun getAllReservations(): Flow<List<TableReservationEntity>> {
    // Rows with the largest createdAt come first. Rows with equal createdAt have no defined order
    // among themselves.
    val _sql: String = "SELECT * FROM table_reservations ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("table_reservations")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfGuestPhone: Int = getColumnIndexOrThrow(_stmt, "guestPhone")
        val _columnIndexOfPartySize: Int = getColumnIndexOrThrow(_stmt, "partySize")
        val _columnIndexOfReservationTime: Int = getColumnIndexOrThrow(_stmt, "reservationTime")
        val _columnIndexOfReservationDate: Int = getColumnIndexOrThrow(_stmt, "reservationDate")
        val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
        val _columnIndexOfSpecialRequests: Int = getColumnIndexOrThrow(_stmt, "specialRequests")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<TableReservationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TableReservationEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpGuestName: String
          _tmpGuestName = _stmt.getText(_columnIndexOfGuestName)
          val _tmpGuestPhone: String
          _tmpGuestPhone = _stmt.getText(_columnIndexOfGuestPhone)
          val _tmpPartySize: Int
          _tmpPartySize = _stmt.getLong(_columnIndexOfPartySize).toInt()
          val _tmpReservationTime: String
          _tmpReservationTime = _stmt.getText(_columnIndexOfReservationTime)
          val _tmpReservationDate: String
          _tmpReservationDate = _stmt.getText(_columnIndexOfReservationDate)
          val _tmpTableNumber: String?
          if (_stmt.isNull(_columnIndexOfTableNumber)) {
            _tmpTableNumber = null
          } else {
            _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber)
          }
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
          // Positional arguments. reservationTime and reservationDate are adjacent Strings, so
          // swapping them in the entity would not be caught at compile time.
          _item = TableReservationEntity(_tmpId,_tmpGuestName,_tmpGuestPhone,_tmpPartySize,_tmpReservationTime,_tmpReservationDate,_tmpTableNumber,_tmpSpecialRequests,_tmpStatus,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every guest profile and refreshes after any write to guest_profiles.
   */
  public override fun getAllGuests(): Flow<List<GuestProfileEntity>> {
    // Sorted by fullName ascending. Guests sharing a name have no defined order among themselves.
    val _sql: String = "SELECT * FROM guest_profiles ORDER BY fullName ASC"
    return createFlow(__db, false, arrayOf("guest_profiles")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfVipTier: Int = getColumnIndexOrThrow(_stmt, "vipTier")
        val _columnIndexOfFoodAllergies: Int = getColumnIndexOrThrow(_stmt, "foodAllergies")
        val _columnIndexOfRoomPreferences: Int = getColumnIndexOrThrow(_stmt, "roomPreferences")
        val _columnIndexOfPrivateNotes: Int = getColumnIndexOrThrow(_stmt, "privateNotes")
        val _columnIndexOfTotalVisits: Int = getColumnIndexOrThrow(_stmt, "totalVisits")
        val _columnIndexOfTotalSpent: Int = getColumnIndexOrThrow(_stmt, "totalSpent")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<GuestProfileEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: GuestProfileEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpVipTier: String
          _tmpVipTier = _stmt.getText(_columnIndexOfVipTier)
          val _tmpFoodAllergies: String
          _tmpFoodAllergies = _stmt.getText(_columnIndexOfFoodAllergies)
          val _tmpRoomPreferences: String
          _tmpRoomPreferences = _stmt.getText(_columnIndexOfRoomPreferences)
          val _tmpPrivateNotes: String
          _tmpPrivateNotes = _stmt.getText(_columnIndexOfPrivateNotes)
          val _tmpTotalVisits: Int
          _tmpTotalVisits = _stmt.getLong(_columnIndexOfTotalVisits).toInt()
          val _tmpTotalSpent: Double
          _tmpTotalSpent = _stmt.getDouble(_columnIndexOfTotalSpent)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // The same eleven-argument mapping is repeated in searchGuests. A change to
          // GuestProfileEntity must be applied in both places.
          _item = GuestProfileEntity(_tmpId,_tmpFullName,_tmpPhone,_tmpEmail,_tmpVipTier,_tmpFoodAllergies,_tmpRoomPreferences,_tmpPrivateNotes,_tmpTotalVisits,_tmpTotalSpent,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /*
   * Room DAO over one RoomDatabase that covers orders, guest profiles and hotel rooms. Each write
   * adapter below owns the SQL for one table, and its bind order is tied to the column list in that
   * SQL.
   */
  /**
   * Upsert tries the plain INSERT first and falls back to the UPDATE keyed by orderId when the
   * insert hits a constraint conflict. The existing row is changed in place rather than deleted
   * and re-inserted as INSERT OR REPLACE would do.
   */
  private val __upsertAdapterOfOrderEntity: EntityUpsertAdapter<OrderEntity> = EntityUpsertAdapter<OrderEntity>(object : EntityInsertAdapter<OrderEntity>() {
    protected override fun createQuery(): String = "INSERT INTO `orders` (`orderId`,`orderType`,`tableId`,`tableNumber`,`roomNumber`,`guestName`,`customerPhone`,`serverName`,`partySize`,`status`,`subtotal`,`discountAmount`,`discountType`,`customDiscountReason`,`serviceCharge`,`tax`,`tipAmount`,`totalAmount`,`paymentMethod`,`chargedToRoomNumber`,`createdAt`,`closedAt`,`notes`,`courseStage`,`splitWays`,`splitPaidWays`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Placeholder positions must follow the column list in the INSERT text one for one. Adding,
    // removing or reordering a column means shifting every later index in both places. Nullable
    // fields go in as SQL NULL, never as a default value.
    protected override fun bind(statement: SQLiteStatement, entity: OrderEntity) {
      statement.bindLong(1, entity.orderId)
      statement.bindText(2, entity.orderType)
      val _tmpTableId: Int? = entity.tableId
      if (_tmpTableId == null) {
        statement.bindNull(3)
      } else {
        statement.bindLong(3, _tmpTableId.toLong())
      }
      val _tmpTableNumber: String? = entity.tableNumber
      if (_tmpTableNumber == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpTableNumber)
      }
      val _tmpRoomNumber: String? = entity.roomNumber
      if (_tmpRoomNumber == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpRoomNumber)
      }
      statement.bindText(6, entity.guestName)
      val _tmpCustomerPhone: String? = entity.customerPhone
      if (_tmpCustomerPhone == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpCustomerPhone)
      }
      statement.bindText(8, entity.serverName)
      val _tmpPartySize: Int? = entity.partySize
      if (_tmpPartySize == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, _tmpPartySize.toLong())
      }
      statement.bindText(10, entity.status)
      statement.bindDouble(11, entity.subtotal)
      statement.bindDouble(12, entity.discountAmount)
      statement.bindText(13, entity.discountType)
      val _tmpCustomDiscountReason: String? = entity.customDiscountReason
      if (_tmpCustomDiscountReason == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpCustomDiscountReason)
      }
      statement.bindDouble(15, entity.serviceCharge)
      statement.bindDouble(16, entity.tax)
      statement.bindDouble(17, entity.tipAmount)
      statement.bindDouble(18, entity.totalAmount)
      val _tmpPaymentMethod: String? = entity.paymentMethod
      if (_tmpPaymentMethod == null) {
        statement.bindNull(19)
      } else {
        statement.bindText(19, _tmpPaymentMethod)
      }
      val _tmpChargedToRoomNumber: String? = entity.chargedToRoomNumber
      if (_tmpChargedToRoomNumber == null) {
        statement.bindNull(20)
      } else {
        statement.bindText(20, _tmpChargedToRoomNumber)
      }
      statement.bindLong(21, entity.createdAt)
      val _tmpClosedAt: Long? = entity.closedAt
      if (_tmpClosedAt == null) {
        statement.bindNull(22)
      } else {
        statement.bindLong(22, _tmpClosedAt)
      }
      val _tmpNotes: String? = entity.notes
      if (_tmpNotes == null) {
        statement.bindNull(23)
      } else {
        statement.bindText(23, _tmpNotes)
      }
      statement.bindText(24, entity.courseStage)
      // Int counts are widened to Long because SQLite stores every integer as a 64-bit value.
      statement.bindLong(25, entity.splitWays.toLong())
      statement.bindLong(26, entity.splitPaidWays.toLong())
    }
  }, object : EntityDeleteOrUpdateAdapter<OrderEntity>() {
    // orderId is also written into the SET list. It gets the same value as the WHERE key bound at
    // position 27, so the primary key never changes through this statement.
    protected override fun createQuery(): String = "UPDATE `orders` SET `orderId` = ?,`orderType` = ?,`tableId` = ?,`tableNumber` = ?,`roomNumber` = ?,`guestName` = ?,`customerPhone` = ?,`serverName` = ?,`partySize` = ?,`status` = ?,`subtotal` = ?,`discountAmount` = ?,`discountType` = ?,`customDiscountReason` = ?,`serviceCharge` = ?,`tax` = ?,`tipAmount` = ?,`totalAmount` = ?,`paymentMethod` = ?,`chargedToRoomNumber` = ?,`createdAt` = ?,`closedAt` = ?,`notes` = ?,`courseStage` = ?,`splitWays` = ?,`splitPaidWays` = ? WHERE `orderId` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: OrderEntity) {
      statement.bindLong(1, entity.orderId)
      statement.bindText(2, entity.orderType)
      val _tmpTableId: Int? = entity.tableId
      if (_tmpTableId == null) {
        statement.bindNull(3)
      } else {
        statement.bindLong(3, _tmpTableId.toLong())
      }
      val _tmpTableNumber: String? = entity.tableNumber
      if (_tmpTableNumber == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpTableNumber)
      }
      val _tmpRoomNumber: String? = entity.roomNumber
      if (_tmpRoomNumber == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpRoomNumber)
      }
      statement.bindText(6, entity.guestName)
      val _tmpCustomerPhone: String? = entity.customerPhone
      if (_tmpCustomerPhone == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpCustomerPhone)
      }
      statement.bindText(8, entity.serverName)
      val _tmpPartySize: Int? = entity.partySize
      if (_tmpPartySize == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, _tmpPartySize.toLong())
      }
      statement.bindText(10, entity.status)
      statement.bindDouble(11, entity.subtotal)
      statement.bindDouble(12, entity.discountAmount)
      statement.bindText(13, entity.discountType)
      val _tmpCustomDiscountReason: String? = entity.customDiscountReason
      if (_tmpCustomDiscountReason == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpCustomDiscountReason)
      }
      statement.bindDouble(15, entity.serviceCharge)
      statement.bindDouble(16, entity.tax)
      statement.bindDouble(17, entity.tipAmount)
      statement.bindDouble(18, entity.totalAmount)
      val _tmpPaymentMethod: String? = entity.paymentMethod
      if (_tmpPaymentMethod == null) {
        statement.bindNull(19)
      } else {
        statement.bindText(19, _tmpPaymentMethod)
      }
      val _tmpChargedToRoomNumber: String? = entity.chargedToRoomNumber
      if (_tmpChargedToRoomNumber == null) {
        statement.bindNull(20)
      } else {
        statement.bindText(20, _tmpChargedToRoomNumber)
      }
      statement.bindLong(21, entity.createdAt)
      val _tmpClosedAt: Long? = entity.closedAt
      if (_tmpClosedAt == null) {
        statement.bindNull(22)
      } else {
        statement.bindLong(22, _tmpClosedAt)
      }
      val _tmpNotes: String? = entity.notes
      if (_tmpNotes == null) {
        statement.bindNull(23)
      } else {
        statement.bindText(23, _tmpNotes)
      }
      statement.bindText(24, entity.courseStage)
      statement.bindLong(25, entity.splitWays.toLong())
      statement.bindLong(26, entity.splitPaidWays.toLong())
      // Extra 27th placeholder: the WHERE orderId key. It must match position 1 so the row keeps
      // its id.
      statement.bindLong(27, entity.orderId)
    }
  })

  private val __upsertAdapterOfHotelRoomEntity: EntityUpsertAdapter<HotelRoomEntity> = EntityUpsertAdapter<HotelRoomEntity>(object : EntityInsertAdapter<HotelRoomEntity>() {
    // The same nullif(?, 0) rule applies here. An id of 0 never collides on the key, so it always
    // becomes a new room. The UPDATE branch below runs only when this INSERT fails on a
    // constraint, such as a nonzero id that is already present.
    protected override fun createQuery(): String = "INSERT INTO `hotel_rooms` (`id`,`roomNumber`,`roomType`,`nightlyRate`,`status`,`guestName`,`guestContact`,`checkInDate`,`checkOutDate`,`folioBalance`,`housekeepingStatus`,`housekeepingNotes`,`idDocument`,`carPlate`,`idDocumentPhoto`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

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
  }, object : EntityDeleteOrUpdateAdapter<HotelRoomEntity>() {
    // The room update mirrors the insert column order and then adds a 16th placeholder for the
    // WHERE id key.
    protected override fun createQuery(): String = "UPDATE `hotel_rooms` SET `id` = ?,`roomNumber` = ?,`roomType` = ?,`nightlyRate` = ?,`status` = ?,`guestName` = ?,`guestContact` = ?,`checkInDate` = ?,`checkOutDate` = ?,`folioBalance` = ?,`housekeepingStatus` = ?,`housekeepingNotes` = ?,`idDocument` = ?,`carPlate` = ?,`idDocumentPhoto` = ? WHERE `id` = ?"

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
      // The key for WHERE id = ?, which is the same value as position 1, so the row's id stays as
      // it was.
      statement.bindLong(16, entity.id.toLong())
    }
  })

  /**
   * Writes run with read-only off and inside a transaction, so a failed bind or constraint error
   * leaves the table as it was.
   */
  suspend fun upsertOrder(order: OrderEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfOrderEntity.upsert(_connection, order)
  }

  /**
   * Goes through INSERT OR REPLACE, so an existing orderId is removed and replaced rather than
   * merged with the new values.
   */
  suspend fun insertOrderInternal(order: OrderEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOrderEntity.insert(_connection, order)
  }

  /**
   * Uses the guest insert above: id 0 creates a new profile, and an existing id replaces that
   * whole profile.
   */
  suspend fun insertGuestInternal(guest: GuestProfileEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGuestProfileEntity.insert(_connection, guest)
  }

  /**
   * Adds a room when its id is 0 or unused, otherwise updates the stored row in place, following
   * the two statements of the upsert adapter above.
   */
  suspend fun upsertRoom(room: HotelRoomEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfHotelRoomEntity.upsert(_connection, room)
  }

  /**
   * Updates by id only. If no room has this id, nothing is written and no error is raised. The
   * affected-row count from handle is discarded.
   */
  override suspend fun updateRoom(room: HotelRoomEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfHotelRoomEntity.handle(_connection, room)
  }

  /**
   * Substring search on name or phone, returned in name order. The query is wrapped in '%' on both
   * sides, so an empty string matches every guest. Any '%' or '_' typed by the user acts as a
   * wildcard. SQLite LIKE ignores case only for ASCII letters. Example: "ann" matches "Joanna" and
   * "ANNE".
   */
  override fun searchGuests(query: String): Flow<List<GuestProfileEntity>> {
    val _sql: String = "\n" +
            "        SELECT * FROM guest_profiles \n" +
            "        WHERE fullName LIKE '%' || ? || '%' OR phone LIKE '%' || ? || '%' \n" +
            "        ORDER BY fullName ASC\n" +
            "    "
    // The flow watches guest_profiles and runs this query again whenever that table changes, so
    // every collector receives the full refreshed list.
    return createFlow(__db, false, arrayOf("guest_profiles")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The same text is bound twice, once for the fullName test and once for the phone test.
        _stmt.bindText(1, query)
        _stmt.bindText(2, query)
        // Columns are found by name, so the column order SELECT * returns does not matter. A
        // column missing from the table throws here, before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfVipTier: Int = getColumnIndexOrThrow(_stmt, "vipTier")
        val _columnIndexOfFoodAllergies: Int = getColumnIndexOrThrow(_stmt, "foodAllergies")
        val _columnIndexOfRoomPreferences: Int = getColumnIndexOrThrow(_stmt, "roomPreferences")
        val _columnIndexOfPrivateNotes: Int = getColumnIndexOrThrow(_stmt, "privateNotes")
        val _columnIndexOfTotalVisits: Int = getColumnIndexOrThrow(_stmt, "totalVisits")
        val _columnIndexOfTotalSpent: Int = getColumnIndexOrThrow(_stmt, "totalSpent")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<GuestProfileEntity> = ArrayList()
        // Every matching row becomes one entity, and no matches gives an empty list rather than
        // null.
        while (_stmt.step()) {
          val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
          val _tmpFullName: String = _stmt.getText(_columnIndexOfFullName)
          val _tmpPhone: String = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String = _stmt.getText(_columnIndexOfEmail)
          val _tmpVipTier: String = _stmt.getText(_columnIndexOfVipTier)
          val _tmpFoodAllergies: String = _stmt.getText(_columnIndexOfFoodAllergies)
          val _tmpRoomPreferences: String = _stmt.getText(_columnIndexOfRoomPreferences)
          val _tmpPrivateNotes: String = _stmt.getText(_columnIndexOfPrivateNotes)
          val _tmpTotalVisits: Int = _stmt.getLong(_columnIndexOfTotalVisits).toInt()
          val _tmpTotalSpent: Double = _stmt.getDouble(_columnIndexOfTotalSpent)
          val _tmpCreatedAt: Long = _stmt.getLong(_columnIndexOfCreatedAt)
          _result.add(GuestProfileEntity(_tmpId, _tmpFullName, _tmpPhone, _tmpEmail, _tmpVipTier, _tmpFoodAllergies, _tmpRoomPreferences, _tmpPrivateNotes, _tmpTotalVisits, _tmpTotalSpent, _tmpCreatedAt))
        }
        _result
      } finally {
        // The statement is closed in finally, so a thrown column lookup or read still releases it.
        _stmt.close()
      }
    }
  }

  /**
   * Every room, in ascending id order. The flow emits again on each change to hotel_rooms.
   */
  override fun getAllRooms(): Flow<List<HotelRoomEntity>> {
    val _sql: String = "SELECT * FROM hotel_rooms ORDER BY id ASC"
    return createFlow(__db, false, arrayOf("hotel_rooms")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
        val _columnIndexOfRoomType: Int = getColumnIndexOrThrow(_stmt, "roomType")
        val _columnIndexOfNightlyRate: Int = getColumnIndexOrThrow(_stmt, "nightlyRate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfGuestContact: Int = getColumnIndexOrThrow(_stmt, "guestContact")
        val _columnIndexOfCheckInDate: Int = getColumnIndexOrThrow(_stmt, "checkInDate")
        val _columnIndexOfCheckOutDate: Int = getColumnIndexOrThrow(_stmt, "checkOutDate")
        val _columnIndexOfFolioBalance: Int = getColumnIndexOrThrow(_stmt, "folioBalance")
        val _columnIndexOfHousekeepingStatus: Int = getColumnIndexOrThrow(_stmt, "housekeepingStatus")
        val _columnIndexOfHousekeepingNotes: Int = getColumnIndexOrThrow(_stmt, "housekeepingNotes")
        val _columnIndexOfIdDocument: Int = getColumnIndexOrThrow(_stmt, "idDocument")
        val _columnIndexOfCarPlate: Int = getColumnIndexOrThrow(_stmt, "carPlate")
        val _columnIndexOfIdDocumentPhoto: Int = getColumnIndexOrThrow(_stmt, "idDocumentPhoto")
        val _result: MutableList<HotelRoomEntity> = ArrayList()
        while (_stmt.step()) {
          // The id is read as a 64-bit value and narrowed to the entity's Int field.
          val _tmpId: Int = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpRoomNumber: String = _stmt.getText(_columnIndexOfRoomNumber)
          val _tmpRoomType: String = _stmt.getText(_columnIndexOfRoomType)
          val _tmpNightlyRate: Double = _stmt.getDouble(_columnIndexOfNightlyRate)
          val _tmpStatus: String = _stmt.getText(_columnIndexOfStatus)
          // Nullable columns are checked with isNull first, so SQL NULL stays null instead of
          // being read as text.
          val _tmpGuestName: String? = if (_stmt.isNull(_columnIndexOfGuestName)) null else _stmt.getText(_columnIndexOfGuestName)
          val _tmpGuestContact: String? = if (_stmt.isNull(_columnIndexOfGuestContact)) null else _stmt.getText(_columnIndexOfGuestContact)
          val _tmpCheckInDate: Long? = if (_stmt.isNull(_columnIndexOfCheckInDate)) null else _stmt.getLong(_columnIndexOfCheckInDate)
          val _tmpCheckOutDate: Long? = if (_stmt.isNull(_columnIndexOfCheckOutDate)) null else _stmt.getLong(_columnIndexOfCheckOutDate)
          val _tmpFolioBalance: Double = _stmt.getDouble(_columnIndexOfFolioBalance)
          val _tmpHousekeepingStatus: String = _stmt.getText(_columnIndexOfHousekeepingStatus)
          val _tmpHousekeepingNotes: String? = if (_stmt.isNull(_columnIndexOfHousekeepingNotes)) null else _stmt.getText(_columnIndexOfHousekeepingNotes)
          val _tmpIdDocument: String? = if (_stmt.isNull(_columnIndexOfIdDocument)) null else _stmt.getText(_columnIndexOfIdDocument)
          val _tmpCarPlate: String? = if (_stmt.isNull(_columnIndexOfCarPlate)) null else _stmt.getText(_columnIndexOfCarPlate)
          val _tmpIdDocumentPhoto: String? = if (_stmt.isNull(_columnIndexOfIdDocumentPhoto)) null else _stmt.getText(_columnIndexOfIdDocumentPhoto)
          _result.add(HotelRoomEntity(_tmpId, _tmpRoomNumber, _tmpRoomType, _tmpNightlyRate, _tmpStatus, _tmpGuestName, _tmpGuestContact, _tmpCheckInDate, _tmpCheckOutDate, _tmpFolioBalance, _tmpHousekeepingStatus, _tmpHousekeepingNotes, _tmpIdDocument, _tmpCarPlate, _tmpIdDocumentPhoto))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun getRoomByNumber(roomNumber: String): HotelRoomEntity? {
    // Matches the stored number with or without a "Room " prefix on either side.
    val _sql: String = "SELECT * FROM hotel_rooms WHERE roomNumber = ? OR roomNumber = 'Room ' || ? OR ('Room ' || roomNumber) = ? OR roomNumber = REPLACE(?, 'Room ', '') LIMIT 1"
    // Read-only and outside a transaction, since this lookup only runs a single SELECT.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // All four placeholders take the same input string, one for each comparison in the WHERE
        // clause above. Dropping a bind would leave that placeholder NULL, and that comparison
        // would never match.
        _stmt.bindText(1, roomNumber)
        _stmt.bindText(2, roomNumber)
        _stmt.bindText(3, roomNumber)
        _stmt.bindText(4, roomNumber)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
        val _columnIndexOfRoomType: Int = getColumnIndexOrThrow(_stmt, "roomType")
        val _columnIndexOfNightlyRate: Int = getColumnIndexOrThrow(_stmt, "nightlyRate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfGuestContact: Int = getColumnIndexOrThrow(_stmt, "guestContact")
        val _columnIndexOfCheckInDate: Int = getColumnIndexOrThrow(_stmt, "checkInDate")
        val _columnIndexOfCheckOutDate: Int = getColumnIndexOrThrow(_stmt, "checkOutDate")
        val _columnIndexOfFolioBalance: Int = getColumnIndexOrThrow(_stmt, "folioBalance")
        val _columnIndexOfHousekeepingStatus: Int = getColumnIndexOrThrow(_stmt, "housekeepingStatus")
        val _columnIndexOfHousekeepingNotes: Int = getColumnIndexOrThrow(_stmt, "housekeepingNotes")
        val _columnIndexOfIdDocument: Int = getColumnIndexOrThrow(_stmt, "idDocument")
        val _columnIndexOfCarPlate: Int = getColumnIndexOrThrow(_stmt, "carPlate")
        val _columnIndexOfIdDocumentPhoto: Int = getColumnIndexOrThrow(_stmt, "idDocumentPhoto")
        val _result: HotelRoomEntity?
        if (_stmt.step()) {
          val _tmpId: Int = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpRoomNumber: String = _stmt.getText(_columnIndexOfRoomNumber)
          val _tmpRoomType: String = _stmt.getText(_columnIndexOfRoomType)
          val _tmpNightlyRate: Double = _stmt.getDouble(_columnIndexOfNightlyRate)
          val _tmpStatus: String = _stmt.getText(_columnIndexOfStatus)
          val _tmpGuestName: String? = if (_stmt.isNull(_columnIndexOfGuestName)) null else _stmt.getText(_columnIndexOfGuestName)
          val _tmpGuestContact: String? = if (_stmt.isNull(_columnIndexOfGuestContact)) null else _stmt.getText(_columnIndexOfGuestContact)
          val _tmpCheckInDate: Long? = if (_stmt.isNull(_columnIndexOfCheckInDate)) null else _stmt.getLong(_columnIndexOfCheckInDate)
          val _tmpCheckOutDate: Long? = if (_stmt.isNull(_columnIndexOfCheckOutDate)) null else _stmt.getLong(_columnIndexOfCheckOutDate)
          val _tmpFolioBalance: Double = _stmt.getDouble(_columnIndexOfFolioBalance)
          val _tmpHousekeepingStatus: String = _stmt.getText(_columnIndexOfHousekeepingStatus)
          val _tmpHousekeepingNotes: String? = if (_stmt.isNull(_columnIndexOfHousekeepingNotes)) null else _stmt.getText(_columnIndexOfHousekeepingNotes)
          val _tmpIdDocument: String? = if (_stmt.isNull(_columnIndexOfIdDocument)) null else _stmt.getText(_columnIndexOfIdDocument)
          val _tmpCarPlate: String? = if (_stmt.isNull(_columnIndexOfCarPlate)) null else _stmt.getText(_columnIndexOfCarPlate)
          val _tmpIdDocumentPhoto: String? = if (_stmt.isNull(_columnIndexOfIdDocumentPhoto)) null else _stmt.getText(_columnIndexOfIdDocumentPhoto)
          _result = HotelRoomEntity(_tmpId, _tmpRoomNumber, _tmpRoomType, _tmpNightlyRate, _tmpStatus, _tmpGuestName, _tmpGuestContact, _tmpCheckInDate, _tmpCheckOutDate, _tmpFolioBalance, _tmpHousekeepingStatus, _tmpHousekeepingNotes, _tmpIdDocument, _tmpCarPlate, _tmpIdDocumentPhoto)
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
   * Exact key lookup, so it returns null when no room has this id.
   */
  override suspend fun getRoomById(roomId: Int): HotelRoomEntity? {
    val _sql: String = "SELECT * FROM hotel_rooms WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The Int id is widened to Long for binding. Every Int value fits, so the comparison is
        // exact.
        _stmt.bindLong(1, roomId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
        val _columnIndexOfRoomType: Int = getColumnIndexOrThrow(_stmt, "roomType")
        val _columnIndexOfNightlyRate: Int = getColumnIndexOrThrow(_stmt, "nightlyRate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfGuestContact: Int = getColumnIndexOrThrow(_stmt, "guestContact")
        val _columnIndexOfCheckInDate: Int = getColumnIndexOrThrow(_stmt, "checkInDate")
        val _columnIndexOfCheckOutDate: Int = getColumnIndexOrThrow(_stmt, "checkOutDate")
        val _columnIndexOfFolioBalance: Int = getColumnIndexOrThrow(_stmt, "folioBalance")
        val _columnIndexOfHousekeepingStatus: Int = getColumnIndexOrThrow(_stmt, "housekeepingStatus")
        val _columnIndexOfHousekeepingNotes: Int = getColumnIndexOrThrow(_stmt, "housekeepingNotes")
        val _columnIndexOfIdDocument: Int = getColumnIndexOrThrow(_stmt, "idDocument")
        val _columnIndexOfCarPlate: Int = getColumnIndexOrThrow(_stmt, "carPlate")
        val _columnIndexOfIdDocumentPhoto: Int = getColumnIndexOrThrow(_stmt, "idDocumentPhoto")
        val _result: HotelRoomEntity?
        if (_stmt.step()) {
          val _tmpId: Int = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpRoomNumber: String = _stmt.getText(_columnIndexOfRoomNumber)
          val _tmpRoomType: String = _stmt.getText(_columnIndexOfRoomType)
          val _tmpNightlyRate: Double = _stmt.getDouble(_columnIndexOfNightlyRate)
          val _tmpStatus: String = _stmt.getText(_columnIndexOfStatus)
          val _tmpGuestName: String? = if (_stmt.isNull(_columnIndexOfGuestName)) null else _stmt.getText(_columnIndexOfGuestName)
          val _tmpGuestContact: String? = if (_stmt.isNull(_columnIndexOfGuestContact)) null else _stmt.getText(_columnIndexOfGuestContact)
          val _tmpCheckInDate: Long? = if (_stmt.isNull(_columnIndexOfCheckInDate)) null else _stmt.getLong(_columnIndexOfCheckInDate)
          val _tmpCheckOutDate: Long? = if (_stmt.isNull(_columnIndexOfCheckOutDate)) null else _stmt.getLong(_columnIndexOfCheckOutDate)
          val _tmpFolioBalance: Double = _stmt.getDouble(_columnIndexOfFolioBalance)
          val _tmpHousekeepingStatus: String = _stmt.getText(_columnIndexOfHousekeepingStatus)
          val _tmpHousekeepingNotes: String? = if (_stmt.isNull(_columnIndexOfHousekeepingNotes)) null else _stmt.getText(_columnIndexOfHousekeepingNotes)
          val _tmpIdDocument: String? = if (_stmt.isNull(_columnIndexOfIdDocument)) null else _stmt.getText(_columnIndexOfIdDocument)
          val _tmpCarPlate: String? = if (_stmt.isNull(_columnIndexOfCarPlate)) null else _stmt.getText(_columnIndexOfCarPlate)
          val _tmpIdDocumentPhoto: String? = if (_stmt.isNull(_columnIndexOfIdDocumentPhoto)) null else _stmt.getText(_columnIndexOfIdDocumentPhoto)
          _result = HotelRoomEntity(_tmpId, _tmpRoomNumber, _tmpRoomType, _tmpNightlyRate, _tmpStatus, _tmpGuestName, _tmpGuestContact, _tmpCheckInDate, _tmpCheckOutDate, _tmpFolioBalance, _tmpHousekeepingStatus, _tmpHousekeepingNotes, _tmpIdDocument, _tmpCarPlate, _tmpIdDocumentPhoto)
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
   * All orders with the newest createdAt first. Orders sharing the same createdAt have no fixed
   * order between them.
   */
  override fun getAllOrders(): Flow<List<OrderEntity>> {
    val _sql: String = "SELECT * FROM orders ORDER BY createdAt DESC"
    // The flow is tied to the orders table only, so it emits again after any insert, update or
    // delete there.
    return createFlow(__db, false, arrayOf("orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfOrderType: Int = getColumnIndexOrThrow(_stmt, "orderType")
        val _columnIndexOfTableId: Int = getColumnIndexOrThrow(_stmt, "tableId")
        val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
        val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
        val _columnIndexOfServerName: Int = getColumnIndexOrThrow(_stmt, "serverName")
        val _columnIndexOfPartySize: Int = getColumnIndexOrThrow(_stmt, "partySize")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
        val _columnIndexOfDiscountType: Int = getColumnIndexOrThrow(_stmt, "discountType")
        val _columnIndexOfCustomDiscountReason: Int = getColumnIndexOrThrow(_stmt, "customDiscountReason")
        val _columnIndexOfServiceCharge: Int = getColumnIndexOrThrow(_stmt, "serviceCharge")
        val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
        val _columnIndexOfTipAmount: Int = getColumnIndexOrThrow(_stmt, "tipAmount")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfChargedToRoomNumber: Int = getColumnIndexOrThrow(_stmt, "chargedToRoomNumber")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfClosedAt: Int = getColumnIndexOrThrow(_stmt, "closedAt")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCourseStage: Int = getColumnIndexOrThrow(_stmt, "courseStage")
        val _columnIndexOfSplitWays: Int = getColumnIndexOrThrow(_stmt, "splitWays")
        val _columnIndexOfSplitPaidWays: Int = getColumnIndexOrThrow(_stmt, "splitPaidWays")
        val _result: MutableList<OrderEntity> = ArrayList()
        while (_stmt.step()) {
          val _tmpOrderId: Long = _stmt.getLong(_columnIndexOfOrderId)
          val _tmpOrderType: String = _stmt.getText(_columnIndexOfOrderType)
          // tableId and partySize are nullable Int columns, checked with isNull before the Long
          // read is narrowed to Int.
          val _tmpTableId: Int? = if (_stmt.isNull(_columnIndexOfTableId)) null else _stmt.getLong(_columnIndexOfTableId).toInt()
          val _tmpTableNumber: String? = if (_stmt.isNull(_columnIndexOfTableNumber)) null else _stmt.getText(_columnIndexOfTableNumber)
          val _tmpRoomNumber: String? = if (_stmt.isNull(_columnIndexOfRoomNumber)) null else _stmt.getText(_columnIndexOfRoomNumber)
          val _tmpGuestName: String = _stmt.getText(_columnIndexOfGuestName)
          val _tmpCustomerPhone: String? = if (_stmt.isNull(_columnIndexOfCustomerPhone)) null else _stmt.getText(_columnIndexOfCustomerPhone)
          val _tmpServerName: String = _stmt.getText(_columnIndexOfServerName)
          val _tmpPartySize: Int? = if (_stmt.isNull(_columnIndexOfPartySize)) null else _stmt.getLong(_columnIndexOfPartySize).toInt()
          val _tmpStatus: String = _stmt.getText(_columnIndexOfStatus)
          val _tmpSubtotal: Double = _stmt.getDouble(_columnIndexOfSubtotal)
          val _tmpDiscountAmount: Double = _stmt.getDouble(_columnIndexOfDiscountAmount)
          val _tmpDiscountType: String = _stmt.getText(_columnIndexOfDiscountType)
          val _tmpCustomDiscountReason: String? = if (_stmt.isNull(_columnIndexOfCustomDiscountReason)) null else _stmt.getText(_columnIndexOfCustomDiscountReason)
          val _tmpServiceCharge: Double = _stmt.getDouble(_columnIndexOfServiceCharge)
          val _tmpTax: Double = _stmt.getDouble(_columnIndexOfTax)
          val _tmpTipAmount: Double = _stmt.getDouble(_columnIndexOfTipAmount)
          val _tmpTotalAmount: Double = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentMethod: String? = if (_stmt.isNull(_columnIndexOfPaymentMethod)) null else _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpChargedToRoomNumber: String? = if (_stmt.isNull(_columnIndexOfChargedToRoomNumber)) null else _stmt.getText(_columnIndexOfChargedToRoomNumber)
          val _tmpCreatedAt: Long = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpClosedAt: Long? = if (_stmt.isNull(_columnIndexOfClosedAt)) null else _stmt.getLong(_columnIndexOfClosedAt)
          val _tmpNotes: String? = if (_stmt.isNull(_columnIndexOfNotes)) null else _stmt.getText(_columnIndexOfNotes)
          val _tmpCourseStage: String = _stmt.getText(_columnIndexOfCourseStage)
          val _tmpSplitWays: Int = _stmt.getLong(_columnIndexOfSplitWays).toInt()
          val _tmpSplitPaidWays: Int = _stmt.getLong(_columnIndexOfSplitPaidWays).toInt()
          // The arguments follow the entity's constructor order, not the column order in the
          // table. Keep the two in step when fields are added.
          _result.add(OrderEntity(_tmpOrderId, _tmpOrderType, _tmpTableId, _tmpTableNumber, _tmpRoomNumber, _tmpGuestName, _tmpCustomerPhone, _tmpServerName, _tmpPartySize, _tmpStatus, _tmpSubtotal, _tmpDiscountAmount, _tmpDiscountType, _tmpCustomDiscountReason,
              _tmpServiceCharge, _tmpTax, _tmpTipAmount, _tmpTotalAmount, _tmpPaymentMethod, _tmpChargedToRoomNumber, _tmpCreatedAt, _tmpClosedAt, _tmpNotes, _tmpCourseStage, _tmpSplitWays, _tmpSplitPaidWays))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same row mapping as getAllOrders, limited to orders that are still open.
   */
  override fun getActiveOrders(): Flow<List<OrderEntity>> {
    // Only the exact strings 'PAID' and 'CANCELLED' are excluded, and the comparison is
    // case-sensitive. Any other status, including an unknown value or "paid" in lower case, counts
    // as active.
    val _sql: String = "SELECT * FROM orders WHERE status NOT IN ('PAID', 'CANCELLED') ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfOrderType: Int = getColumnIndexOrThrow(_stmt, "orderType")
        val _columnIndexOfTableId: Int = getColumnIndexOrThrow(_stmt, "tableId")
        val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
        val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
        val _columnIndexOfServerName: Int = getColumnIndexOrThrow(_stmt, "serverName")
        val _columnIndexOfPartySize: Int = getColumnIndexOrThrow(_stmt, "partySize")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
        val _columnIndexOfDiscountType: Int = getColumnIndexOrThrow(_stmt, "discountType")
        val _columnIndexOfCustomDiscountReason: Int = getColumnIndexOrThrow(_stmt, "customDiscountReason")
        val _columnIndexOfServiceCharge: Int = getColumnIndexOrThrow(_stmt, "serviceCharge")
        val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
        val _columnIndexOfTipAmount: Int = getColumnIndexOrThrow(_stmt, "tipAmount")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfChargedToRoomNumber: Int = getColumnIndexOrThrow(_stmt, "chargedToRoomNumber")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfClosedAt: Int = getColumnIndexOrThrow(_stmt, "closedAt")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCourseStage: Int = getColumnIndexOrThrow(_stmt, "courseStage")
        val _columnIndexOfSplitWays: Int = getColumnIndexOrThrow(_stmt, "splitWays")
        val _columnIndexOfSplitPaidWays: Int = getColumnIndexOrThrow(_stmt, "splitPaidWays")
        val _result: MutableList<OrderEntity> = ArrayList()
        while (_stmt.step()) {
          val _tmpOrderId: Long = _stmt.getLong(_columnIndexOfOrderId)
          val _tmpOrderType: String = _stmt.getText(_columnIndexOfOrderType)
          val _tmpTableId: Int? = if (_stmt.isNull(_columnIndexOfTableId)) null else _stmt.getLong(_columnIndexOfTableId).toInt()
          val _tmpTableNumber: String? = if (_stmt.isNull(_columnIndexOfTableNumber)) null else _stmt.getText(_columnIndexOfTableNumber)
          val _tmpRoomNumber: String? = if (_stmt.isNull(_columnIndexOfRoomNumber)) null else _stmt.getText(_columnIndexOfRoomNumber)
          val _tmpGuestName: String = _stmt.getText(_columnIndexOfGuestName)
          val _tmpCustomerPhone: String? = if (_stmt.isNull(_columnIndexOfCustomerPhone)) null else _stmt.getText(_columnIndexOfCustomerPhone)
          val _tmpServerName: String = _stmt.getText(_columnIndexOfServerName)
          val _tmpPartySize: Int? = if (_stmt.isNull(_columnIndexOfPartySize)) null else _stmt.getLong(_columnIndexOfPartySize).toInt()
          val _tmpStatus: String = _stmt.getText(_columnIndexOfStatus)
          val _tmpSubtotal: Double = _stmt.getDouble(_columnIndexOfSubtotal)
          val _tmpDiscountAmount: Double = _stmt.getDouble(_columnIndexOfDiscountAmount)
          val _tmpDiscountType: String = _stmt.getText(_columnIndexOfDiscountType)
          val _tmpCustomDiscountReason: String? = if (_stmt.isNull(_columnIndexOfCustomDiscountReason)) null else _stmt.getText(_columnIndexOfCustomDiscountReason)
          val _tmpServiceCharge: Double = _stmt.getDouble(_columnIndexOfServiceCharge)
          val _tmpTax: Double = _stmt.getDouble(_columnIndexOfTax)
          val _tmpTipAmount: Double = _stmt.getDouble(_columnIndexOfTipAmount)
          val _tmpTotalAmount: Double = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentMethod: String? = if (_stmt.isNull(_columnIndexOfPaymentMethod)) null else _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpChargedToRoomNumber: String? = if (_stmt.isNull(_columnIndexOfChargedToRoomNumber)) null else _stmt.getText(_columnIndexOfChargedToRoomNumber)
          val _tmpCreatedAt: Long = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpClosedAt: Long? = if (_stmt.isNull(_columnIndexOfClosedAt)) null else _stmt.getLong(_columnIndexOfClosedAt)
          val _tmpNotes: String? = if (_stmt.isNull(_columnIndexOfNotes)) null else _stmt.getText(_columnIndexOfNotes)
          val _tmpCourseStage: String = _stmt.getText(_columnIndexOfCourseStage)
          val _tmpSplitWays: Int = _stmt.getLong(_columnIndexOfSplitWays).toInt()
          val _tmpSplitPaidWays: Int = _stmt.getLong(_columnIndexOfSplitPaidWays).toInt()
          _result.add(OrderEntity(_tmpOrderId, _tmpOrderType, _tmpTableId, _tmpTableNumber, _tmpRoomNumber, _tmpGuestName, _tmpCustomerPhone, _tmpServerName, _tmpPartySize, _tmpStatus, _tmpSubtotal, _tmpDiscountAmount, _tmpDiscountType, _tmpCustomDiscountReason,
              _tmpServiceCharge, _tmpTax, _tmpTipAmount, _tmpTotalAmount, _tmpPaymentMethod, _tmpChargedToRoomNumber, _tmpCreatedAt, _tmpClosedAt, _tmpNotes, _tmpCourseStage, _tmpSplitWays, _tmpSplitPaidWays))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  // Order query code: reading order rows from a statement and the Room flow and suspend lookups built on it.
  // Reads every order row returned by the given query.
  private fun readActiveOrders(sql: String, connection: SQLiteConnection): List<OrderEntity> {
    // Rows are read from a statement prepared on the caller's connection. This function closes the
    // statement but never the connection.
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
      // Indexes are looked up by column name once, before stepping. This keeps the mapping correct
      // whatever column order SELECT * returns, and a renamed or missing column throws here rather
      // than failing on a later row.
      val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
      val _columnIndexOfOrderType: Int = getColumnIndexOrThrow(_stmt, "orderType")
      val _columnIndexOfTableId: Int = getColumnIndexOrThrow(_stmt, "tableId")
      val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
      val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
      val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
      val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
      val _columnIndexOfServerName: Int = getColumnIndexOrThrow(_stmt, "serverName")
      val _columnIndexOfPartySize: Int = getColumnIndexOrThrow(_stmt, "partySize")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
      val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
      val _columnIndexOfDiscountType: Int = getColumnIndexOrThrow(_stmt, "discountType")
      val _columnIndexOfCustomDiscountReason: Int = getColumnIndexOrThrow(_stmt,
          "customDiscountReason")
      val _columnIndexOfServiceCharge: Int = getColumnIndexOrThrow(_stmt, "serviceCharge")
      val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
      val _columnIndexOfTipAmount: Int = getColumnIndexOrThrow(_stmt, "tipAmount")
      val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
      val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
      val _columnIndexOfChargedToRoomNumber: Int = getColumnIndexOrThrow(_stmt,
          "chargedToRoomNumber")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfClosedAt: Int = getColumnIndexOrThrow(_stmt, "closedAt")
      val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
      val _columnIndexOfCourseStage: Int = getColumnIndexOrThrow(_stmt, "courseStage")
      val _columnIndexOfSplitWays: Int = getColumnIndexOrThrow(_stmt, "splitWays")
      val _columnIndexOfSplitPaidWays: Int = getColumnIndexOrThrow(_stmt, "splitPaidWays")
      // Rows are added in the order step() returns them, so the list follows the query's ORDER BY
      // and has no ordering of its own.
      val _result: MutableList<OrderEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: OrderEntity
        val _tmpOrderId: Long
        _tmpOrderId = _stmt.getLong(_columnIndexOfOrderId)
        val _tmpOrderType: String
        _tmpOrderType = _stmt.getText(_columnIndexOfOrderType)
        val _tmpTableId: Int?
        if (_stmt.isNull(_columnIndexOfTableId)) {
          _tmpTableId = null
        } else {
          // toInt() keeps only the low 32 bits of the stored Long. A value outside the Int range
          // wraps: for example, 4294967297 becomes 1.
          _tmpTableId = _stmt.getLong(_columnIndexOfTableId).toInt()
        }
        val _tmpTableNumber: String?
        if (_stmt.isNull(_columnIndexOfTableNumber)) {
          _tmpTableNumber = null
        } else {
          _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber)
        }
        val _tmpRoomNumber: String?
        if (_stmt.isNull(_columnIndexOfRoomNumber)) {
          _tmpRoomNumber = null
        } else {
          _tmpRoomNumber = _stmt.getText(_columnIndexOfRoomNumber)
        }
        val _tmpGuestName: String
        _tmpGuestName = _stmt.getText(_columnIndexOfGuestName)
        val _tmpCustomerPhone: String?
        if (_stmt.isNull(_columnIndexOfCustomerPhone)) {
          _tmpCustomerPhone = null
        } else {
          _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone)
        }
        val _tmpServerName: String
        _tmpServerName = _stmt.getText(_columnIndexOfServerName)
        val _tmpPartySize: Int?
        if (_stmt.isNull(_columnIndexOfPartySize)) {
          _tmpPartySize = null
        } else {
          _tmpPartySize = _stmt.getLong(_columnIndexOfPartySize).toInt()
        }
        val _tmpStatus: String
        _tmpStatus = _stmt.getText(_columnIndexOfStatus)
        val _tmpSubtotal: Double
        _tmpSubtotal = _stmt.getDouble(_columnIndexOfSubtotal)
        val _tmpDiscountAmount: Double
        _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount)
        val _tmpDiscountType: String
        _tmpDiscountType = _stmt.getText(_columnIndexOfDiscountType)
        val _tmpCustomDiscountReason: String?
        if (_stmt.isNull(_columnIndexOfCustomDiscountReason)) {
          _tmpCustomDiscountReason = null
        } else {
          _tmpCustomDiscountReason = _stmt.getText(_columnIndexOfCustomDiscountReason)
        }
        val _tmpServiceCharge: Double
        _tmpServiceCharge = _stmt.getDouble(_columnIndexOfServiceCharge)
        val _tmpTax: Double
        _tmpTax = _stmt.getDouble(_columnIndexOfTax)
        val _tmpTipAmount: Double
        _tmpTipAmount = _stmt.getDouble(_columnIndexOfTipAmount)
        val _tmpTotalAmount: Double
        _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
        val _tmpPaymentMethod: String?
        if (_stmt.isNull(_columnIndexOfPaymentMethod)) {
          _tmpPaymentMethod = null
        } else {
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
        }
        val _tmpChargedToRoomNumber: String?
        if (_stmt.isNull(_columnIndexOfChargedToRoomNumber)) {
          _tmpChargedToRoomNumber = null
        } else {
          _tmpChargedToRoomNumber = _stmt.getText(_columnIndexOfChargedToRoomNumber)
        }
        val _tmpCreatedAt: Long
        // createdAt is read without a NULL check, so every row is expected to carry a creation
        // time. closedAt below may be NULL, which is the case for rows that were never closed.
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpClosedAt: Long?
        if (_stmt.isNull(_columnIndexOfClosedAt)) {
          _tmpClosedAt = null
        } else {
          _tmpClosedAt = _stmt.getLong(_columnIndexOfClosedAt)
        }
        val _tmpNotes: String?
        if (_stmt.isNull(_columnIndexOfNotes)) {
          _tmpNotes = null
        } else {
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
        }
        val _tmpCourseStage: String
        _tmpCourseStage = _stmt.getText(_columnIndexOfCourseStage)
        val _tmpSplitWays: Int
        // A split count is read without a NULL check, so this field must always hold a value in
        // every row.
        _tmpSplitWays = _stmt.getLong(_columnIndexOfSplitWays).toInt()
        val _tmpSplitPaidWays: Int
        _tmpSplitPaidWays = _stmt.getLong(_columnIndexOfSplitPaidWays).toInt()
        // The arguments are positional and must follow OrderEntity's constructor parameter order.
        // Several neighbours share a type (String, Double), so swapping two of them would still
        // compile and silently map the wrong columns.
        _item = OrderEntity(_tmpOrderId,_tmpOrderType,_tmpTableId,_tmpTableNumber,_tmpRoomNumber,_tmpGuestName,_tmpCustomerPhone,_tmpServerName,_tmpPartySize,_tmpStatus,_tmpSubtotal,_tmpDiscountAmount,_tmpDiscountType,_tmpCustomDiscountReason,_tmpServiceCharge,_tmpTax,_tmpTipAmount,_tmpTotalAmount,_tmpPaymentMethod,_tmpChargedToRoomNumber,_tmpCreatedAt,_tmpClosedAt,_tmpNotes,_tmpCourseStage,_tmpSplitWays,_tmpSplitPaidWays)
        _result.add(_item)
      }
      // Returning from inside try still runs the finally block, so the statement is closed before
      // the list reaches the caller. When no row matches, the result is an empty list, never null.
      return _result
    } finally {
      // The statement is closed even if a column lookup or a read throws, so a failed read does
      // not leave a prepared statement open on the connection.
      _stmt.close()
    }
  }

  override fun getKdsActiveOrders(): Flow<List<OrderEntity>> {
    // A row whose status is NULL is also left out, since NULL NOT IN (...) is never true. Oldest
    // orders come first, so the front of the list is the order that has waited longest.
    val _sql: String = "SELECT * FROM orders WHERE status NOT IN ('PAID', 'CANCELLED', 'SERVED') ORDER BY createdAt ASC"
    // The lambda re-runs the whole query whenever Room sees a write to "orders", and emits a fresh
    // list each time. Writes to other tables never trigger it. The false argument means the read
    // runs outside a transaction.
    return createFlow(__db, false, arrayOf("orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfOrderType: Int = getColumnIndexOrThrow(_stmt, "orderType")
        val _columnIndexOfTableId: Int = getColumnIndexOrThrow(_stmt, "tableId")
        val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
        val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
        val _columnIndexOfServerName: Int = getColumnIndexOrThrow(_stmt, "serverName")
        val _columnIndexOfPartySize: Int = getColumnIndexOrThrow(_stmt, "partySize")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
        val _columnIndexOfDiscountType: Int = getColumnIndexOrThrow(_stmt, "discountType")
        val _columnIndexOfCustomDiscountReason: Int = getColumnIndexOrThrow(_stmt,
            "customDiscountReason")
        val _columnIndexOfServiceCharge: Int = getColumnIndexOrThrow(_stmt, "serviceCharge")
        val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
        val _columnIndexOfTipAmount: Int = getColumnIndexOrThrow(_stmt, "tipAmount")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfChargedToRoomNumber: Int = getColumnIndexOrThrow(_stmt,
            "chargedToRoomNumber")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfClosedAt: Int = getColumnIndexOrThrow(_stmt, "closedAt")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCourseStage: Int = getColumnIndexOrThrow(_stmt, "courseStage")
        val _columnIndexOfSplitWays: Int = getColumnIndexOrThrow(_stmt, "splitWays")
        val _columnIndexOfSplitPaidWays: Int = getColumnIndexOrThrow(_stmt, "splitPaidWays")
        val _result: MutableList<OrderEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: OrderEntity
          val _tmpOrderId: Long
          _tmpOrderId = _stmt.getLong(_columnIndexOfOrderId)
          val _tmpOrderType: String
          _tmpOrderType = _stmt.getText(_columnIndexOfOrderType)
          val _tmpTableId: Int?
          if (_stmt.isNull(_columnIndexOfTableId)) {
            _tmpTableId = null
          } else {
            _tmpTableId = _stmt.getLong(_columnIndexOfTableId).toInt()
          }
          val _tmpTableNumber: String?
          if (_stmt.isNull(_columnIndexOfTableNumber)) {
            _tmpTableNumber = null
          } else {
            _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber)
          }
          val _tmpRoomNumber: String?
          if (_stmt.isNull(_columnIndexOfRoomNumber)) {
            _tmpRoomNumber = null
          } else {
            _tmpRoomNumber = _stmt.getText(_columnIndexOfRoomNumber)
          }
          val _tmpGuestName: String
          _tmpGuestName = _stmt.getText(_columnIndexOfGuestName)
          val _tmpCustomerPhone: String?
          if (_stmt.isNull(_columnIndexOfCustomerPhone)) {
            _tmpCustomerPhone = null
          } else {
            _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone)
          }
          val _tmpServerName: String
          _tmpServerName = _stmt.getText(_columnIndexOfServerName)
          val _tmpPartySize: Int?
          if (_stmt.isNull(_columnIndexOfPartySize)) {
            _tmpPartySize = null
          } else {
            _tmpPartySize = _stmt.getLong(_columnIndexOfPartySize).toInt()
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpSubtotal: Double
          _tmpSubtotal = _stmt.getDouble(_columnIndexOfSubtotal)
          val _tmpDiscountAmount: Double
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount)
          val _tmpDiscountType: String
          _tmpDiscountType = _stmt.getText(_columnIndexOfDiscountType)
          val _tmpCustomDiscountReason: String?
          if (_stmt.isNull(_columnIndexOfCustomDiscountReason)) {
            _tmpCustomDiscountReason = null
          } else {
            _tmpCustomDiscountReason = _stmt.getText(_columnIndexOfCustomDiscountReason)
          }
          val _tmpServiceCharge: Double
          _tmpServiceCharge = _stmt.getDouble(_columnIndexOfServiceCharge)
          val _tmpTax: Double
          _tmpTax = _stmt.getDouble(_columnIndexOfTax)
          val _tmpTipAmount: Double
          _tmpTipAmount = _stmt.getDouble(_columnIndexOfTipAmount)
          val _tmpTotalAmount: Double
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentMethod: String?
          if (_stmt.isNull(_columnIndexOfPaymentMethod)) {
            _tmpPaymentMethod = null
          } else {
            _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          }
          val _tmpChargedToRoomNumber: String?
          if (_stmt.isNull(_columnIndexOfChargedToRoomNumber)) {
            _tmpChargedToRoomNumber = null
          } else {
            _tmpChargedToRoomNumber = _stmt.getText(_columnIndexOfChargedToRoomNumber)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpClosedAt: Long?
          if (_stmt.isNull(_columnIndexOfClosedAt)) {
            _tmpClosedAt = null
          } else {
            _tmpClosedAt = _stmt.getLong(_columnIndexOfClosedAt)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpCourseStage: String
          _tmpCourseStage = _stmt.getText(_columnIndexOfCourseStage)
          val _tmpSplitWays: Int
          _tmpSplitWays = _stmt.getLong(_columnIndexOfSplitWays).toInt()
          val _tmpSplitPaidWays: Int
          _tmpSplitPaidWays = _stmt.getLong(_columnIndexOfSplitPaidWays).toInt()
          _item = OrderEntity(_tmpOrderId,_tmpOrderType,_tmpTableId,_tmpTableNumber,_tmpRoomNumber,_tmpGuestName,_tmpCustomerPhone,_tmpServerName,_tmpPartySize,_tmpStatus,_tmpSubtotal,_tmpDiscountAmount,_tmpDiscountType,_tmpCustomDiscountReason,_tmpServiceCharge,_tmpTax,_tmpTipAmount,_tmpTotalAmount,_tmpPaymentMethod,_tmpChargedToRoomNumber,_tmpCreatedAt,_tmpClosedAt,_tmpNotes,_tmpCourseStage,_tmpSplitWays,_tmpSplitPaidWays)
          _result.add(_item)
        }
        // The last expression of the lambda is what the flow emits, so this list is the value each
        // collector receives.
        _result
      } finally {
        // The statement is prepared again on every re-run and closed at the end of that run, so no
        // statement is held between emissions.
        _stmt.close()
      }
    }
  }

  override fun getRecentBumpedOrders(limit: Int): Flow<List<OrderEntity>> {
    // closedAt DESC puts rows with a NULL closedAt after every row that has one, because SQLite
    // sorts NULLs lowest. createdAt DESC then orders rows that share a closedAt, including the
    // NULL group, newest first.
    val _sql: String = "SELECT * FROM orders WHERE status = 'SERVED' ORDER BY closedAt DESC, createdAt DESC LIMIT ?"
    // As with the active-orders flow, this flow re-queries and emits whenever the orders table
    // changes, and the bound limit applies to every re-run.
    return createFlow(__db, false, arrayOf("orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Statement parameters are numbered from 1, matching the first "?" in the SQL.
        var _argIndex: Int = 1
        // The limit is bound as a parameter rather than built into the SQL text. SQLite treats a
        // negative LIMIT as no limit, so passing -1 returns every SERVED row, and 0 returns an
        // empty list.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfOrderType: Int = getColumnIndexOrThrow(_stmt, "orderType")
        val _columnIndexOfTableId: Int = getColumnIndexOrThrow(_stmt, "tableId")
        val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
        val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
        val _columnIndexOfServerName: Int = getColumnIndexOrThrow(_stmt, "serverName")
        val _columnIndexOfPartySize: Int = getColumnIndexOrThrow(_stmt, "partySize")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
        val _columnIndexOfDiscountType: Int = getColumnIndexOrThrow(_stmt, "discountType")
        val _columnIndexOfCustomDiscountReason: Int = getColumnIndexOrThrow(_stmt,
            "customDiscountReason")
        val _columnIndexOfServiceCharge: Int = getColumnIndexOrThrow(_stmt, "serviceCharge")
        val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
        val _columnIndexOfTipAmount: Int = getColumnIndexOrThrow(_stmt, "tipAmount")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfChargedToRoomNumber: Int = getColumnIndexOrThrow(_stmt,
            "chargedToRoomNumber")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfClosedAt: Int = getColumnIndexOrThrow(_stmt, "closedAt")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCourseStage: Int = getColumnIndexOrThrow(_stmt, "courseStage")
        val _columnIndexOfSplitWays: Int = getColumnIndexOrThrow(_stmt, "splitWays")
        val _columnIndexOfSplitPaidWays: Int = getColumnIndexOrThrow(_stmt, "splitPaidWays")
        val _result: MutableList<OrderEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: OrderEntity
          val _tmpOrderId: Long
          _tmpOrderId = _stmt.getLong(_columnIndexOfOrderId)
          val _tmpOrderType: String
          _tmpOrderType = _stmt.getText(_columnIndexOfOrderType)
          val _tmpTableId: Int?
          if (_stmt.isNull(_columnIndexOfTableId)) {
            _tmpTableId = null
          } else {
            _tmpTableId = _stmt.getLong(_columnIndexOfTableId).toInt()
          }
          val _tmpTableNumber: String?
          if (_stmt.isNull(_columnIndexOfTableNumber)) {
            _tmpTableNumber = null
          } else {
            _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber)
          }
          val _tmpRoomNumber: String?
          if (_stmt.isNull(_columnIndexOfRoomNumber)) {
            _tmpRoomNumber = null
          } else {
            _tmpRoomNumber = _stmt.getText(_columnIndexOfRoomNumber)
          }
          val _tmpGuestName: String
          _tmpGuestName = _stmt.getText(_columnIndexOfGuestName)
          val _tmpCustomerPhone: String?
          if (_stmt.isNull(_columnIndexOfCustomerPhone)) {
            _tmpCustomerPhone = null
          } else {
            _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone)
          }
          val _tmpServerName: String
          _tmpServerName = _stmt.getText(_columnIndexOfServerName)
          val _tmpPartySize: Int?
          if (_stmt.isNull(_columnIndexOfPartySize)) {
            _tmpPartySize = null
          } else {
            _tmpPartySize = _stmt.getLong(_columnIndexOfPartySize).toInt()
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpSubtotal: Double
          _tmpSubtotal = _stmt.getDouble(_columnIndexOfSubtotal)
          val _tmpDiscountAmount: Double
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount)
          val _tmpDiscountType: String
          _tmpDiscountType = _stmt.getText(_columnIndexOfDiscountType)
          val _tmpCustomDiscountReason: String?
          if (_stmt.isNull(_columnIndexOfCustomDiscountReason)) {
            _tmpCustomDiscountReason = null
          } else {
            _tmpCustomDiscountReason = _stmt.getText(_columnIndexOfCustomDiscountReason)
          }
          val _tmpServiceCharge: Double
          _tmpServiceCharge = _stmt.getDouble(_columnIndexOfServiceCharge)
          val _tmpTax: Double
          _tmpTax = _stmt.getDouble(_columnIndexOfTax)
          val _tmpTipAmount: Double
          _tmpTipAmount = _stmt.getDouble(_columnIndexOfTipAmount)
          val _tmpTotalAmount: Double
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentMethod: String?
          if (_stmt.isNull(_columnIndexOfPaymentMethod)) {
            _tmpPaymentMethod = null
          } else {
            _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          }
          val _tmpChargedToRoomNumber: String?
          if (_stmt.isNull(_columnIndexOfChargedToRoomNumber)) {
            _tmpChargedToRoomNumber = null
          } else {
            _tmpChargedToRoomNumber = _stmt.getText(_columnIndexOfChargedToRoomNumber)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpClosedAt: Long?
          if (_stmt.isNull(_columnIndexOfClosedAt)) {
            _tmpClosedAt = null
          } else {
            _tmpClosedAt = _stmt.getLong(_columnIndexOfClosedAt)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpCourseStage: String
          _tmpCourseStage = _stmt.getText(_columnIndexOfCourseStage)
          val _tmpSplitWays: Int
          _tmpSplitWays = _stmt.getLong(_columnIndexOfSplitWays).toInt()
          val _tmpSplitPaidWays: Int
          _tmpSplitPaidWays = _stmt.getLong(_columnIndexOfSplitPaidWays).toInt()
          _item = OrderEntity(_tmpOrderId,_tmpOrderType,_tmpTableId,_tmpTableNumber,_tmpRoomNumber,_tmpGuestName,_tmpCustomerPhone,_tmpServerName,_tmpPartySize,_tmpStatus,_tmpSubtotal,_tmpDiscountAmount,_tmpDiscountType,_tmpCustomDiscountReason,_tmpServiceCharge,_tmpTax,_tmpTipAmount,_tmpTotalAmount,_tmpPaymentMethod,_tmpChargedToRoomNumber,_tmpCreatedAt,_tmpClosedAt,_tmpNotes,_tmpCourseStage,_tmpSplitWays,_tmpSplitPaidWays)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun getOrderById(orderId: Long): OrderEntity? {
    // The order id is bound as a parameter, never spliced into the SQL text.
    val _sql: String = "SELECT * FROM orders WHERE orderId = ? LIMIT 1"
    // The read runs on a read-only connection outside a transaction. Because of LIMIT 1, at most
    // one row can match, and the declared return type lets the result be null when orderId matches
    // nothing.
    return performSuspending(__db, true, false) { _connection ->
      queryOrderById(_sql, orderId, _connection)
    }
  }

  /*
   * Room DAO implementation. Each query maps its result rows onto the order and
   * order item entity classes.
   */

    /**
     * Emits the order with this id, or null when no such row exists. The query runs again on each
     * emission instead of reusing an earlier result.
     */
    override fun getOrderFlow(orderId: Long): Flow<OrderEntity?> {
        // The flow reruns this query whenever Room marks the orders table as changed, so it emits
        // a fresh value, possibly null, after each write to orders. Writes to other tables never
        // trigger it. The false means the read is not wrapped in a transaction.
        return FlowUtil.createFlow(__db, false, arrayOf("orders")) { _connection ->
            val statement = _connection.prepare("SELECT * FROM orders WHERE orderId = ? LIMIT 1")
            var entity: OrderEntity? = null
            try {
                // SQLite parameter indices start at 1, so this binds the only ? in the query.
                statement.bindLong(1, orderId)
                val orderIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "orderId")
                val orderTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "orderType")
                val tableIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tableId")
                val tableNumberIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tableNumber")
                val roomNumberIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "roomNumber")
                val guestNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "guestName")
                val customerPhoneIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "customerPhone")
                val serverNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverName")
                val partySizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "partySize")
                val statusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status")
                val subtotalIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "subtotal")
                val discountAmountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "discountAmount")
                val discountTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "discountType")
                val customDiscountReasonIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "customDiscountReason")
                val serviceChargeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serviceCharge")
                val taxIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tax")
                val tipAmountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tipAmount")
                val totalAmountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalAmount")
                val paymentMethodIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "paymentMethod")
                val chargedToRoomNumberIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "chargedToRoomNumber")
                val createdAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt")
                val closedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "closedAt")
                val notesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "notes")
                val courseStageIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "courseStage")
                val splitWaysIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "splitWays")
                val splitPaidWaysIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "splitPaidWays")
                val step = statement.step()
                val notesFallback: String? = null
                entity = null
                if (step) {
                    val orderIdValue = statement.getLong(orderIdIndex)
                    val orderType = statement.getText(orderTypeIndex)
                    val tableId: Int? = if (statement.isNull(tableIdIndex)) null
                        else statement.getLong(tableIdIndex).toInt()
                    val tableNumber: String? = if (statement.isNull(tableNumberIndex)) null else statement.getText(tableNumberIndex)
                    val roomNumber: String? = if (statement.isNull(roomNumberIndex)) null else statement.getText(roomNumberIndex)
                    val guestName = statement.getText(guestNameIndex)
                    val customerPhone: String? = if (statement.isNull(customerPhoneIndex)) null else statement.getText(customerPhoneIndex)
                    val serverName = statement.getText(serverNameIndex)
                    val partySize: Int? = if (statement.isNull(partySizeIndex)) null
                        else statement.getLong(partySizeIndex).toInt()
                    val status = statement.getText(statusIndex)
                    val subtotal = statement.getDouble(subtotalIndex)
                    val discountAmount = statement.getDouble(discountAmountIndex)
                    val discountType = statement.getText(discountTypeIndex)
                    val customDiscountReason: String? = if (statement.isNull(customDiscountReasonIndex)) null else statement.getText(customDiscountReasonIndex)
                    val serviceCharge = statement.getDouble(serviceChargeIndex)
                    val tax = statement.getDouble(taxIndex)
                    val tipAmount = statement.getDouble(tipAmountIndex)
                    val totalAmount = statement.getDouble(totalAmountIndex)
                    val paymentMethod: String? = if (statement.isNull(paymentMethodIndex)) null else statement.getText(paymentMethodIndex)
                    val chargedToRoomNumber: String? = if (statement.isNull(chargedToRoomNumberIndex)) null else statement.getText(chargedToRoomNumberIndex)
                    val createdAt = statement.getLong(createdAtIndex)
                    val closedAt: Long? = if (statement.isNull(closedAtIndex)) null
                        else statement.getLong(closedAtIndex)
                    val notes: String? = if (!statement.isNull(notesIndex)) statement.getText(notesIndex) else notesFallback
                    val courseStage = statement.getText(courseStageIndex)
                    val splitWays = statement.getLong(splitWaysIndex).toInt()
                    val splitPaidWays = statement.getLong(splitPaidWaysIndex).toInt()
                    entity = OrderEntity(orderIdValue, orderType, tableId, tableNumber, roomNumber, guestName,
                        customerPhone, serverName, partySize, status, subtotal, discountAmount, discountType,
                        customDiscountReason, serviceCharge, tax, tipAmount, totalAmount, paymentMethod,
                        chargedToRoomNumber, createdAt, closedAt, notes, courseStage, splitWays, splitPaidWays)
                }
            } finally {
                statement.close()
            }
            // The lambda's last expression is the emitted value: the mapped order, or null when no
            // row matched.
            entity
        }
    }

    /**
     * Returns a snapshot of every order whose status is neither PAID nor CANCELLED, or an empty
     * list when none qualify.
     */
    override suspend fun getActiveOrdersList(): List<OrderEntity> {
        // The two flags request a read-only connection with no transaction around the query. It
        // runs once per call and is not observed afterwards.
        return DBUtil.performSuspending(__db, true, false) { _connection ->
            val statement = _connection.prepare("SELECT * FROM orders WHERE status NOT IN ('PAID', 'CANCELLED')")
            val list = ArrayList<OrderEntity>()
            try {
                val orderIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "orderId")
                val orderTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "orderType")
                val tableIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tableId")
                val tableNumberIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tableNumber")
                val roomNumberIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "roomNumber")
                val guestNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "guestName")
                val customerPhoneIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "customerPhone")
                val serverNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverName")
                val partySizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "partySize")
                val statusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status")
                val subtotalIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "subtotal")
                val discountAmountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "discountAmount")
                val discountTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "discountType")
                val customDiscountReasonIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "customDiscountReason")
                val serviceChargeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serviceCharge")
                val taxIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tax")
                val tipAmountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tipAmount")
                val totalAmountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalAmount")
                val paymentMethodIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "paymentMethod")
                val chargedToRoomNumberIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "chargedToRoomNumber")
                val createdAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt")
                val closedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "closedAt")
                val notesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "notes")
                val courseStageIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "courseStage")
                val splitWaysIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "splitWays")
                val splitPaidWaysIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "splitPaidWays")
                // Each step() advances one row, and the loop ends when rows run out, so no match
                // yields an empty list rather than null.
                while (statement.step()) {
                    val orderIdValue = statement.getLong(orderIdIndex)
                    val orderType = statement.getText(orderTypeIndex)
                    val tableIdIsNull = statement.isNull(tableIdIndex)
                    var tableId: Int? = null
                    if (tableIdIsNull) {
                        tableId = null
                    } else {
                        tableId = statement.getLong(tableIdIndex).toInt()
                    }
                    val tableNumber: String? = if (statement.isNull(tableNumberIndex)) null else statement.getText(tableNumberIndex)
                    val roomNumber: String? = if (statement.isNull(roomNumberIndex)) null else statement.getText(roomNumberIndex)
                    val guestName = statement.getText(guestNameIndex)
                    val customerPhone: String? = if (statement.isNull(customerPhoneIndex)) null else statement.getText(customerPhoneIndex)
                    val serverName = statement.getText(serverNameIndex)
                    val partySize: Int? = if (statement.isNull(partySizeIndex)) null
                        else statement.getLong(partySizeIndex).toInt()
                    val status = statement.getText(statusIndex)
                    val subtotal = statement.getDouble(subtotalIndex)
                    val discountAmount = statement.getDouble(discountAmountIndex)
                    val discountType = statement.getText(discountTypeIndex)
                    val customDiscountReason: String? = if (statement.isNull(customDiscountReasonIndex)) null else statement.getText(customDiscountReasonIndex)
                    val serviceCharge = statement.getDouble(serviceChargeIndex)
                    val tax = statement.getDouble(taxIndex)
                    val tipAmount = statement.getDouble(tipAmountIndex)
                    val totalAmount = statement.getDouble(totalAmountIndex)
                    val paymentMethod: String? = if (statement.isNull(paymentMethodIndex)) null else statement.getText(paymentMethodIndex)
                    val chargedToRoomNumber: String? = if (statement.isNull(chargedToRoomNumberIndex)) null else statement.getText(chargedToRoomNumberIndex)
                    val createdAt = statement.getLong(createdAtIndex)
                    val closedAt: Long? = if (statement.isNull(closedAtIndex)) null
                        else statement.getLong(closedAtIndex)
                    // notes starts as null and is replaced only when the column holds a value.
                    var notes: String? = null
                    if (!statement.isNull(notesIndex)) {
                        notes = statement.getText(notesIndex)
                    }
                    val courseStage = statement.getText(courseStageIndex)
                    val splitWays = statement.getLong(splitWaysIndex).toInt()
                    val splitPaidWays = statement.getLong(splitPaidWaysIndex).toInt()
                    list.add(OrderEntity(orderIdValue, orderType, tableId, tableNumber, roomNumber, guestName,
                        customerPhone, serverName, partySize, status, subtotal, discountAmount, discountType,
                        customDiscountReason, serviceCharge, tax, tipAmount, totalAmount, paymentMethod,
                        chargedToRoomNumber, createdAt, closedAt, notes, courseStage, splitWays, splitPaidWays))
                }
            } finally {
                statement.close()
            }
            list
        }
    }

    /**
     * Emits the items of one order. An order with no items gives an empty list, never null.
     */
    override fun getOrderItems(orderId: Long): Flow<List<OrderItemEntity>> {
        // Only order_items is observed, so a change to the parent row in orders alone never
        // re-emits this list.
        return FlowUtil.createFlow(__db, false, arrayOf("order_items")) { _connection ->
            val statement = _connection.prepare("SELECT * FROM order_items WHERE orderId = ? ORDER BY orderItemId ASC")
            val list = ArrayList<OrderItemEntity>()
            try {
                statement.bindLong(1, orderId)
                val orderItemIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "orderItemId")
                val orderIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "orderId")
                val menuItemIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "menuItemId")
                val nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name")
                val unitPriceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "unitPrice")
                val quantityIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "quantity")
                val courseIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "course")
                val modifiersIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "modifiers")
                val statusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status")
                val isHeldIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isHeld")
                val preparationStationIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "preparationStation")
                val notesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "notes")
                val createdAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt")
                while (statement.step()) {
                    val orderItemId = statement.getLong(orderItemIdIndex)
                    val orderIdValue = statement.getLong(orderIdIndex)
                    val menuItemId = statement.getLong(menuItemIdIndex)
                    val name = statement.getText(nameIndex)
                    val unitPrice = statement.getDouble(unitPriceIndex)
                    // quantity goes through the same 32-bit truncation as the integer columns of
                    // orders, so 4294967298 reads back as 2.
                    val quantity = statement.getLong(quantityIndex).toInt()
                    val course = statement.getText(courseIndex)
                    val modifiers = statement.getText(modifiersIndex)
                    val status = statement.getText(statusIndex)
                    // Any nonzero stored value counts as held, so 1 and 2 both give true and only
                    // 0 gives false.
                    val isHeld = statement.getLong(isHeldIndex).toInt() != 0
                    val preparationStation = statement.getText(preparationStationIndex)
                    val notes: String? = if (statement.isNull(notesIndex)) null else statement.getText(notesIndex)
                    val createdAt = statement.getLong(createdAtIndex)
                    list.add(OrderItemEntity(orderItemId, orderIdValue, menuItemId, name, unitPrice, quantity,
                        course, modifiers, status, isHeld, preparationStation, notes, createdAt))
                }
            } finally {
                statement.close()
            }
            list
        }
    }

  /*
   * Room DAO implementation. Every query prepares its own statement and closes it before returning,
   * so no statement outlives a single query run.
   */

    /**
     * Loads the items of one order as a single list. No match gives an empty list, not an error.
     */
    override suspend fun getOrderItemsList(orderId: Long): List<OrderItemEntity> {
        // There is no ORDER BY, so SQLite returns rows in no guaranteed order. Callers needing
        // order must sort the result themselves.
        val _sql: String = "SELECT * FROM order_items WHERE orderId = ?"
        // The true flag requests a read-only connection, and false means no transaction is opened
        // around the read.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The finally block closes the statement even when binding, a column lookup or row
            // mapping throws.
            try {
                var _argIndex: Int = 1
                // SQLite placeholders are numbered from 1, not 0.
                _stmt.bindLong(_argIndex, orderId)
                // Each lookup throws if the column is absent from the SELECT * result. A schema
                // that drops or renames a column therefore fails here, before any row is read.
                val _columnIndexOfOrderItemId: Int = getColumnIndexOrThrow(_stmt, "orderItemId")
                val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
                val _columnIndexOfMenuItemId: Int = getColumnIndexOrThrow(_stmt, "menuItemId")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfUnitPrice: Int = getColumnIndexOrThrow(_stmt, "unitPrice")
                val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
                val _columnIndexOfCourse: Int = getColumnIndexOrThrow(_stmt, "course")
                val _columnIndexOfModifiers: Int = getColumnIndexOrThrow(_stmt, "modifiers")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfIsHeld: Int = getColumnIndexOrThrow(_stmt, "isHeld")
                val _columnIndexOfPreparationStation: Int = getColumnIndexOrThrow(_stmt,
                    "preparationStation")
                val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _result: MutableList<OrderItemEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: OrderItemEntity
                    val _tmpOrderItemId: Long
                    _tmpOrderItemId = _stmt.getLong(_columnIndexOfOrderItemId)
                    val _tmpOrderId: Long
                    _tmpOrderId = _stmt.getLong(_columnIndexOfOrderId)
                    val _tmpMenuItemId: Long
                    _tmpMenuItemId = _stmt.getLong(_columnIndexOfMenuItemId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpUnitPrice: Double
                    _tmpUnitPrice = _stmt.getDouble(_columnIndexOfUnitPrice)
                    val _tmpQuantity: Int
                    // toInt() keeps only the low 32 bits. A stored quantity outside the Int range
                    // would come back wrapped, not clamped.
                    _tmpQuantity = _stmt.getLong(_columnIndexOfQuantity).toInt()
                    val _tmpCourse: String
                    _tmpCourse = _stmt.getText(_columnIndexOfCourse)
                    val _tmpModifiers: String
                    _tmpModifiers = _stmt.getText(_columnIndexOfModifiers)
                    val _tmpStatus: String
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus)
                    val _tmpIsHeld: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsHeld).toInt()
                    // isHeld is stored as an integer, so any non-zero value reads as true, not
                    // only 1.
                    _tmpIsHeld = _tmp != 0
                    val _tmpPreparationStation: String
                    _tmpPreparationStation = _stmt.getText(_columnIndexOfPreparationStation)
                    // notes is the only nullable column of an order item. It is checked with
                    // isNull first, so a NULL comes back as Kotlin null.
                    val _tmpNotes: String?
                    if (_stmt.isNull(_columnIndexOfNotes)) {
                        _tmpNotes = null
                    } else {
                        _tmpNotes = _stmt.getText(_columnIndexOfNotes)
                    }
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    // These arguments are positional too, so OrderItemEntity parameter order must
                    // be kept in step with this list.
                    _item =
                        OrderItemEntity(_tmpOrderItemId,_tmpOrderId,_tmpMenuItemId,_tmpName,_tmpUnitPrice,_tmpQuantity,_tmpCourse,_tmpModifiers,_tmpStatus,_tmpIsHeld,_tmpPreparationStation,_tmpNotes,_tmpCreatedAt)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Emits the room's unsettled charges, oldest first, and re-emits whenever room_charges
     * changes.
     */
    override fun getChargesForRoom(roomNumber: String, checkInDate: Long?): Flow<List<RoomChargeEntity>> {
        // Matches the room number with or without a "Room " prefix; with a non-zero check-in date,
        // only unsettled charges from one minute before it onwards are returned.
        val _sql: String = """
        SELECT * FROM room_charges 
        WHERE (roomNumber = ? OR roomNumber = 'Room ' || ? OR ('Room ' || roomNumber) = ?)
          AND isSettled = 0
          AND (? IS NULL OR ? = 0 OR timestamp >= (? - 60000))
        ORDER BY timestamp ASC
    """
        // The flow re-runs this query when room_charges is written and emits a fresh list. Writes
        // to any other table do not trigger a new emission. The false flag means the read is not
        // wrapped in a transaction.
        return createFlow(__db, false, arrayOf("room_charges")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, roomNumber)
                _argIndex = 2
                _stmt.bindText(_argIndex, roomNumber)
                _argIndex = 3
                _stmt.bindText(_argIndex, roomNumber)
                // Placeholders 4, 5 and 6 must all carry checkInDate. Binding NULL in slot 4 but a
                // number in 5 or 6 would change which rows pass the date condition.
                _argIndex = 4
                // A null Kotlin value is bound as SQL NULL, not as 0, so "? IS NULL" is what
                // disables the filter. Passing 0L reaches the same result through "? = 0".
                if (checkInDate == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindLong(_argIndex, checkInDate)
                }
                _argIndex = 5
                if (checkInDate == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindLong(_argIndex, checkInDate)
                }
                _argIndex = 6
                if (checkInDate == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindLong(_argIndex, checkInDate)
                }
                val _columnIndexOfChargeId: Int = getColumnIndexOrThrow(_stmt, "chargeId")
                val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
                val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
                val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
                val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
                val _columnIndexOfRelatedOrderId: Int = getColumnIndexOrThrow(_stmt, "relatedOrderId")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfIsSettled: Int = getColumnIndexOrThrow(_stmt, "isSettled")
                // Stays empty when nothing matches, so the flow emits an empty list, not null.
                val _result: MutableList<RoomChargeEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: RoomChargeEntity
                    val _tmpChargeId: Long
                    _tmpChargeId = _stmt.getLong(_columnIndexOfChargeId)
                    val _tmpRoomNumber: String
                    _tmpRoomNumber = _stmt.getText(_columnIndexOfRoomNumber)
                    val _tmpGuestName: String
                    _tmpGuestName = _stmt.getText(_columnIndexOfGuestName)
                    val _tmpCategory: String
                    _tmpCategory = _stmt.getText(_columnIndexOfCategory)
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    val _tmpAmount: Double
                    _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
                    val _tmpTax: Double
                    _tmpTax = _stmt.getDouble(_columnIndexOfTax)
                    // relatedOrderId is NULL for charges not tied to an order, and is read back as
                    // null.
                    val _tmpRelatedOrderId: Long?
                    if (_stmt.isNull(_columnIndexOfRelatedOrderId)) {
                        _tmpRelatedOrderId = null
                    } else {
                        _tmpRelatedOrderId = _stmt.getLong(_columnIndexOfRelatedOrderId)
                    }
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpIsSettled: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsSettled).toInt()
                    // Because the query filters isSettled = 0, this is always false for rows
                    // returned by the open-charge queries.
                    _tmpIsSettled = _tmp != 0
                    _item =
                        RoomChargeEntity(_tmpChargeId,_tmpRoomNumber,_tmpGuestName,_tmpCategory,_tmpDescription,_tmpAmount,_tmpTax,_tmpRelatedOrderId,_tmpTimestamp,_tmpIsSettled)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * This is the one-shot form of getChargesForRoom. The SQL text and binding order must stay
     * identical to that method, or the two will disagree on which charges are open.
     */
    override suspend fun getChargesForRoomList(roomNumber: String, checkInDate: Long?): List<RoomChargeEntity> {
        val _sql: String = """
        SELECT * FROM room_charges 
        WHERE (roomNumber = ? OR roomNumber = 'Room ' || ? OR ('Room ' || roomNumber) = ?)
          AND isSettled = 0
          AND (? IS NULL OR ? = 0 OR timestamp >= (? - 60000))
        ORDER BY timestamp ASC
    """
        // Runs once on a read-only connection without a transaction. It returns a snapshot and
        // does not observe later changes.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, roomNumber)
                _argIndex = 2
                _stmt.bindText(_argIndex, roomNumber)
                _argIndex = 3
                _stmt.bindText(_argIndex, roomNumber)
                // The same three-slot binding of checkInDate as in getChargesForRoom. All of slots
                // 4, 5 and 6 receive either NULL or the same number.
                _argIndex = 4
                if (checkInDate == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindLong(_argIndex, checkInDate)
                }
                _argIndex = 5
                if (checkInDate == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindLong(_argIndex, checkInDate)
                }
                _argIndex = 6
                if (checkInDate == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindLong(_argIndex, checkInDate)
                }
                val _columnIndexOfChargeId: Int = getColumnIndexOrThrow(_stmt, "chargeId")
                val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
                val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
                val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
                val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
                val _columnIndexOfRelatedOrderId: Int = getColumnIndexOrThrow(_stmt, "relatedOrderId")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfIsSettled: Int = getColumnIndexOrThrow(_stmt, "isSettled")
                val _result: MutableList<RoomChargeEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: RoomChargeEntity
                    val _tmpChargeId: Long
                    _tmpChargeId = _stmt.getLong(_columnIndexOfChargeId)
                    val _tmpRoomNumber: String
                    _tmpRoomNumber = _stmt.getText(_columnIndexOfRoomNumber)
                    val _tmpGuestName: String
                    _tmpGuestName = _stmt.getText(_columnIndexOfGuestName)
                    val _tmpCategory: String
                    _tmpCategory = _stmt.getText(_columnIndexOfCategory)
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    val _tmpAmount: Double
                    _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
                    val _tmpTax: Double
                    _tmpTax = _stmt.getDouble(_columnIndexOfTax)
                    val _tmpRelatedOrderId: Long?
                    if (_stmt.isNull(_columnIndexOfRelatedOrderId)) {
                        _tmpRelatedOrderId = null
                    } else {
                        _tmpRelatedOrderId = _stmt.getLong(_columnIndexOfRelatedOrderId)
                    }
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpIsSettled: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsSettled).toInt()
                    _tmpIsSettled = _tmp != 0
                    _item =
                        RoomChargeEntity(_tmpChargeId,_tmpRoomNumber,_tmpGuestName,_tmpCategory,_tmpDescription,_tmpAmount,_tmpTax,_tmpRelatedOrderId,_tmpTimestamp,_tmpIsSettled)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns every charge for the room, settled or not, with no check-in cut-off. It is ordered
     * newest first, unlike the open-charge queries, which are oldest first.
     */
    override fun getAllHistoricalChargesForRoom(roomNumber: String): Flow<List<RoomChargeEntity>> {
        // Has no AND clause, so the OR chain needs no surrounding parentheses. Adding a filter
        // here requires wrapping the ORs, or the new condition would bind only to the last
        // comparison.
        val _sql: String =
                "SELECT * FROM room_charges WHERE roomNumber = ? OR roomNumber = 'Room ' || ? OR ('Room ' || roomNumber) = ? ORDER BY timestamp DESC"
        return createFlow(__db, false, arrayOf("room_charges")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, roomNumber)
                _argIndex = 2
                _stmt.bindText(_argIndex, roomNumber)
                _argIndex = 3
                _stmt.bindText(_argIndex, roomNumber)
                val _columnIndexOfChargeId: Int = getColumnIndexOrThrow(_stmt, "chargeId")
                val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
                val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
                val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
                val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
                val _columnIndexOfRelatedOrderId: Int = getColumnIndexOrThrow(_stmt, "relatedOrderId")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfIsSettled: Int = getColumnIndexOrThrow(_stmt, "isSettled")
                val _result: MutableList<RoomChargeEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: RoomChargeEntity
                    val _tmpChargeId: Long
                    _tmpChargeId = _stmt.getLong(_columnIndexOfChargeId)
                    val _tmpRoomNumber: String
                    _tmpRoomNumber = _stmt.getText(_columnIndexOfRoomNumber)
                    val _tmpGuestName: String
                    _tmpGuestName = _stmt.getText(_columnIndexOfGuestName)
                    val _tmpCategory: String
                    _tmpCategory = _stmt.getText(_columnIndexOfCategory)
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    val _tmpAmount: Double
                    _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
                    val _tmpTax: Double
                    _tmpTax = _stmt.getDouble(_columnIndexOfTax)
                    val _tmpRelatedOrderId: Long?
                    if (_stmt.isNull(_columnIndexOfRelatedOrderId)) {
                        _tmpRelatedOrderId = null
                    } else {
                        _tmpRelatedOrderId = _stmt.getLong(_columnIndexOfRelatedOrderId)
                    }
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpIsSettled: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsSettled).toInt()
                    _tmpIsSettled = _tmp != 0
                    _item =
                        RoomChargeEntity(_tmpChargeId,_tmpRoomNumber,_tmpGuestName,_tmpCategory,_tmpDescription,_tmpAmount,_tmpTax,_tmpRelatedOrderId,_tmpTimestamp,_tmpIsSettled)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Watches orders for the room whose status is neither PAID nor CANCELLED. Any other status
     * string, including unknown ones, counts as active.
     */
    override fun getActiveOrdersForRoom(roomNumber: String): Flow<List<OrderEntity>> {
        // NOT IN with a NULL status evaluates to NULL, so such rows are excluded. The parentheses
        // keep the room match from swallowing the status condition.
        val _sql: String =
                "SELECT * FROM orders WHERE (roomNumber = ? OR roomNumber = 'Room ' || ? OR ('Room ' || roomNumber) = ?) AND status NOT IN ('PAID', 'CANCELLED')"
        // Observes only the orders table. Changes to order_items or room_charges do not cause this
        // flow to emit.
        return createFlow(__db, false, arrayOf("orders")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, roomNumber)
                _argIndex = 2
                _stmt.bindText(_argIndex, roomNumber)
                _argIndex = 3
                _stmt.bindText(_argIndex, roomNumber)
                val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
                val _columnIndexOfOrderType: Int = getColumnIndexOrThrow(_stmt, "orderType")
                val _columnIndexOfTableId: Int = getColumnIndexOrThrow(_stmt, "tableId")
                val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
                val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
                val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
                val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
                val _columnIndexOfServerName: Int = getColumnIndexOrThrow(_stmt, "serverName")
                val _columnIndexOfPartySize: Int = getColumnIndexOrThrow(_stmt, "partySize")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
                val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
                val _columnIndexOfDiscountType: Int = getColumnIndexOrThrow(_stmt, "discountType")
                val _columnIndexOfCustomDiscountReason: Int = getColumnIndexOrThrow(_stmt,
                    "customDiscountReason")
                val _columnIndexOfServiceCharge: Int = getColumnIndexOrThrow(_stmt, "serviceCharge")
                val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
                val _columnIndexOfTipAmount: Int = getColumnIndexOrThrow(_stmt, "tipAmount")
                val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
                val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
                val _columnIndexOfChargedToRoomNumber: Int = getColumnIndexOrThrow(_stmt,
                    "chargedToRoomNumber")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfClosedAt: Int = getColumnIndexOrThrow(_stmt, "closedAt")
                val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
                val _columnIndexOfCourseStage: Int = getColumnIndexOrThrow(_stmt, "courseStage")
                val _columnIndexOfSplitWays: Int = getColumnIndexOrThrow(_stmt, "splitWays")
                val _columnIndexOfSplitPaidWays: Int = getColumnIndexOrThrow(_stmt, "splitPaidWays")
                val _result: MutableList<OrderEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: OrderEntity
                    val _tmpOrderId: Long
                    _tmpOrderId = _stmt.getLong(_columnIndexOfOrderId)
                    val _tmpOrderType: String
                    _tmpOrderType = _stmt.getText(_columnIndexOfOrderType)
                    val _tmpTableId: Int?
                    if (_stmt.isNull(_columnIndexOfTableId)) {
                        _tmpTableId = null
                    } else {
                        // tableId is stored as a 64-bit integer and narrowed to Int. Values beyond
                        // the Int range would wrap.
                        _tmpTableId = _stmt.getLong(_columnIndexOfTableId).toInt()
                    }
                    val _tmpTableNumber: String?
                    if (_stmt.isNull(_columnIndexOfTableNumber)) {
                        _tmpTableNumber = null
                    } else {
                        _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber)
                    }
                    val _tmpRoomNumber_1: String?
                    if (_stmt.isNull(_columnIndexOfRoomNumber)) {
                        _tmpRoomNumber_1 = null
                    } else {
                        _tmpRoomNumber_1 = _stmt.getText(_columnIndexOfRoomNumber)
                    }
                    val _tmpGuestName: String
                    _tmpGuestName = _stmt.getText(_columnIndexOfGuestName)
                    val _tmpCustomerPhone: String?
                    if (_stmt.isNull(_columnIndexOfCustomerPhone)) {
                        _tmpCustomerPhone = null
                    } else {
                        _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone)
                    }
                    val _tmpServerName: String
                    _tmpServerName = _stmt.getText(_columnIndexOfServerName)
                    // partySize may be NULL and stays null, not 0.
                    val _tmpPartySize: Int?
                    if (_stmt.isNull(_columnIndexOfPartySize)) {
                        _tmpPartySize = null
                    } else {
                        _tmpPartySize = _stmt.getLong(_columnIndexOfPartySize).toInt()
                    }
                    val _tmpStatus: String
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus)
                    val _tmpSubtotal: Double
                    _tmpSubtotal = _stmt.getDouble(_columnIndexOfSubtotal)
                    val _tmpDiscountAmount: Double
                    _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount)
                    val _tmpDiscountType: String
                    _tmpDiscountType = _stmt.getText(_columnIndexOfDiscountType)
                    val _tmpCustomDiscountReason: String?
                    if (_stmt.isNull(_columnIndexOfCustomDiscountReason)) {
                        _tmpCustomDiscountReason = null
                    } else {
                        _tmpCustomDiscountReason = _stmt.getText(_columnIndexOfCustomDiscountReason)
                    }
                    val _tmpServiceCharge: Double
                    _tmpServiceCharge = _stmt.getDouble(_columnIndexOfServiceCharge)
                    val _tmpTax: Double
                    _tmpTax = _stmt.getDouble(_columnIndexOfTax)
                    val _tmpTipAmount: Double
                    _tmpTipAmount = _stmt.getDouble(_columnIndexOfTipAmount)
                    val _tmpTotalAmount: Double
                    _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
                    val _tmpPaymentMethod: String?
                    if (_stmt.isNull(_columnIndexOfPaymentMethod)) {
                        _tmpPaymentMethod = null
                    } else {
                        _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
                    }
                    val _tmpChargedToRoomNumber: String?
                    if (_stmt.isNull(_columnIndexOfChargedToRoomNumber)) {
                        _tmpChargedToRoomNumber = null
                    } else {
                        _tmpChargedToRoomNumber = _stmt.getText(_columnIndexOfChargedToRoomNumber)
                    }
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpClosedAt: Long?
                    if (_stmt.isNull(_columnIndexOfClosedAt)) {
                        _tmpClosedAt = null
                    } else {
                        _tmpClosedAt = _stmt.getLong(_columnIndexOfClosedAt)
                    }
                    val _tmpNotes: String?
                    if (_stmt.isNull(_columnIndexOfNotes)) {
                        _tmpNotes = null
                    } else {
                        _tmpNotes = _stmt.getText(_columnIndexOfNotes)
                    }
                    val _tmpCourseStage: String
                    _tmpCourseStage = _stmt.getText(_columnIndexOfCourseStage)
                    val _tmpSplitWays: Int
                    // splitWays and splitPaidWays are read without a null check, so these columns
                    // are expected to always hold a number.
                    _tmpSplitWays = _stmt.getLong(_columnIndexOfSplitWays).toInt()
                    val _tmpSplitPaidWays: Int
                    _tmpSplitPaidWays = _stmt.getLong(_columnIndexOfSplitPaidWays).toInt()
                    // The constructor arguments are positional. Their order must match the
                    // OrderEntity parameter order, or values land in the wrong fields without any
                    // compile error whenever the types coincide.
                    _item =
                        OrderEntity(_tmpOrderId,_tmpOrderType,_tmpTableId,_tmpTableNumber,_tmpRoomNumber_1,_tmpGuestName,_tmpCustomerPhone,_tmpServerName,_tmpPartySize,_tmpStatus,_tmpSubtotal,_tmpDiscountAmount,_tmpDiscountType,_tmpCustomDiscountReason,_tmpServiceCharge,_tmpTax,_tmpTipAmount,_tmpTotalAmount,_tmpPaymentMethod,_tmpChargedToRoomNumber,_tmpCreatedAt,_tmpClosedAt,_tmpNotes,_tmpCourseStage,_tmpSplitWays,_tmpSplitPaidWays)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * The one-shot form of getActiveOrdersForRoom, using the same SQL. Row reading is handed to
     * getActiveOrdersForRoomListLambda68 together with the SQL, the room number and the
     * connection.
     */
    override suspend fun getActiveOrdersForRoomList(roomNumber: String): List<OrderEntity> {
        val _sql: String =
                "SELECT * FROM orders WHERE (roomNumber = ? OR roomNumber = 'Room ' || ? OR ('Room ' || roomNumber) = ?) AND status NOT IN ('PAID', 'CANCELLED')"
        // Read-only connection with no transaction; the result is a snapshot.
        return performSuspending(__db, true, false) { _connection ->
            readActiveOrdersForRoomList(
                    _sql,
                    roomNumber,
                    _connection,
            )
        }
    }

  /*
   * Each query prepares its own statement on the connection it is handed and closes it in finally.
   * Flow queries re-run on table writes, and suspend queries run once per call.
   */
  // Reads the rows of the active-orders-for-room query; the same value is bound to all three placeholders.
  private fun readActiveOrdersForRoomList(_sql: String, roomNumber: String, _connection: SQLiteConnection): List<OrderEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, roomNumber)
      _argIndex = 2
      // Placeholder indexes are 1-based and follow their order in the SQL text. If the query gains
      // or loses a placeholder, these three binds must change with it.
      _stmt.bindText(_argIndex, roomNumber)
      _argIndex = 3
      _stmt.bindText(_argIndex, roomNumber)
      // Every column index is resolved once before stepping, so name lookups are not repeated per
      // row. A missing column throws here, before any row is read, and the finally block still
      // closes the statement.
      val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
      val _columnIndexOfOrderType: Int = getColumnIndexOrThrow(_stmt, "orderType")
      val _columnIndexOfTableId: Int = getColumnIndexOrThrow(_stmt, "tableId")
      val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
      val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
      val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
      val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
      val _columnIndexOfServerName: Int = getColumnIndexOrThrow(_stmt, "serverName")
      val _columnIndexOfPartySize: Int = getColumnIndexOrThrow(_stmt, "partySize")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
      val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
      val _columnIndexOfDiscountType: Int = getColumnIndexOrThrow(_stmt, "discountType")
      val _columnIndexOfCustomDiscountReason: Int = getColumnIndexOrThrow(_stmt, "customDiscountReason")
      val _columnIndexOfServiceCharge: Int = getColumnIndexOrThrow(_stmt, "serviceCharge")
      val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
      val _columnIndexOfTipAmount: Int = getColumnIndexOrThrow(_stmt, "tipAmount")
      val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
      val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
      val _columnIndexOfChargedToRoomNumber: Int = getColumnIndexOrThrow(_stmt, "chargedToRoomNumber")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfClosedAt: Int = getColumnIndexOrThrow(_stmt, "closedAt")
      val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
      val _columnIndexOfCourseStage: Int = getColumnIndexOrThrow(_stmt, "courseStage")
      val _columnIndexOfSplitWays: Int = getColumnIndexOrThrow(_stmt, "splitWays")
      val _columnIndexOfSplitPaidWays: Int = getColumnIndexOrThrow(_stmt, "splitPaidWays")
      val _result: MutableList<OrderEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: OrderEntity
        val _tmpOrderId: Long
        // Columns read without an isNull check map to non-null fields. They depend on the table
        // keeping these columns NOT NULL.
        _tmpOrderId = _stmt.getLong(_columnIndexOfOrderId)
        val _tmpOrderType: String
        _tmpOrderType = _stmt.getText(_columnIndexOfOrderType)
        val _tmpTableId: Int?
        if (_stmt.isNull(_columnIndexOfTableId)) {
          _tmpTableId = null
        } else {
          // The column is read as a 64-bit integer and narrowed with toInt, which keeps only the
          // low 32 bits. For example, 4294967297 becomes 1, so stored values must stay within Int
          // range.
          _tmpTableId = _stmt.getLong(_columnIndexOfTableId).toInt()
        }
        val _tmpTableNumber: String?
        if (_stmt.isNull(_columnIndexOfTableNumber)) {
          _tmpTableNumber = null
        } else {
          _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber)
        }
        val _tmpRoomNumber: String?
        if (_stmt.isNull(_columnIndexOfRoomNumber)) {
          _tmpRoomNumber = null
        } else {
          _tmpRoomNumber = _stmt.getText(_columnIndexOfRoomNumber)
        }
        val _tmpGuestName: String
        _tmpGuestName = _stmt.getText(_columnIndexOfGuestName)
        val _tmpCustomerPhone: String?
        if (_stmt.isNull(_columnIndexOfCustomerPhone)) {
          _tmpCustomerPhone = null
        } else {
          _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone)
        }
        val _tmpServerName: String
        _tmpServerName = _stmt.getText(_columnIndexOfServerName)
        val _tmpPartySize: Int?
        if (_stmt.isNull(_columnIndexOfPartySize)) {
          _tmpPartySize = null
        } else {
          _tmpPartySize = _stmt.getLong(_columnIndexOfPartySize).toInt()
        }
        val _tmpStatus: String
        _tmpStatus = _stmt.getText(_columnIndexOfStatus)
        val _tmpSubtotal: Double
        _tmpSubtotal = _stmt.getDouble(_columnIndexOfSubtotal)
        val _tmpDiscountAmount: Double
        _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount)
        val _tmpDiscountType: String
        _tmpDiscountType = _stmt.getText(_columnIndexOfDiscountType)
        val _tmpCustomDiscountReason: String?
        if (_stmt.isNull(_columnIndexOfCustomDiscountReason)) {
          _tmpCustomDiscountReason = null
        } else {
          _tmpCustomDiscountReason = _stmt.getText(_columnIndexOfCustomDiscountReason)
        }
        val _tmpServiceCharge: Double
        _tmpServiceCharge = _stmt.getDouble(_columnIndexOfServiceCharge)
        val _tmpTax: Double
        _tmpTax = _stmt.getDouble(_columnIndexOfTax)
        val _tmpTipAmount: Double
        _tmpTipAmount = _stmt.getDouble(_columnIndexOfTipAmount)
        val _tmpTotalAmount: Double
        _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
        val _tmpPaymentMethod: String?
        if (_stmt.isNull(_columnIndexOfPaymentMethod)) {
          _tmpPaymentMethod = null
        } else {
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
        }
        val _tmpChargedToRoomNumber: String?
        if (_stmt.isNull(_columnIndexOfChargedToRoomNumber)) {
          _tmpChargedToRoomNumber = null
        } else {
          _tmpChargedToRoomNumber = _stmt.getText(_columnIndexOfChargedToRoomNumber)
        }
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpClosedAt: Long?
        if (_stmt.isNull(_columnIndexOfClosedAt)) {
          _tmpClosedAt = null
        } else {
          _tmpClosedAt = _stmt.getLong(_columnIndexOfClosedAt)
        }
        val _tmpNotes: String?
        if (_stmt.isNull(_columnIndexOfNotes)) {
          _tmpNotes = null
        } else {
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
        }
        val _tmpCourseStage: String
        _tmpCourseStage = _stmt.getText(_columnIndexOfCourseStage)
        val _tmpSplitWays: Int
        // splitWays and splitPaidWays are non-null Int with no null check, so each row must hold a
        // number in both.
        _tmpSplitWays = _stmt.getLong(_columnIndexOfSplitWays).toInt()
        val _tmpSplitPaidWays: Int
        _tmpSplitPaidWays = _stmt.getLong(_columnIndexOfSplitPaidWays).toInt()
        // Arguments are positional and must follow OrderEntity's constructor order exactly. Many
        // neighbours share a type (subtotal, discountAmount, serviceCharge, tax, tipAmount and
        // totalAmount are all Double), so a reordered entity field would compile and silently swap
        // values.
        _item = OrderEntity(_tmpOrderId,_tmpOrderType,_tmpTableId,_tmpTableNumber,_tmpRoomNumber,_tmpGuestName,_tmpCustomerPhone,_tmpServerName,_tmpPartySize,_tmpStatus,_tmpSubtotal,_tmpDiscountAmount,_tmpDiscountType,_tmpCustomDiscountReason,_tmpServiceCharge,_tmpTax,_tmpTipAmount,_tmpTotalAmount,_tmpPaymentMethod,_tmpChargedToRoomNumber,_tmpCreatedAt,_tmpClosedAt,_tmpNotes,_tmpCourseStage,_tmpSplitWays,_tmpSplitPaidWays)
        _result.add(_item)
      }
      // A room with no matching orders yields an empty list, never null.
      return _result
    } finally {
      // Closing in finally releases the prepared statement on every path, including a throw from
      // binding, a column lookup or the entity constructor.
      _stmt.close()
    }
  }

  override fun getAllRoomCharges(): Flow<List<RoomChargeEntity>> {
    // DESC puts the newest charge first. Charges with equal timestamps come back in no fixed
    // order.
    val _sql: String = "SELECT * FROM room_charges ORDER BY timestamp DESC"
    // The flow re-runs this query and emits a fresh list whenever room_charges is written. The
    // false argument runs each read outside a transaction.
    return createFlow(__db, false, arrayOf("room_charges")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfChargeId: Int = getColumnIndexOrThrow(_stmt, "chargeId")
        val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
        // relatedOrderId is nullable, so a charge need not point at an order. Such charges never
        // match the order-id queries below.
        val _columnIndexOfRelatedOrderId: Int = getColumnIndexOrThrow(_stmt, "relatedOrderId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfIsSettled: Int = getColumnIndexOrThrow(_stmt, "isSettled")
        val _result: MutableList<RoomChargeEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RoomChargeEntity
          val _tmpChargeId: Long
          _tmpChargeId = _stmt.getLong(_columnIndexOfChargeId)
          val _tmpRoomNumber: String
          _tmpRoomNumber = _stmt.getText(_columnIndexOfRoomNumber)
          val _tmpGuestName: String
          _tmpGuestName = _stmt.getText(_columnIndexOfGuestName)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpTax: Double
          _tmpTax = _stmt.getDouble(_columnIndexOfTax)
          val _tmpRelatedOrderId: Long?
          if (_stmt.isNull(_columnIndexOfRelatedOrderId)) {
            _tmpRelatedOrderId = null
          } else {
            _tmpRelatedOrderId = _stmt.getLong(_columnIndexOfRelatedOrderId)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpIsSettled: Boolean
          val _tmp: Int
          // The flag is stored as an integer, and any non-zero value after narrowing maps to true.
          // For example, 1 or 2 give true and 0 gives false.
          _tmp = _stmt.getLong(_columnIndexOfIsSettled).toInt()
          _tmpIsSettled = _tmp != 0
          // The same positional-order rule applies here: amount and tax are both Double, as are
          // chargeId, relatedOrderId and timestamp with Long.
          _item = RoomChargeEntity(_tmpChargeId,_tmpRoomNumber,_tmpGuestName,_tmpCategory,_tmpDescription,_tmpAmount,_tmpTax,_tmpRelatedOrderId,_tmpTimestamp,_tmpIsSettled)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This returns null when no charge references the order, because step() reports no row.
   */
  override suspend fun getRoomChargeByOrderId(orderId: Long): RoomChargeEntity? {
    // LIMIT 1 without ORDER BY means that when several charges carry the same relatedOrderId,
    // which one comes back is not fixed. getAllChargesByOrderId returns every match for that case.
    val _sql: String = "SELECT * FROM room_charges WHERE relatedOrderId = ? LIMIT 1"
    // The true argument asks for a read-only connection and false means no transaction wraps the
    // read. Only one statement runs, so nothing else needs to see a consistent snapshot.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, orderId)
        val _columnIndexOfChargeId: Int = getColumnIndexOrThrow(_stmt, "chargeId")
        val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
        val _columnIndexOfRelatedOrderId: Int = getColumnIndexOrThrow(_stmt, "relatedOrderId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfIsSettled: Int = getColumnIndexOrThrow(_stmt, "isSettled")
        val _result: RoomChargeEntity?
        if (_stmt.step()) {
          val _tmpChargeId: Long
          _tmpChargeId = _stmt.getLong(_columnIndexOfChargeId)
          val _tmpRoomNumber: String
          _tmpRoomNumber = _stmt.getText(_columnIndexOfRoomNumber)
          val _tmpGuestName: String
          _tmpGuestName = _stmt.getText(_columnIndexOfGuestName)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpTax: Double
          _tmpTax = _stmt.getDouble(_columnIndexOfTax)
          val _tmpRelatedOrderId: Long?
          if (_stmt.isNull(_columnIndexOfRelatedOrderId)) {
            _tmpRelatedOrderId = null
          } else {
            _tmpRelatedOrderId = _stmt.getLong(_columnIndexOfRelatedOrderId)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpIsSettled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSettled).toInt()
          _tmpIsSettled = _tmp != 0
          // Arguments follow RoomChargeEntity's constructor order and must match the list in
          // getAllRoomCharges and getAllChargesByOrderId.
          _result = RoomChargeEntity(_tmpChargeId,_tmpRoomNumber,_tmpGuestName,_tmpCategory,_tmpDescription,_tmpAmount,_tmpTax,_tmpRelatedOrderId,_tmpTimestamp,_tmpIsSettled)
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
   * This returns an empty list when no charge references the order. The order of the rows is not
   * fixed because the query has no ORDER BY.
   */
  override suspend fun getAllChargesByOrderId(orderId: Long): List<RoomChargeEntity> {
    val _sql: String = "SELECT * FROM room_charges WHERE relatedOrderId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, orderId)
        val _columnIndexOfChargeId: Int = getColumnIndexOrThrow(_stmt, "chargeId")
        val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
        val _columnIndexOfRelatedOrderId: Int = getColumnIndexOrThrow(_stmt, "relatedOrderId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfIsSettled: Int = getColumnIndexOrThrow(_stmt, "isSettled")
        val _result: MutableList<RoomChargeEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RoomChargeEntity
          val _tmpChargeId: Long
          _tmpChargeId = _stmt.getLong(_columnIndexOfChargeId)
          val _tmpRoomNumber: String
          _tmpRoomNumber = _stmt.getText(_columnIndexOfRoomNumber)
          val _tmpGuestName: String
          _tmpGuestName = _stmt.getText(_columnIndexOfGuestName)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpTax: Double
          _tmpTax = _stmt.getDouble(_columnIndexOfTax)
          val _tmpRelatedOrderId: Long?
          if (_stmt.isNull(_columnIndexOfRelatedOrderId)) {
            _tmpRelatedOrderId = null
          } else {
            _tmpRelatedOrderId = _stmt.getLong(_columnIndexOfRelatedOrderId)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpIsSettled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSettled).toInt()
          _tmpIsSettled = _tmp != 0
          _item = RoomChargeEntity(_tmpChargeId,_tmpRoomNumber,_tmpGuestName,_tmpCategory,_tmpDescription,_tmpAmount,_tmpTax,_tmpRelatedOrderId,_tmpTimestamp,_tmpIsSettled)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override fun getLatestShiftFlow(): Flow<ShiftReportEntity?> {
    // The latest shift is taken as the highest shiftId, not the newest startTime. The two agree
    // only if ids grow with start time.
    val _sql: String = "SELECT * FROM shift_reports ORDER BY shiftId DESC LIMIT 1"
    // The flow watches only shift_reports and emits null while that table has no rows. After that
    // it re-emits on every write, including writes to rows older than the latest one.
    return createFlow(__db, false, arrayOf("shift_reports")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
        val _columnIndexOfOpeningFloat: Int = getColumnIndexOrThrow(_stmt, "openingFloat")
        val _columnIndexOfCashSales: Int = getColumnIndexOrThrow(_stmt, "cashSales")
        val _columnIndexOfCardSales: Int = getColumnIndexOrThrow(_stmt, "cardSales")
        val _columnIndexOfRoomChargeSales: Int = getColumnIndexOrThrow(_stmt, "roomChargeSales")
        val _columnIndexOfTotalRevenue: Int = getColumnIndexOrThrow(_stmt, "totalRevenue")
        val _columnIndexOfTotalOrders: Int = getColumnIndexOrThrow(_stmt, "totalOrders")
        val _columnIndexOfTotalTips: Int = getColumnIndexOrThrow(_stmt, "totalTips")
        val _columnIndexOfCountedCash: Int = getColumnIndexOrThrow(_stmt, "countedCash")
        val _columnIndexOfCashVariance: Int = getColumnIndexOrThrow(_stmt, "cashVariance")
        val _columnIndexOfClosingNotes: Int = getColumnIndexOrThrow(_stmt, "closingNotes")
        val _columnIndexOfIsClosed: Int = getColumnIndexOrThrow(_stmt, "isClosed")
        val _result: ShiftReportEntity?
        if (_stmt.step()) {
          val _tmpShiftId: Long
          _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpStartTime: Long
          _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
          // endTime is nullable and a NULL here stays null.
          val _tmpEndTime: Long?
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null
          } else {
            _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
          }
          val _tmpOpeningFloat: Double
          _tmpOpeningFloat = _stmt.getDouble(_columnIndexOfOpeningFloat)
          val _tmpCashSales: Double
          _tmpCashSales = _stmt.getDouble(_columnIndexOfCashSales)
          val _tmpCardSales: Double
          _tmpCardSales = _stmt.getDouble(_columnIndexOfCardSales)
          val _tmpRoomChargeSales: Double
          _tmpRoomChargeSales = _stmt.getDouble(_columnIndexOfRoomChargeSales)
          val _tmpTotalRevenue: Double
          _tmpTotalRevenue = _stmt.getDouble(_columnIndexOfTotalRevenue)
          val _tmpTotalOrders: Int
          // totalOrders is narrowed from a 64-bit read to Int, so counts above Int range would
          // wrap.
          _tmpTotalOrders = _stmt.getLong(_columnIndexOfTotalOrders).toInt()
          val _tmpTotalTips: Double
          _tmpTotalTips = _stmt.getDouble(_columnIndexOfTotalTips)
          val _tmpCountedCash: Double
          _tmpCountedCash = _stmt.getDouble(_columnIndexOfCountedCash)
          val _tmpCashVariance: Double
          _tmpCashVariance = _stmt.getDouble(_columnIndexOfCashVariance)
          val _tmpClosingNotes: String?
          if (_stmt.isNull(_columnIndexOfClosingNotes)) {
            _tmpClosingNotes = null
          } else {
            _tmpClosingNotes = _stmt.getText(_columnIndexOfClosingNotes)
          }
          val _tmpIsClosed: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsClosed).toInt()
          _tmpIsClosed = _tmp != 0
          // Eight Double arguments sit side by side, from openingFloat through cashVariance. Their
          // order must match ShiftReportEntity exactly or totals are swapped without any error.
          _result = ShiftReportEntity(_tmpShiftId,_tmpStaffName,_tmpStartTime,_tmpEndTime,_tmpOpeningFloat,_tmpCashSales,_tmpCardSales,_tmpRoomChargeSales,_tmpTotalRevenue,_tmpTotalOrders,_tmpTotalTips,_tmpCountedCash,_tmpCashVariance,_tmpClosingNotes,_tmpIsClosed)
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
   * This is the one-shot form of getLatestShiftFlow and uses the same SQL and column mapping. A
   * change to one should be made to the other.
   */
  override suspend fun getLatestShift(): ShiftReportEntity? {
    val _sql: String = "SELECT * FROM shift_reports ORDER BY shiftId DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
        val _columnIndexOfOpeningFloat: Int = getColumnIndexOrThrow(_stmt, "openingFloat")
        val _columnIndexOfCashSales: Int = getColumnIndexOrThrow(_stmt, "cashSales")
        val _columnIndexOfCardSales: Int = getColumnIndexOrThrow(_stmt, "cardSales")
        val _columnIndexOfRoomChargeSales: Int = getColumnIndexOrThrow(_stmt, "roomChargeSales")
        val _columnIndexOfTotalRevenue: Int = getColumnIndexOrThrow(_stmt, "totalRevenue")
        val _columnIndexOfTotalOrders: Int = getColumnIndexOrThrow(_stmt, "totalOrders")
        val _columnIndexOfTotalTips: Int = getColumnIndexOrThrow(_stmt, "totalTips")
        val _columnIndexOfCountedCash: Int = getColumnIndexOrThrow(_stmt, "countedCash")
        val _columnIndexOfCashVariance: Int = getColumnIndexOrThrow(_stmt, "cashVariance")
        val _columnIndexOfClosingNotes: Int = getColumnIndexOrThrow(_stmt, "closingNotes")
        val _columnIndexOfIsClosed: Int = getColumnIndexOrThrow(_stmt, "isClosed")
        val _result: ShiftReportEntity?
        if (_stmt.step()) {
          val _tmpShiftId: Long
          _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpStartTime: Long
          _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
          val _tmpEndTime: Long?
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null
          } else {
            _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
          }
          val _tmpOpeningFloat: Double
          _tmpOpeningFloat = _stmt.getDouble(_columnIndexOfOpeningFloat)
          val _tmpCashSales: Double
          _tmpCashSales = _stmt.getDouble(_columnIndexOfCashSales)
          val _tmpCardSales: Double
          _tmpCardSales = _stmt.getDouble(_columnIndexOfCardSales)
          val _tmpRoomChargeSales: Double
          _tmpRoomChargeSales = _stmt.getDouble(_columnIndexOfRoomChargeSales)
          val _tmpTotalRevenue: Double
          _tmpTotalRevenue = _stmt.getDouble(_columnIndexOfTotalRevenue)
          val _tmpTotalOrders: Int
          _tmpTotalOrders = _stmt.getLong(_columnIndexOfTotalOrders).toInt()
          val _tmpTotalTips: Double
          _tmpTotalTips = _stmt.getDouble(_columnIndexOfTotalTips)
          val _tmpCountedCash: Double
          _tmpCountedCash = _stmt.getDouble(_columnIndexOfCountedCash)
          val _tmpCashVariance: Double
          _tmpCashVariance = _stmt.getDouble(_columnIndexOfCashVariance)
          val _tmpClosingNotes: String?
          if (_stmt.isNull(_columnIndexOfClosingNotes)) {
            _tmpClosingNotes = null
          } else {
            _tmpClosingNotes = _stmt.getText(_columnIndexOfClosingNotes)
          }
          val _tmpIsClosed: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsClosed).toInt()
          _tmpIsClosed = _tmp != 0
          _result = ShiftReportEntity(_tmpShiftId,_tmpStaffName,_tmpStartTime,_tmpEndTime,_tmpOpeningFloat,_tmpCashSales,_tmpCardSales,_tmpRoomChargeSales,_tmpTotalRevenue,_tmpTotalOrders,_tmpTotalTips,_tmpCountedCash,_tmpCashVariance,_tmpClosingNotes,_tmpIsClosed)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllShifts(): Flow<List<ShiftReportEntity>> {
    // Highest shiftId comes first. Callers that take the first element get the largest id, not
    // necessarily the latest startTime.
    val _sql: String = "SELECT * FROM shift_reports ORDER BY shiftId DESC"
    // Unlike the suspend lists below, this returns a Flow. The query re-runs and emits a fresh
    // list whenever the shift_reports table is written, so only that table name belongs in the
    // array. The false argument means the query is not wrapped in a transaction.
    return createFlow(__db, false, arrayOf("shift_reports")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name, so the column order of SELECT * does not matter. A
        // missing or renamed column throws here, before any row is read, rather than returning
        // partial data.
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
        val _columnIndexOfOpeningFloat: Int = getColumnIndexOrThrow(_stmt, "openingFloat")
        val _columnIndexOfCashSales: Int = getColumnIndexOrThrow(_stmt, "cashSales")
        val _columnIndexOfCardSales: Int = getColumnIndexOrThrow(_stmt, "cardSales")
        val _columnIndexOfRoomChargeSales: Int = getColumnIndexOrThrow(_stmt, "roomChargeSales")
        val _columnIndexOfTotalRevenue: Int = getColumnIndexOrThrow(_stmt, "totalRevenue")
        val _columnIndexOfTotalOrders: Int = getColumnIndexOrThrow(_stmt, "totalOrders")
        val _columnIndexOfTotalTips: Int = getColumnIndexOrThrow(_stmt, "totalTips")
        val _columnIndexOfCountedCash: Int = getColumnIndexOrThrow(_stmt, "countedCash")
        val _columnIndexOfCashVariance: Int = getColumnIndexOrThrow(_stmt, "cashVariance")
        val _columnIndexOfClosingNotes: Int = getColumnIndexOrThrow(_stmt, "closingNotes")
        val _columnIndexOfIsClosed: Int = getColumnIndexOrThrow(_stmt, "isClosed")
        // Rows are appended in the order the cursor returns them, so the ORDER BY above fixes the
        // list order.
        val _result: MutableList<ShiftReportEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ShiftReportEntity
          val _tmpShiftId: Long
          _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          val _tmpStaffName: String
          // Read with getText and no null test, so the column is expected to be NOT NULL, as the
          // non-null String type of the field requires.
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpStartTime: Long
          _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
          val _tmpEndTime: Long?
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null
          } else {
            _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
          }
          val _tmpOpeningFloat: Double
          // Money columns are read as Double with no null test. A NULL stored here would read as
          // 0.0, so these columns are expected to be NOT NULL.
          _tmpOpeningFloat = _stmt.getDouble(_columnIndexOfOpeningFloat)
          val _tmpCashSales: Double
          _tmpCashSales = _stmt.getDouble(_columnIndexOfCashSales)
          val _tmpCardSales: Double
          _tmpCardSales = _stmt.getDouble(_columnIndexOfCardSales)
          val _tmpRoomChargeSales: Double
          _tmpRoomChargeSales = _stmt.getDouble(_columnIndexOfRoomChargeSales)
          val _tmpTotalRevenue: Double
          _tmpTotalRevenue = _stmt.getDouble(_columnIndexOfTotalRevenue)
          val _tmpTotalOrders: Int
          // Integer columns come back as Long and are narrowed with toInt(), which keeps only the
          // low 32 bits. A stored 4294967297 would read as 1, so values must stay within Int
          // range.
          _tmpTotalOrders = _stmt.getLong(_columnIndexOfTotalOrders).toInt()
          val _tmpTotalTips: Double
          _tmpTotalTips = _stmt.getDouble(_columnIndexOfTotalTips)
          val _tmpCountedCash: Double
          _tmpCountedCash = _stmt.getDouble(_columnIndexOfCountedCash)
          val _tmpCashVariance: Double
          _tmpCashVariance = _stmt.getDouble(_columnIndexOfCashVariance)
          val _tmpClosingNotes: String?
          if (_stmt.isNull(_columnIndexOfClosingNotes)) {
            _tmpClosingNotes = null
          } else {
            _tmpClosingNotes = _stmt.getText(_columnIndexOfClosingNotes)
          }
          val _tmpIsClosed: Boolean
          val _tmp: Int
          // Booleans are stored as integers, and any nonzero value reads as true. A stored 2 gives
          // true, and only 0 gives false.
          _tmp = _stmt.getLong(_columnIndexOfIsClosed).toInt()
          _tmpIsClosed = _tmp != 0
          // Arguments are passed by position, so their order must match the entity's constructor
          // parameter order exactly. Two neighbouring values of the same type swapped here would
          // still compile.
          _item =
              ShiftReportEntity(_tmpShiftId,_tmpStaffName,_tmpStartTime,_tmpEndTime,_tmpOpeningFloat,_tmpCashSales,_tmpCardSales,_tmpRoomChargeSales,_tmpTotalRevenue,_tmpTotalOrders,_tmpTotalTips,_tmpCountedCash,_tmpCashVariance,_tmpClosingNotes,_tmpIsClosed)
          _result.add(_item)
        }
        // A table with no rows yields an empty list, never null.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getOrdersBetween(startTime: Long,
    endTime: Long?): List<OrderEntity> {
    // A null endTime leaves the range open at the top: "? IS NULL" is then true for every row, so
    // only createdAt >= startTime filters. With startTime = 1000 and endTime = 2000, rows with
    // createdAt 1000 through 2000 match, both ends inclusive. With endTime = null, every row from
    // 1000 upward matches.
    val _sql: String =
        "SELECT * FROM orders WHERE createdAt >= ? AND (? IS NULL OR createdAt <= ?)"
    // Runs on a read-only connection and outside a transaction, so each call sees one snapshot and
    // returns a plain list. Nothing here re-runs when the orders table changes later.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders are numbered from 1 in the order they appear in the SQL. The second and
        // third both carry endTime, so changing the query text means renumbering these binds to
        // match.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startTime)
        _argIndex = 2
        // The null test and the upper bound must receive the same value. If they differed, a null
        // in slot 2 would let every row through whatever slot 3 held.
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
        // This row mapping is repeated in getAllOrdersList. Any column added to or removed from
        // OrderEntity has to be changed in both places or one of them will throw or mis-order its
        // fields.
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfOrderType: Int = getColumnIndexOrThrow(_stmt, "orderType")
        val _columnIndexOfTableId: Int = getColumnIndexOrThrow(_stmt, "tableId")
        val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
        val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
        val _columnIndexOfServerName: Int = getColumnIndexOrThrow(_stmt, "serverName")
        val _columnIndexOfPartySize: Int = getColumnIndexOrThrow(_stmt, "partySize")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
        val _columnIndexOfDiscountType: Int = getColumnIndexOrThrow(_stmt, "discountType")
        val _columnIndexOfCustomDiscountReason: Int = getColumnIndexOrThrow(_stmt,
            "customDiscountReason")
        val _columnIndexOfServiceCharge: Int = getColumnIndexOrThrow(_stmt, "serviceCharge")
        val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
        val _columnIndexOfTipAmount: Int = getColumnIndexOrThrow(_stmt, "tipAmount")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfChargedToRoomNumber: Int = getColumnIndexOrThrow(_stmt,
            "chargedToRoomNumber")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfClosedAt: Int = getColumnIndexOrThrow(_stmt, "closedAt")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCourseStage: Int = getColumnIndexOrThrow(_stmt, "courseStage")
        val _columnIndexOfSplitWays: Int = getColumnIndexOrThrow(_stmt, "splitWays")
        val _columnIndexOfSplitPaidWays: Int = getColumnIndexOrThrow(_stmt, "splitPaidWays")
        val _result: MutableList<OrderEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: OrderEntity
          val _tmpOrderId: Long
          _tmpOrderId = _stmt.getLong(_columnIndexOfOrderId)
          val _tmpOrderType: String
          _tmpOrderType = _stmt.getText(_columnIndexOfOrderType)
          val _tmpTableId: Int?
          if (_stmt.isNull(_columnIndexOfTableId)) {
            _tmpTableId = null
          } else {
            // tableId is narrowed to Int while orderId stays Long. Ids above Int range would wrap
            // here but not in orderId.
            _tmpTableId = _stmt.getLong(_columnIndexOfTableId).toInt()
          }
          val _tmpTableNumber: String?
          if (_stmt.isNull(_columnIndexOfTableNumber)) {
            _tmpTableNumber = null
          } else {
            _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber)
          }
          val _tmpRoomNumber: String?
          if (_stmt.isNull(_columnIndexOfRoomNumber)) {
            _tmpRoomNumber = null
          } else {
            _tmpRoomNumber = _stmt.getText(_columnIndexOfRoomNumber)
          }
          // guestName and serverName are read without a null test, unlike customerPhone. Orders
          // without a guest are expected to store a non-null value, not NULL.
          val _tmpGuestName: String
          _tmpGuestName = _stmt.getText(_columnIndexOfGuestName)
          val _tmpCustomerPhone: String?
          if (_stmt.isNull(_columnIndexOfCustomerPhone)) {
            _tmpCustomerPhone = null
          } else {
            _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone)
          }
          val _tmpServerName: String
          _tmpServerName = _stmt.getText(_columnIndexOfServerName)
          val _tmpPartySize: Int?
          if (_stmt.isNull(_columnIndexOfPartySize)) {
            _tmpPartySize = null
          } else {
            _tmpPartySize = _stmt.getLong(_columnIndexOfPartySize).toInt()
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpSubtotal: Double
          _tmpSubtotal = _stmt.getDouble(_columnIndexOfSubtotal)
          val _tmpDiscountAmount: Double
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount)
          val _tmpDiscountType: String
          _tmpDiscountType = _stmt.getText(_columnIndexOfDiscountType)
          val _tmpCustomDiscountReason: String?
          if (_stmt.isNull(_columnIndexOfCustomDiscountReason)) {
            _tmpCustomDiscountReason = null
          } else {
            _tmpCustomDiscountReason = _stmt.getText(_columnIndexOfCustomDiscountReason)
          }
          val _tmpServiceCharge: Double
          _tmpServiceCharge = _stmt.getDouble(_columnIndexOfServiceCharge)
          val _tmpTax: Double
          _tmpTax = _stmt.getDouble(_columnIndexOfTax)
          val _tmpTipAmount: Double
          _tmpTipAmount = _stmt.getDouble(_columnIndexOfTipAmount)
          val _tmpTotalAmount: Double
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentMethod: String?
          if (_stmt.isNull(_columnIndexOfPaymentMethod)) {
            _tmpPaymentMethod = null
          } else {
            _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          }
          val _tmpChargedToRoomNumber: String?
          if (_stmt.isNull(_columnIndexOfChargedToRoomNumber)) {
            _tmpChargedToRoomNumber = null
          } else {
            _tmpChargedToRoomNumber = _stmt.getText(_columnIndexOfChargedToRoomNumber)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // closedAt keeps null separate from 0, so an order still open reads as null rather than
          // a time of 0.
          val _tmpClosedAt: Long?
          if (_stmt.isNull(_columnIndexOfClosedAt)) {
            _tmpClosedAt = null
          } else {
            _tmpClosedAt = _stmt.getLong(_columnIndexOfClosedAt)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpCourseStage: String
          _tmpCourseStage = _stmt.getText(_columnIndexOfCourseStage)
          val _tmpSplitWays: Int
          // splitWays and splitPaidWays are not null-tested. A NULL in either would read as 0.
          _tmpSplitWays = _stmt.getLong(_columnIndexOfSplitWays).toInt()
          val _tmpSplitPaidWays: Int
          _tmpSplitPaidWays = _stmt.getLong(_columnIndexOfSplitPaidWays).toInt()
          // The argument order follows OrderEntity's constructor, the same as the call in
          // getAllOrdersList.
          _item =
              OrderEntity(_tmpOrderId,_tmpOrderType,_tmpTableId,_tmpTableNumber,_tmpRoomNumber,_tmpGuestName,_tmpCustomerPhone,_tmpServerName,_tmpPartySize,_tmpStatus,_tmpSubtotal,_tmpDiscountAmount,_tmpDiscountType,_tmpCustomDiscountReason,_tmpServiceCharge,_tmpTax,_tmpTipAmount,_tmpTotalAmount,_tmpPaymentMethod,_tmpChargedToRoomNumber,_tmpCreatedAt,_tmpClosedAt,_tmpNotes,_tmpCourseStage,_tmpSplitWays,_tmpSplitPaidWays)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllMenuItemsList(): List<MenuItemEntity> {
    // No ORDER BY, so the list order is whatever SQLite returns and may change between calls.
    val _sql: String = "SELECT * FROM menu_items"
    // Read-only and outside a transaction, so this returns one snapshot. Use a Flow query instead
    // if the menu must refresh on change.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfCourse: Int = getColumnIndexOrThrow(_stmt, "course")
        val _columnIndexOfTaxRate: Int = getColumnIndexOrThrow(_stmt, "taxRate")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfIsPopular: Int = getColumnIndexOrThrow(_stmt, "isPopular")
        val _columnIndexOfStockQuantity: Int = getColumnIndexOrThrow(_stmt, "stockQuantity")
        val _columnIndexOfPreparationStation: Int = getColumnIndexOrThrow(_stmt,
            "preparationStation")
        val _result: MutableList<MenuItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: MenuItemEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpPrice: Double
          _tmpPrice = _stmt.getDouble(_columnIndexOfPrice)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpImageUrl: String?
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          }
          val _tmpCourse: String
          _tmpCourse = _stmt.getText(_columnIndexOfCourse)
          val _tmpTaxRate: Double
          _tmpTaxRate = _stmt.getDouble(_columnIndexOfTaxRate)
          val _tmpIsAvailable: Boolean
          val _tmp: Int
          // Each boolean column gets its own temporary (_tmp, _tmp_1), because a Kotlin val can be
          // assigned only once.
          _tmp = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp != 0
          val _tmpIsPopular: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsPopular).toInt()
          _tmpIsPopular = _tmp_1 != 0
          // A null stockQuantity stays distinct from 0, so an item with no stock count is not read
          // as sold out.
          val _tmpStockQuantity: Int?
          if (_stmt.isNull(_columnIndexOfStockQuantity)) {
            _tmpStockQuantity = null
          } else {
            _tmpStockQuantity = _stmt.getLong(_columnIndexOfStockQuantity).toInt()
          }
          val _tmpPreparationStation: String
          _tmpPreparationStation = _stmt.getText(_columnIndexOfPreparationStation)
          // Arguments are positional and must follow MenuItemEntity's constructor order.
          _item =
              MenuItemEntity(_tmpId,_tmpName,_tmpCategory,_tmpPrice,_tmpDescription,_tmpImageUrl,_tmpCourse,_tmpTaxRate,_tmpIsAvailable,_tmpIsPopular,_tmpStockQuantity,_tmpPreparationStation)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllTablesList(): List<DiningTableEntity> {
    // No ORDER BY, so table order is not guaranteed.
    val _sql: String = "SELECT * FROM dining_tables"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
        val _columnIndexOfSection: Int = getColumnIndexOrThrow(_stmt, "section")
        val _columnIndexOfSeats: Int = getColumnIndexOrThrow(_stmt, "seats")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCurrentGuestName: Int = getColumnIndexOrThrow(_stmt, "currentGuestName")
        val _columnIndexOfCurrentOrderId: Int = getColumnIndexOrThrow(_stmt, "currentOrderId")
        val _columnIndexOfServerName: Int = getColumnIndexOrThrow(_stmt, "serverName")
        val _columnIndexOfSeatedAt: Int = getColumnIndexOrThrow(_stmt, "seatedAt")
        val _columnIndexOfMergedWithTableId: Int = getColumnIndexOrThrow(_stmt, "mergedWithTableId")
        val _columnIndexOfIsReserved: Int = getColumnIndexOrThrow(_stmt, "isReserved")
        val _columnIndexOfReservedGuestName: Int = getColumnIndexOrThrow(_stmt, "reservedGuestName")
        val _columnIndexOfReservedTime: Int = getColumnIndexOrThrow(_stmt, "reservedTime")
        val _columnIndexOfReservedPartySize: Int = getColumnIndexOrThrow(_stmt,
            "reservedPartySize")
        val _result: MutableList<DiningTableEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DiningTableEntity
          val _tmpId: Int
          // Table ids are read as Int here, while order ids elsewhere are Long. A currentOrderId
          // above Int range still fits, but a table id above it would wrap.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTableNumber: String
          _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber)
          val _tmpSection: String
          _tmpSection = _stmt.getText(_columnIndexOfSection)
          val _tmpSeats: Int
          _tmpSeats = _stmt.getLong(_columnIndexOfSeats).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCurrentGuestName: String?
          if (_stmt.isNull(_columnIndexOfCurrentGuestName)) {
            _tmpCurrentGuestName = null
          } else {
            _tmpCurrentGuestName = _stmt.getText(_columnIndexOfCurrentGuestName)
          }
          // currentOrderId is Long to match OrderEntity.orderId. A null means no order is linked
          // to the table.
          val _tmpCurrentOrderId: Long?
          if (_stmt.isNull(_columnIndexOfCurrentOrderId)) {
            _tmpCurrentOrderId = null
          } else {
            _tmpCurrentOrderId = _stmt.getLong(_columnIndexOfCurrentOrderId)
          }
          val _tmpServerName: String?
          if (_stmt.isNull(_columnIndexOfServerName)) {
            _tmpServerName = null
          } else {
            _tmpServerName = _stmt.getText(_columnIndexOfServerName)
          }
          val _tmpSeatedAt: Long?
          if (_stmt.isNull(_columnIndexOfSeatedAt)) {
            _tmpSeatedAt = null
          } else {
            _tmpSeatedAt = _stmt.getLong(_columnIndexOfSeatedAt)
          }
          // mergedWithTableId is Int to match the table id type above. A null means the table is
          // not merged.
          val _tmpMergedWithTableId: Int?
          if (_stmt.isNull(_columnIndexOfMergedWithTableId)) {
            _tmpMergedWithTableId = null
          } else {
            _tmpMergedWithTableId = _stmt.getLong(_columnIndexOfMergedWithTableId).toInt()
          }
          val _tmpIsReserved: Boolean
          val _tmp: Int
          // Nonzero reads as true, the same rule as the other boolean columns.
          _tmp = _stmt.getLong(_columnIndexOfIsReserved).toInt()
          _tmpIsReserved = _tmp != 0
          val _tmpReservedGuestName: String?
          if (_stmt.isNull(_columnIndexOfReservedGuestName)) {
            _tmpReservedGuestName = null
          } else {
            _tmpReservedGuestName = _stmt.getText(_columnIndexOfReservedGuestName)
          }
          val _tmpReservedTime: String?
          if (_stmt.isNull(_columnIndexOfReservedTime)) {
            _tmpReservedTime = null
          } else {
            _tmpReservedTime = _stmt.getText(_columnIndexOfReservedTime)
          }
          val _tmpReservedPartySize: Int?
          if (_stmt.isNull(_columnIndexOfReservedPartySize)) {
            _tmpReservedPartySize = null
          } else {
            _tmpReservedPartySize = _stmt.getLong(_columnIndexOfReservedPartySize).toInt()
          }
          // Arguments are positional and must follow DiningTableEntity's constructor order.
          _item =
              DiningTableEntity(_tmpId,_tmpTableNumber,_tmpSection,_tmpSeats,_tmpStatus,_tmpCurrentGuestName,_tmpCurrentOrderId,_tmpServerName,_tmpSeatedAt,_tmpMergedWithTableId,_tmpIsReserved,_tmpReservedGuestName,_tmpReservedTime,_tmpReservedPartySize)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllRoomsList(): List<HotelRoomEntity> {
    // No ORDER BY, so room order is not guaranteed.
    val _sql: String = "SELECT * FROM hotel_rooms"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
        val _columnIndexOfRoomType: Int = getColumnIndexOrThrow(_stmt, "roomType")
        val _columnIndexOfNightlyRate: Int = getColumnIndexOrThrow(_stmt, "nightlyRate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfGuestContact: Int = getColumnIndexOrThrow(_stmt, "guestContact")
        val _columnIndexOfCheckInDate: Int = getColumnIndexOrThrow(_stmt, "checkInDate")
        val _columnIndexOfCheckOutDate: Int = getColumnIndexOrThrow(_stmt, "checkOutDate")
        val _columnIndexOfFolioBalance: Int = getColumnIndexOrThrow(_stmt, "folioBalance")
        val _columnIndexOfHousekeepingStatus: Int = getColumnIndexOrThrow(_stmt,
            "housekeepingStatus")
        val _columnIndexOfHousekeepingNotes: Int = getColumnIndexOrThrow(_stmt,
            "housekeepingNotes")
        val _columnIndexOfIdDocument: Int = getColumnIndexOrThrow(_stmt, "idDocument")
        val _columnIndexOfCarPlate: Int = getColumnIndexOrThrow(_stmt, "carPlate")
        val _columnIndexOfIdDocumentPhoto: Int = getColumnIndexOrThrow(_stmt, "idDocumentPhoto")
        val _result: MutableList<HotelRoomEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: HotelRoomEntity
          val _tmpId: Int
          // Room ids are narrowed to Int like table ids, and values outside Int range would wrap.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpRoomNumber: String
          _tmpRoomNumber = _stmt.getText(_columnIndexOfRoomNumber)
          val _tmpRoomType: String
          _tmpRoomType = _stmt.getText(_columnIndexOfRoomType)
          val _tmpNightlyRate: Double
          _tmpNightlyRate = _stmt.getDouble(_columnIndexOfNightlyRate)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpGuestName: String?
          if (_stmt.isNull(_columnIndexOfGuestName)) {
            _tmpGuestName = null
          } else {
            _tmpGuestName = _stmt.getText(_columnIndexOfGuestName)
          }
          val _tmpGuestContact: String?
          if (_stmt.isNull(_columnIndexOfGuestContact)) {
            _tmpGuestContact = null
          } else {
            _tmpGuestContact = _stmt.getText(_columnIndexOfGuestContact)
          }
          // Check-in and check-out dates keep null apart from 0, so a vacant room reads as null
          // rather than a time of 0.
          val _tmpCheckInDate: Long?
          if (_stmt.isNull(_columnIndexOfCheckInDate)) {
            _tmpCheckInDate = null
          } else {
            _tmpCheckInDate = _stmt.getLong(_columnIndexOfCheckInDate)
          }
          val _tmpCheckOutDate: Long?
          if (_stmt.isNull(_columnIndexOfCheckOutDate)) {
            _tmpCheckOutDate = null
          } else {
            _tmpCheckOutDate = _stmt.getLong(_columnIndexOfCheckOutDate)
          }
          // folioBalance is not null-tested. A NULL would read as 0.0.
          val _tmpFolioBalance: Double
          _tmpFolioBalance = _stmt.getDouble(_columnIndexOfFolioBalance)
          val _tmpHousekeepingStatus: String
          _tmpHousekeepingStatus = _stmt.getText(_columnIndexOfHousekeepingStatus)
          val _tmpHousekeepingNotes: String?
          if (_stmt.isNull(_columnIndexOfHousekeepingNotes)) {
            _tmpHousekeepingNotes = null
          } else {
            _tmpHousekeepingNotes = _stmt.getText(_columnIndexOfHousekeepingNotes)
          }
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
          // Arguments are positional and must follow HotelRoomEntity's constructor order.
          _item =
              HotelRoomEntity(_tmpId,_tmpRoomNumber,_tmpRoomType,_tmpNightlyRate,_tmpStatus,_tmpGuestName,_tmpGuestContact,_tmpCheckInDate,_tmpCheckOutDate,_tmpFolioBalance,_tmpHousekeepingStatus,_tmpHousekeepingNotes,_tmpIdDocument,_tmpCarPlate,_tmpIdDocumentPhoto)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllOrdersList(): List<OrderEntity> {
    // Returns every order with no filter or ORDER BY. Use getOrdersBetween to limit the list by
    // createdAt.
    val _sql: String = "SELECT * FROM orders"
    return performSuspending(__db, true, false) { _connection ->
      getAllOrdersListQuery(_sql, _connection)
    }
  }

    // Reads every row of the given orders query into OrderEntity objects.
    private fun getAllOrdersListQuery(sql: String, _connection: SQLiteConnection): List<OrderEntity> {
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            // Each column position is looked up by name once, before any row is stepped, so the
            // column order produced by SELECT * does not matter. If a column is missing, this
            // throws before any row is read.
            val _columnIndexOfOrderId = getColumnIndexOrThrow(_stmt, "orderId")
            val _columnIndexOfOrderType = getColumnIndexOrThrow(_stmt, "orderType")
            val _columnIndexOfTableId = getColumnIndexOrThrow(_stmt, "tableId")
            val _columnIndexOfTableNumber = getColumnIndexOrThrow(_stmt, "tableNumber")
            val _columnIndexOfRoomNumber = getColumnIndexOrThrow(_stmt, "roomNumber")
            val _columnIndexOfGuestName = getColumnIndexOrThrow(_stmt, "guestName")
            val _columnIndexOfCustomerPhone = getColumnIndexOrThrow(_stmt, "customerPhone")
            val _columnIndexOfServerName = getColumnIndexOrThrow(_stmt, "serverName")
            val _columnIndexOfPartySize = getColumnIndexOrThrow(_stmt, "partySize")
            val _columnIndexOfStatus = getColumnIndexOrThrow(_stmt, "status")
            val _columnIndexOfSubtotal = getColumnIndexOrThrow(_stmt, "subtotal")
            val _columnIndexOfDiscountAmount = getColumnIndexOrThrow(_stmt, "discountAmount")
            val _columnIndexOfDiscountType = getColumnIndexOrThrow(_stmt, "discountType")
            val _columnIndexOfCustomDiscountReason = getColumnIndexOrThrow(_stmt, "customDiscountReason")
            val _columnIndexOfServiceCharge = getColumnIndexOrThrow(_stmt, "serviceCharge")
            val _columnIndexOfTax = getColumnIndexOrThrow(_stmt, "tax")
            val _columnIndexOfTipAmount = getColumnIndexOrThrow(_stmt, "tipAmount")
            val _columnIndexOfTotalAmount = getColumnIndexOrThrow(_stmt, "totalAmount")
            val _columnIndexOfPaymentMethod = getColumnIndexOrThrow(_stmt, "paymentMethod")
            val _columnIndexOfChargedToRoomNumber = getColumnIndexOrThrow(_stmt, "chargedToRoomNumber")
            val _columnIndexOfCreatedAt = getColumnIndexOrThrow(_stmt, "createdAt")
            val _columnIndexOfClosedAt = getColumnIndexOrThrow(_stmt, "closedAt")
            val _columnIndexOfNotes = getColumnIndexOrThrow(_stmt, "notes")
            val _columnIndexOfCourseStage = getColumnIndexOrThrow(_stmt, "courseStage")
            val _columnIndexOfSplitWays = getColumnIndexOrThrow(_stmt, "splitWays")
            val _columnIndexOfSplitPaidWays = getColumnIndexOrThrow(_stmt, "splitPaidWays")
            // An empty table gives an empty list, never null.
            val _result: MutableList<OrderEntity> = mutableListOf()
            while (_stmt.step()) {
                val _tmpOrderId: Long = _stmt.getLong(_columnIndexOfOrderId)
                val _tmpOrderType: String = _stmt.getText(_columnIndexOfOrderType)
                // The NULL check comes first because SQLite reads a NULL as 0 when asked for an
                // integer. Without it, a row with no table could not be told apart from table id
                // 0.
                val _tmpTableId: Int? = if (_stmt.isNull(_columnIndexOfTableId)) null
                    else _stmt.getLong(_columnIndexOfTableId).toInt()
                val _tmpTableNumber: String? = if (_stmt.isNull(_columnIndexOfTableNumber)) null
                    else _stmt.getText(_columnIndexOfTableNumber)
                val _tmpRoomNumber: String? = if (_stmt.isNull(_columnIndexOfRoomNumber)) null
                    else _stmt.getText(_columnIndexOfRoomNumber)
                val _tmpGuestName: String = _stmt.getText(_columnIndexOfGuestName)
                val _tmpCustomerPhone: String? = if (_stmt.isNull(_columnIndexOfCustomerPhone)) null
                    else _stmt.getText(_columnIndexOfCustomerPhone)
                val _tmpServerName: String = _stmt.getText(_columnIndexOfServerName)
                val _tmpPartySize: Int? = if (_stmt.isNull(_columnIndexOfPartySize)) null
                    else _stmt.getLong(_columnIndexOfPartySize).toInt()
                val _tmpStatus: String = _stmt.getText(_columnIndexOfStatus)
                val _tmpSubtotal: Double = _stmt.getDouble(_columnIndexOfSubtotal)
                val _tmpDiscountAmount: Double = _stmt.getDouble(_columnIndexOfDiscountAmount)
                val _tmpDiscountType: String = _stmt.getText(_columnIndexOfDiscountType)
                val _tmpCustomDiscountReason: String? = if (_stmt.isNull(_columnIndexOfCustomDiscountReason)) null
                    else _stmt.getText(_columnIndexOfCustomDiscountReason)
                val _tmpServiceCharge: Double = _stmt.getDouble(_columnIndexOfServiceCharge)
                val _tmpTax: Double = _stmt.getDouble(_columnIndexOfTax)
                val _tmpTipAmount: Double = _stmt.getDouble(_columnIndexOfTipAmount)
                val _tmpTotalAmount: Double = _stmt.getDouble(_columnIndexOfTotalAmount)
                val _tmpPaymentMethod: String? = if (_stmt.isNull(_columnIndexOfPaymentMethod)) null
                    else _stmt.getText(_columnIndexOfPaymentMethod)
                val _tmpChargedToRoomNumber: String? = if (_stmt.isNull(_columnIndexOfChargedToRoomNumber)) null
                    else _stmt.getText(_columnIndexOfChargedToRoomNumber)
                val _tmpCreatedAt: Long = _stmt.getLong(_columnIndexOfCreatedAt)
                // A NULL closedAt stays null instead of reading as 0, keeping it distinct from a
                // stored timestamp.
                val _tmpClosedAt: Long? = if (_stmt.isNull(_columnIndexOfClosedAt)) null
                    else _stmt.getLong(_columnIndexOfClosedAt)
                val _tmpNotes: String? = if (_stmt.isNull(_columnIndexOfNotes)) null
                    else _stmt.getText(_columnIndexOfNotes)
                val _tmpCourseStage: String = _stmt.getText(_columnIndexOfCourseStage)
                // SQLite integers are 64-bit, and toInt keeps only the low 32 bits. A stored
                // 2147483648 would therefore read as -2147483648.
                val _tmpSplitWays: Int = _stmt.getLong(_columnIndexOfSplitWays).toInt()
                val _tmpSplitPaidWays: Int = _stmt.getLong(_columnIndexOfSplitPaidWays).toInt()
                // Arguments are passed by position, so this order must match the OrderEntity
                // constructor exactly. Swapping two fields of the same type, such as guestName and
                // serverName or tax and tipAmount, would still compile and quietly store each
                // value in the other's place.
                _result.add(OrderEntity(_tmpOrderId, _tmpOrderType, _tmpTableId, _tmpTableNumber, _tmpRoomNumber,
                    _tmpGuestName, _tmpCustomerPhone, _tmpServerName, _tmpPartySize, _tmpStatus, _tmpSubtotal,
                    _tmpDiscountAmount, _tmpDiscountType, _tmpCustomDiscountReason, _tmpServiceCharge, _tmpTax,
                    _tmpTipAmount, _tmpTotalAmount, _tmpPaymentMethod, _tmpChargedToRoomNumber, _tmpCreatedAt,
                    _tmpClosedAt, _tmpNotes, _tmpCourseStage, _tmpSplitWays, _tmpSplitPaidWays))
            }
            return _result
        } finally {
            // Runs on a normal return and on any exception, including a failed column lookup, so
            // the prepared statement is always closed before the connection goes back to Room.
            _stmt.close()
        }
    }

  /*
   * Implements PosDao on top of a RoomDatabase. Each list query prepares its SQL on a connection
   * supplied by Room, maps every row into an entity and closes the statement before returning.
   */

    override suspend fun getAllOrderItemsList(): List<OrderItemEntity> {
        // The true and false arguments request a read-only connection with no transaction. The
        // call suspends instead of blocking the caller. With no ORDER BY, rows arrive in whatever
        // order SQLite returns them.
        return performSuspending(__db, true, false) { _connection ->
            getAllOrderItemsListQuery("SELECT * FROM order_items", _connection)
        }
    }

    /**
     * Same pattern as the orders read: resolve column names first, then map every row, then always
     * close the statement.
     */
    private fun getAllOrderItemsListQuery(sql: String, _connection: SQLiteConnection): List<OrderItemEntity> {
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            val _columnIndexOfOrderItemId = getColumnIndexOrThrow(_stmt, "orderItemId")
            val _columnIndexOfOrderId = getColumnIndexOrThrow(_stmt, "orderId")
            val _columnIndexOfMenuItemId = getColumnIndexOrThrow(_stmt, "menuItemId")
            val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfUnitPrice = getColumnIndexOrThrow(_stmt, "unitPrice")
            val _columnIndexOfQuantity = getColumnIndexOrThrow(_stmt, "quantity")
            val _columnIndexOfCourse = getColumnIndexOrThrow(_stmt, "course")
            val _columnIndexOfModifiers = getColumnIndexOrThrow(_stmt, "modifiers")
            val _columnIndexOfStatus = getColumnIndexOrThrow(_stmt, "status")
            val _columnIndexOfIsHeld = getColumnIndexOrThrow(_stmt, "isHeld")
            val _columnIndexOfPreparationStation = getColumnIndexOrThrow(_stmt, "preparationStation")
            val _columnIndexOfNotes = getColumnIndexOrThrow(_stmt, "notes")
            val _columnIndexOfCreatedAt = getColumnIndexOrThrow(_stmt, "createdAt")
            val _result: MutableList<OrderItemEntity> = mutableListOf()
            while (_stmt.step()) {
                val _tmpOrderItemId: Long = _stmt.getLong(_columnIndexOfOrderItemId)
                val _tmpOrderId: Long = _stmt.getLong(_columnIndexOfOrderId)
                val _tmpMenuItemId: Long = _stmt.getLong(_columnIndexOfMenuItemId)
                val _tmpName: String = _stmt.getText(_columnIndexOfName)
                val _tmpUnitPrice: Double = _stmt.getDouble(_columnIndexOfUnitPrice)
                // quantity uses the same 32-bit conversion as splitWays, so only values within Int
                // range round-trip unchanged.
                val _tmpQuantity: Int = _stmt.getLong(_columnIndexOfQuantity).toInt()
                val _tmpCourse: String = _stmt.getText(_columnIndexOfCourse)
                val _tmpModifiers: String = _stmt.getText(_columnIndexOfModifiers)
                val _tmpStatus: String = _stmt.getText(_columnIndexOfStatus)
                // Booleans are stored as integers. 0 reads as false, and any other value that
                // survives the Int conversion reads as true.
                val _tmpIsHeld: Boolean = _stmt.getLong(_columnIndexOfIsHeld).toInt() != 0
                val _tmpPreparationStation: String = _stmt.getText(_columnIndexOfPreparationStation)
                val _tmpNotes: String? = if (_stmt.isNull(_columnIndexOfNotes)) null
                    else _stmt.getText(_columnIndexOfNotes)
                val _tmpCreatedAt: Long = _stmt.getLong(_columnIndexOfCreatedAt)
                // Positional arguments again: this order must track the OrderItemEntity
                // constructor, where name, course, modifiers, status and preparationStation are
                // all Strings and could be swapped without a compile error.
                _result.add(OrderItemEntity(_tmpOrderItemId, _tmpOrderId, _tmpMenuItemId, _tmpName, _tmpUnitPrice,
                    _tmpQuantity, _tmpCourse, _tmpModifiers, _tmpStatus, _tmpIsHeld, _tmpPreparationStation,
                    _tmpNotes, _tmpCreatedAt))
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Loads the whole room_charges table into one in-memory list, so the result grows with the
     * table. As with the other SELECT * reads, the row order is not guaranteed.
     */
    override suspend fun getAllRoomChargesList(): List<RoomChargeEntity> {
        return performSuspending(__db, true, false) { _connection ->
            getAllRoomChargesListQuery("SELECT * FROM room_charges", _connection)
        }
    }

    private fun getAllRoomChargesListQuery(sql: String, _connection: SQLiteConnection): List<RoomChargeEntity> {
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            val _columnIndexOfChargeId = getColumnIndexOrThrow(_stmt, "chargeId")
            val _columnIndexOfRoomNumber = getColumnIndexOrThrow(_stmt, "roomNumber")
            val _columnIndexOfGuestName = getColumnIndexOrThrow(_stmt, "guestName")
            val _columnIndexOfCategory = getColumnIndexOrThrow(_stmt, "category")
            val _columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "description")
            val _columnIndexOfAmount = getColumnIndexOrThrow(_stmt, "amount")
            val _columnIndexOfTax = getColumnIndexOrThrow(_stmt, "tax")
            val _columnIndexOfRelatedOrderId = getColumnIndexOrThrow(_stmt, "relatedOrderId")
            val _columnIndexOfTimestamp = getColumnIndexOrThrow(_stmt, "timestamp")
            val _columnIndexOfIsSettled = getColumnIndexOrThrow(_stmt, "isSettled")
            val _result: MutableList<RoomChargeEntity> = mutableListOf()
            while (_stmt.step()) {
                val _tmpChargeId: Long = _stmt.getLong(_columnIndexOfChargeId)
                val _tmpRoomNumber: String = _stmt.getText(_columnIndexOfRoomNumber)
                val _tmpGuestName: String = _stmt.getText(_columnIndexOfGuestName)
                val _tmpCategory: String = _stmt.getText(_columnIndexOfCategory)
                val _tmpDescription: String = _stmt.getText(_columnIndexOfDescription)
                val _tmpAmount: Double = _stmt.getDouble(_columnIndexOfAmount)
                val _tmpTax: Double = _stmt.getDouble(_columnIndexOfTax)
                // A NULL relatedOrderId stays null instead of becoming 0, keeping it distinct from
                // a real order id.
                val _tmpRelatedOrderId: Long? = if (_stmt.isNull(_columnIndexOfRelatedOrderId)) null
                    else _stmt.getLong(_columnIndexOfRelatedOrderId)
                val _tmpTimestamp: Long = _stmt.getLong(_columnIndexOfTimestamp)
                // Uses the same encoding as isHeld: 0 is false, any other value is true.
                val _tmpIsSettled: Boolean = _stmt.getLong(_columnIndexOfIsSettled).toInt() != 0
                // Positional arguments must track the RoomChargeEntity constructor. amount and tax
                // are both Double, so swapping them would compile and misreport every charge.
                _result.add(RoomChargeEntity(_tmpChargeId, _tmpRoomNumber, _tmpGuestName, _tmpCategory,
                    _tmpDescription, _tmpAmount, _tmpTax, _tmpRelatedOrderId, _tmpTimestamp, _tmpIsSettled))
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Loads every table reservation into memory in one read-only call, with no filtering by date
     * or status.
     */
    override suspend fun getAllReservationsList(): List<TableReservationEntity> {
        return performSuspending(__db, true, false) { _connection ->
            getAllReservationsListQuery("SELECT * FROM table_reservations", _connection)
        }
    }

    private fun getAllReservationsListQuery(sql: String, _connection: SQLiteConnection): List<TableReservationEntity> {
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfGuestName = getColumnIndexOrThrow(_stmt, "guestName")
            val _columnIndexOfGuestPhone = getColumnIndexOrThrow(_stmt, "guestPhone")
            val _columnIndexOfPartySize = getColumnIndexOrThrow(_stmt, "partySize")
            val _columnIndexOfReservationTime = getColumnIndexOrThrow(_stmt, "reservationTime")
            val _columnIndexOfReservationDate = getColumnIndexOrThrow(_stmt, "reservationDate")
            val _columnIndexOfTableNumber = getColumnIndexOrThrow(_stmt, "tableNumber")
            val _columnIndexOfSpecialRequests = getColumnIndexOrThrow(_stmt, "specialRequests")
            val _columnIndexOfStatus = getColumnIndexOrThrow(_stmt, "status")
            val _columnIndexOfCreatedAt = getColumnIndexOrThrow(_stmt, "createdAt")
            val _result: MutableList<TableReservationEntity> = mutableListOf()
            while (_stmt.step()) {
                val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
                val _tmpGuestName: String = _stmt.getText(_columnIndexOfGuestName)
                val _tmpGuestPhone: String = _stmt.getText(_columnIndexOfGuestPhone)
                // Unlike the nullable partySize on orders, this column is read with no NULL check,
                // so a NULL here would come back as 0.
                val _tmpPartySize: Int = _stmt.getLong(_columnIndexOfPartySize).toInt()
                val _tmpReservationTime: String = _stmt.getText(_columnIndexOfReservationTime)
                val _tmpReservationDate: String = _stmt.getText(_columnIndexOfReservationDate)
                val _tmpTableNumber: String? = if (_stmt.isNull(_columnIndexOfTableNumber)) null
                    else _stmt.getText(_columnIndexOfTableNumber)
                val _tmpSpecialRequests: String? = if (_stmt.isNull(_columnIndexOfSpecialRequests)) null
                    else _stmt.getText(_columnIndexOfSpecialRequests)
                val _tmpStatus: String = _stmt.getText(_columnIndexOfStatus)
                val _tmpCreatedAt: Long = _stmt.getLong(_columnIndexOfCreatedAt)
                // Positional arguments must track the TableReservationEntity constructor.
                // reservationTime and reservationDate are both Strings, so reordering them would
                // compile and silently swap them.
                _result.add(TableReservationEntity(_tmpId, _tmpGuestName, _tmpGuestPhone, _tmpPartySize,
                    _tmpReservationTime, _tmpReservationDate, _tmpTableNumber, _tmpSpecialRequests, _tmpStatus,
                    _tmpCreatedAt))
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Loads every guest profile, including privateNotes, into one list in a single read-only call.
     */
    override suspend fun getAllGuestsList(): List<GuestProfileEntity> {
        return performSuspending(__db, true, false) { _connection ->
            getAllGuestsListQuery("SELECT * FROM guest_profiles", _connection)
        }
    }

    private fun getAllGuestsListQuery(sql: String, _connection: SQLiteConnection): List<GuestProfileEntity> {
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfFullName = getColumnIndexOrThrow(_stmt, "fullName")
            val _columnIndexOfPhone = getColumnIndexOrThrow(_stmt, "phone")
            val _columnIndexOfEmail = getColumnIndexOrThrow(_stmt, "email")
            val _columnIndexOfVipTier = getColumnIndexOrThrow(_stmt, "vipTier")
            val _columnIndexOfFoodAllergies = getColumnIndexOrThrow(_stmt, "foodAllergies")
            val _columnIndexOfRoomPreferences = getColumnIndexOrThrow(_stmt, "roomPreferences")
            val _columnIndexOfPrivateNotes = getColumnIndexOrThrow(_stmt, "privateNotes")
            val _columnIndexOfTotalVisits = getColumnIndexOrThrow(_stmt, "totalVisits")
            val _columnIndexOfTotalSpent = getColumnIndexOrThrow(_stmt, "totalSpent")
            val _columnIndexOfCreatedAt = getColumnIndexOrThrow(_stmt, "createdAt")
            val _result: MutableList<GuestProfileEntity> = mutableListOf()
            while (_stmt.step()) {
                val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
                val _tmpFullName: String = _stmt.getText(_columnIndexOfFullName)
                val _tmpPhone: String = _stmt.getText(_columnIndexOfPhone)
                val _tmpEmail: String = _stmt.getText(_columnIndexOfEmail)
                val _tmpVipTier: String = _stmt.getText(_columnIndexOfVipTier)
                val _tmpFoodAllergies: String = _stmt.getText(_columnIndexOfFoodAllergies)
                val _tmpRoomPreferences: String = _stmt.getText(_columnIndexOfRoomPreferences)
                val _tmpPrivateNotes: String = _stmt.getText(_columnIndexOfPrivateNotes)
                val _tmpTotalVisits: Int = _stmt.getLong(_columnIndexOfTotalVisits).toInt()
                val _tmpTotalSpent: Double = _stmt.getDouble(_columnIndexOfTotalSpent)
                val _tmpCreatedAt: Long = _stmt.getLong(_columnIndexOfCreatedAt)
                // Positional arguments must track the GuestProfileEntity constructor. Eight
                // neighbouring values are Strings, so any reordering there would still compile.
                _result.add(GuestProfileEntity(_tmpId, _tmpFullName, _tmpPhone, _tmpEmail, _tmpVipTier,
                    _tmpFoodAllergies, _tmpRoomPreferences, _tmpPrivateNotes, _tmpTotalVisits, _tmpTotalSpent,
                    _tmpCreatedAt))
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Loads every shift report, open and closed, into one list in a single read-only call.
     */
    override suspend fun getAllShiftsList(): List<ShiftReportEntity> {
        return performSuspending(__db, true, false) { _connection ->
            getAllShiftsListQuery("SELECT * FROM shift_reports", _connection)
        }
    }

    private fun getAllShiftsListQuery(sql: String, _connection: SQLiteConnection): List<ShiftReportEntity> {
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            val _columnIndexOfShiftId = getColumnIndexOrThrow(_stmt, "shiftId")
            val _columnIndexOfStaffName = getColumnIndexOrThrow(_stmt, "staffName")
            val _columnIndexOfStartTime = getColumnIndexOrThrow(_stmt, "startTime")
            val _columnIndexOfEndTime = getColumnIndexOrThrow(_stmt, "endTime")
            val _columnIndexOfOpeningFloat = getColumnIndexOrThrow(_stmt, "openingFloat")
            val _columnIndexOfCashSales = getColumnIndexOrThrow(_stmt, "cashSales")
            val _columnIndexOfCardSales = getColumnIndexOrThrow(_stmt, "cardSales")
            val _columnIndexOfRoomChargeSales = getColumnIndexOrThrow(_stmt, "roomChargeSales")
            val _columnIndexOfTotalRevenue = getColumnIndexOrThrow(_stmt, "totalRevenue")
            val _columnIndexOfTotalOrders = getColumnIndexOrThrow(_stmt, "totalOrders")
            val _columnIndexOfTotalTips = getColumnIndexOrThrow(_stmt, "totalTips")
            val _columnIndexOfCountedCash = getColumnIndexOrThrow(_stmt, "countedCash")
            val _columnIndexOfCashVariance = getColumnIndexOrThrow(_stmt, "cashVariance")
            val _columnIndexOfClosingNotes = getColumnIndexOrThrow(_stmt, "closingNotes")
            val _columnIndexOfIsClosed = getColumnIndexOrThrow(_stmt, "isClosed")
            val _result: MutableList<ShiftReportEntity> = mutableListOf()
            while (_stmt.step()) {
                val _tmpShiftId: Long = _stmt.getLong(_columnIndexOfShiftId)
                val _tmpStaffName: String = _stmt.getText(_columnIndexOfStaffName)
                val _tmpStartTime: Long = _stmt.getLong(_columnIndexOfStartTime)
                // A NULL endTime stays null instead of reading as 0, keeping it distinct from a
                // stored timestamp.
                val _tmpEndTime: Long? = if (_stmt.isNull(_columnIndexOfEndTime)) null
                    else _stmt.getLong(_columnIndexOfEndTime)
                val _tmpOpeningFloat: Double = _stmt.getDouble(_columnIndexOfOpeningFloat)
                val _tmpCashSales: Double = _stmt.getDouble(_columnIndexOfCashSales)
                val _tmpCardSales: Double = _stmt.getDouble(_columnIndexOfCardSales)
                val _tmpRoomChargeSales: Double = _stmt.getDouble(_columnIndexOfRoomChargeSales)
                val _tmpTotalRevenue: Double = _stmt.getDouble(_columnIndexOfTotalRevenue)
                val _tmpTotalOrders: Int = _stmt.getLong(_columnIndexOfTotalOrders).toInt()
                val _tmpTotalTips: Double = _stmt.getDouble(_columnIndexOfTotalTips)
                val _tmpCountedCash: Double = _stmt.getDouble(_columnIndexOfCountedCash)
                val _tmpCashVariance: Double = _stmt.getDouble(_columnIndexOfCashVariance)
                val _tmpClosingNotes: String? = if (_stmt.isNull(_columnIndexOfClosingNotes)) null
                    else _stmt.getText(_columnIndexOfClosingNotes)
                // Uses the same encoding as isHeld: 0 is false, any other value is true.
                val _tmpIsClosed: Boolean = _stmt.getLong(_columnIndexOfIsClosed).toInt() != 0
                // Positional arguments must track the ShiftReportEntity constructor. Nine of these
                // values are Doubles, so a swap between the sales, float, cash and variance
                // figures would compile unnoticed.
                _result.add(ShiftReportEntity(_tmpShiftId, _tmpStaffName, _tmpStartTime, _tmpEndTime,
                    _tmpOpeningFloat, _tmpCashSales, _tmpCardSales, _tmpRoomChargeSales, _tmpTotalRevenue,
                    _tmpTotalOrders, _tmpTotalTips, _tmpCountedCash, _tmpCashVariance, _tmpClosingNotes,
                    _tmpIsClosed))
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Unlike the suspend list reads, this returns an observable stream ordered by checkInDate,
     * oldest first.
     */
    override fun getAllHotelReservations(): Flow<List<HotelReservationEntity>> {
        // The flow runs the query once and then again each time Room records a change to
        // hotel_reservations, emitting a fresh list each time. Writes to other tables never
        // trigger it. The false argument means the read is not wrapped in a transaction.
        return createFlow(__db, false, arrayOf("hotel_reservations")) { _connection ->
            getAllHotelReservationsQuery("SELECT * FROM hotel_reservations ORDER BY checkInDate ASC", _connection)
        }
    }

  // Room-generated read queries for hotel reservations and room booking history,
  // which map result rows onto entities.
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

  /*
   * Maps room_booking_history rows to RoomBookingHistoryEntity. Every query selects all columns and
   * finds each one by name, so the table's column order does not matter. A renamed or dropped column
   * makes getColumnIndexOrThrow throw when the query runs.
   */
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
      searchRoomBookingHistoryLambda93(_sql, query, _connection)
    }
  }

  /*
   * Implements PosDao against one RoomDatabase. Every query prepares its statement on the connection
   * handed in and reads all rows into a new list before returning. No statement or cursor outlives
   * the call, so callers receive plain lists they can keep.
   */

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

  /*
   * Room-generated DAO implementation. These are the staff user and timecard queries,
   * which read rows from the database through prepared statements.
   */

  public override suspend fun getAllStaffUsersList(): List<StaffUserEntity> {
    val _sql: String = "SELECT * FROM staff_users"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfPin: Int = getColumnIndexOrThrow(_stmt, "pin")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfAllowedWindows: Int = getColumnIndexOrThrow(_stmt, "allowedWindows")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfIsClockedIn: Int = getColumnIndexOrThrow(_stmt, "isClockedIn")
        val _columnIndexOfCurrentClockInTime: Int = getColumnIndexOrThrow(_stmt, "currentClockInTime")
        val _columnIndexOfHourlyRate: Int = getColumnIndexOrThrow(_stmt, "hourlyRate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<StaffUserEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StaffUserEntity
          val _tmpStaffId: Long
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpPin: String
          _tmpPin = _stmt.getText(_columnIndexOfPin)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpAllowedWindows: String
          _tmpAllowedWindows = _stmt.getText(_columnIndexOfAllowedWindows)
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpIsClockedIn: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsClockedIn).toInt()
          _tmpIsClockedIn = _tmp_1 != 0
          val _tmpCurrentClockInTime: Long?
          if (_stmt.isNull(_columnIndexOfCurrentClockInTime)) {
            _tmpCurrentClockInTime = null
          } else {
            _tmpCurrentClockInTime = _stmt.getLong(_columnIndexOfCurrentClockInTime)
          }
          val _tmpHourlyRate: Double
          _tmpHourlyRate = _stmt.getDouble(_columnIndexOfHourlyRate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = StaffUserEntity(_tmpStaffId,_tmpName,_tmpUsername,_tmpPassword,_tmpRole,_tmpPin,_tmpPhone,_tmpAllowedWindows,_tmpIsActive,_tmpIsClockedIn,_tmpCurrentClockInTime,_tmpHourlyRate,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getStaffUserByPin(pin: String): StaffUserEntity? {
    val _sql: String = "SELECT * FROM staff_users WHERE pin = ? AND isActive = 1 LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, pin)
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfPin: Int = getColumnIndexOrThrow(_stmt, "pin")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfAllowedWindows: Int = getColumnIndexOrThrow(_stmt, "allowedWindows")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfIsClockedIn: Int = getColumnIndexOrThrow(_stmt, "isClockedIn")
        val _columnIndexOfCurrentClockInTime: Int = getColumnIndexOrThrow(_stmt, "currentClockInTime")
        val _columnIndexOfHourlyRate: Int = getColumnIndexOrThrow(_stmt, "hourlyRate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: StaffUserEntity?
        if (_stmt.step()) {
          val _tmpStaffId: Long
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpPin: String
          _tmpPin = _stmt.getText(_columnIndexOfPin)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpAllowedWindows: String
          _tmpAllowedWindows = _stmt.getText(_columnIndexOfAllowedWindows)
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpIsClockedIn: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsClockedIn).toInt()
          _tmpIsClockedIn = _tmp_1 != 0
          val _tmpCurrentClockInTime: Long?
          if (_stmt.isNull(_columnIndexOfCurrentClockInTime)) {
            _tmpCurrentClockInTime = null
          } else {
            _tmpCurrentClockInTime = _stmt.getLong(_columnIndexOfCurrentClockInTime)
          }
          val _tmpHourlyRate: Double
          _tmpHourlyRate = _stmt.getDouble(_columnIndexOfHourlyRate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = StaffUserEntity(_tmpStaffId,_tmpName,_tmpUsername,_tmpPassword,_tmpRole,_tmpPin,_tmpPhone,_tmpAllowedWindows,_tmpIsActive,_tmpIsClockedIn,_tmpCurrentClockInTime,_tmpHourlyRate,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getStaffUserByLoginId(loginId: String): StaffUserEntity? {
    val _sql: String = "SELECT * FROM staff_users WHERE (LOWER(username) = LOWER(?) OR LOWER(name) = LOWER(?)) AND isActive = 1 LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, loginId)
        _argIndex = 2
        _stmt.bindText(_argIndex, loginId)
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfPin: Int = getColumnIndexOrThrow(_stmt, "pin")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfAllowedWindows: Int = getColumnIndexOrThrow(_stmt, "allowedWindows")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfIsClockedIn: Int = getColumnIndexOrThrow(_stmt, "isClockedIn")
        val _columnIndexOfCurrentClockInTime: Int = getColumnIndexOrThrow(_stmt, "currentClockInTime")
        val _columnIndexOfHourlyRate: Int = getColumnIndexOrThrow(_stmt, "hourlyRate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: StaffUserEntity?
        if (_stmt.step()) {
          val _tmpStaffId: Long
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpPin: String
          _tmpPin = _stmt.getText(_columnIndexOfPin)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpAllowedWindows: String
          _tmpAllowedWindows = _stmt.getText(_columnIndexOfAllowedWindows)
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpIsClockedIn: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsClockedIn).toInt()
          _tmpIsClockedIn = _tmp_1 != 0
          val _tmpCurrentClockInTime: Long?
          if (_stmt.isNull(_columnIndexOfCurrentClockInTime)) {
            _tmpCurrentClockInTime = null
          } else {
            _tmpCurrentClockInTime = _stmt.getLong(_columnIndexOfCurrentClockInTime)
          }
          val _tmpHourlyRate: Double
          _tmpHourlyRate = _stmt.getDouble(_columnIndexOfHourlyRate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = StaffUserEntity(_tmpStaffId,_tmpName,_tmpUsername,_tmpPassword,_tmpRole,_tmpPin,_tmpPhone,_tmpAllowedWindows,_tmpIsActive,_tmpIsClockedIn,_tmpCurrentClockInTime,_tmpHourlyRate,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getStaffUserById(id: Long): StaffUserEntity? {
    val _sql: String = "SELECT * FROM staff_users WHERE staffId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfPin: Int = getColumnIndexOrThrow(_stmt, "pin")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfAllowedWindows: Int = getColumnIndexOrThrow(_stmt, "allowedWindows")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfIsClockedIn: Int = getColumnIndexOrThrow(_stmt, "isClockedIn")
        val _columnIndexOfCurrentClockInTime: Int = getColumnIndexOrThrow(_stmt, "currentClockInTime")
        val _columnIndexOfHourlyRate: Int = getColumnIndexOrThrow(_stmt, "hourlyRate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: StaffUserEntity?
        if (_stmt.step()) {
          val _tmpStaffId: Long
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpPin: String
          _tmpPin = _stmt.getText(_columnIndexOfPin)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpAllowedWindows: String
          _tmpAllowedWindows = _stmt.getText(_columnIndexOfAllowedWindows)
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpIsClockedIn: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsClockedIn).toInt()
          _tmpIsClockedIn = _tmp_1 != 0
          val _tmpCurrentClockInTime: Long?
          if (_stmt.isNull(_columnIndexOfCurrentClockInTime)) {
            _tmpCurrentClockInTime = null
          } else {
            _tmpCurrentClockInTime = _stmt.getLong(_columnIndexOfCurrentClockInTime)
          }
          val _tmpHourlyRate: Double
          _tmpHourlyRate = _stmt.getDouble(_columnIndexOfHourlyRate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = StaffUserEntity(_tmpStaffId,_tmpName,_tmpUsername,_tmpPassword,_tmpRole,_tmpPin,_tmpPhone,_tmpAllowedWindows,_tmpIsActive,_tmpIsClockedIn,_tmpCurrentClockInTime,_tmpHourlyRate,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllStaffTimecards(): Flow<List<StaffTimecardEntity>> {
    val _sql: String = "SELECT * FROM staff_timecards ORDER BY clockInTime DESC"
    return createFlow(__db, false, arrayOf("staff_timecards"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfTimecardId: Int = getColumnIndexOrThrow(_stmt, "timecardId")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfClockInTime: Int = getColumnIndexOrThrow(_stmt, "clockInTime")
        val _columnIndexOfClockOutTime: Int = getColumnIndexOrThrow(_stmt, "clockOutTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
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
          _item = StaffTimecardEntity(_tmpTimecardId,_tmpStaffId,_tmpStaffName,_tmpRole,_tmpClockInTime,_tmpClockOutTime,_tmpDurationMinutes,_tmpNotes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  public override fun getActiveClockedInTimecards(): Flow<List<StaffTimecardEntity>> {
    val _sql: String = "SELECT * FROM staff_timecards WHERE clockOutTime IS NULL"
    return createFlow(__db, false, arrayOf("staff_timecards"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfTimecardId: Int = getColumnIndexOrThrow(_stmt, "timecardId")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfClockInTime: Int = getColumnIndexOrThrow(_stmt, "clockInTime")
        val _columnIndexOfClockOutTime: Int = getColumnIndexOrThrow(_stmt, "clockOutTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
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
          _item = StaffTimecardEntity(_tmpTimecardId,_tmpStaffId,_tmpStaffName,_tmpRole,_tmpClockInTime,_tmpClockOutTime,_tmpDurationMinutes,_tmpNotes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  public override suspend fun getActiveTimecardForStaff(staffId: Long): StaffTimecardEntity? {
    val _sql: String = "SELECT * FROM staff_timecards WHERE staffId = ? AND clockOutTime IS NULL ORDER BY clockInTime DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      readActiveTimecardForStaff(_sql, _connection, staffId)
    }
  }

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

  /*
   * Room implementation of [PosDao]. The database handle is supplied by the constructor.
   */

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
      deleteHotelReservationStatement(_sql, id, _connection)
    }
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

  // PosDao implementations that run delete and clear statements against the database, plus the
  // companion object that reports the required type converters.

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

  /**
   * Holds row-mapping helpers that need no instance state. Everything they use arrives as
   * parameters, including the connection.
   */
  public companion object {
    /**
     * This returns an empty list, so the database does not need any type converter classes
     * registered to serve this DAO.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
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

        // Reads the single order row matching orderId, or returns null when there is none.
        fun queryOrderById(sql: String, orderId: Long, _connection: SQLiteConnection): OrderEntity? {
            // The statement must carry exactly one placeholder, which is bound to orderId below.
            // It must also return every column looked up by name, or getColumnIndexOrThrow throws
            // before any row is read. Only the first returned row is mapped, and any extra rows
            // are ignored.
            val statement = _connection.prepare(sql)
            var entity: OrderEntity? = null
            try {
                statement.bindLong(1, orderId)
                // Indices are resolved by name once, before stepping, so the mapping does not
                // depend on the column order that SELECT * returns.
                val orderIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "orderId")
                val orderTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "orderType")
                val tableIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tableId")
                val tableNumberIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tableNumber")
                val roomNumberIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "roomNumber")
                val guestNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "guestName")
                val customerPhoneIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "customerPhone")
                val serverNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverName")
                val partySizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "partySize")
                val statusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status")
                val subtotalIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "subtotal")
                val discountAmountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "discountAmount")
                val discountTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "discountType")
                val customDiscountReasonIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "customDiscountReason")
                val serviceChargeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serviceCharge")
                val taxIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tax")
                val tipAmountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tipAmount")
                val totalAmountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalAmount")
                val paymentMethodIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "paymentMethod")
                val chargedToRoomNumberIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "chargedToRoomNumber")
                val createdAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt")
                val closedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "closedAt")
                val notesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "notes")
                val courseStageIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "courseStage")
                val splitWaysIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "splitWays")
                val splitPaidWaysIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "splitPaidWays")
                // step() returns false when no row matched, which leaves entity null and is how a
                // missing order reaches the caller.
                val step = statement.step()
                val notesFallback: String? = null
                entity = null
                if (step) {
                    val orderIdValue = statement.getLong(orderIdIndex)
                    val orderType = statement.getText(orderTypeIndex)
                    val tableId: Int? = if (statement.isNull(tableIdIndex)) null
                        else statement.getLong(tableIdIndex).toInt()
                    val tableNumber: String? = if (statement.isNull(tableNumberIndex)) null else statement.getText(tableNumberIndex)
                    val roomNumber: String? = if (statement.isNull(roomNumberIndex)) null else statement.getText(roomNumberIndex)
                    // Text columns read without an isNull check are relied on to hold a value in
                    // every row. Only the columns guarded by isNull map to null.
                    val guestName = statement.getText(guestNameIndex)
                    val customerPhone: String? = if (statement.isNull(customerPhoneIndex)) null else statement.getText(customerPhoneIndex)
                    val serverName = statement.getText(serverNameIndex)
                    val partySize: Int? = if (statement.isNull(partySizeIndex)) null
                        else statement.getLong(partySizeIndex).toInt()
                    val status = statement.getText(statusIndex)
                    val subtotal = statement.getDouble(subtotalIndex)
                    val discountAmount = statement.getDouble(discountAmountIndex)
                    val discountType = statement.getText(discountTypeIndex)
                    val customDiscountReason: String? = if (statement.isNull(customDiscountReasonIndex)) null else statement.getText(customDiscountReasonIndex)
                    val serviceCharge = statement.getDouble(serviceChargeIndex)
                    val tax = statement.getDouble(taxIndex)
                    val tipAmount = statement.getDouble(tipAmountIndex)
                    val totalAmount = statement.getDouble(totalAmountIndex)
                    val paymentMethod: String? = if (statement.isNull(paymentMethodIndex)) null else statement.getText(paymentMethodIndex)
                    val chargedToRoomNumber: String? = if (statement.isNull(chargedToRoomNumberIndex)) null else statement.getText(chargedToRoomNumberIndex)
                    val createdAt = statement.getLong(createdAtIndex)
                    val closedAt: Long? = if (statement.isNull(closedAtIndex)) null
                        else statement.getLong(closedAtIndex)
                    // A NULL notes column maps to notesFallback, which is null, so notes stays
                    // null rather than becoming an empty string.
                    val notes: String? = if (!statement.isNull(notesIndex)) statement.getText(notesIndex) else notesFallback
                    val courseStage = statement.getText(courseStageIndex)
                    // toInt() keeps only the low 32 bits, so a stored 4294967297 reads back as 1.
                    // The same applies to tableId, partySize and splitPaidWays, so stored values
                    // are expected to fit in an Int.
                    val splitWays = statement.getLong(splitWaysIndex).toInt()
                    val splitPaidWays = statement.getLong(splitPaidWaysIndex).toInt()
                    // Arguments are positional and must follow OrderEntity's constructor order.
                    // Swapping two neighbours of the same type, such as subtotal and
                    // discountAmount, still compiles but stores each value in the wrong field.
                    entity = OrderEntity(orderIdValue, orderType, tableId, tableNumber, roomNumber, guestName,
                        customerPhone, serverName, partySize, status, subtotal, discountAmount, discountType,
                        customDiscountReason, serviceCharge, tax, tipAmount, totalAmount, paymentMethod,
                        chargedToRoomNumber, createdAt, closedAt, notes, courseStage, splitWays, splitPaidWays)
                }
            } finally {
                // Closing in finally releases the statement even when a column lookup or a read
                // throws, so a failed mapping does not leave it open.
                statement.close()
            }
            return entity
        }

    // Row mapping for getAllStaffUsers; the caller passes the SQL and the connection.
    fun getAllStaffUsersLambda100(_sql: String, _connection: SQLiteConnection): List<StaffUserEntity> {
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfPin: Int = getColumnIndexOrThrow(_stmt, "pin")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfAllowedWindows: Int = getColumnIndexOrThrow(_stmt, "allowedWindows")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfIsClockedIn: Int = getColumnIndexOrThrow(_stmt, "isClockedIn")
        val _columnIndexOfCurrentClockInTime: Int = getColumnIndexOrThrow(_stmt, "currentClockInTime")
        val _columnIndexOfHourlyRate: Int = getColumnIndexOrThrow(_stmt, "hourlyRate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<StaffUserEntity> = mutableListOf()
        while (_stmt.step()) {
          val _tmpCurrentClockInTime: Long? = if (_stmt.isNull(_columnIndexOfCurrentClockInTime)) null else _stmt.getLong(_columnIndexOfCurrentClockInTime)
          _result.add(StaffUserEntity(_stmt.getLong(_columnIndexOfStaffId), _stmt.getText(_columnIndexOfName), _stmt.getText(_columnIndexOfUsername), _stmt.getText(_columnIndexOfPassword), _stmt.getText(_columnIndexOfRole), _stmt.getText(_columnIndexOfPin), _stmt.getText(_columnIndexOfPhone), _stmt.getText(_columnIndexOfAllowedWindows), _stmt.getLong(_columnIndexOfIsActive).toInt() != 0, _stmt.getLong(_columnIndexOfIsClockedIn).toInt() != 0, _tmpCurrentClockInTime, _stmt.getDouble(_columnIndexOfHourlyRate), _stmt.getLong(_columnIndexOfCreatedAt)))
        }
        return _result
      } finally {
        _stmt.close()
      }
    }
  }
}

// The generated code names Room's Java facade classes, which Kotlin cannot import; these forward to Room's functions.
private object SQLiteStatementUtil {
  fun getColumnIndexOrThrow(stmt: SQLiteStatement, name: String): Int = androidx.room.util.getColumnIndexOrThrow(stmt, name)
}

private object FlowUtil {
  fun <R> createFlow(db: RoomDatabase, inTransaction: Boolean, tableNames: Array<String>, block: (SQLiteConnection) -> R): Flow<R> =
    androidx.room.coroutines.createFlow(db, inTransaction, tableNames, block)
}

private object DBUtil {
  suspend fun <R> performSuspending(db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> R): R =
    androidx.room.util.performSuspending(db, isReadOnly, inTransaction, block)
}
