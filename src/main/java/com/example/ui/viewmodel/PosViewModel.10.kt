package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.OrderEntity
import com.example.data.model.VoidLogEntity
import com.example.data.repository.PosRepository
import com.example.ui.components.formatCurrency
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PosViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: PosRepository
    
    private val _activeStaff: MutableStateFlow<String>

    private val _cartState: MutableStateFlow<ActiveCartState>

    fun cancelOrVoidOrder(orderId: Long, reason: String, authorizedBy: String) {
        viewModelScope.launch {
            // Read before cancelling so the audit entry can carry the guest name and amount; a
            // missing order is logged as "Guest" with 0.0.
            val order = repository.getOrderById(orderId)
            repository.cancelOrder(orderId, reason)
            
            val auditEntry = VoidLogEntity(
                targetType = "ORDER",
                targetId = orderId,
                targetName = "Order #$orderId - ${order?.guestName ?: "Guest"}",
                amount = order?.totalAmount ?: 0.0,
                reason = reason,
                authorizedBy = authorizedBy,
                staffName = _activeStaff.value
            )
            repository.recordVoidLog(auditEntry)
            
            // Clears the cart only when the voided order is the one currently open.
            if (_cartState.value.currentOrderId == orderId) {
                _cartState.value = createEmptyCart()
            }
            broadcastOrderCancel(orderId, reason)
            postFeedback("Order #$orderId voided ($reason). Audit log recorded.")
        }
    }

    fun bumpOrder(order: OrderEntity) {
        viewModelScope.launch {
            bumpOrderTask(order, this@PosViewModel)
        }
    }

    fun recallBumpedOrder(orderId: Long) {
        viewModelScope.launch {
            repository.recallOrder(orderId)
            // Item statuses are reset as well, so the recalled order shows as active on the
            // kitchen display.
            repository.updateOrderItemsStatusForOrder(orderId, "PREPARING")
            postFeedback("Order #$orderId recalled to active Kitchen KDS")
            // Remote clients send the bump to the hub; the hub broadcasts it; any other role sends
            // nothing.
            val role = com.example.util.LocalSyncManager.syncStatus.value.role
            if (role == com.example.util.SyncRole.REMOTE_CLIENT) {
                com.example.util.LocalSyncManager.sendBumpFromClient(orderId)
            } else if (role == com.example.util.SyncRole.HUB_SERVER) {
                com.example.util.LocalSyncManager.broadcastBumpFromHub(orderId)
            }
        }
    }

    fun setMenuItemAvailability(itemId: Long, isAvailable: Boolean) {
        viewModelScope.launch {
            repository.setMenuItemAvailable(itemId, isAvailable)
            postFeedback(if (isAvailable) "Item marked In Stock (Available)" else "Item marked Out of Stock / Sold Out")
            // Availability changes broadcast with no stock count.
            broadcastStockChange(itemId, isAvailable, null)
        }
    }

    fun toggleMenuItemAvailability(itemId: Long, currentAvailability: Boolean) {
        setMenuItemAvailability(itemId, !currentAvailability)
    }

    fun adjustStock(itemId: Long, newStock: Int) {
        viewModelScope.launch {
            repository.updateMenuItemStock(itemId, newStock)
            postFeedback("Stock updated to $newStock units")
            broadcastStockChange(itemId, true, newStock)
        }
    }

    fun addNewMenuItem(name: String, category: String, price: Double, description: String, course: String, station: String, stock: Int?, imageUrl: String? = null) {
        viewModelScope.launch {
            addNewMenuItemTask(name, category, price, description, imageUrl, course, stock, station, this@PosViewModel)
        }
    }

    fun closeShiftWithReconciliation(staffName: String, countedCash: Double, notes: String) {
        viewModelScope.launch {
            // Prefers the stored latest shift and falls back to the in-memory one; if neither
            // exists, nothing is closed and no feedback is posted.
            val activeShift = repository.getLatestShift() ?: latestShift.value ?: return@launch
            
            val shiftOrders = repository.getOrdersBetween(activeShift.startTime, System.currentTimeMillis())
            // Only PAID orders count, so cancelled or voided orders never add to totals, tips or
            // the order count.
            val paidOrdersInShift = shiftOrders.filter { it.status == "PAID" }

            val shiftCashSales = paidOrdersInShift.filter { it.paymentMethod == "CASH" }.sumOf { it.totalAmount }
            val shiftCardSales = paidOrdersInShift.filter { it.paymentMethod == "CARD" }.sumOf { it.totalAmount }
            val shiftRoomChargeSales = paidOrdersInShift.filter { it.paymentMethod == "ROOM_CHARGE" }.sumOf { it.totalAmount }
            // Totals every paid order, including any payment method outside the three broken out
            // above.
            val shiftTotalSales = paidOrdersInShift.sumOf { it.totalAmount }
            val shiftTotalTips = paidOrdersInShift.sumOf { it.tipAmount }
            
            // Only cash payments reach the drawer, e.g. float 100.0 plus cash sales 250.0 expects
            // 350.0; counting 340.0 gives a variance of -10.0 (short).
            val expectedTotalCashInDrawer = activeShift.openingFloat + shiftCashSales
            val cashVariance = countedCash - expectedTotalCashInDrawer

            val updatedShift = activeShift.copy(
                staffName = staffName,
                endTime = System.currentTimeMillis(),
                totalCashSales = shiftCashSales,
                totalCardSales = shiftCardSales,
                totalRoomChargeSales = shiftRoomChargeSales,
                totalSales = shiftTotalSales,
                totalOrdersCount = paidOrdersInShift.size,
                totalTips = shiftTotalTips,
                actualCashCounted = countedCash,
                cashVariance = cashVariance,
                notes = notes,
                isClosed = true
            )
            repository.updateShift(updatedShift)
            
            postFeedback("Z-Report generated. Shift sales: ${formatCurrency(shiftTotalSales)}, Cash variance: ${formatCurrency(cashVariance)}. Shift closed.")
        }
    }
}
