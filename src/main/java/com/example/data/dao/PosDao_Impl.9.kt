package com.example.data.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.DiningTableEntity
import com.example.data.model.HotelRoomEntity
import com.example.data.model.MenuItemEntity
import com.example.data.model.OrderEntity
import com.example.data.model.ShiftReportEntity
import kotlinx.coroutines.flow.Flow

/**
 * Warning suppression only, with no effect at run time.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PosDao_Impl(
  __db: RoomDatabase,
) : PosDao {
  /**
   * The constructor argument shares this property's name, so the init block must use this. to
   * assign the property instead of the parameter.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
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
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // This row mapping must match getOrdersBetween field for field. Both build OrderEntity
        // with the same positional argument order.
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
          // The argument order follows OrderEntity's constructor, the same as the call in
          // getOrdersBetween.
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

}
