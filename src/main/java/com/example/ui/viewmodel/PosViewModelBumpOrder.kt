package com.example.ui.viewmodel

import com.example.data.model.OrderEntity
import com.example.ui.components.formatCurrency
import com.example.util.LocalSyncManager
import com.example.util.SyncRole

/**
 * Moves an order to SERVED. For ROOM (hotel) orders that carry a room number, automatically
 * posts the order total to that room's guest folio and settles the order on the room charge.
 * Dine-in / pickup orders without a room number simply move to SERVED so the cashier can
 * settle them normally.
 */
internal suspend fun PosViewModel.bumpOrder(order: OrderEntity) {
    // Trimmed so a whitespace-only room number counts as none; the trimmed form is used for
    // lookup, folio and sync below.
    val roomNumberRaw = order.roomNumber?.trim()
    // An order already PAID takes this branch even with a room number, so bumping it posts nothing
    // to the folio.
    if (roomNumberRaw.isNullOrBlank() || order.status == "PAID") {
        // No room charge to post — just mark the order SERVED.
        repository.updateOrder(order.copy(status = "SERVED", updatedAt = System.currentTimeMillis()))
        repository.updateOrderItemsStatusForOrder(order.orderId, "SERVED")
        postFeedback("Order #${order.orderId} bumped to Served")
        // Any role other than client or hub sends nothing.
        val role = LocalSyncManager.syncStatus.value.role
        if (role == SyncRole.REMOTE_CLIENT) {
            LocalSyncManager.sendBumpFromClient(order.orderId)
        } else if (role == SyncRole.HUB_SERVER) {
            LocalSyncManager.broadcastBumpFromHub(order.orderId)
        }
        return
    }

    // Resolve the guest on / associated with this room so the folio names them correctly.
    val room = repository.getRoomByNumber(roomNumberRaw)
    // Blank names count as missing: the room's guest first, then the order's guest, then a
    // generated label.
    val guestName = room?.guestName?.takeIf { it.isNotBlank() }
        ?: order.guestName?.takeIf { it.isNotBlank() }
        ?: "Room $roomNumberRaw Guest"

    // Build a readable description from the order's line items.
    val itemsList = repository.getOrderItemsList(order.orderId)
    val itemsSummary = if (itemsList.isNotEmpty()) {
        itemsList.joinToString(", ") { "${it.quantity}x ${it.name}" }
    } else {
        "Order #${order.orderId}"
    }
    // The summary is capped at 80 characters here, and the full text is cut to 120 when posted.
    val description = "In-Room Dining: ${itemsSummary.take(80)} (Order #${order.orderId})"

    // Post the order total (net + tip) to the room folio, with the tax passed separately.
    val totalForRoom = order.subtotal - order.discountAmount + order.serviceCharge + order.tipAmount
    // The folio amount excludes tax: subtotal 50, discount 5, service 4 and tip 6 post 55, with
    // tax in its own field.
    val taxAtCheckout = order.tax

    // The charge is posted before settling, so if settleOrder fails the folio entry already
    // exists.
    repository.postChargeToRoom(
        roomNumber = roomNumberRaw,
        guestName = guestName,
        chargeType = "ROOM_SERVICE",
        description = description.take(120),
        amount = totalForRoom,
        taxAmount = taxAtCheckout,
        orderId = order.orderId,
    )

    // Settle the order itself on the room charge (hotel tab) and mark every item SERVED.
    repository.settleOrder(
        orderId = order.orderId,
        paymentMethod = "ROOM_CHARGE",
        roomNumber = roomNumberRaw,
        tipAmount = order.tipAmount,
        totalAmount = order.totalAmount,
    )
    repository.updateOrderItemsStatusForOrder(order.orderId, "SERVED")

    postFeedback("Food served to Room $roomNumberRaw! Bill of ${formatCurrency(order.totalAmount)} added to Room Folio.")

    // Mirror the settlement and the bump over the sync channel so other terminals see them.
    val role = LocalSyncManager.syncStatus.value.role
    if (role == SyncRole.REMOTE_CLIENT) {
        LocalSyncManager.sendOrderSettleFromClient(
            order.orderId, "ROOM_CHARGE", roomNumberRaw, order.tipAmount, order.totalAmount,
        )
        LocalSyncManager.sendBumpFromClient(order.orderId)
    } else if (role == SyncRole.HUB_SERVER) {
        LocalSyncManager.broadcastOrderSettleFromHub(
            order.orderId, "ROOM_CHARGE", roomNumberRaw, order.tipAmount, order.totalAmount,
        )
        LocalSyncManager.broadcastBumpFromHub(order.orderId)
    }
    // Re-read the room so the broadcast carries its state after the charge.
    repository.getRoomByNumber(roomNumberRaw)?.let { broadcastRoomChange(it) }
}
