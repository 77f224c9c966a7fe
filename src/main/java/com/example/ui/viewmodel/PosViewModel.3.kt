package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.CashDrawerTransactionEntity
import com.example.data.model.DiningTableEntity
import com.example.data.model.GuestProfileEntity
import com.example.data.model.HotelReservationEntity
import com.example.data.model.HotelRoomEntity
import com.example.data.model.MenuItemEntity
import com.example.data.model.OrderEntity
import com.example.data.model.OrderItemEntity
import com.example.data.model.RoomBookingHistoryEntity
import com.example.data.model.RoomChargeEntity
import com.example.data.model.ShiftReportEntity
import com.example.data.model.StaffTimecardEntity
import com.example.data.model.StaffUserEntity
import com.example.data.model.TableReservationEntity
import com.example.data.model.VoidLogEntity
import com.example.data.repository.PosRepository
import com.example.data.settings.PropertySettingsRepository
import kotlinx.coroutines.launch

class PosViewModel(application: Application) : AndroidViewModel(application) {
    // ==================== STATE FLOWS ====================
    private val repository: PosRepository
    private val propertySettingsRepo = PropertySettingsRepository(application)
    private val _activeStaff = kotlinx.coroutines.flow.MutableStateFlow("Manager")
    /** Persistent user session roles, names, and Auth decisions. */
    private val _currentUserSession = kotlinx.coroutines.flow.MutableStateFlow<com.example.util.UserSession?>(com.example.util.AuthSessionManager.loadSession(application))

    // Top-level active tab
    private val _selectedTab = kotlinx.coroutines.flow.MutableStateFlow(PosTab.POS_ORDER)

    // Business mode
    private val _businessMode: kotlinx.coroutines.flow.MutableStateFlow<AppBusinessMode>
    private val businessMode: kotlinx.coroutines.flow.StateFlow<AppBusinessMode>

    private val menuItems: kotlinx.coroutines.flow.StateFlow<List<MenuItemEntity>>
    private val tables: kotlinx.coroutines.flow.StateFlow<List<DiningTableEntity>>
    private val reservations: kotlinx.coroutines.flow.StateFlow<List<TableReservationEntity>>
    private val guests: kotlinx.coroutines.flow.StateFlow<List<GuestProfileEntity>>
    private val rooms: kotlinx.coroutines.flow.StateFlow<List<HotelRoomEntity>>
    private val allRoomBookingHistory: kotlinx.coroutines.flow.StateFlow<List<RoomBookingHistoryEntity>>
    private val hotelReservations: kotlinx.coroutines.flow.StateFlow<List<HotelReservationEntity>>
    private val activeHotelReservations: kotlinx.coroutines.flow.StateFlow<List<HotelReservationEntity>>
    private val cashDrawerTransactions: kotlinx.coroutines.flow.StateFlow<List<CashDrawerTransactionEntity>>
    private val voidLogs: kotlinx.coroutines.flow.StateFlow<List<VoidLogEntity>>

    // Employee attendance and management flows
    private val allStaffUsers: kotlinx.coroutines.flow.StateFlow<List<StaffUserEntity>>
    private val allStaffTimecards: kotlinx.coroutines.flow.StateFlow<List<StaffTimecardEntity>>
    private val activeClockedInTimecards: kotlinx.coroutines.flow.StateFlow<List<StaffTimecardEntity>>
    
    // Physical logged-in employee object
    private val _currentStaffUser = kotlinx.coroutines.flow.MutableStateFlow<StaffUserEntity?>(null)
    private val currentStaffUser: kotlinx.coroutines.flow.StateFlow<StaffUserEntity?>

    private val activeOrders: kotlinx.coroutines.flow.StateFlow<List<OrderEntity>>
    private val kdsActiveOrders: kotlinx.coroutines.flow.StateFlow<List<OrderEntity>>
    private val allOrders: kotlinx.coroutines.flow.StateFlow<List<OrderEntity>>
    private val recentBumpedOrders: kotlinx.coroutines.flow.StateFlow<List<OrderEntity>>
    private val latestShift: kotlinx.coroutines.flow.StateFlow<ShiftReportEntity?>

