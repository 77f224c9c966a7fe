package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.HotelRoomEntity
import com.example.ui.components.ThermalPrintManager
import com.example.util.BackupManifest
import com.example.util.LocalSyncManager
import com.example.util.QrCodeHelper
import kotlinx.coroutines.launch

class PosViewModel(application: Application) : AndroidViewModel(application) {

    sealed class BackupOpState {
        object Idle : BackupOpState()
        data class InProgress(val message: String): BackupOpState()
        /**
         * manifest defaults to null, so a Success may carry none.
         */
        data class Success(val message: String, val manifest: BackupManifest? = null): BackupOpState()
        data class Error(val message: String): BackupOpState()
    }

    fun printRoomQrCard(room: HotelRoomEntity) {
        // Runs in viewModelScope, so a print still in progress is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            // Read once, so the URL's port and salt and the printed card all come from the same
            // settings snapshot.
            val settings = propertySettings.value
            val ip = LocalSyncManager.getLocalIpAddress()
            // The card encodes a LAN ordering URL for this room, signed with the property's salt
            val url = QrCodeHelper.buildOrderingUrl(ip, settings.lanSyncPort, "ROOM", room.roomNumber, settings.qrSecuritySalt)
            val result = ThermalPrintManager.printQrRoomCard(
                getApplication<Application>(),
                room.roomNumber,
                room.roomType,
                url,
                settings
            )
            if (result.isSuccess) {
                postFeedback("Printed QR Card for Room ${room.roomNumber}")
            } else {
                // A failure whose exception has no message still posts feedback, shown as
                // "Unknown".
                postFeedback("Printing notice: ${result.exceptionOrNull()?.message ?: "Unknown"}")
            }
        }
    }
}
