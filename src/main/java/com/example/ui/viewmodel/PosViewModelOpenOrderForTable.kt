package com.example.ui.viewmodel

import com.example.data.model.DiningTableEntity
import com.example.ui.components.formatTableDisplayName

suspend fun PosViewModel.openOrderForTable(table: DiningTableEntity) {
    val currentOrderId = table.currentOrderId
    if (currentOrderId == null) {
        // Initialize new empty cart bound to this table
        val displayLabel = formatTableDisplayName(table.tableNumber)
        _cartState.value = ActiveCartState(
            orderType = "DINE_IN",
            tableId = table.id,
            tableNumber = table.tableNumber,
            guestName = table.currentGuestName ?: "$displayLabel Guest",
            serverName = _activeStaff.value
        )
        _selectedTab.value = PosTab.POS_ORDER
        return
    }

    // Open existing active bill
    val existingOrder = repository.getOrderById(currentOrderId)
    if (existingOrder != null) {
        _cartState.value = ActiveCartState(
            currentOrderId = existingOrder.orderId,
            orderType = existingOrder.orderType,
            tableId = table.id,
            tableNumber = table.tableNumber,
            roomNumber = existingOrder.roomNumber,
            guestName = existingOrder.guestName,
            serverName = existingOrder.serverName,
            discountType = existingOrder.discountType,
            notes = existingOrder.notes ?: "",
            courseStage = existingOrder.courseStage,
            splitWays = existingOrder.splitWays,
            splitPaidWays = existingOrder.splitPaidWays
        )
        // Start continuous flow collection of items
        repository.getOrderItems(existingOrder.orderId).collect { items ->
            _cartState.value = _cartState.value.copy(items = items)
        }
    }
    _selectedTab.value = PosTab.POS_ORDER
}
