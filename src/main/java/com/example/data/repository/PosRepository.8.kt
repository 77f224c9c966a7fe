package com.example.data.repository

import com.example.data.dao.PosDao
import com.example.data.model.OrderEntity
import com.example.data.model.OrderItemEntity
import com.example.data.model.RoomChargeEntity
import kotlinx.coroutines.flow.Flow
import kotlin.math.abs

/**
 * Mostly passes calls through to PosDao; the Flow properties are taken once, when the repository
 * is built.
 */
class PosRepository(private val posDao: PosDao) {
    val activeOrders: Flow<List<OrderEntity>> = posDao.getActiveOrders()
    val allOrders: Flow<List<OrderEntity>> = posDao.getAllOrders()
    val recentBumpedOrders: Flow<List<OrderEntity>> = posDao.getRecentBumpedOrders()
    val kdsActiveOrders: Flow<List<OrderEntity>> = posDao.getKdsActiveOrders()

    // Keeps the first charge per related order; later duplicates are deleted and credited back to the folio.
    suspend fun cleanupDuplicateRoomCharges(roomNumber: String) {
        val charges = posDao.getChargesForRoomList(roomNumber, null)
        val seen = mutableSetOf<Long>()
        for (charge in charges) {
            // Charges with a null or non-positive relatedOrderId are never treated as duplicates.
            // Which copy counts as first depends on the order the DAO returns.
            charge.relatedOrderId?.let { orderId ->
                if (orderId > 0L) {
                    if (orderId in seen) {
                        posDao.deleteRoomChargeById(charge.chargeId)
                        // Reverses amount plus tax, the same sum syncRoomFolioBalance adds up;
                        // amount 20.0 with tax 2.0 credits -22.0.
                        posDao.addChargeToRoomFolio(charge.roomNumber, -(charge.amount + charge.tax))
                    } else {
                        seen.add(orderId)
                    }
                }
            }
        }
    }

    suspend fun insertRoomCharge(charge: RoomChargeEntity) = posDao.insertRoomCharge(charge)
    suspend fun insertRoomCharges(charges: List<RoomChargeEntity>) = posDao.insertRoomCharges(charges)
    suspend fun getChargesForRoomList(roomNumber: String, checkInDate: Long? = null) = posDao.getChargesForRoomList(roomNumber, checkInDate)
    fun getChargesForRoom(roomNumber: String, checkInDate: Long? = null) = posDao.getChargesForRoom(roomNumber, checkInDate)
    fun getActiveOrdersForRoom(roomNumber: String) = posDao.getActiveOrdersForRoom(roomNumber)
    suspend fun getActiveOrdersForRoomList(roomNumber: String) = posDao.getActiveOrdersForRoomList(roomNumber)

    /**
     * Returns the folio balance recomputed from the room's charges. It writes that value back only
     * when it drifts from the stored balance.
     */
    suspend fun syncRoomFolioBalance(roomNumber: String, checkInDate: Long?): Double {
        val activeCharges = posDao.getChargesForRoomList(roomNumber, checkInDate)
        val calculatedFolio = activeCharges.sumOf { charge ->
            charge.amount + charge.tax
        }
        val room = posDao.getRoomByNumber(roomNumber)
        // Differences of a cent or less are kept as stored: stored 120.00 against 119.995 stays
        // 120.00. With no room found, the computed sum is returned and nothing is saved.
        return if (room != null && abs(room.folioBalance - calculatedFolio) > 0.01) {
            posDao.updateRoom(room.copy(folioBalance = calculatedFolio))
            calculatedFolio
        } else {
            room?.folioBalance ?: calculatedFolio
        }
    }
    suspend fun getOrderById(orderId: Long) = posDao.getOrderById(orderId)
    fun getOrderFlow(orderId: Long) = posDao.getOrderFlow(orderId)
    fun getOrderItems(orderId: Long) = posDao.getOrderItems(orderId)
    suspend fun getOrderItemsList(orderId: Long) = posDao.getOrderItemsList(orderId)

    suspend fun createOrder(order: OrderEntity): Long = posDao.insertOrder(order)
    suspend fun updateOrder(order: OrderEntity) = posDao.updateOrder(order)

    suspend fun addOrderItem(item: OrderItemEntity): Long = posDao.insertOrderItem(item)
    suspend fun removeOrderItem(itemId: Long) = posDao.deleteOrderItemById(itemId)

    suspend fun updateOrderItemStatus(itemId: Long, status: String) = posDao.updateOrderItemStatus(itemId, status)
    suspend fun updateOrderItemHeld(itemId: Long, isHeld: Boolean) = posDao.updateOrderItemHeld(itemId, isHeld)
    suspend fun updateOrderCourseStage(orderId: Long, stage: String) = posDao.updateOrderCourseStage(orderId, stage)
    suspend fun updateSplitProgress(orderId: Long, ways: Int, paidWays: Int) = posDao.updateOrderSplitProgress(orderId, ways, paidWays)

    /**
     * Unknown ids do nothing. Otherwise the order and every one of its items go back to PREPARING.
     */
    suspend fun recallOrder(orderId: Long) {
        val order = posDao.getOrderById(orderId)
        if (order != null) {
            val newOrder = order.copy(status = "PREPARING")
            posDao.updateOrder(newOrder)
            posDao.updateOrderItemsStatusForOrder(orderId, "PREPARING")
        }
    }

}