    // Current active cart / POS state
    private val _cartState = kotlinx.coroutines.flow.MutableStateFlow(ActiveCartState())
    private val cartState: kotlinx.coroutines.flow.StateFlow<ActiveCartState> = _cartState

    // Hotel folio details
    private val selectedRoomForFolio: kotlinx.coroutines.flow.StateFlow<HotelRoomEntity?>
    private val roomCharges: kotlinx.coroutines.flow.StateFlow<List<RoomChargeEntity>>
    private val roomActiveOrders: kotlinx.coroutines.flow.StateFlow<List<OrderEntity>>

    private val _orderFiredDialogState = kotlinx.coroutines.flow.MutableStateFlow<OrderFiredDialogData?>(null)
    private val orderFiredDialogState: kotlinx.coroutines.flow.StateFlow<OrderFiredDialogData?> = _orderFiredDialogState

    private val _triggerPaymentDialog = kotlinx.coroutines.flow.MutableStateFlow(false)
    private val triggerPaymentDialog: kotlinx.coroutines.flow.StateFlow<Boolean> = _triggerPaymentDialog

    private val _selectedCategory = kotlinx.coroutines.flow.MutableStateFlow("All")
    private val selectedCategory: kotlinx.coroutines.flow.StateFlow<String> = _selectedCategory
    private val _menuSearchQuery = kotlinx.coroutines.flow.MutableStateFlow("")
    private val menuSearchQuery: kotlinx.coroutines.flow.StateFlow<String> = _menuSearchQuery
    private val _selectedSection = kotlinx.coroutines.flow.MutableStateFlow("All")
    private val selectedSection: kotlinx.coroutines.flow.StateFlow<String> = _selectedSection
    private val _kdsStationFilter = kotlinx.coroutines.flow.MutableStateFlow("All")
    private val kdsStationFilter: kotlinx.coroutines.flow.StateFlow<String> = _kdsStationFilter

    private val _activeDialog = kotlinx.coroutines.flow.MutableStateFlow<String?>("NONE")
    private val activeDialog: kotlinx.coroutines.flow.StateFlow<String?> = _activeDialog
    private val _userFeedback = kotlinx.coroutines.flow.MutableStateFlow<String?>(null)
    private val userFeedback: kotlinx.coroutines.flow.StateFlow<String?> = _userFeedback

    // ==================== ACTIONS ====================

    /** Checks the given credentials in a coroutine and reports the outcome through [onResult]. */
    fun login(username: String, password: String, onResult: (Boolean, String) -> Unit) {
        viewModelScope.launch { loginCoroutine(username, password, onResult, this@PosViewModel) }
    }

    fun logout() {
        com.example.util.AuthSessionManager.clearSession(getApplication<Application>())
        _currentUserSession.value = null
        _currentStaffUser.value = null
        _activeStaff.value = "Manager"
        postFeedback("Logged out successfully")
    }

    fun updateOwnerCredentials(newUsername: String, newPassword: String, onComplete: () -> Unit = {}) {
        val currentSettings = propertySettingsRepo.settings.value
        val updatedSettings = currentSettings.copy(
            adminUsername = newUsername.trim().ifBlank { "admin" },
            adminPassword = newPassword.trim().ifBlank { "123456" },
            managerPin = newPassword.trim().ifBlank { currentSettings.managerPin }
        )
        updatePropertySettings(updatedSettings)

        // Instantly update currently active session if user is an owner or manager
        if (_currentUserSession.value?.isOwnerOrManager() == true) {
            val newSession = _currentUserSession.value!!.copy(
                username = updatedSettings.adminUsername,
                fullName = "Owner (${updatedSettings.adminUsername})"
            )
            com.example.util.AuthSessionManager.saveSession(getApplication<Application>(), newSession)
            _currentUserSession.value = newSession
        }

        postFeedback("Owner credentials updated successfully")
        onComplete()
    }

    // Switch Business Mode
    fun getBusinessMode(): kotlinx.coroutines.flow.StateFlow<AppBusinessMode> = businessMode

