package com.example.data.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.example.data.model.OrderEntity
import com.example.data.model.RoomChargeEntity
import com.example.data.model.ShiftReportEntity
import kotlinx.coroutines.flow.Flow

/**
 * Each query prepares its own statement on the connection it is handed and closes it in finally.
 * Flow queries re-run on table writes, and suspend queries run once per call.
 */
class PosDao_Impl(
  private val __db: RoomDatabase,
) : PosDao {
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
}
