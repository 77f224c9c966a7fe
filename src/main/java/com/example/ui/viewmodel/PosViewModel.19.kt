package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.DiningTableEntity
import com.example.data.model.GuestProfileEntity
import com.example.data.model.HotelReservationEntity
import com.example.data.model.HotelRoomEntity
import com.example.data.model.MenuItemEntity
import com.example.data.model.StaffUserEntity
import com.example.data.model.TableReservationEntity
import com.example.data.repository.PosRepository
import com.example.data.settings.PropertySettings
import com.example.util.LocalSyncManager
import com.example.util.UserSession
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject

class PosViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = PosRepository(application)

    private val _currentUserSession = MutableStateFlow<UserSession?>(null)

    private val propertySettings: StateFlow<PropertySettings?> = repository.getPropertySettings()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    private val menuItems: StateFlow<List<MenuItemEntity>> = repository.getAllMenuItems()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private val tables: StateFlow<List<DiningTableEntity>> = repository.getAllTables()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private val reservations: StateFlow<List<TableReservationEntity>> = repository.getAllTableReservations()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private val guests: StateFlow<List<GuestProfileEntity>> = repository.getAllGuestProfiles()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private val rooms: StateFlow<List<HotelRoomEntity>> = repository.getAllHotelRooms()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private val hotelReservations: StateFlow<List<HotelReservationEntity>> = repository.getAllHotelReservations()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * A staff account was deleted by the administrator.
     *   - The local copy is removed (by id and by login name) → "LAN Sync: Staff account removed".
     *   - If it is the signed-in staff member's own account (not owner/manager) → "Your staff
     *     account was deleted by the administrator" and they are signed out.
     */
    private suspend fun handleIncomingStaffDelete(staffId: Long, username: String) {
        try {
            if (staffId > 0) repository.deleteStaffUser(staffId)
            if (username.isNotBlank()) {
                val existing = repository.getStaffUserByLoginId(username)
                if (existing != null) repository.deleteStaffUser(existing.staffId)
            }
        } catch (_: Exception) { return }
        try {
            val me = _currentUserSession.value
            if (me != null && !me.isOwnerOrManager() &&
                (me.username.equals(username, true) ||
                    me.displayName.equals(username, true))
            ) {
                logout()
                postFeedback("⚠️ Your staff account was deleted by the administrator.")
                return
            }
            postFeedback("⚡ LAN Sync: Staff account removed")
        } catch (_: Exception) { }
    }

    /**
     * Full staff directory arrived from another device. Replaces the local table.
     *   - Signed-in sessions other than owner/manager: update roles / permissions, or sign out
     *     if their account has no active entry in the new directory.
     */
    private suspend fun handleIncomingStaffFullReplace(staffArr: JSONArray) {
        val staff = ArrayList<StaffUserEntity>()
        try {
            for (i in 0 until staffArr.length()) {
                val so = staffArr.optJSONObject(i) ?: continue
                staff += LocalSyncManager.jsonToStaffUser(so)
            }
            repository.replaceAllStaffUsers(staff)
        } catch (_: Exception) { return }
        try {
            val me = _currentUserSession.value
            if (me != null && !me.isOwnerOrManager()) {
                val row = staff.firstOrNull { e ->
                    (e.username.equals(me.username, true) || e.name.equals(me.displayName, true)) && e.isActive
                }
                // No active matching login row → account no longer in this sync → send to login.
                if (row == null) {
                    logout()
                    postFeedback("⚠️ Your staff account was removed by the administrator.")
                } else {
                    // Merge new windows / role data on the fly
                    val allowed = row.allowedWindows.split(",").map { it.trim() }.filter { it.isNotBlank() }.toSet()
                    val updated = me.copy(displayName = row.name, roleName = row.role, allowedWindows = allowed)
                    _currentUserSession.value = updated
                    adjustTabToAllowed(updated)
                }
            }
            postFeedback("⚡ LAN Sync: Staff directory (${staff.size} profiles) synchronized")
        } catch (_: Exception) { }
    }

    private fun buildFullSyncSnapshot(): JSONObject = JSONObject().apply {
        try {
            val dishes = JSONArray()
            menuItems.value.forEach { dishes.put(LocalSyncManager.menuItemToJson(it)) }
            put("dishes", dishes)
            val tl = JSONArray()
            tables.value.forEach { tl.put(LocalSyncManager.diningTableToJson(it)) }
            put("tables", tl)
            val ord = JSONArray()
            val ords = runBlocking { repository.getActiveOrdersList() }
            for (o in ords) {
                val items = runBlocking { repository.getOrderItemsList(o.orderId) }
                ord.put(LocalSyncManager.orderToJson(o, items))
            }
            put("orders", ord)
            // Lightweight live-stock snapshot: one entry per dish that has manual stock tracking or
            // is marked as off-menu.
            val stock = JSONArray()
            for (d in menuItems.value) {
                if (d.isAvailable && d.stockQuantity == null) continue // no state worth syncing
                val so = JSONObject()
                so.put("id", d.id)
                so.put("isAvailable", d.isAvailable)
                d.stockQuantity?.let { so.put("stockQuantity", it) }
                stock.put(so)
            }
            put("menuStock", stock)
            val prop = propertySettings.value
            put("settings", LocalSyncManager.propertySettingsToJson(prop, getApplication<Application>()))
            val hr = JSONArray()
            rooms.value.forEach { hr.put(LocalSyncManager.hotelRoomToJson(it)) }
            put("rooms", hr)
            val resj = JSONArray()
            reservations.value.forEach { resj.put(LocalSyncManager.reservationToJson(it)) }
            put("reservations", resj)
            val hres = JSONArray()
            hotelReservations.value.forEach { hres.put(LocalSyncManager.hotelReservationToJson(it)) }
            put("hotelReservations", hres)
            val gst = JSONArray()
            guests.value.forEach { gst.put(LocalSyncManager.guestToJson(it)) }
            put("guests", gst)
            val stf = JSONArray()
            val st = runBlocking { repository.getAllStaffUsersList() }
            st.forEach { stf.put(LocalSyncManager.staffUserToJson(it)) }
            put("staff", stf)
            val hst = JSONArray()
            val bh = runBlocking { repository.getAllRoomBookingHistoryList() }
            bh.forEach { hst.put(LocalSyncManager.roomBookingHistoryToJson(it)) }
            put("bookingHistory", hst)
        } catch (e: Exception) {
            // Return whatever was collected so far
            e.printStackTrace()
        }
    }

}
