package com.example.data.repository

import com.example.data.dao.PosDao
import com.example.data.model.OrderEntity
import com.example.data.model.ShiftReportEntity
import kotlinx.coroutines.flow.Flow

class PosRepository(
    private val posDao: PosDao
) {

    // --- Orders & Order Items ---

    suspend fun cancelOrder(orderId: Long, reason: String) {
        val order = posDao.getOrderById(orderId)
        // An unknown id is still recorded as a cancelled order, so the void is kept. No stock is
        // restored and no table is released on this path.
        if (order == null) {
            posDao.insertOrder(
                OrderEntity(
                    id = orderId,
                    status = "CANCELLED",
                    closedAt = System.currentTimeMillis(),
                    notes = "VOID REASON: $reason"
                )
            )
            return
        }

        // Restore stock for items in the order
        val items = posDao.getOrderItemsList(orderId)
        items.forEach { item ->
            if (item.menuItemId > 0) {
                // Only items with a positive menuItemId return stock; other lines have nothing to
                // restock.
                posDao.restoreMenuItemStock(item.menuItemId, item.quantity)
            }
        }

        // Mark all items as cancelled
        posDao.updateOrderItemsStatusForOrder(orderId, "CANCELLED")

        // Update order status
        val currentNotes = order.notes?.takeIf { it.isNotBlank() }
        // Blank existing notes are dropped, and the void reason is appended. For example, "Table
        // 4" and "spill" give "Table 4 | VOID REASON: spill".
        val updatedNotes = listOfNotNull(
            currentNotes,
            "VOID REASON: $reason"
        ).joinToString(" | ")

        posDao.cancelOrder(orderId, updatedNotes, System.currentTimeMillis())

        // Release table if assigned
        order.tableId?.let { tableId ->
            releaseTable(tableId)
        }
    }

    suspend fun getActiveOrdersList(): List<OrderEntity> = posDao.getActiveOrdersList()

    suspend fun markOrderAsSettled(orderId: Long, closedAt: Long = System.currentTimeMillis()) {
        // An unknown id is ignored silently and nothing is released.
        val order = posDao.getOrderById(orderId) ?: return
        posDao.updateOrder(order.copy(status = "PAID", closedAt = closedAt))
        order.tableId?.let { releaseTable(it) }
    }

    /**
     * Every active order gets the same closedAt, and its table is released.
     */
    suspend fun markAllActiveOrdersAsSettled(closedAt: Long = System.currentTimeMillis()) {
        posDao.getActiveOrdersList().forEach { order ->
            posDao.updateOrder(order.copy(status = "PAID", closedAt = closedAt))
            order.tableId?.let { releaseTable(it) }
        }
    }

    suspend fun updateOrderItemsStatusForOrder(orderId: Long, status: String) {
        posDao.updateOrderItemsStatusForOrder(orderId, status)
    }

    // --- Shift Management ---
    val latestShift: Flow<ShiftReportEntity?> = posDao.getLatestShift()
    val allShifts: Flow<List<ShiftReportEntity>> = posDao.getAllShifts()

    suspend fun insertShift(shift: ShiftReportEntity): Long = posDao.insertShift(shift)
    suspend fun updateShift(shift: ShiftReportEntity) = posDao.updateShift(shift)
    suspend fun getLatestShift(): ShiftReportEntity? = posDao.getLatestShift()
    suspend fun getOrdersBetween(startTime: Long, endTime: Long?): List<OrderEntity> {
        return posDao.getOrdersBetween(startTime, endTime)
    }

    /**
     * The shift opens at the current time and stays open until isClosed is set through
     * updateShift.
     */
    suspend fun openNewShift(staffName: String, openingFloat: Double): Long {
        return posDao.insertShift(
            ShiftReportEntity(
                staffName = staffName,
                openingTime = System.currentTimeMillis(),
                openingFloat = openingFloat,
                isClosed = false
            )
        )
    }

    // --- Hotel Rooms ---
    suspend fun addRoom(room: com.example.data.model.HotelRoomEntity) = posDao.insertRoom(room)
    suspend fun deleteRoom(room: com.example.data.model.HotelRoomEntity) = posDao.deleteRoom(room)
    suspend fun getRoomById(roomId: Int) = posDao.getRoomById(roomId)
    suspend fun insertRooms(rooms: List<com.example.data.model.HotelRoomEntity>) = posDao.insertRooms(rooms)
}