    fun setBusinessMode(mode: AppBusinessMode) {
        _businessMode.value = mode
        // Adjust selected tab depending on business setup mode
        when (mode) {
            AppBusinessMode.RESTAURANT_ONLY -> {
                if (_selectedTab.value == PosTab.HOTEL_ROOMS) {
                    _selectedTab.value = PosTab.POS_ORDER
                }
            }
            AppBusinessMode.HOTEL_ONLY -> {
                if (_selectedTab.value != PosTab.HOTEL_ROOMS && _selectedTab.value != PosTab.REPORTS) {
                    _selectedTab.value = PosTab.HOTEL_ROOMS
                }
            }
            AppBusinessMode.BOTH -> {}
            AppBusinessMode.KDS_ONLY -> {
                _selectedTab.value = PosTab.KITCHEN_KDS
            }
        }
        postFeedback("Switched to ${mode.title} mode")
    }

    fun selectTab(tab: PosTab) {
        _selectedTab.value = tab
    }

    fun getMenuItems(): kotlinx.coroutines.flow.StateFlow<List<MenuItemEntity>> = menuItems

    fun getTables(): kotlinx.coroutines.flow.StateFlow<List<DiningTableEntity>> = tables

    fun getReservations(): kotlinx.coroutines.flow.StateFlow<List<TableReservationEntity>> = reservations

    fun getGuests(): kotlinx.coroutines.flow.StateFlow<List<GuestProfileEntity>> = guests

    fun getRooms(): kotlinx.coroutines.flow.StateFlow<List<HotelRoomEntity>> = rooms

    fun getAllRoomBookingHistory(): kotlinx.coroutines.flow.StateFlow<List<RoomBookingHistoryEntity>> = allRoomBookingHistory

    fun searchRoomBookingHistory(query: String): kotlinx.coroutines.flow.Flow<List<RoomBookingHistoryEntity>> = repository.searchRoomBookingHistory(query)

    fun getHotelReservations(): kotlinx.coroutines.flow.StateFlow<List<HotelReservationEntity>> = hotelReservations

    fun getActiveHotelReservations(): kotlinx.coroutines.flow.StateFlow<List<HotelReservationEntity>> = activeHotelReservations

    fun getCashDrawerTransactions(): kotlinx.coroutines.flow.StateFlow<List<CashDrawerTransactionEntity>> = cashDrawerTransactions

    fun getVoidLogs(): kotlinx.coroutines.flow.StateFlow<List<VoidLogEntity>> = voidLogs

    fun getAllStaffUsers() = allStaffUsers
    fun getAllStaffTimecards() = allStaffTimecards
    fun getActiveClockedInTimecards() = activeClockedInTimecards
    fun getCurrentStaffUser() = currentStaffUser

    fun getActiveOrders(): kotlinx.coroutines.flow.StateFlow<List<OrderEntity>> = activeOrders

    fun getKdsActiveOrders(): kotlinx.coroutines.flow.StateFlow<List<OrderEntity>> = kdsActiveOrders

    fun getAllOrders(): kotlinx.coroutines.flow.StateFlow<List<OrderEntity>> = allOrders

    fun getRecentBumpedOrders(): kotlinx.coroutines.flow.StateFlow<List<OrderEntity>> = recentBumpedOrders

    fun getOrderItems(orderId: Long): kotlinx.coroutines.flow.Flow<List<OrderItemEntity>> = repository.getOrderItems(orderId)

    fun getLatestShift(): kotlinx.coroutines.flow.StateFlow<ShiftReportEntity?> = latestShift

    fun getCartState(): kotlinx.coroutines.flow.StateFlow<ActiveCartState> = cartState

    fun getSelectedRoomForFolio(): kotlinx.coroutines.flow.StateFlow<HotelRoomEntity?> = selectedRoomForFolio

    fun getRoomCharges(): kotlinx.coroutines.flow.StateFlow<List<RoomChargeEntity>> = roomCharges

    fun getRoomActiveOrders(): kotlinx.coroutines.flow.StateFlow<List<OrderEntity>> = roomActiveOrders

    fun getOrderFiredDialogState(): kotlinx.coroutines.flow.StateFlow<OrderFiredDialogData?> = orderFiredDialogState

    fun dismissOrderFiredDialog() {
        _orderFiredDialogState.value = null
    }

    fun getTriggerPaymentDialog(): kotlinx.coroutines.flow.StateFlow<Boolean> = triggerPaymentDialog

