package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.HotelRoomEntity
import com.example.data.repository.PosRepository
import com.example.data.settings.PropertySettingsRepository
import com.example.util.LocalSyncManager
import com.example.util.UserSession
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class PosViewModel(
    application: Application,
    private val repository: PosRepository,
    private val propertySettingsRepo: PropertySettingsRepository,
) : AndroidViewModel(application) {

    private val _currentUserSession = MutableStateFlow<UserSession?>(null)

    // Active cart
    private val _cartState = MutableStateFlow(ActiveCartState())

    /**
     * Imports a full hub snapshot into the local store: menu items, tables, orders,
     * menu stock, settings, rooms, reservations, hotel reservations, guests, staff
     * and booking history.
     */
    private suspend fun applyFullSyncSnapshot(snapshot: JSONObject) {
        // Sections write to the store one after another. An exception partway through leaves
        // earlier sections applied, skips the rest, and replaces the summary with the error
        // notice.
        try {
            val app = getApplication<Application>()
            var dishCount = 0
            var tableCount = 0
            var roomCount = 0
            var staffCount = 0
            var orderCount = 0

            val dishesJson = snapshot.optJSONArray("dishes")
            // A missing or empty array skips the section and leaves local rows untouched. Staff
            // below works differently.
            if (dishesJson != null && dishesJson.length() > 0) {
                val dishes = (0 until dishesJson.length())
                    .mapNotNull { dishesJson.optJSONObject(it) }
                    .map { LocalSyncManager.jsonToMenuItem(it, app) }
                if (dishes.isNotEmpty()) {
                    repository.insertMenuItems(dishes)
                    dishCount = dishes.size
                    // Image updates are launched in viewModelScope, so they can finish after this
                    // function has returned.
                    LocalSyncManager.syncMissingFoodImages(app, dishes) { id, localPath ->
                        viewModelScope.launch { repository.updateMenuItemImage(id, localPath) }
                    }
                }
            }

            val tablesJson = snapshot.optJSONArray("tables")
            if (tablesJson != null && tablesJson.length() > 0) {
                val tables = (0 until tablesJson.length())
                    .mapNotNull { tablesJson.optJSONObject(it) }
                    .map { LocalSyncManager.jsonToDiningTable(it) }
                if (tables.isNotEmpty()) {
                    repository.insertTables(tables)
                    tableCount = tables.size
                }
            }

            val ordersJson = snapshot.optJSONArray("orders")
            val syncedOrderIds = LinkedHashSet<Long>()
            if (ordersJson != null) {
                for (i in 0 until ordersJson.length()) {
                    val orderJson = ordersJson.optJSONObject(i) ?: continue
                    val (order, items) = LocalSyncManager.jsonToOrder(orderJson)
                    // Orders with a non-positive id are neither stored nor counted. Their ids
                    // never reach syncedOrderIds, so they protect no local order from settling.
                    if (order.orderId > 0L) {
                        syncedOrderIds.add(order.orderId)
                        repository.createOrder(order)
                        for (item in items) {
                            repository.addOrderItem(item)
                        }
                        orderCount++
                    }
                }
            }

            // Active orders that the hub no longer knows about are settled locally.
            val activeOrders = repository.getActiveOrdersList()
            val now = System.currentTimeMillis()
            // This must run after the orders loop fills syncedOrderIds. If the snapshot has no
            // "orders" array, the set is empty and every active local order is settled with the
            // same timestamp.
            for (order in activeOrders) {
                if (!syncedOrderIds.contains(order.orderId)) {
                    repository.markOrderAsSettled(order.orderId, now)
                }
            }

            val currentOrderId = _cartState.value.currentOrderId
            // The open cart is dropped when its order was just settled above, so it never points
            // at an order the hub no longer has.
            if (currentOrderId != null && !syncedOrderIds.contains(currentOrderId)) {
                _cartState.value = createEmptyCart()
            }

            val menuStockJson = snapshot.optJSONArray("menuStock")
            if (menuStockJson != null) {
                for (i in 0 until menuStockJson.length()) {
                    val stockJson = menuStockJson.optJSONObject(i) ?: continue
                    // A missing "id" reads as 0, and a missing "isAvailable" counts as available.
                    val itemId = stockJson.optLong("id")
                    val isAvailable = stockJson.optBoolean("isAvailable", true)
                    // Stock is only overwritten when a non-null quantity is present. Absent or
                    // JSON null keeps the current local stock.
                    val stockQuantity =
                        if (stockJson.has("stockQuantity") && !stockJson.isNull("stockQuantity")) {
                            stockJson.optInt("stockQuantity")
                        } else {
                            null
                        }
                    repository.setMenuItemAvailable(itemId, isAvailable)
                    if (stockQuantity != null) {
                        repository.updateMenuItemStock(itemId, stockQuantity)
                    }
                }
            }

            val settingsJson = snapshot.optJSONObject("settings")
            if (settingsJson != null) {
                val current = propertySettingsRepo.getSettings().value
                // The hub settings are merged onto the current local ones. The cart then picks up
                // the new tax and service rates, so totals of the open cart follow the hub.
                val settings = LocalSyncManager.jsonToPropertySettings(settingsJson, current, app)
                propertySettingsRepo.saveSettings(settings)
                _cartState.value = _cartState.value.copy(
                    taxRatePercentage = settings.taxRatePercentage,
                    serviceChargePercentage = settings.serviceChargePercentage
                )
            }

            val roomsJson = snapshot.optJSONArray("rooms")
            if (roomsJson != null && roomsJson.length() > 0) {
                val rooms = mutableListOf<HotelRoomEntity>()
                for (i in 0 until roomsJson.length()) {
                    val roomJson = roomsJson.optJSONObject(i) ?: continue
                    val room = LocalSyncManager.jsonToHotelRoom(roomJson)
                    // Keep the local id of a room with the same number, otherwise insert as new.
                    val existing = repository.getRoomByNumber(room.roomNumber)
                    rooms.add(if (existing != null) room.copy(id = existing.id) else room.copy(id = 0))
                }
                if (rooms.isNotEmpty()) {
                    repository.insertRooms(rooms)
                    roomCount = rooms.size
                }
            }

            val reservationsJson = snapshot.optJSONArray("reservations")
            if (reservationsJson != null && reservationsJson.length() > 0) {
                val reservations = (0 until reservationsJson.length())
                    .mapNotNull { reservationsJson.optJSONObject(it) }
                    .map { LocalSyncManager.jsonToReservation(it) }
                if (reservations.isNotEmpty()) {
                    repository.insertReservations(reservations)
                }
            }

            val hotelReservationsJson = snapshot.optJSONArray("hotelReservations")
            if (hotelReservationsJson != null && hotelReservationsJson.length() > 0) {
                val hotelReservations = (0 until hotelReservationsJson.length())
                    .mapNotNull { hotelReservationsJson.optJSONObject(it) }
                    .map { LocalSyncManager.jsonToHotelReservation(it) }
                if (hotelReservations.isNotEmpty()) {
                    repository.insertHotelReservations(hotelReservations)
                }
            }

            val guestsJson = snapshot.optJSONArray("guests")
            if (guestsJson != null && guestsJson.length() > 0) {
                val guests = (0 until guestsJson.length())
                    .mapNotNull { guestsJson.optJSONObject(it) }
                    .map { LocalSyncManager.jsonToGuest(it) }
                if (guests.isNotEmpty()) {
                    repository.insertGuests(guests)
                }
            }

            // Only the key's presence matters here. An empty array, or a non-array value that
            // reads as null, still replaces all staff with an empty list, which logs out every
            // non-manager session below.
            if (snapshot.has("staff")) {
                val staffJson = snapshot.optJSONArray("staff")
                val staff = if (staffJson != null) {
                    (0 until staffJson.length())
                        .mapNotNull { staffJson.optJSONObject(it) }
                        .map { LocalSyncManager.jsonToStaffUser(it) }
                } else {
                    emptyList()
                }
                repository.replaceAllStaffUsers(staff)
                staffCount = staff.size

                // Re-validate a non-manager session against the synced staff list.
                val session = _currentUserSession.value
                // Owner or manager sessions are never re-checked. Others must match an active
                // staff entry by username or display name, ignoring case.
                if (session != null && !session.isOwnerOrManager()) {
                    val match = staff.firstOrNull {
                        (it.username.equals(session.username, ignoreCase = true) ||
                            it.name.equals(session.displayName, ignoreCase = true)) && it.isActive
                    }
                    if (match == null) {
                        logout()
                        postFeedback("⚠️ Your staff account was deleted by the administrator.")
                    } else {
                        // For example, "pos, rooms,," becomes {"pos", "rooms"}.
                        val allowed = match.allowedWindows
                            .split(",")
                            .map { it.trim() }
                            .filter { it.isNotBlank() }
                            .toSet()
                        val updated = session.copy(
                            displayName = match.name,
                            role = match.role,
                            allowedWindows = allowed
                        )
                        _currentUserSession.value = updated
                        // The session is updated first, so the tab check sees the new allowed
                        // windows.
                        adjustTabToAllowed(updated)
                    }
                }
            }

            if (snapshot.has("bookingHistory")) {
                val historyJson = snapshot.optJSONArray("bookingHistory")
                if (historyJson != null && historyJson.length() > 0) {
                    val history = (0 until historyJson.length())
                        .mapNotNull { historyJson.optJSONObject(it) }
                        .map { LocalSyncManager.jsonToRoomBookingHistory(it) }
                    if (history.isNotEmpty()) {
                        repository.insertRoomBookingHistoryList(history)
                    }
                }
            }

            // Reservations, hotel reservations, guests and history are stored but not counted in
            // this message. The counts cover parsed entries, not rows that changed.
            postFeedback(
                "✅ Mirror Sync: Hub profile, $dishCount dishes, $tableCount tables, $roomCount rooms, " +
                    "$staffCount staff & $orderCount orders synchronized!"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            postFeedback("Sync notice: ${e.localizedMessage}")
        }
    }
}
