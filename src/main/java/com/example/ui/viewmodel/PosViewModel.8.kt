package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.HotelRoomEntity
import com.example.data.model.MenuItemEntity
import com.example.data.model.OrderItemEntity
import com.example.data.repository.PosRepository
import com.example.ui.components.formatCurrency
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PosViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = PosRepository(AppDatabase.getDatabase(application))
    private val _cartState = MutableStateFlow(ActiveCartState())
    private val _selectedRoomForFolio = MutableStateFlow<HotelRoomEntity?>(null)

    fun checkOutGuest(roomId: Int, roomNumber: String) {
        viewModelScope.launch {
            repository.checkOutGuest(roomId, roomNumber)
            _selectedRoomForFolio.value = null
            // Broadcast updated housekeeping status
            val roomModel = repository.getRoomById(roomId) ?: repository.getRoomByNumber(roomNumber)
            if (roomModel != null) {
                broadcastRoomChange(roomModel)
            }
            postFeedback("Room $roomNumber checked out. Folio settled. Sent to Housekeeping.")
        }
    }

    fun transferGuestRoom(sourceRoomId: Int, targetRoomId: Int, onComplete: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            val success = repository.transferGuestRoom(sourceRoomId, targetRoomId)
            if (success) {
                _selectedRoomForFolio.value = null
                // Broadcast room changes
                val sourceRoom = repository.getRoomById(sourceRoomId)
                val targetRoom = repository.getRoomById(targetRoomId)
                if (sourceRoom != null) broadcastRoomChange(sourceRoom)
                if (targetRoom != null) broadcastRoomChange(targetRoom)
                
                postFeedback("Guest successfully relocated to new room. Folio and charges transferred.")
            } else {
                postFeedback("Room transfer failed: please check that target room is vacant.")
            }
            // Runs after feedback on both success and failure.
            onComplete?.invoke(success)
        }
    }

    fun updateHousekeeping(roomId: Int, status: String, notes: String?, roomNumber: String? = null) {
        viewModelScope.launch {
            repository.updateHousekeepingStatus(roomId, status, notes, roomNumber)
            // A non-blank room number is looked up first, and the id only when that finds no room.
            val roomModel = (if (!roomNumber.isNullOrBlank()) {
                repository.getRoomByNumber(roomNumber)
            } else {
                null
            }) ?: repository.getRoomById(roomId)
            if (roomModel != null) {
                broadcastRoomChange(roomModel)
                // Reports the status read back from storage, not the requested one.
                postFeedback("Room ${roomModel.roomNumber} housekeeping updated to ${roomModel.housekeepingStatus}")
            } else {
                postFeedback("Room housekeeping updated to $status")
            }
        }
    }

    fun addHotelRoom(roomNumber: String, roomType: String, nightlyRate: Double) {
        viewModelScope.launch {
            addHotelRoomSuspend(roomNumber, roomType, nightlyRate, this@PosViewModel)
        }
    }

    fun deleteHotelRoom(room: HotelRoomEntity) {
        viewModelScope.launch {
            repository.deleteRoom(room)
            broadcastRoomDelete(room.id)
            postFeedback("Removed Room ${room.roomNumber}")
        }
    }

    fun postManualRoomCharge(roomNumber: String, guestName: String, category: String, desc: String, amount: Double) {
        viewModelScope.launch {
            repository.postChargeToRoom(roomNumber, guestName, category, desc, amount)
            val room = repository.getRoomByNumber(roomNumber)
            // Quick lookup of the charge item by querying list or finding
            val charges = repository.getChargesForRoomList(roomNumber)
            // The last charge in the room's list is broadcast as the one just posted; nothing is
            // sent if the list is empty.
            val lastCharge = charges.lastOrNull()
            lastCharge?.let {
                broadcastRoomCharge(it)
            }
            room?.let {
                broadcastRoomChange(it)
            }
            postFeedback("Posted charge of ${formatCurrency(amount)} to Room $roomNumber folio")
        }
    }

    // --- Cart Operations ---
    fun addItemToCart(item: MenuItemEntity, modifiers: String = "") {
        val cart = _cartState.value
        // Mains added while the cart is in HOLD_MAINS are flagged to go out at once; other items
        // and stages are not.
        val serveImmediately = cart.courseStage == "HOLD_MAINS" && item.course.equals("Main", ignoreCase = true)
        // Only a PENDING line with the same menu item and modifiers is merged; a different
        // modifier string or an already-sent line starts a new line.
        val targetIdx = cart.items.indexOfFirst { 
            it.menuItemId == item.id && it.modifiers == modifiers && it.status == "PENDING"
        }
        val newList = cart.items.toMutableList()
        if (targetIdx >= 0) {
            val existing = newList[targetIdx]
            // A merged line keeps its own serveImmediately flag, even if the cart stage has
            // changed since it was added.
            newList[targetIdx] = existing.copy(quantity = existing.quantity + 1)
        } else {
            newList.add(OrderItemEntity(
                orderId = cart.currentOrderId ?: 0L,
                menuItemId = item.id,
                itemName = item.name,
                itemPrice = item.price,
                quantity = 1,
                course = item.course,
                modifiers = modifiers,
                status = "PENDING",
                serveImmediately = serveImmediately,
                preparationStation = item.preparationStation
            ))
        }
        // The whole list is replaced so that StateFlow observers see a new value.
        _cartState.value = cart.copy(items = newList)
    }

}
