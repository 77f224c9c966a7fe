package com.example.data.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.FlowUtil
import androidx.room.util.DBUtil
import androidx.room.util.SQLiteStatementUtil
import androidx.sqlite.SQLiteConnection
import com.example.data.model.OrderEntity
import com.example.data.model.OrderItemEntity
import kotlinx.coroutines.flow.Flow

/*
 * Room DAO implementation. Each query maps its result rows onto the order and
 * order item entity classes.
 */
class PosDao_Impl(private val __db: RoomDatabase) : PosDao {

    companion object {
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
    }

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
}
