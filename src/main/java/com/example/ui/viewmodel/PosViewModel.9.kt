package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.OrderEntity
import com.example.data.model.OrderItemEntity
import com.example.data.repository.PosRepository
import com.example.data.settings.PropertySettingsRepository
import com.example.ui.components.formatCurrency
import com.example.ui.components.formatRoomDisplayName
import com.example.ui.components.formatTableDisplayName
import com.example.ui.components.ThermalPrintManager
import com.example.util.LocalSyncManager
import com.example.util.SyncRole
import com.example.util.UserSession
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PosViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: PosRepository
    private val propertySettingsRepo: PropertySettingsRepository
    private val _activeStaff: MutableStateFlow<String>
    private val _currentUserSession: MutableStateFlow<UserSession?>
    private val _cartState: MutableStateFlow<ActiveCartState>

    fun addCustomItem(name: String, price: Double, category: String, course: String) {
        val cState = _cartState.value
        // Without an open order the item gets order id 0. Beverage courses, in any letter case, go
        // to BAR and every other course goes to KITCHEN.
        val customItem = OrderItemEntity(
            orderId = cState.currentOrderId ?: 0L,
            menuItemId = 9999L, // Special open/custom ad-hoc code
            itemName = name,
            priceAtOrder = price,
            quantity = 1,
            course = course,
            modifiers = "Custom Open Item",
            status = "PENDING",
            station = if (course.equals("Beverage", ignoreCase = true)) "BAR" else "KITCHEN"
        )
        val newItems = cState.items.toMutableList().apply { add(customItem) }
        _cartState.value = cState.copy(items = newItems)
        postFeedback("Added custom charge: $name (${formatCurrency(price)})")
    }

    fun decreaseItemQuantity(itemIndex: Int) {
        val state = _cartState.value
        if (itemIndex < 0 || itemIndex >= state.items.size) return
        val newItems = state.items.toMutableList()
        val item = newItems[itemIndex]
        // A line at quantity 1 is removed instead of going to zero. An out-of-range index is
        // ignored.
        if (item.quantity > 1) {
            newItems[itemIndex] = item.copy(quantity = item.quantity - 1)
        } else {
            newItems.removeAt(itemIndex)
        }
        _cartState.value = state.copy(items = newItems)
    }

    fun removeItemFromCart(itemIndex: Int) {
        val state = _cartState.value
        if (itemIndex < 0 || itemIndex >= state.items.size) return
        val newItems = state.items.toMutableList()
        newItems.removeAt(itemIndex)
        _cartState.value = state.copy(items = newItems)
    }

    fun setCoursePacing(courseStage: String) {
        val state = _cartState.value
        // Every item is rewritten, so any stage other than HOLD_MAINS clears the hold on all
        // items, including ones held earlier.
        val timedItems = state.items.map { item ->
            if (courseStage == "HOLD_MAINS" && item.course.equals("Main", ignoreCase = true)) {
                item.copy(isHeld = true)
            } else {
                item.copy(isHeld = false)
            }
        }
        _cartState.value = state.copy(coursePacing = courseStage, items = timedItems)
        postFeedback("Course pacing set to: $courseStage")
    }

    fun setDiscountType(discountType: String, customPercent: Int = 0, reason: String = "") {
        val state = _cartState.value
        _cartState.value = state.copy(
            discountType = discountType,
            customDiscountPercentage = customPercent,
            discountReason = reason
        )
    }

    fun setTipPercentage(percentage: Int) {
        val state = _cartState.value
        // Clearing the custom amount lets the percentage apply again, while setting a custom
        // amount keeps the stored percentage.
        _cartState.value = state.copy(tipPercentage = percentage, customTipAmount = null)
    }

    fun setCustomTipAmount(tip: Double) {
        val state = _cartState.value
        _cartState.value = state.copy(customTipAmount = tip)
    }

    fun setSplitWays(ways: Int) {
        val state = _cartState.value
        // Values below one become one, so 0 or -3 gives a single payer.
        _cartState.value = state.copy(splitWays = ways.coerceAtLeast(1))
    }

    fun clearCart() {
        // Every field returns to its default except the current staff member, which is kept.
        _cartState.value = ActiveCartState(currentStaff = _activeStaff.value)
    }

    fun sendOrderToKitchen() {
        val state = _cartState.value
        if (state.items.isEmpty()) {
            postFeedback("Cannot send empty order")
            return
        }
        // The cart is captured before launching, so edits made while the job runs do not change
        // what is sent.
        viewModelScope.launch { sendOrderToKitchenJob(state, this@PosViewModel) }
    }

    fun settleOrder(paymentMethod: String, chargedToRoom: String? = null) {
        // Enforce RBAC restriction: Only Owner or Manager can authorize settlement!
        val session = _currentUserSession.value
        if (session == null || !session.isOwnerOrManager()) {
            postFeedback("Access Denied: Only Owner or Manager is authorized to settle payments.")
            return
        }

        val state = _cartState.value

        // The cart is captured only after the role check passes; changes made to the cart later do
        // not reach this job.
        viewModelScope.launch { settleOrderJob(state, paymentMethod, chargedToRoom, this@PosViewModel) }
    }

    // Launches printing of the active cart's bill
    fun printActiveCartReceipt() {
        val state = _cartState.value
        if (state.items.isEmpty()) {
            postFeedback("Cannot print empty bill")
            return
        }
        val propSettings = propertySettingsRepo.getSettings().value
        viewModelScope.launch { printActiveCartReceiptJob(state, propSettings, this@PosViewModel) }
    }

    suspend fun getOrderItemsList(orderId: Long): List<OrderItemEntity> {
        return repository.getOrderItemsList(orderId)
    }

    fun updateKdsItemStatus(itemId: Long, newStatus: String) {
        viewModelScope.launch {
            repository.updateOrderItemStatus(itemId, newStatus)
            // A client sends the change to the hub; the hub broadcasts it to its clients
            val role = LocalSyncManager.syncStatus.value.role
            // The local status is saved first. A client forwards it to the hub, the hub broadcasts
            // it, and any other role makes no sync call.
            if (role == SyncRole.REMOTE_CLIENT) {
                LocalSyncManager.sendItemStatusFromClient(itemId, newStatus)
            } else if (role == SyncRole.HUB_SERVER) {
                LocalSyncManager.broadcastItemStatusFromHub(itemId, newStatus)
            }
        }
    }

    fun toggleItemHold(itemId: Long, currentlyHeld: Boolean) {
        viewModelScope.launch {
            repository.updateOrderItemHeld(itemId, !currentlyHeld)
            // The message follows the new state, so "held" is shown when the item was not held
            // before.
            postFeedback(if (!currentlyHeld) "Item held" else "Item fired to kitchen line")
        }
    }

    fun printKdsOrderKot(order: OrderEntity) {
        viewModelScope.launch {
            try {
                val items = repository.getOrderItemsList(order.orderId)
                val propSettings = propertySettingsRepo.getSettings().value
                val result = ThermalPrintManager.printKitchenOrderTicket(
                    getApplication(), order, items, propSettings
                )
                // A room takes precedence over a table when both are set.
                val orderDesc = when {
                    !order.roomNumber.isNullOrBlank() -> formatRoomDisplayName(order.roomNumber)
                    !order.tableNumber.isNullOrBlank() -> formatTableDisplayName(order.tableNumber)
                    else -> "Order #${order.orderId}"
                }
                if (result.isSuccess) {
                    postFeedback("🖨️ KOT printed for $orderDesc")
                } else {
                    // A failed result with no message falls back to a connection hint. Thrown
                    // exceptions are reported separately below.
                    val errMsg = result.exceptionOrNull()?.message ?: "Check printer connection"
                    postFeedback("Printer: $errMsg")
                }
            } catch (e: Exception) {
                postFeedback("Failed to print KOT: ${e.message}")
            }
        }
    }
}
