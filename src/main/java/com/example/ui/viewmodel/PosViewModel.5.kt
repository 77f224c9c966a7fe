package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.DiningTableEntity
import com.example.data.model.GuestProfileEntity
import com.example.data.model.HotelRoomEntity
import com.example.data.model.TableReservationEntity
import com.example.data.repository.PosRepository
import com.example.ui.components.formatTableDisplayName
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PosViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The cast fails with ClassCastException unless the app's Application class is PosApplication.
     */
    private val db = (application as PosApplication).database
    private val repository = PosRepository(db.posDao(), db.aiDao(), db.opsDao(), db.hmsDao())

    // UI state flows
    private val _selectedTab = MutableStateFlow(PosTab.HOME)

    private val _activeStaff = MutableStateFlow("Staff Member")

    private val _cartState = MutableStateFlow(ActiveCartState())

    private val _selectedRoomForFolio = MutableStateFlow<HotelRoomEntity?>(null)

    fun transferTable(sourceTableId: Int, targetTableId: Int) {
        viewModelScope.launch {
            // The target is looked up in the current table list before the transfer. If the id is
            // not in that list, the cart keeps its table and the message uses a generic name.
            val targetTable = getTables().value.firstOrNull { it.id == targetTableId }
            val success = repository.transferTableOrder(sourceTableId, targetTableId)
            if (success) {
                // Keep the open cart pointing at the table the order moved to
                if (_cartState.value.tableId == sourceTableId && targetTable != null) {
                    _cartState.value = _cartState.value.copy(
                        tableId = targetTable.id,
                        tableNumber = targetTable.tableNumber
                    )
                }
                broadcastTableChange(targetTableId, "OCCUPIED", null, null)
                broadcastTableChange(sourceTableId, "AVAILABLE", null, null)
                val targetName = if (targetTable != null) formatTableDisplayName(targetTable.tableNumber) else "target table"
                postFeedback("Table order successfully moved to $targetName")
            } else {
                postFeedback("Unable to transfer: check that source table has an open order")
            }
        }
    }

    fun mergeTables(sourceTableId: Int, targetTableId: Int) {
        viewModelScope.launch {
            repository.mergeTables(sourceTableId, targetTableId)
            postFeedback("Tables combined for large dining party")
        }
    }

    fun createReservation(
        guestName: String,
        phone: String,
        partySize: Int,
        time: String,
        date: String,
        tableNumber: String?,
        notes: String?
    ) {
        viewModelScope.launch {
            repository.createReservation(guestName, phone, partySize, time, date, tableNumber, notes)
        }
    }

    fun seatReservation(reservation: TableReservationEntity, table: DiningTableEntity) {
        viewModelScope.launch {
            repository.updateReservationStatus(reservation.id, "SEATED")
            val seatedLabel = "${reservation.guestName} (${reservation.partySize}p)"
            repository.occupyTable(table.id, 0L, seatedLabel)
            postFeedback("Seated ${reservation.guestName} at Table ${table.tableNumber}")
            broadcastTableChange(table.id, "OCCUPIED", 0L, seatedLabel)
        }
    }

    fun cancelReservation(reservationId: Long) {
        viewModelScope.launch {
            repository.updateReservationStatus(reservationId, "CANCELLED")
            postFeedback("Reservation cancelled")
        }
    }

    fun addGuestProfile(
        name: String,
        phone: String,
        email: String,
        vipTier: String,
        allergies: String,
        roomPref: String,
        notes: String
    ) {
        viewModelScope.launch {
            repository.addGuestProfile(name, phone, email, vipTier, allergies, roomPref, notes)
        }
    }

    fun attachGuestToCurrentOrder(guest: GuestProfileEntity) {
        val current = _cartState.value
        _cartState.value = current.copy(
            guestName = guest.fullName,
            // Private guest notes replace the cart notes when present
            notes = if (guest.privateNotes.isNotBlank()) "VIP Note: ${guest.privateNotes}" else _cartState.value.notes,
            allergies = guest.foodAllergies
        )
        postFeedback("Attached guest profile: ${guest.fullName} [${guest.vipTier}]")
    }

    fun openRoomServiceOrder(room: HotelRoomEntity) {
        // This builds a fresh cart, so any items, table or guest already in the cart are dropped
        // and unset fields take their defaults.
        _cartState.value = ActiveCartState(
            orderType = "ROOM_SERVICE",
            roomNumber = room.roomNumber,
            guestName = room.guestName ?: "Room ${room.roomNumber} Guest",
            staffName = _activeStaff.value,
            notes = "Deliver to Room ${room.roomNumber}"
        )
        _selectedTab.value = PosTab.POS_ORDER
        postFeedback("Creating Room Service Order for Room ${room.roomNumber}")
    }

    fun selectRoomForFolio(room: HotelRoomEntity) {
        // The passed room is shown at once and is replaced only if the repository returns a
        // refreshed copy; a null lookup keeps the original.
        _selectedRoomForFolio.value = room
        viewModelScope.launch {
            // Tidy and re-total the folio before showing the refreshed room and its charges
            repository.cleanupDuplicateRoomCharges(room.roomNumber)
            repository.syncRoomFolioBalance(room.roomNumber, room.checkInDate)
            val refreshedRoom = repository.getRoomByNumber(room.roomNumber)
            if (refreshedRoom != null) {
                _selectedRoomForFolio.value = refreshedRoom
            }
            // collect suspends for as long as the charges flow keeps emitting, so the active
            // orders are collected in a second coroutine below.
            repository.getChargesForRoom(room.roomNumber, room.checkInDate).collect { charges ->
                _folioCharges.value = charges
            }
        }
        viewModelScope.launch {
            repository.getActiveOrdersForRoom(room.roomNumber).collect { orders ->
                _folioOrders.value = orders
            }
        }
    }
}
