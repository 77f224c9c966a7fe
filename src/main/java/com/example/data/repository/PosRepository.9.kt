package com.example.data.repository

import com.example.data.dao.PosDao
import com.example.data.model.OrderEntity

class PosRepository(private val posDao: PosDao) {

    // ── Order Items ──

    suspend fun fireOrderToKitchen(orderId: Long) {
        // Update all items of this order to "Sent to Kitchen"
        posDao.updateOrderItemsStatusForOrder(orderId, "SENT_TO_KITCHEN")
        // Update order status to "Kitchen Sent"
        val order = posDao.getOrderById(orderId)
        // Items are marked sent even when no order row exists.
        if (order != null) {
            posDao.updateOrder(order.copy(status = "KITCHEN_SENT"))
        }
    }

    suspend fun settleOrder(
        orderId: Long,
        paymentMethod: String?,
        chargedToRoomNumber: String?,
        tipAmount: Double,
        totalPaid: Double
    ) {
        val order = posDao.getOrderById(orderId) ?: run {
            // Create a paid order if none exists yet
            val standaloneOrder = OrderEntity(
                orderId = orderId,
                status = "PAID",
                tipAmount = tipAmount,
                totalAmount = totalPaid,
                paymentMethod = paymentMethod,
                chargedToRoomNumber = chargedToRoomNumber,
                paidAt = System.currentTimeMillis()
            )
            posDao.insertOrder(standaloneOrder)
            // Returning here means a standalone order never posts a room charge or releases a
            // table, even when paid as ROOM_CHARGE.
            return
        }
        
        // A totalPaid of zero or less keeps the order's existing total.
        val updatedOrder = order.copy(
            status = "PAID",
            tipAmount = tipAmount,
            totalAmount = if (totalPaid > 0) totalPaid else order.totalAmount,
            paymentMethod = paymentMethod,
            chargedToRoomNumber = chargedToRoomNumber,
            paidAt = System.currentTimeMillis()
        )
        posDao.updateOrder(updatedOrder)
        
        // If paid via Room Charge, automatically post it as a billable charge to the room
        if (paymentMethod == "ROOM_CHARGE" && chargedToRoomNumber != null && chargedToRoomNumber.isNotBlank()) {
            // Avoid duplicating posting if one exists already!
            val existing = posDao.getRoomChargeByOrderId(order.orderId)
            // Checking for an existing charge by order ID means settling again never posts a
            // second room charge.
            if (existing == null) {
                val room = posDao.getRoomByNumber(chargedToRoomNumber)
                val guestName = room?.guestName ?: order.guestName
                // Any room number on the order marks it ROOM_SERVICE, whatever its orderType.
                val categoryValue = if (order.orderType == "ROOM_SERVICE" || !order.roomNumber.isNullOrBlank()) "ROOM_SERVICE" else "RESTAURANT_POS"
                val items = posDao.getOrderItemsList(order.orderId)
                val desc = if (items.isNotEmpty()) {
                    items.joinToString(", ") { "${it.quantity}x ${it.name}" }
                } else {
                    "Order #${order.orderId}"
                }
                
                // Only in-room text lists items, cut to 80 characters; restaurant text shows table
                // and order only.
                val displayDesc = if (categoryValue == "ROOM_SERVICE") {
                    "In-Room Dining: ${desc.take(80)} (Order #${order.orderId})"
                } else {
                    "Restaurant Dining (${if (order.tableNumber != null) "Table ${order.tableNumber}" else "Dine-in"} • Order #${order.orderId})"
                }
                
                // Amount charged to room = subtotal - discount + serviceCharge + tip; tax is posted separately
                val baseCharge = order.subtotal - order.discountAmount + order.serviceCharge + tipAmount
                // Tax goes separately, so the amount excludes it: subtotal 50, discount 5, service
                // 4.5, tip 6 gives 55.5.
                postChargeToRoom(
                    roomNumber = chargedToRoomNumber,
                    guestName = guestName,
                    category = categoryValue,
                    description = displayDesc,
                    amount = baseCharge,
                    tax = order.tax,
                    relatedOrderId = order.orderId
                )
            }
        }

        // Release the order's table
        if (order.tableId != null) {
            // The table is released for every payment method.
            releaseTable(order.tableId)
        }
    }

}
