package com.example.data.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.example.data.model.GuestProfileEntity
import com.example.data.model.HotelReservationEntity
import com.example.data.model.OrderEntity
import com.example.data.model.OrderItemEntity
import com.example.data.model.RoomChargeEntity
import com.example.data.model.ShiftReportEntity
import com.example.data.model.TableReservationEntity
import kotlinx.coroutines.flow.Flow

/**
 * Implements PosDao on top of a RoomDatabase. Each list query prepares its SQL on a connection
 * supplied by Room, maps every row into an entity and closes the statement before returning.
 */
class PosDao_Impl(private val __db: RoomDatabase) : PosDao {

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
}
