/*
 * Sends the active cart to the kitchen. For a new order it creates the order record, stores each
 * item, lowers tracked stock and occupies the table. For an existing order it refreshes the stored
 * record, appends unsaved lines and moves pending lines to sent. It then optionally prints a
 * kitchen ticket, posts feedback, plays a chime, reloads the stored items into the cart, opens the
 * fired dialog and shares the order through local sync. The storage writes must finish before the
 * reload, because the reloaded lines carry the ids that mark them as already sent.
 */
package com.example.ui.viewmodel

import com.example.data.model.OrderEntity
import com.example.ui.components.ThermalPrintManager
import com.example.ui.components.formatOrderTargetDisplayName
import com.example.util.AudioAlertHelper
import com.example.util.LocalSyncManager
import com.example.util.SyncRole

internal suspend fun sendOrderToKitchen(cart: ActiveCartState, viewModel: PosViewModel) {
    val repository = viewModel.repository
    // A missing or zero order id means the order has not been stored yet
    var activeOrderId = cart.currentOrderId ?: 0L
    val isNewOrder = activeOrderId == 0L
    
    // Blank parts are dropped. Two notes become "a | b", one note stays alone, and no notes give
    // an empty string.
    val combinedNotes = listOfNotNull(
        cart.notes?.takeIf { it.isNotBlank() },
        cart.allergenNotes?.takeIf { it.isNotBlank() }
    ).joinToString(" | ")

    // Save updates or new order
    if (isNewOrder) {
        // The current time in milliseconds becomes the new order id, and every item id below is
        // derived from it.
        activeOrderId = System.currentTimeMillis()
        val orderEntity = OrderEntity(
            orderId = activeOrderId,
            orderType = cart.orderType,
            tableId = cart.tableId,
            tableNumber = cart.tableNumber,
            roomNumber = cart.roomNumber,
            guestName = cart.guestName,
            serverName = cart.serverName,
            status = "KITCHEN_SENT",
            subtotal = cart.subtotal,
            discountAmount = cart.discountAmount,
            discountType = cart.discountType,
            customDiscountReason = cart.customDiscountReason?.takeIf { it.isNotBlank() },
            serviceCharge = cart.serviceCharge,
            tax = cart.tax,
            tipAmount = cart.tipAmount,
            totalAmount = cart.grandTotal,
            notes = combinedNotes,
            courseStage = cart.courseStage,
            splitWays = cart.splitWays,
            splitPaidWays = cart.splitPaidWays
        )
        repository.createOrder(orderEntity)
        // Add items
        val newItemsList = cart.items.mapIndexed { idx, item ->
            val safeOrderItemId = activeOrderId * 100L + (idx + 1L)
            // Each line id is the order id times 100 plus the item's 1-based position. For order
            // 1700000000000, the third item gets 170000000000003.
            item.copy(
                orderItemId = safeOrderItemId,
                orderId = activeOrderId,
                status = "SENT_TO_KITCHEN"
            )
        }
        // Each item is saved before its stock is adjusted. Items whose menu entry is absent from
        // the loaded menu, or whose stock is null, skip the stock step.
        newItemsList.forEach {
            repository.addOrderItem(it)
            // Decrement stock level if stock is tracked
            val menuItemOpt = viewModel.menuItems.value.find { mi -> mi.id == it.menuItemId }
            val currentStock = menuItemOpt?.stockQuantity
            if (menuItemOpt != null && currentStock != null) {
                // Stock never goes below zero: a stock of 2 with a quantity of 5 stores 0.
                val updatedStock = (currentStock - it.quantity).coerceAtLeast(0)
                repository.updateMenuItemStock(menuItemOpt.id, updatedStock)
            }
        }
        // Occupy Table
        val tableId = cart.tableId
        if (tableId != null) {
            // The table is stored as occupied by this order first, and the same table id, order id
            // and guest name are then passed on through the view model.
            repository.occupyTable(tableId, activeOrderId, cart.guestName)
            viewModel.broadcastTableChange(tableId, "OCCUPIED", activeOrderId, cart.guestName)
        }
    } else {
        // Update existing order
        val existingOrder = repository.getOrderById(activeOrderId)
        // If the order is not found, the header update is skipped, but the item loop below still
        // runs.
        if (existingOrder != null) {
            // The copy keeps fields set at creation, such as type, table, guest, splits and the
            // discount reason. Only status, totals, notes and course are refreshed.
            val updatedOrder = existingOrder.copy(
                status = "KITCHEN_SENT",
                subtotal = cart.subtotal,
                discountAmount = cart.discountAmount,
                discountType = cart.discountType,
                serviceCharge = cart.serviceCharge,
                tax = cart.tax,
                tipAmount = cart.tipAmount,
                totalAmount = cart.grandTotal,
                notes = combinedNotes,
                courseStage = cart.courseStage
            )
            repository.updateOrder(updatedOrder)
        }
        
        // Add new items or update status
        cart.items.forEach { item ->
            if (item.orderItemId == 0L) {
                // New item added after initial fire, append to db
                val appendedItem = item.copy(orderId = activeOrderId, status = "SENT_TO_KITCHEN")
                // No item id is assigned here, unlike for a new order, and the appended line's
                // quantity is then taken from stock.
                repository.addOrderItem(appendedItem)
                // Decrement stock level if stock is tracked
                val menuItemOpt = viewModel.menuItems.value.find { mi -> mi.id == appendedItem.menuItemId }
                val currentStock = menuItemOpt?.stockQuantity
                if (menuItemOpt != null && currentStock != null) {
                    val updatedStock = (currentStock - appendedItem.quantity).coerceAtLeast(0)
                    repository.updateMenuItemStock(menuItemOpt.id, updatedStock)
                }
            } else if (item.status == "PENDING") {
                // Stored lines that are no longer PENDING are left untouched, and stored lines do
                // not change stock again.
                repository.updateOrderItemStatus(item.orderItemId, "SENT_TO_KITCHEN")
            }
        }
    }

    // Automatic kitchen order ticket printing
    val propSettings = viewModel.propertySettingsRepo.getSettings().value
    if (propSettings.autoPrintKotOnSend) {
        try {
            // The copy carries the final order id, because a new order's cart still holds null or
            // zero.
            val printCart = cart.copy(currentOrderId = activeOrderId)
            val kotBytes = ThermalPrintManager.formatKitchenOrderTicket(printCart, propSettings)
            val printJobName = "KOT_ORD_${activeOrderId}"
            // The job name includes the order id. Any exception from formatting or printing is
            // swallowed, so the steps after it always run.
            ThermalPrintManager.printReceipt(viewModel.getApplication(), printJobName, kotBytes, propSettings)
        } catch (e: Exception) {
            // printing failures don't stop the order from being sent
        }
    }

    // Feedback Alert
    viewModel.postFeedback("Order #${activeOrderId} fired to Kitchen KDS [Course: ${cart.courseStage}]!")
    
    // Play kitchen chime
    try {
        // A failing chime is ignored, in the same way as a failing print.
        AudioAlertHelper.playKitchenChime()
    } catch (e: Exception) {}

    // Reload current order state into ActiveCartState
    // The stored lines carry their ids, so the next send updates them instead of adding them again
    val reAllItemsList = repository.getOrderItemsList(activeOrderId)
    // The whole cart state is replaced with the stored lines, so items added after the call
    // started are not kept.
    viewModel._cartState.value = cart.copy(currentOrderId = activeOrderId, items = reAllItemsList)

    // Show "Order Fired" dialog
    val displayInfo = formatOrderTargetDisplayName(
        orderType = cart.orderType,
        tableNumber = cart.tableNumber,
        roomNumber = cart.roomNumber,
        orderId = activeOrderId
    )
    // The dialog counts as room service for a ROOM_SERVICE order type or for any non-blank room
    // number.
    viewModel._orderFiredDialogState.value = OrderFiredDialogData(
        orderId = activeOrderId,
        targetDisplayName = displayInfo,
        totalAmount = cart.grandTotal,
        isRoomService = cart.orderType == "ROOM_SERVICE" || !cart.roomNumber.isNullOrBlank()
    )

    // Sync dispatch: share the fired order according to the local sync role
    val syncOrderEntity = repository.getOrderById(activeOrderId)
    // The order is read back so the payload reflects the stored record. Roles other than hub and
    // client send nothing.
    if (syncOrderEntity != null) {
        val itemsToSend = reAllItemsList
        val jsonPayload = LocalSyncManager.orderToJson(syncOrderEntity, itemsToSend)
        val currentSyncRole = LocalSyncManager.syncStatus.value.role
        if (currentSyncRole == SyncRole.HUB_SERVER) {
            LocalSyncManager.broadcastOrderFromHub(jsonPayload)
        } else if (currentSyncRole == SyncRole.REMOTE_CLIENT) {
            LocalSyncManager.sendOrderFromClient(jsonPayload)
        }
    }
}
