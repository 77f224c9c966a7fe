package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.HotelRoomEntity
import com.example.data.model.OrderEntity
import com.example.data.model.RoomChargeEntity
import com.example.data.repository.PosRepository
import com.example.ui.components.formatCurrency
import com.example.util.LocalSyncManager
import com.example.util.SyncRole
import kotlinx.coroutines.launch

class PosViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * These lateinit fields must be assigned before any method runs.
     */
    internal lateinit var repository: PosRepository

    fun deleteRoomCharge(charge: RoomChargeEntity) {
        viewModelScope.launch {
            repository.removeRoomCharge(charge)
            // Sync local UI immediately and broadcast
            val room = repository.getRoomByNumber(charge.roomNumber)
            if (room != null) {
                // This selects the charge's room even if another room was selected.
                _selectedRoomForFolio.value = room
                broadcastRoomChange(room)
            }
            postFeedback("Charge '${charge.description.take(30)}' removed from folio")
        }
    }

    private lateinit var _selectedRoomForFolio: kotlinx.coroutines.flow.MutableStateFlow<HotelRoomEntity?>

    internal lateinit var _roomCharges: kotlinx.coroutines.flow.MutableStateFlow<List<RoomChargeEntity>>

    internal lateinit var _roomActiveOrders: kotlinx.coroutines.flow.MutableStateFlow<List<OrderEntity>>

    /**
     * All three folio flows are reset together so no stale charges or orders remain.
     */
    fun clearSelectedRoomForFolio() {
        _selectedRoomForFolio.value = null
        _roomCharges.value = emptyList()
        _roomActiveOrders.value = emptyList()
    }

    fun postActiveOrderToRoomFolio(orderId: Long, roomNumber: String) {
        viewModelScope.launch {
            val order = repository.getOrderById(orderId)
            // An unknown order id ends silently, with nothing posted and no feedback.
            if (order == null) return@launch

            val room = repository.getRoomByNumber(roomNumber)
            // Blank names count as missing. The room's guest wins, then the order's guest, then a
            // placeholder.
            val guestName = room?.guestName?.takeIf { it.isNotBlank() } ?: order.guestName.takeIf { it.isNotBlank() } ?: "Room $roomNumber Guest"

            val orderItems = repository.getOrderItemsList(order.orderId)
            val itemsSummary = if (orderItems.isNotEmpty()) {
                orderItems.joinToString(", ") { "${it.quantity}x ${it.name}" }
            } else {
                "Order #${order.orderId}"
            }

            // The item list is cut to 80 characters so the order number survives the 120-character
            // cap below.
            val chargeDesc = "In-Room Dining: ${itemsSummary.take(80)} (Order #${order.orderId})"

            // Tax is posted separately
            val chargeAmount = (order.subtotal - order.discountAmount + order.serviceCharge) + order.tipAmount

            // The folio amount leaves out tax, which goes in its own field. Example: subtotal 100,
            // discount 10, service 5, tip 3 gives amount 98, plus order.tax.
            repository.postChargeToRoom(
                roomNumber = roomNumber,
                guestName = guestName,
                category = "ROOM_SERVICE",
                description = chargeDesc.take(120),
                amount = chargeAmount,
                tax = order.tax,
                orderId = order.orderId
            )

            // Settle & bump the local tab
            repository.settleOrder(
                orderId = order.orderId,
                paymentMethod = "ROOM_CHARGE",
                roomNumber = roomNumber,
                tipAmount = order.tipAmount,
                totalAmount = order.totalAmount
            )
            repository.updateOrderItemsStatusForOrder(order.orderId, "SERVED")
            postFeedback("Order #${order.orderId} (${formatCurrency(order.totalAmount)}) posted to Room $roomNumber Folio!")

            // A client sends the settle and bump to the hub, while a hub broadcasts them. Any
            // other role only updates local data.
            val syncState = LocalSyncManager.syncStatus.value
            when (syncState.role) {
                SyncRole.REMOTE_CLIENT -> {
                    LocalSyncManager.sendOrderSettleFromClient(order.orderId, "ROOM_CHARGE", roomNumber, order.tipAmount, order.totalAmount)
                    LocalSyncManager.sendBumpFromClient(order.orderId)
                }
                SyncRole.HUB_SERVER -> {
                    LocalSyncManager.broadcastOrderSettleFromHub(order.orderId, "ROOM_CHARGE", roomNumber, order.tipAmount, order.totalAmount)
                    LocalSyncManager.broadcastBumpFromHub(order.orderId)
                }
                else -> {}
            }

            // The room is re-read after posting so the broadcast carries the updated folio.
            val updatedRoom = repository.getRoomByNumber(roomNumber)
            updatedRoom?.let { broadcastRoomChange(it) }
        }
    }

    fun updateGuestDocumentPhoto(roomNumber: String, photoPath: String) {
        viewModelScope.launch {
            repository.updateGuestDocumentPhoto(roomNumber, photoPath)
            // Instantly sync the local state flow to refresh the UI right away!
            val currentSelected = _selectedRoomForFolio.value
            // Only the open folio is patched, and only if it shows this room.
            if (currentSelected != null && currentSelected.roomNumber == roomNumber) {
                _selectedRoomForFolio.value = currentSelected.copy(documentPhotoPath = photoPath)
            }
            // Broadcast sync event
            val updatedRoom = repository.getRoomByNumber(roomNumber)
            updatedRoom?.let { broadcastRoomChange(it) }
            postFeedback("Document photo attached to Room $roomNumber")
        }
    }
}
