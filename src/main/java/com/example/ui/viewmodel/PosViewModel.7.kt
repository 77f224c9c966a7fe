package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.HotelRoomEntity
import com.example.data.model.RoomChargeEntity
import com.example.data.repository.PosRepository
import com.example.data.settings.PropertySettingsRepository
import com.example.ui.components.ThermalPrintManager
import com.example.ui.components.formatCurrency
import com.example.ui.components.formatRoomDisplayName
import com.example.util.UserSession
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PosViewModel(application: Application) : AndroidViewModel(application) {
    private val dao = DatabaseModule.getDatabase(application).posDao()
    
    private val repository = PosRepository(
        restaurantDao = dao,
        menuDao = dao,
        kotDao = dao,
        kotItemDao = dao,
        billDao = dao,
        payrollDao = dao,
        creditCustomerDao = dao,
        hotelRoomDao = dao,
        masterProductDao = dao,
        purchaseDao = dao,
        franchiseDao = dao,
        teamDao = dao,
        billItemDao = dao,
        kdsTicketItemDao = dao,
        roomBookingHistoryDao = dao,
        roomChargeDao = dao
    )
    private val propertySettingsRepo = PropertySettingsRepository(application)
    private val _activeStaff = MutableStateFlow("")
    private val _currentUserSession = MutableStateFlow<UserSession?>(null)
    private val _selectedRoomForFolio = MutableStateFlow<HotelRoomEntity?>(null)

    fun checkInGuest(
        roomId: Int,
        roomNumber: String,
        guestName: String,
        contact: String,
        nights: Int,
        idDocument: String?,
        carPlate: String?,
        idDocumentPhoto: String?
    ) {
        viewModelScope.launch {
            // The current settings value is read once, so a later change does not affect this
            // check-in.
            val checkOutTime = getPropertySettings().value.hotelCheckOutTime
            val activeStaffName = _activeStaff.value
            repository.checkInGuest(roomId, roomNumber, guestName, contact, nights, idDocument, carPlate, idDocumentPhoto, checkOutTime, activeStaffName)
            
            // Look up the freshly checked-in room entity
            val checkedInRoom = repository.getRoomById(roomId) ?: repository.getRoomByNumber(roomNumber)
            val activeStay = repository.getActiveStayForRoom(roomNumber)
            val currentCharges = repository.getChargesForRoomList(roomNumber, checkedInRoom?.checkInDate)
            // If no room is found, nothing is broadcast, but the success message and dialog close
            // still run.
            if (checkedInRoom != null) {
                broadcastRoomCheckIn(checkedInRoom, activeStay, currentCharges)
            }
            postFeedback("Guest $guestName successfully checked into ${formatRoomDisplayName(roomNumber)}")
            showDialog(null)
        }
    }

    fun checkOutGuestWithPayment(
        roomId: Int,
        roomNumber: String,
        guestName: String,
        amount: Double,
        paymentMethod: String,
        upiRef: String? = null,
        printThermal: Boolean = false,
        onSettled: ((Long, List<RoomChargeEntity>, HotelRoomEntity) -> Unit)? = null
    ) {
        // Only Owner/Manager can settle balance and check out a room
        if (_currentUserSession.value?.isOwnerOrManager() != true) {
            postFeedback("Access Denied: Folio billing settlement and checkout is restricted to Owner/Manager.")
            return
        }
        viewModelScope.launch {
            // Fetch room and charges before checking out
            val checkedOutRoom = repository.getRoomById(roomId) ?: repository.getRoomByNumber(roomNumber)
            // The room's checkInDate is read before settlement and scopes the charge list to this
            // stay, so the receipt and callback get the charges just settled.
            val activeCharges = repository.getChargesForRoomList(roomNumber, checkedOutRoom?.checkInDate)
            
            val billCollected = repository.checkOutGuestWithPayment(roomId, roomNumber, guestName, amount, paymentMethod, _activeStaff.value, upiRef)
            _selectedRoomForFolio.value = null
            
            val finalRoomState = repository.getRoomById(roomId) ?: repository.getRoomByNumber(roomNumber)
            if (finalRoomState != null) {
                broadcastRoomChange(finalRoomState)
            }
            
            // Print thermal receipt if requested or set to auto
            val settings = propertySettingsRepo.settings.value
            // If neither lookup finds the room, a placeholder with zero rate is built so printing
            // and onSettled still get a non-null room.
            val safeRoom = checkedOutRoom ?: HotelRoomEntity(
                id = roomId, roomNumber = roomNumber, roomType = "Standard Room", ratePerNight = 0.0, guestName = guestName, amount = amount
            )
            // The snapshot carries the settled amount, so the receipt and callback show what was
            // actually collected.
            val checkedOutRoomSnapshot = safeRoom.copy(amount = amount) // Folio settled
            
            // No receipt is printed for an empty charge list, even when auto-print is on.
            if ((printThermal || settings.autoPrintReceiptOnSettle) && activeCharges.isNotEmpty()) {
                try {
                    ThermalPrintManager.printRoomFolio(getApplication(), checkedOutRoomSnapshot, activeCharges, settings)
                } catch (e: Exception) {
                    // A printing failure does not block the checkout
                }
            }
            
            // Unknown method codes are shown as they are.
            val methodLabel = when (paymentMethod) {
                "CASH" -> "Cash"
                "UPI" -> "UPI / QR Code"
                "CARD" -> "Credit Card"
                else -> paymentMethod
            }
            postFeedback("Room $roomNumber checked out! Folio settled via $methodLabel (${formatCurrency(amount)}).")
            
            onSettled?.invoke(billCollected, activeCharges, checkedOutRoomSnapshot)
        }
    }
}