    /** Global request to open payment dialog. Blocks anyone except Owner/Manager. */
    fun requestPaymentDialog() {
        val session = _currentUserSession.value
        if (session != null && session.isOwnerOrManager()) {
            _triggerPaymentDialog.value = true
        } else {
            postFeedback("Access Denied: Only Owner or Manager is authorized to access the billing system.")
        }
    }

    fun consumePaymentDialogRequest() {
        _triggerPaymentDialog.value = false
    }

    fun loadOrderIntoCart(orderId: Long, openPaymentDirectly: Boolean = false) {
        viewModelScope.launch {
            val order = repository.getOrderById(orderId) ?: return@launch
            val items = repository.getOrderItemsList(orderId)
            val currentPropSettings = propertySettingsRepo.settings.value
            
            _cartState.value = ActiveCartState(
                orderId = order.orderId,
                orderType = order.orderType,
                tableId = order.tableId,
                tableNumber = order.tableNumber,
                roomNumber = order.roomNumber,
                guestName = order.guestName,
                serverName = order.serverName,
                items = items,
                discountType = order.discountType,
                customDiscountPercent = if (order.discountType == "CUSTOM" && order.subtotal > 0) ((order.discountAmount / order.subtotal) * 100).toInt() else 0,
                customDiscountReason = order.customDiscountReason ?: "",
                globalTipAmount = if (order.tipAmount > 0) order.tipAmount else null,
                notes = order.notes ?: "",
                courseStage = order.courseStage,
                splitWays = order.splitWays,
                splitPaidWays = order.splitPaidWays,
                taxRatePercentage = currentPropSettings.taxRatePercentage,
                serviceChargePercentage = currentPropSettings.serviceChargePercentage
            )
            _selectedTab.value = PosTab.POS_ORDER
            if (openPaymentDirectly) {
                val session = _currentUserSession.value
                if (session != null && session.isOwnerOrManager()) {
                    _triggerPaymentDialog.value = true
                }
            }
        }
    }

    fun getSelectedCategory(): kotlinx.coroutines.flow.StateFlow<String> = selectedCategory

    fun selectCategory(category: String) {
        _selectedCategory.value = category
    }

    fun getMenuSearchQuery(): kotlinx.coroutines.flow.StateFlow<String> = menuSearchQuery

    fun updateSearchQuery(query: String) {
        _menuSearchQuery.value = query
    }

    fun getSelectedSection(): kotlinx.coroutines.flow.StateFlow<String> = selectedSection

    fun selectSection(section: String) {
        _selectedSection.value = section
    }

    fun getKdsStationFilter(): kotlinx.coroutines.flow.StateFlow<String> = kdsStationFilter

    fun setKdsStationFilter(station: String) {
        _kdsStationFilter.value = station
    }

    fun getActiveDialog(): kotlinx.coroutines.flow.StateFlow<String?> = activeDialog

    fun showDialog(dialogName: String?) {
        _activeDialog.value = dialogName
    }

    fun getUserFeedback(): kotlinx.coroutines.flow.StateFlow<String?> = userFeedback

    fun dismissFeedback() {
        _userFeedback.value = null
    }

    fun postFeedback(msg: String) {
        _userFeedback.value = msg
    }

    // ================= ACTIONS: POS TABLE & ORDER HANDLING =================

    /**
     * Select a dining table to start or load order details.
     */
    fun openOrderForTable(table: DiningTableEntity) {
        viewModelScope.launch { openOrderForTableCoroutine(table, this@PosViewModel) }
    }
    
    // Alias of openOrderForTable
    fun selectTableForOrder(table: DiningTableEntity) = openOrderForTable(table)

    fun setCustomerDetails(name: String, phone: String?, notes: String?, partySize: Int? = null) {
        val current = _cartState.value
        _cartState.value = current.copy(
            guestName = name.ifBlank { "Walk-in Guest" }.trim(),
            guestPhone = phone?.trim().takeIf { it.isNullOrEmpty() != true },
            partySize = partySize ?: _cartState.value.partySize,
            notes = notes ?: _cartState.value.notes
        )
        postFeedback("Customer details updated: ${_cartState.value.guestName}")
    }

}
