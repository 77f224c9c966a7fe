package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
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
import kotlin.reflect.KClass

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
   * Cash drawer transactions have only a single-row insert here, with no list form and no update
   * or delete adapter.
   */
  public override suspend fun insertCashDrawerTransaction(transaction: CashDrawerTransactionEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCashDrawerTransactionEntity.insertAndReturnId(_connection, transaction)
  }

  public companion object {
    /**
     * This returns an empty list, so the database does not need any type converter classes
     * registered to serve this DAO.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
