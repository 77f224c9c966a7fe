package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.HotelReservationEntity
import com.example.data.model.StaffUserEntity
import com.example.data.repository.PosRepository
import com.example.util.UserSession
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PosViewModel(application: Application) : AndroidViewModel(application) {
    private val db = PosDatabase.getDatabase(application)
    private val repository = PosRepository(db.posDao(), application)

    // Authenticated Session
    private val _currentUserSession = MutableStateFlow<UserSession?>(null)

    // Cash Drawer
    fun recordCashDrawerTransaction(type: String, amount: Double, reason: String, refNote: String? = null) {
        viewModelScope.launch {
            com.example.ui.viewmodel.logic.cashDrawerTransaction(type, amount, reason, this@PosViewModel, refNote)
        }
    }

    // Void Logging
    fun recordVoidLog(entityType: String, entityId: Long, description: String, amount: Double, reason: String, authorizedBy: String = "Manager") {
        viewModelScope.launch {
            com.example.ui.viewmodel.logic.voidLog(entityType, entityId, description, amount, reason, authorizedBy, this@PosViewModel)
        }
    }

    fun checkInFromReservation(reservation: HotelReservationEntity) {
        viewModelScope.launch {
            val room = repository.getRoomByNumber(reservation.roomNumber)
            if (room == null) {
                postFeedback("Room ${reservation.roomNumber} not found in inventory")
                return@launch
            }
            val checkOutTime = propertySettings.value.hotelCheckOutTime
            // 1. Check in guest on the room
            repository.checkInGuest(
                roomId = room.id,
                roomNumber = room.roomNumber,
                guestName = reservation.guestName,
                guestPhone = reservation.guestPhone,
                numberOfNights = reservation.numberOfNights,
                stayReason = "Booking Ref #${reservation.reservationId}",
                roomCharge = null,
                preCheckInTime = null,
                checkOutTime = checkOutTime
            )
            // 2. Mark the reservation as CHECKED_IN
            val checkedInReservation = reservation.copy(status = "CHECKED_IN")
            repository.updateHotelReservation(checkedInReservation)
            broadcastHotelReservation(checkedInReservation)
            // 3. Write deposit as a negative charge (credit) on the room if deposit > 0
            if (reservation.depositPaid > 0) {
                repository.postChargeToRoom(
                    roomNumber = room.roomNumber,
                    guestName = reservation.guestName,
                    chargeType = "DEPOSIT_CREDIT",
                    description = "Advance Deposit Credit (Ref #${reservation.reservationId})",
                    amount = -reservation.depositPaid
                )
            }
            // Broadcast room-level states and charges
            val postCheckInRoom = repository.getRoomById(room.id) ?: repository.getRoomByNumber(room.roomNumber)
            val activeStay = repository.getActiveStayForRoom(room.roomNumber)
            val roomCharges = repository.getChargesForRoomList(room.roomNumber, postCheckInRoom?.checkInDate)
            if (postCheckInRoom != null) {
                broadcastRoomCheckIn(postCheckInRoom, activeStay, roomCharges)
            }
            postFeedback("Guest ${reservation.guestName} checked in from Reservation #${reservation.reservationId}!")
        }
    }

    // ── Staff Management ──
    fun createStaffUser(name: String, username: String, password: String, role: String, pin: String = password, phone: String = "", allowedWindows: List<String> = listOf("POS_ORDER", "FLOOR_PLAN"), hourlyRate: Double = 0.0) {
        viewModelScope.launch {
            com.example.ui.viewmodel.logic.staffUserCreation(name, username, password, pin, phone, allowedWindows, role, hourlyRate, this@PosViewModel)
        }
    }

    fun createStaffUser(name: String, role: String, pin: String, phone: String = "", hourlyRate: Double = 0.0) {
        createStaffUser(
            name = name,
            username = name.lowercase().replace(" ", ""),
            password = pin,
            role = role,
            pin = pin,
            phone = phone,
            allowedWindows = listOf("POS_ORDER", "FLOOR_PLAN"),
            hourlyRate = hourlyRate
        )
    }

    fun updateStaffUserFull(staffId: Long, name: String, username: String, password: String, role: String, phone: String = "", allowedWindows: List<String>, isActive: Boolean = true, hourlyRate: Double = 0.0) {
        viewModelScope.launch {
            val existing = repository.getStaffUserById(staffId)
            val updated = existing?.copy(
                name = name.trim(),
                username = username.trim().lowercase(),
                password = password.trim().ifBlank { existing.password ?: "1234" },
                role = role,
                pin = password.trim().ifBlank { existing.pin ?: "1234" },
                phone = phone.trim(),
                allowedWindows = allowedWindows.joinToString(","),
                isActive = isActive,
                hourlyRate = hourlyRate
            ) ?: StaffUserEntity(
                id = staffId,
                name = name.trim(),
                username = username.trim().lowercase(),
                password = password.trim().ifBlank { "1234" },
                role = role,
                pin = password.trim().ifBlank { "1234" },
                phone = phone.trim(),
                allowedWindows = allowedWindows.joinToString(","),
                isActive = isActive,
                hourlyRate = hourlyRate
            )
            repository.updateStaffUser(updated)
            broadcastStaffChange(updated)

            // Instantly update session if editing the active user
            val currentSession = _currentUserSession.value
            if (currentSession != null && !currentSession.isOwnerOrManager()) {
                if (currentSession.username.equals(updated.username, ignoreCase = true) ||
                    currentSession.displayName.equals(updated.name, ignoreCase = true)) {

                    // Account is deactivated while logged in
                    if (!isActive) {
                        logout()
                        postFeedback("⚠️ Your staff account has been deactivated.")
                    } else {
                        val newSession = currentSession.copy(
                            displayName = updated.name,
                            role = updated.role,
                            allowedWindows = allowedWindows.toSet()
                        )
                        _currentUserSession.value = newSession

                        // Re-check the current tab against the new allowed windows
                        this@PosViewModel.adjustTabToAllowed(newSession)
                    }
                }
            }

            postFeedback("Updated staff profile for ${updated.name}")
        }
    }

}
