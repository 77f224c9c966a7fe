package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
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
import com.example.data.model.ShiftReportEntity
import com.example.data.model.StaffTimecardEntity
import com.example.data.model.StaffUserEntity
import com.example.data.model.TableReservationEntity
import com.example.data.model.VoidLogEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room data access object for the POS tables; every write runs in its own write transaction, and
 * the menu reads are flows that rerun whenever `menu_items` changes.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class PosDao_Impl(
  __db: RoomDatabase,
) : PosDao {
  /**
   * The one database used for every statement and for table-change tracking behind the menu flows.
   */
  private val __db: RoomDatabase

  /**
   * Insert adapters keep the `nullif(?, 0)` key rule described in init; only the cash drawer one
   * replaces rows on a key conflict.
   */
  private val __insertAdapterOfCashDrawerTransactionEntity:
      EntityInsertAdapter<CashDrawerTransactionEntity>

  private val __insertAdapterOfVoidLogEntity: EntityInsertAdapter<VoidLogEntity>

  private val __insertAdapterOfStaffUserEntity: EntityInsertAdapter<StaffUserEntity>

  private val __insertAdapterOfStaffTimecardEntity: EntityInsertAdapter<StaffTimecardEntity>

  /**
   * Delete adapters match on `id` alone, so the other fields of the passed entity have no effect
   * on which row goes.
   */
  private val __deleteAdapterOfHotelRoomEntity: EntityDeleteOrUpdateAdapter<HotelRoomEntity>

  private val __deleteAdapterOfOrderItemEntity: EntityDeleteOrUpdateAdapter<OrderItemEntity>

  /**
   * Each update adapter rewrites every column of the row whose `id` equals the entity's `id`, so a
   * partly filled entity overwrites stored values with its defaults.
   */
  private val __updateAdapterOfMenuItemEntity: EntityDeleteOrUpdateAdapter<MenuItemEntity>

  private val __updateAdapterOfDiningTableEntity: EntityDeleteOrUpdateAdapter<DiningTableEntity>

  private val __updateAdapterOfTableReservationEntity: EntityDeleteOrUpdateAdapter<TableReservationEntity>

  private val __updateAdapterOfGuestProfileEntity: EntityDeleteOrUpdateAdapter<GuestProfileEntity>

  private val __updateAdapterOfHotelRoomEntity: EntityDeleteOrUpdateAdapter<HotelRoomEntity>

  private val __updateAdapterOfOrderEntity: EntityDeleteOrUpdateAdapter<OrderEntity>

  private val __updateAdapterOfOrderItemEntity: EntityDeleteOrUpdateAdapter<OrderItemEntity>

  private val __updateAdapterOfShiftReportEntity: EntityDeleteOrUpdateAdapter<ShiftReportEntity>

  private val __updateAdapterOfHotelReservationEntity:
      EntityDeleteOrUpdateAdapter<HotelReservationEntity>

  private val __updateAdapterOfRoomBookingHistoryEntity:
      EntityDeleteOrUpdateAdapter<RoomBookingHistoryEntity>

  private val __updateAdapterOfStaffUserEntity: EntityDeleteOrUpdateAdapter<StaffUserEntity>

  private val __updateAdapterOfStaffTimecardEntity: EntityDeleteOrUpdateAdapter<StaffTimecardEntity>
  /**
   * The adapters are built once here and reused for every call, so each SQL string is fixed for
   * the life of the DAO.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfCashDrawerTransactionEntity = object :
        EntityInsertAdapter<CashDrawerTransactionEntity>() {
      // `nullif(?, 0)` sends an id of 0 as NULL, so a new entity left at id 0 gets its key from
      // the database and never stores 0. OR REPLACE deletes any row that conflicts and inserts
      // this one, so re-inserting a transaction with an existing nonzero id silently overwrites
      // it.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `cash_drawer_transactions` (`id`,`type`,`amount`,`reason`,`staffName`,`timestamp`,`newDrawerBalance`,`shiftId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CashDrawerTransactionEntity) {
        // Bind positions follow the column list in the SQL; adding or reordering a column means
        // renumbering every bind below.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.type)
        statement.bindDouble(3, entity.amount)
        statement.bindText(4, entity.reason)
        statement.bindText(5, entity.staffName)
        statement.bindLong(6, entity.timestamp)
        statement.bindDouble(7, entity.newDrawerBalance)
        statement.bindText(8, entity.shiftId)
      }
    }
    this.__insertAdapterOfVoidLogEntity = object : EntityInsertAdapter<VoidLogEntity>() {
      // OR ABORT makes a key or constraint conflict throw instead of overwriting. Because the call
      // runs in a transaction, a failing row in a list insert rolls back the whole list.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `void_logs` (`id`,`type`,`itemName`,`orderId`,`tableNumber`,`roomNumber`,`amount`,`reason`,`approvedBy`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: VoidLogEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.type)
        statement.bindText(3, entity.itemName)
        statement.bindLong(4, entity.orderId)
        // A null table number is stored as SQL NULL rather than 0, so "no table" stays distinct
        // from table 0.
        if (entity.tableNumber == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, entity.tableNumber.toLong())
        }
        val _tmpRoomNumber: String? = entity.roomNumber
        if (_tmpRoomNumber == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpRoomNumber)
        }
        statement.bindDouble(7, entity.amount)
        statement.bindText(8, entity.reason)
        statement.bindText(9, entity.approvedBy)
        statement.bindLong(10, entity.timestamp)
      }
    }
    this.__insertAdapterOfStaffUserEntity = object : EntityInsertAdapter<StaffUserEntity>() {
      // Unlike cash drawer rows, a staff user whose id already exists is rejected with an
      // exception, not replaced.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `staff_users` (`id`,`name`,`username`,`password`,`role`,`pin`,`isActive`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StaffUserEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.username)
        statement.bindText(4, entity.password)
        statement.bindText(5, entity.role)
        statement.bindText(6, entity.pin)
        // Booleans are stored as 1 or 0; the readers treat any nonzero value as true.
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(7, _tmp.toLong())
      }
    }
    this.__insertAdapterOfStaffTimecardEntity = object :
        EntityInsertAdapter<StaffTimecardEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `staff_timecards` (`id`,`staffUserId`,`staffName`,`clockInTime`,`clockOutTime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StaffTimecardEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.staffUserId)
        statement.bindText(3, entity.staffName)
        statement.bindLong(4, entity.clockInTime)
        // A null clock-out time is stored as NULL, which marks an open timecard row until an
        // update sets it.
        val _tmpClockOutTime: Long? = entity.clockOutTime
        if (_tmpClockOutTime == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpClockOutTime)
        }
        statement.bindText(6, entity.status)
      }
    }
    this.__deleteAdapterOfHotelRoomEntity = object : EntityDeleteOrUpdateAdapter<HotelRoomEntity>() {
      // Deleting a room id that has no row changes nothing and raises no error.
      protected override fun createQuery(): String = "DELETE FROM `hotel_rooms` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: HotelRoomEntity) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__deleteAdapterOfOrderItemEntity = object :
        EntityDeleteOrUpdateAdapter<OrderItemEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `order_items` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: OrderItemEntity) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfMenuItemEntity = object :
        EntityDeleteOrUpdateAdapter<MenuItemEntity>() {
      // The id is bound twice: position 1 for `SET id` and position 13 for `WHERE id`. Both come
      // from the same field, so an update can never change a row's key. Twelve columns plus the
      // WHERE gives 13 placeholders.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `menu_items` SET `id` = ?,`name` = ?,`category` = ?,`price` = ?,`description` = ?,`imageUrl` = ?,`course` = ?,`taxRate` = ?,`isAvailable` = ?,`isPopular` = ?,`stockQuantity` = ?,`preparationStation` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MenuItemEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.category)
        statement.bindDouble(4, entity.price)
        statement.bindText(5, entity.description)
        val _tmpImageUrl: String? = entity.imageUrl
        if (_tmpImageUrl == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpImageUrl)
        }
        statement.bindText(7, entity.course)
        statement.bindDouble(8, entity.taxRate)
        val _tmp: Int = if (entity.isAvailable) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        val _tmp_1: Int = if (entity.isPopular) 1 else 0
        statement.bindLong(10, _tmp_1.toLong())
        // A null stock quantity is kept as NULL, separate from a stock of 0.
        if (entity.stockQuantity == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, entity.stockQuantity.toLong())
        }
        statement.bindText(12, entity.preparationStation)
        // This must stay equal to the value bound at position 1, or the statement would move the
        // row to a new key.
        statement.bindLong(13, entity.id)
      }
    }
    this.__updateAdapterOfDiningTableEntity = object :
        EntityDeleteOrUpdateAdapter<DiningTableEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `dining_tables` SET `id` = ?,`tableNumber` = ?,`section` = ?,`capacity` = ?,`status` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DiningTableEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.tableNumber.toLong())
        statement.bindText(3, entity.section)
        statement.bindLong(4, entity.capacity.toLong())
        statement.bindText(5, entity.status)
        statement.bindLong(6, entity.id)
      }
    }
    this.__updateAdapterOfTableReservationEntity = object :
        EntityDeleteOrUpdateAdapter<TableReservationEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `table_reservations` SET `id` = ?,`tableId` = ?,`guestName` = ?,`phone` = ?,`dateTime` = ?,`partySize` = ?,`status` = ?,`notes` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TableReservationEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.tableId)
        statement.bindText(3, entity.guestName)
        statement.bindText(4, entity.phone)
        statement.bindText(5, entity.dateTime)
        statement.bindLong(6, entity.partySize.toLong())
        statement.bindText(7, entity.status)
        statement.bindText(8, entity.notes)
        statement.bindLong(9, entity.id)
      }
    }
    this.__updateAdapterOfGuestProfileEntity = object :
        EntityDeleteOrUpdateAdapter<GuestProfileEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `guest_profiles` SET `id` = ?,`name` = ?,`phone` = ?,`email` = ?,`loyaltyTier` = ?,`totalSpend` = ?,`points` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: GuestProfileEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.phone)
        statement.bindText(4, entity.email)
        statement.bindText(5, entity.loyaltyTier)
        statement.bindDouble(6, entity.totalSpend)
        statement.bindLong(7, entity.points.toLong())
        statement.bindLong(8, entity.id)
      }
    }
    this.__updateAdapterOfHotelRoomEntity = object :
        EntityDeleteOrUpdateAdapter<HotelRoomEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `hotel_rooms` SET `id` = ?,`roomNumber` = ?,`type` = ?,`baseRate` = ?,`status` = ?,`isCleaned` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: HotelRoomEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.roomNumber)
        statement.bindText(3, entity.type)
        statement.bindDouble(4, entity.baseRate)
        statement.bindText(5, entity.status)
        val _tmp: Int = if (entity.isCleaned) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        statement.bindLong(7, entity.id)
      }
    }
    this.__updateAdapterOfOrderEntity = object : EntityDeleteOrUpdateAdapter<OrderEntity>() {
      // Twenty columns plus the WHERE placeholder gives 21 binds; the final bind is the key.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `orders` SET `id` = ?,`type` = ?,`referenceId` = ?,`subtotal` = ?,`taxTotal` = ?,`serviceCharge` = ?,`discount` = ?,`totalPrice` = ?,`status` = ?,`paymentMethod` = ?,`paymentStatus` = ?,`timestamp` = ?,`paidAt` = ?,`customerName` = ?,`customerPhone` = ?,`loyaltyPointsEarned` = ?,`loyaltyPointsRedeemed` = ?,`shiftId` = ?,`stationId` = ?,`coursePacingStatus` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: OrderEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.type)
        // A null reference id is stored as NULL; a non-null one is widened to Long for binding.
        if (entity.referenceId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, entity.referenceId.toLong())
        }
        statement.bindDouble(4, entity.subtotal)
        statement.bindDouble(5, entity.taxTotal)
        statement.bindDouble(6, entity.serviceCharge)
        statement.bindDouble(7, entity.discount)
        statement.bindDouble(8, entity.totalPrice)
        statement.bindText(9, entity.status)
        statement.bindText(10, entity.paymentMethod)
        statement.bindText(11, entity.paymentStatus)
        statement.bindLong(12, entity.timestamp)
        // paidAt stays NULL until a payment time is set.
        val _tmpPaidAt: Long? = entity.paidAt
        if (_tmpPaidAt == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpPaidAt)
        }
        statement.bindText(14, entity.customerName)
        statement.bindText(15, entity.customerPhone)
        statement.bindLong(16, entity.loyaltyPointsEarned.toLong())
        statement.bindLong(17, entity.loyaltyPointsRedeemed.toLong())
        statement.bindText(18, entity.shiftId)
        statement.bindText(19, entity.stationId)
        statement.bindText(20, entity.coursePacingStatus)
        statement.bindLong(21, entity.id)
      }
    }
    this.__updateAdapterOfOrderItemEntity = object : EntityDeleteOrUpdateAdapter<OrderItemEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `order_items` SET `id` = ?,`orderId` = ?,`menuItemId` = ?,`itemName` = ?,`quantity` = ?,`pricePerUnit` = ?,`taxRate` = ?,`modifier` = ?,`notes` = ?,`courseType` = ?,`status` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: OrderItemEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.orderId)
        statement.bindLong(3, entity.menuItemId)
        statement.bindText(4, entity.itemName)
        statement.bindLong(5, entity.quantity.toLong())
        statement.bindDouble(6, entity.pricePerUnit)
        statement.bindDouble(7, entity.taxRate)
        statement.bindText(8, entity.modifier)
        statement.bindText(9, entity.notes)
        statement.bindText(10, entity.courseType)
        statement.bindText(11, entity.status)
        statement.bindLong(12, entity.id)
      }
    }
    this.__updateAdapterOfShiftReportEntity = object :
        EntityDeleteOrUpdateAdapter<ShiftReportEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `shift_reports` SET `id` = ?,`openTime` = ?,`closeTime` = ?,`openingCash` = ?,`closingCashCounted` = ?,`expectedCashEnd` = ?,`cashDiscrepancy` = ?,`staffName` = ?,`ordersCount` = ?,`totalSales` = ?,`cashSales` = ?,`cardSales` = ?,`roomChargesSettled` = ?,`status` = ?,`countedDollars100` = ?,`countedDollars50` = ?,`countedDollars20` = ?,`countedDollars10` = ?,`countedDollars5` = ?,`countedDollars1` = ?,`countedCents` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ShiftReportEntity) {
        // Shift report keys are text, so they bind with bindText, and `nullif(?, 0)` key
        // assignment does not apply to this table.
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.openTime)
        val _tmpCloseTime: Long? = entity.closeTime
        if (_tmpCloseTime == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpCloseTime)
        }
        statement.bindDouble(4, entity.openingCash)
        // The closing count, expected cash and discrepancy are each nullable on their own; each is
        // stored as NULL until it is known.
        val _tmpClosingCashCounted: Double? = entity.closingCashCounted
        if (_tmpClosingCashCounted == null) {
          statement.bindNull(5)
        } else {
          statement.bindDouble(5, _tmpClosingCashCounted)
        }
        val _tmpExpectedCashEnd: Double? = entity.expectedCashEnd
        if (_tmpExpectedCashEnd == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, _tmpExpectedCashEnd)
        }
        val _tmpCashDiscrepancy: Double? = entity.cashDiscrepancy
        if (_tmpCashDiscrepancy == null) {
          statement.bindNull(7)
        } else {
          statement.bindDouble(7, _tmpCashDiscrepancy)
        }
        statement.bindText(8, entity.staffName)
        statement.bindLong(9, entity.ordersCount.toLong())
        statement.bindDouble(10, entity.totalSales)
        statement.bindDouble(11, entity.cashSales)
        statement.bindDouble(12, entity.cardSales)
        statement.bindDouble(13, entity.roomChargesSettled)
        statement.bindText(14, entity.status)
        statement.bindLong(15, entity.countedDollars100.toLong())
        statement.bindLong(16, entity.countedDollars50.toLong())
        statement.bindLong(17, entity.countedDollars20.toLong())
        statement.bindLong(18, entity.countedDollars10.toLong())
        statement.bindLong(19, entity.countedDollars5.toLong())
        statement.bindLong(20, entity.countedDollars1.toLong())
        statement.bindLong(21, entity.countedCents.toLong())
        statement.bindText(22, entity.id)
      }
    }
    this.__updateAdapterOfHotelReservationEntity = object :
        EntityDeleteOrUpdateAdapter<HotelReservationEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `hotel_reservations` SET `id` = ?,`roomId` = ?,`guestProfileId` = ?,`guestName` = ?,`checkInDate` = ?,`checkOutDate` = ?,`numGuests` = ?,`totalAmount` = ?,`status` = ?,`notes` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: HotelReservationEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.roomId)
        // A reservation with no linked guest profile stores NULL here.
        if (entity.guestProfileId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, entity.guestProfileId.toLong())
        }
        statement.bindText(4, entity.guestName)
        statement.bindLong(5, entity.checkInDate)
        statement.bindLong(6, entity.checkOutDate)
        statement.bindLong(7, entity.numGuests.toLong())
        statement.bindDouble(8, entity.totalAmount)
        statement.bindText(9, entity.status)
        statement.bindText(10, entity.notes)
        statement.bindLong(11, entity.id)
      }
    }
    this.__updateAdapterOfRoomBookingHistoryEntity = object :
        EntityDeleteOrUpdateAdapter<RoomBookingHistoryEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `room_booking_history` SET `id` = ?,`guestProfileId` = ?,`roomNumber` = ?,`checkInDate` = ?,`checkOutDate` = ?,`totalAmount` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: RoomBookingHistoryEntity) {
        // Booking history keys and the guest profile reference are text. They are bound as given,
        // with no conversion to the numeric guest profile ids used elsewhere.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.guestProfileId)
        statement.bindText(3, entity.roomNumber)
        statement.bindLong(4, entity.checkInDate)
        statement.bindLong(5, entity.checkOutDate)
        statement.bindDouble(6, entity.totalAmount)
        statement.bindText(7, entity.id)
      }
    }
    this.__updateAdapterOfStaffUserEntity = object :
        EntityDeleteOrUpdateAdapter<StaffUserEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `staff_users` SET `id` = ?,`name` = ?,`username` = ?,`password` = ?,`role` = ?,`pin` = ?,`isActive` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StaffUserEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.username)
        statement.bindText(4, entity.password)
        statement.bindText(5, entity.role)
        statement.bindText(6, entity.pin)
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        statement.bindLong(8, entity.id)
      }
    }
    this.__updateAdapterOfStaffTimecardEntity = object :
        EntityDeleteOrUpdateAdapter<StaffTimecardEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `staff_timecards` SET `id` = ?,`staffUserId` = ?,`staffName` = ?,`clockInTime` = ?,`clockOutTime` = ?,`status` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StaffTimecardEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.staffUserId)
        statement.bindText(3, entity.staffName)
        statement.bindLong(4, entity.clockInTime)
        val _tmpClockOutTime: Long? = entity.clockOutTime
        if (_tmpClockOutTime == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpClockOutTime)
        }
        statement.bindText(6, entity.status)
        statement.bindLong(7, entity.id)
      }
    }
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

  /**
   * Throws on a conflicting id instead of replacing, because the void log adapter uses OR ABORT.
   */
  public override suspend fun insertVoidLog(log: VoidLogEntity): Long {
    return performSuspending(__db, false, true) { _connection ->
        val _result: Long = __insertAdapterOfVoidLogEntity.insertAndReturnId(_connection, log)
        _result
    }
  }

  /**
   * One transaction for the whole list, so a single conflicting row leaves none of the list
   * stored.
   */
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
   * Matches only on `item.id`; a missing row is ignored.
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

  public override suspend fun updateRoom(room: HotelRoomEntity): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfHotelRoomEntity.handle(_connection, room)
    }
  }

  /**
   * The row is matched by `order.id` alone; every other column is overwritten from the entity as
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
   * Matched by the text `shift.id`; an unknown id updates nothing, and no error is raised.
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
    // The filter matches only the stored value 1, while the readers accept any nonzero value as
    // true; the adapters above only ever write 1 or 0, so the two agree.
    val _sql: String = "SELECT * FROM menu_items WHERE isAvailable = 1 ORDER BY category, name ASC"
    return createFlow(__db, false, arrayOf("menu_items")) { _connection ->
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
          val _tmp: Int = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp != 0
          val _tmpIsPopular: Boolean
          val _tmp_1: Int = _stmt.getLong(_columnIndexOfIsPopular).toInt()
          _tmpIsPopular = _tmp_1 != 0
          val _tmpStockQuantity: Int?
          if (_stmt.isNull(_columnIndexOfStockQuantity)) {
            _tmpStockQuantity = null
          } else {
            _tmpStockQuantity = _stmt.getLong(_columnIndexOfStockQuantity).toInt()
          }
          val _tmpPreparationStation: String = _stmt.getText(_columnIndexOfPreparationStation)
          _item = MenuItemEntity(_tmpId,_tmpName,_tmpCategory,_tmpPrice,_tmpDescription,_tmpImageUrl,_tmpCourse,_tmpTaxRate,_tmpIsAvailable,_tmpIsPopular,_tmpStockQuantity,_tmpPreparationStation)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  private companion object {
    /**
     * No type converters are needed: every column binds directly as a long, double, text or NULL.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
