package com.example.data.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.OrderEntity
import com.example.data.model.OrderItemEntity
import com.example.data.model.RoomChargeEntity
import kotlinx.coroutines.flow.Flow

/**
 * These suppressions only silence compiler and lint warnings. They have no effect on runtime
 * behaviour.
 */
@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "LocalVariableName",
    "RedundantVisibilityModifier",
    "UNCHECKED_CAST",
)
/**
 * Room DAO implementation. Every query prepares its own statement and closes it before returning,
 * so no statement outlives a single query run.
 */
public class PosDao_Impl(
    __db: RoomDatabase,
) : PosDao {
    private val __db: RoomDatabase

    init {
        this.__db = __db
    }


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
            getActiveOrdersForRoomListLambda68(
                    _sql,
                    roomNumber,
                    _connection,
            )
        }
    }
}
