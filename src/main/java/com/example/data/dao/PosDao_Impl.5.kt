package com.example.data.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.example.data.model.OrderEntity
import kotlinx.coroutines.flow.Flow

// Order query code: reading order rows from a statement and the Room flow and suspend lookups built on it.
@Suppress("UNCHECKED_CAST")
public class PosDao_Impl(
  private val __db: RoomDatabase,
) : PosDao {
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
      getOrderByIdLambda59(_sql, orderId, _connection)
    }
  }
}
