/*
 * Settles the cart's order. It first makes sure a saved order exists, creating the order and its
 * items when the cart has none. It then either records one more paid share of a split bill and
 * stops, or closes the order through the repository. After closing, it notifies the sync peer
 * according to this device's role, may print a receipt, frees the table, posts feedback and resets
 * the cart and dialog.
 */
package com.example.ui.viewmodel

import android.app.Application
import com.example.data.model.OrderEntity
import com.example.ui.components.formatCurrency

suspend fun PosViewModel.settleCartOrder(
    cart: ActiveCartState,
    paymentMethod: String,
    chargedToRoom: String?
) {
    val existingId = cart.currentOrderId
    // A null or 0 id means no saved order yet, so one is created here as already PAID.
    // A split bill with shares still to pay is created OPEN instead, with no closing time.
    val orderId = if (existingId != null && existingId != 0L) {
        existingId
    } else {
        // The current time serves as the new order id; it is returned from this branch and becomes
        // orderId below.
        val timestamp = System.currentTimeMillis()
        val orderEntity = OrderEntity(
            orderId = timestamp,
            orderType = cart.orderType,
            tableId = cart.tableId,
            tableNumber = cart.tableNumber,
            roomNumber = cart.roomNumber,
            guestName = cart.guestName,
            serverName = cart.serverName,
            status = if (cart.splitWays > 1) "OPEN" else "PAID",
            subtotal = cart.subtotal,
            discountAmount = cart.discountAmount,
            discountType = cart.discountType,
            serviceCharge = cart.serviceCharge,
            tax = cart.tax,
            tipAmount = cart.tipAmount,
            totalAmount = cart.grandTotal,
            paymentMethod = paymentMethod,
            chargedToRoomNumber = chargedToRoom,
            closedAt = if (cart.splitWays > 1) null else System.currentTimeMillis()
        )
        repository.createOrder(orderEntity)
        // Item ids are derived from the order id: with timestamp 1000, the first item gets
        // 1000*100+1 = 100001 and the second 100002, each linked to the new order and marked
        // SENT_TO_KITCHEN.
        cart.items.forEachIndexed { idx, item ->
            val itemLinked = item.copy(
                orderItemId = timestamp * 100L + (idx + 1),
                orderId = timestamp,
                status = "SENT_TO_KITCHEN"
            )
            repository.addOrderItem(itemLinked)
        }
        timestamp
    }
    // Each call pays one share of a split bill. With splitWays 3 and splitPaidWays 0, the count
    // becomes 1, the cart keeps the order id and the function returns. Only the call that reaches
    // 3 falls through to settlement.
    if (cart.splitWays > 1) {
        val nextPaid = cart.splitPaidWays + 1
        repository.updateSplitProgress(orderId, cart.splitWays, nextPaid)
        if (nextPaid < cart.splitWays) {
            _cartState.value = cart.copy(currentOrderId = orderId, splitPaidWays = nextPaid)
            postFeedback("Split share $nextPaid of ${cart.splitWays} paid (${formatCurrency(cart.splitAmountPerShare)})")
            return
        }
    }
    // An explicit room argument wins over the cart's room number; both may be null.
    val finalRoom = chargedToRoom ?: cart.roomNumber
    repository.settleOrder(
        orderId = orderId,
        paymentMethod = paymentMethod,
        chargedToRoomNumber = finalRoom,
        tipAmount = cart.tipAmount,
        totalPaid = cart.grandTotal
    )
    // A remote client sends the settlement to its hub, a hub broadcasts it to peers, and any other
    // role skips sync.
    val role = com.example.util.LocalSyncManager.syncStatus.value.role
    if (role == com.example.util.SyncRole.REMOTE_CLIENT) {
        com.example.util.LocalSyncManager.sendOrderSettleFromClient(
            orderId = orderId,
            settlementMethod = paymentMethod,
            chargedToRoom = finalRoom,
            tip = cart.tipAmount,
            grandTotal = cart.grandTotal
        )
    } else if (role == com.example.util.SyncRole.HUB_SERVER) {
        com.example.util.LocalSyncManager.broadcastOrderSettleFromHub(
            orderId = orderId,
            settlementMethod = paymentMethod,
            chargedToRoom = finalRoom,
            tip = cart.tipAmount,
            grandTotal = cart.grandTotal
        )
    }
    val currentSettings = propertySettingsRepo.settings.value
    if (currentSettings.autoPrintReceiptOnSettle) {
        try {
            // The receipt is formatted from a copy of the cart carrying the final order id, since
            // a newly created order's id exists only in orderId.
            val settledState = cart.copy(currentOrderId = orderId)
            val receiptText = com.example.ui.components.ThermalPrintManager.formatThermalReceipt(
                cart = settledState,
                paymentMethod = paymentMethod,
                settings = currentSettings
            )
            com.example.ui.components.ThermalPrintManager.printReceipt(context = getApplication<Application>(), orderId = "Receipt_ORD_$orderId", receiptData = receiptText, settings = currentSettings)
        } catch (e: Exception) {
            // Printing failures are ignored so settlement continues
        }
    }
    // Any payment method not listed falls back to the plain "Paid" label.
    val methodLabel = when (paymentMethod) {
        "CASH" -> "Paid by Cash"
        "CARD" -> "Paid by Card"
        "UPI" -> "Paid via UPI / QR"
        "ROOM_CHARGE" -> "Posted to Room Folio ($finalRoom)"
        else -> "Paid"
    }
    val tableId = cart.tableId
    // Only orders with a table free it, marking it AVAILABLE.
    if (tableId != null) {
        broadcastTableChange(tableId, "AVAILABLE", null, null)
    }
    postFeedback("Order #$orderId settled ($methodLabel) for ${formatCurrency(cart.grandTotal)}")
    // Resetting the cart and closing the dialog come last; the feedback above reads the cart
    // parameter, so the reset does not affect it.
    _cartState.value = createEmptyCart()
    showDialog(null)
}
