package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.DiningTableEntity
import com.example.data.model.HotelRoomEntity
import com.example.data.model.MenuItemEntity
import com.example.data.model.OrderEntity
import com.example.data.settings.PropertySettingsRepository
import com.example.util.LocalSyncManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class PosViewModel(application: Application) : AndroidViewModel(application) {

    private val menuItems: StateFlow<List<MenuItemEntity>>
    private val tables: StateFlow<List<DiningTableEntity>>
    private val rooms: StateFlow<List<HotelRoomEntity>>
    private val allOrders: StateFlow<List<OrderEntity>>
    private val _cartState = MutableStateFlow(ActiveCartState())

    // Property Settings & Transactional Records
    private val propertySettingsRepo = PropertySettingsRepository(application)

    // Wires the LAN sync callbacks; incoming changes are applied on the view model scope.
    private fun setupLanSyncHandlers() {
        LocalSyncManager.onOrderCompleted = { orderId: Long ->
            viewModelScope.launch { handleIncomingOrderCompletion(orderId) }
        }
        LocalSyncManager.onTableStatusChanged = { tableId: Int, status: String, orderId: Long?, guestName: String? ->
            viewModelScope.launch { handleIncomingTableStatus(tableId, status, orderId, guestName) }
        }
        LocalSyncManager.onMenuAvailabilityChanged = { itemId: Long, available: Boolean, stock: Int? ->
            viewModelScope.launch { handleIncomingMenuAvailability(itemId, available, stock) }
        }
        LocalSyncManager.fullSnapshotProvider = { buildFullSyncSnapshot() }
        LocalSyncManager.onFullSnapshotReceived = { snapshot: JSONObject ->
            viewModelScope.launch { handleIncomingFullSnapshot(snapshot) }
        }
        LocalSyncManager.onDishReceived = { dishJson: JSONObject ->
            viewModelScope.launch { handleIncomingDish(dishJson) }
        }
        LocalSyncManager.onDishDeleted = { dishId: Long ->
            viewModelScope.launch { handleIncomingDishDeletion(dishId) }
        }
        LocalSyncManager.onTableReceived = { tableJson: JSONObject ->
            viewModelScope.launch { handleIncomingTable(tableJson) }
        }
        LocalSyncManager.onTableDeleted = { tableId: Int ->
            viewModelScope.launch { handleIncomingTableDeletion(tableId) }
        }
        LocalSyncManager.onOrderStatusChanged = { orderId: Long, status: String ->
            viewModelScope.launch { handleIncomingOrderStatus(orderId, status) }
        }
        LocalSyncManager.onOrderPaid = { orderId: Long, paymentMethod: String, transactionId: String?,
                                         amountPaid: Double, changeDue: Double ->
            viewModelScope.launch {
                handleIncomingPayment(orderId, paymentMethod, transactionId, amountPaid, changeDue)
            }
        }
        LocalSyncManager.onSettingsReceived = { settingsJson: JSONObject ->
            viewModelScope.launch { handleIncomingSettings(settingsJson) }
        }
        LocalSyncManager.onRoomReceived = { roomJson: JSONObject ->
            viewModelScope.launch { handleIncomingRoom(roomJson) }
        }
        LocalSyncManager.onRoomDeleted = { roomId: Int ->
            viewModelScope.launch { handleIncomingRoomDeletion(roomId) }
        }
        LocalSyncManager.onPayloadReceived = { payload: JSONObject ->
            viewModelScope.launch { handleIncomingPayload(payload) }
        }
        LocalSyncManager.onReservationReceived = { resJson: JSONObject ->
            viewModelScope.launch { handleIncomingReservation(resJson) }
        }
        LocalSyncManager.onReservationDeleted = { reservationId: Long ->
            viewModelScope.launch { handleIncomingReservationDeletion(reservationId) }
        }
        LocalSyncManager.onRoomChargeReceived = { chargeJson: JSONObject ->
            viewModelScope.launch { handleIncomingRoomCharge(chargeJson) }
        }
        LocalSyncManager.onOrderVoided = { orderId: Long, reason: String ->
            viewModelScope.launch { handleIncomingOrderVoid(orderId, reason) }
        }
        LocalSyncManager.onDataCleared = {
            viewModelScope.launch { handleIncomingDataReset() }
        }
        LocalSyncManager.onStaffReceived = { staffJson: JSONObject ->
            viewModelScope.launch { handleIncomingStaff(staffJson) }
        }
        LocalSyncManager.onStaffDeleted = { staffId: Long, username: String ->
            viewModelScope.launch { handleIncomingStaffDeletion(staffId, username) }
        }
        LocalSyncManager.onStaffListReceived = { staffArr: JSONArray ->
            viewModelScope.launch { handleIncomingStaffList(staffArr) }
        }
        LocalSyncManager.menuProvider = { menuItems.value.filter { it.isAvailable } }
        LocalSyncManager.tablesProvider = { tables.value }
        LocalSyncManager.roomsProvider = { rooms.value }
        LocalSyncManager.settingsProvider = { propertySettingsRepo.settings.value }
        LocalSyncManager.ordersProvider = { allOrders.value }
        LocalSyncManager.onGuestOrderReceived = { orderJson: JSONObject ->
            viewModelScope.launch { handleIncomingGuestOrder(orderJson) }
            Pair(true, "Order placed successfully")
        }
    }

    private suspend fun handleIncomingSettings(settingsJson: JSONObject) {
        try {
            val current = propertySettingsRepo.settings.value
            val settings = LocalSyncManager.jsonToPropertySettings(settingsJson, current, getApplication<Application>())
            propertySettingsRepo.saveSettings(settings)
            // Cart totals follow the mirrored tax and service charge rates
            _cartState.value = _cartState.value.copy(
                taxRatePercentage = settings.taxRatePercentage,
                serviceChargePercentage = settings.serviceChargePercentage
            )
            postFeedback("⚡ LAN Sync: Master Hub profile & window security mirrored!")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
