package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.PosDatabase
import com.example.data.repository.PosRepository
import com.example.util.LocalSyncManager
import kotlinx.coroutines.launch
import org.json.JSONObject

// This file shows part 17 of 24 of the PosViewModel class. This part holds the
// handlers for incoming LAN sync messages: an order bumped by the kitchen, a dish
// being updated, and a dish being deleted. The members it uses that are declared
// in other parts are:
//   fun postFeedback(msg: String)
//   fun settleOrder(paymentMethod: String, chargedToRoom: String)
//   suspend fun getOrderItemsList(orderId: Long): List<OrderItemEntity>
class PosViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: PosRepository

    init {
        val db = PosDatabase.getDatabase(application)
        repository = PosRepository(
            db.tableDao(),
            db.menuDao(),
            db.orderDao(),
            db.orderItemDao(),
            db.restaurantSettingsDao(),
            db.inventoryDao(),
            db.auditLogDao(),
            db.roomDao()
        )
    }

    // --------------------------------------------------------
    // LAN SYNCHRONIZATION HANDLERS (RECEIVING DATA)
    // --------------------------------------------------------

    private suspend fun handleIncomingBump(orderId: Long) {
        try {
            val order = repository.getOrderById(orderId) ?: return
            val roomNumber = order.roomNumber?.trim()
            val isRoomService = !roomNumber.isNullOrBlank() || order.orderType == "ROOM_SERVICE"
            if (isRoomService && !roomNumber.isNullOrBlank() && order.status != "PAID") {
                val room = repository.getRoomByNumber(roomNumber)
                val guestNameStr =
                    room?.guestName?.takeIf { it.isNotBlank() } ?: order.guestName.takeIf { it.isNotBlank() } ?: "Room $roomNumber Guest"
                
                // Fetch items to compile charge description
                val items = repository.getOrderItemsList(order.orderId)
                val itemNamesStr = if (items.isNotEmpty()) {
                    items.joinToString(", ") { "${it.quantity}x ${it.name}" }
                } else {
                    "Order #${order.orderId}"
                }
                val description = "In-Room Dining: ${itemNamesStr.take(80)} (Order #${order.orderId})"

                // Post to Folio
                repository.postChargeToRoom(
                    roomNumber = roomNumber,
                    guestName = guestNameStr,
                    categoryName = "ROOM_SERVICE",
                    description = description.take(120),
                    amount = (order.subtotal - order.discountAmount + order.serviceCharge + order.tipAmount),
                    taxAmount = order.tax,
                    posOrderId = order.orderId
                )
                
                // Settle order
                repository.settleOrder(order.orderId, "ROOM_CHARGE", roomNumber, order.tipAmount, order.totalAmount)
                
                repository.updateOrderItemsStatusForOrder(orderId, "SERVED")
                postFeedback("⚡ LAN Sync: Order #$orderId served to Rm $roomNumber (Added to Folio)")
            } else {
                repository.updateOrder(
                    order.copy(
                        status = "SERVED",
                        updatedAt = System.currentTimeMillis()
                    )
                )
                repository.updateOrderItemsStatusForOrder(orderId, "SERVED")
                postFeedback("⚡ LAN Sync: Order #$orderId bumped by Kitchen")
            }
        } catch (e: Exception) {
            // Sync failures are ignored
        }
    }

    private suspend fun handleIncomingDishUpdate(dishJson: JSONObject) {
        try {
            val entity = LocalSyncManager.jsonToMenuItem(dishJson, getApplication())
            if (entity.name.isNotBlank()) {
                repository.insertMenuItem(entity)
                postFeedback("⚡ LAN Sync: Dish '${entity.name}' synchronized")
                LocalSyncManager.syncMissingFoodImages(getApplication(), listOf(entity)) { id, path ->
                    viewModelScope.launch {
                        syncDishFoodImage(this@PosViewModel, id, path)
                    }
                }
            }
        } catch (e: Exception) {
            // Sync failures are ignored
        }
    }

    private suspend fun handleIncomingDishDelete(itemId: Long) {
        try {
            repository.deleteMenuItem(itemId)
            postFeedback("⚡ LAN Sync: Dish #$itemId removed")
        } catch (e: Exception) {
            // Sync failures are ignored
        }
    }

}
