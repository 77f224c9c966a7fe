package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.DiningTableEntity
import com.example.data.model.HotelReservationEntity
import com.example.data.model.HotelRoomEntity
import com.example.data.model.MenuItemEntity
import com.example.data.model.RoomBookingHistoryEntity
import com.example.data.model.RoomChargeEntity
import com.example.data.model.StaffUserEntity
import com.example.data.repository.PosRepository
import com.example.data.settings.PropertySettings
import com.example.util.LocalSyncManager
import com.example.util.SyncRole
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Sync broadcasts here only send when the role is REMOTE_CLIENT or HUB_SERVER. For any other role
 * the `when` has no branch, so changes stay local.
 */
class PosViewModel(
    application: Application,
    private val repository: PosRepository
) : AndroidViewModel(application) {

    private fun broadcastSettingsChange(settings: PropertySettings) {
        val syncState = LocalSyncManager.syncStatus.value
        val role = syncState.role
        val payload = LocalSyncManager.propertySettingsToJson(settings, getApplication())
        when {
            role == SyncRole.REMOTE_CLIENT -> LocalSyncManager.sendSettingsUpdateFromClient(payload)
            role == SyncRole.HUB_SERVER -> LocalSyncManager.broadcastSettingsFromHub(payload)
        }
    }

    // ================= HOTEL HUB SYNC HELPERS =================

    private fun broadcastRoomCheckIn(
        room: HotelRoomEntity,
        stay: RoomBookingHistoryEntity?,
        charges: List<RoomChargeEntity>
    ) {
        // The role and all JSON are read on the calling thread before the IO launch. A role change
        // before the coroutine runs does not change which path is taken, and later edits to the
        // entities do not alter what is sent.
        val role = LocalSyncManager.syncStatus.value.role
        val roomJson = LocalSyncManager.hotelRoomToJson(room)
        val stayJson = stay?.let { LocalSyncManager.roomBookingHistoryToJson(it) }
        val chargesArray = org.json.JSONArray()
        charges.forEach { c ->
            chargesArray.put(LocalSyncManager.roomChargeToJson(c))
        }
        val payload = org.json.JSONObject().apply {
            put("type", "ROOM_CHECKIN")
            put("room", roomJson)
            // The bookingHistory key is left out entirely when there is no stay, rather than being
            // written as null.
            if (stayJson != null) {
                put("bookingHistory", stayJson)
            }
            // An empty charge list is still sent, as an empty array.
            put("charges", chargesArray)
            // Milliseconds since the epoch, taken when the payload is built, not when it is sent.
            put("timestamp", System.currentTimeMillis())
        }
        // Launched in viewModelScope, so a send that has not started yet is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            when {
                role == SyncRole.REMOTE_CLIENT -> {
                    LocalSyncManager.sendRoomCheckInFromClient(payload)
                }
                role == SyncRole.HUB_SERVER -> {
                    LocalSyncManager.broadcastRoomCheckInFromHub(payload)
                }
            }
        }
    }

    internal fun broadcastRoomChange(room: HotelRoomEntity) {
        val role = LocalSyncManager.syncStatus.value.role
        val payload = LocalSyncManager.hotelRoomToJson(room)
        viewModelScope.launch(Dispatchers.IO) {
            when {
                role == SyncRole.REMOTE_CLIENT -> {
                    LocalSyncManager.sendRoomUpdateFromClient(payload)
                }
                role == SyncRole.HUB_SERVER -> {
                    LocalSyncManager.broadcastRoomUpdateFromHub(payload)
                }
            }
        }
    }

    private fun broadcastRoomDelete(roomId: Int) {
        val role = LocalSyncManager.syncStatus.value.role
        viewModelScope.launch(Dispatchers.IO) {
            when {
                role == SyncRole.REMOTE_CLIENT -> {
                    LocalSyncManager.sendRoomDeleteFromClient(roomId)
                }
                role == SyncRole.HUB_SERVER -> {
                    LocalSyncManager.broadcastRoomDeleteFromHub(roomId)
                }
            }
        }
    }

    private fun broadcastHotelReservation(reservation: HotelReservationEntity) {
        val role = LocalSyncManager.syncStatus.value.role
        val payload = LocalSyncManager.hotelReservationToJson(reservation)
        viewModelScope.launch(Dispatchers.IO) {
            when {
                role == SyncRole.REMOTE_CLIENT -> {
                    LocalSyncManager.sendHotelReservationFromClient(payload)
                }
                role == SyncRole.HUB_SERVER -> {
                    LocalSyncManager.broadcastHotelReservationFromHub(payload)
                }
            }
        }
    }

    private fun broadcastHotelReservationDelete(reservationId: Long) {
        val role = LocalSyncManager.syncStatus.value.role
        viewModelScope.launch(Dispatchers.IO) {
            when {
                role == SyncRole.REMOTE_CLIENT -> {
                    LocalSyncManager.sendHotelReservationDeleteFromClient(reservationId)
                }
                role == SyncRole.HUB_SERVER -> {
                    LocalSyncManager.broadcastHotelReservationDeleteFromHub(reservationId)
                }
            }
        }
    }

    private fun broadcastRoomCharge(charge: RoomChargeEntity) {
        val role = LocalSyncManager.syncStatus.value.role
        val payload = LocalSyncManager.roomChargeToJson(charge)
        viewModelScope.launch(Dispatchers.IO) {
            when {
                role == SyncRole.REMOTE_CLIENT -> {
                    LocalSyncManager.sendRoomChargeFromClient(payload)
                }
                role == SyncRole.HUB_SERVER -> {
                    LocalSyncManager.broadcastRoomChargeFromHub(payload)
                }
            }
        }
    }

    /**
     * Unlike the hotel helpers, this and the dish, table, stock, order, staff and settings helpers
     * call LocalSyncManager directly on the caller's thread, with no coroutine.
     */
    internal fun broadcastDishChange(item: MenuItemEntity) {
        val syncState = LocalSyncManager.syncStatus.value
        val role = syncState.role
        val payload = LocalSyncManager.menuItemToJson(item, true)
        when {
            role == SyncRole.REMOTE_CLIENT -> LocalSyncManager.sendDishUpdateFromClient(payload)
            role == SyncRole.HUB_SERVER -> LocalSyncManager.broadcastDishUpdateFromHub(payload)
        }
    }

    private fun broadcastDishDelete(itemId: Long) {
        val syncState = LocalSyncManager.syncStatus.value
        val role = syncState.role
        when {
            role == SyncRole.REMOTE_CLIENT -> LocalSyncManager.sendDishDeleteFromClient(itemId)
            role == SyncRole.HUB_SERVER -> LocalSyncManager.broadcastDishDeleteFromHub(itemId)
        }
    }

    internal fun broadcastTableFull(table: DiningTableEntity) {
        val syncState = LocalSyncManager.syncStatus.value
        val role = syncState.role
        val payload = LocalSyncManager.diningTableToJson(table)
        when {
            role == SyncRole.REMOTE_CLIENT -> LocalSyncManager.sendTableFullFromClient(payload)
            role == SyncRole.HUB_SERVER -> LocalSyncManager.broadcastTableFullFromHub(payload)
        }
    }

    private fun broadcastTableDelete(tableId: Int) {
        val syncState = LocalSyncManager.syncStatus.value
        val role = syncState.role
        when {
            role == SyncRole.REMOTE_CLIENT -> LocalSyncManager.sendTableDeleteFromClient(tableId)
            role == SyncRole.HUB_SERVER -> LocalSyncManager.broadcastTableDeleteFromHub(tableId)
        }
    }

    internal fun broadcastTableChange(tableId: Int, status: String, orderId: Long? = null, guestName: String? = null) {
        val syncState = LocalSyncManager.syncStatus.value
        val role = syncState.role
        when {
            role == SyncRole.REMOTE_CLIENT -> LocalSyncManager.sendTableUpdateFromClient(tableId, status, orderId, guestName)
            role == SyncRole.HUB_SERVER -> LocalSyncManager.broadcastTableUpdateFromHub(tableId, status, orderId, guestName)
        }
    }

    private fun broadcastStockChange(itemId: Long, isAvailable: Boolean, stockQuantity: Int?) {
        val syncState = LocalSyncManager.syncStatus.value
        val role = syncState.role
        when {
            role == SyncRole.REMOTE_CLIENT -> LocalSyncManager.sendStockUpdateFromClient(itemId, isAvailable, stockQuantity)
            role == SyncRole.HUB_SERVER -> LocalSyncManager.broadcastStockUpdateFromHub(itemId, isAvailable, stockQuantity)
        }
    }

    private fun broadcastOrderCancel(orderId: Long, reason: String) {
        val syncState = LocalSyncManager.syncStatus.value
        val role = syncState.role
        when {
            role == SyncRole.REMOTE_CLIENT -> LocalSyncManager.sendOrderCancelFromClient(orderId, reason)
            role == SyncRole.HUB_SERVER -> LocalSyncManager.broadcastOrderCancelFromHub(orderId, reason)
        }
    }

    internal fun broadcastStaffChange(staff: StaffUserEntity) {
        val syncState = LocalSyncManager.syncStatus.value
        val role = syncState.role
        val payload = LocalSyncManager.staffUserToJson(staff)
        when {
            role == SyncRole.REMOTE_CLIENT -> LocalSyncManager.sendStaffUpdateFromClient(payload)
            role == SyncRole.HUB_SERVER -> LocalSyncManager.broadcastStaffUpdateFromHub(payload)
        }
    }

    private fun broadcastStaffDelete(staffId: Long, username: String) {
        val syncState = LocalSyncManager.syncStatus.value
        val role = syncState.role
        when {
            role == SyncRole.REMOTE_CLIENT -> LocalSyncManager.sendStaffDeleteFromClient(staffId, username)
            role == SyncRole.HUB_SERVER -> LocalSyncManager.broadcastStaffDeleteFromHub(staffId, username)
        }
    }

    /**
     * The whole list goes out as one array. An empty list still sends an empty array.
     */
    private fun broadcastStaffFullReplace(list: List<StaffUserEntity>) {
        val syncState = LocalSyncManager.syncStatus.value
        val role = syncState.role
        val jsonArray = org.json.JSONArray()
        list.forEach { jsonArray.put(LocalSyncManager.staffUserToJson(it)) }
        when {
            role == SyncRole.REMOTE_CLIENT -> LocalSyncManager.sendStaffFullReplaceFromClient(jsonArray)
            role == SyncRole.HUB_SERVER -> LocalSyncManager.broadcastStaffFullReplaceFromHub(jsonArray)
        }
    }

    fun createHotelReservation(reservation: HotelReservationEntity) {
        viewModelScope.launch {
            // The insert must finish before broadcasting, because peers need the id the repository
            // assigned.
            val newId = repository.insertHotelReservation(reservation)
            // New reservations carry the id assigned by the repository
            val actualReservation = if (reservation.reservationId <= 0) {
                reservation.copy(reservationId = newId)
            } else {
                reservation
            }
            // Peers receive the reservation with its stored id, never a zero or negative
            // placeholder.
            broadcastHotelReservation(actualReservation)
            postFeedback("Reservation confirmed for ${reservation.guestName} (Room ${reservation.roomNumber})")
        }
    }

    fun updateHotelReservation(reservation: HotelReservationEntity) {
        viewModelScope.launch {
            repository.updateHotelReservation(reservation)
            broadcastHotelReservation(reservation)
            postFeedback("Updated reservation for ${reservation.guestName}")
        }
    }

    fun cancelHotelReservation(reservationId: Long) {
        // The repository call runs first, so the re-read below sees the cancelled state.
        viewModelScope.launch {
            repository.cancelHotelReservation(reservationId)
            // The full list is re-read so peers get the stored record after cancellation, not just
            // the id.
            val list = repository.getAllHotelReservationsList()
            val updated = list.find { it.reservationId == reservationId }
            // If the reservation is no longer found, nothing is broadcast, but the feedback below
            // is still posted.
            updated?.let { broadcastHotelReservation(it) }
            postFeedback("Reservation #$reservationId cancelled")
        }
    }

    fun deleteHotelReservation(reservationId: Long) {
        viewModelScope.launch {
            repository.deleteHotelReservation(reservationId)
            // Deletes send only the id. Peers must already hold the reservation to remove it.
            broadcastHotelReservationDelete(reservationId)
            postFeedback("Booking #$reservationId dismissed and removed")
        }
    }

}
