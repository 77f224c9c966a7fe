package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.StaffUserEntity
import com.example.data.repository.PosRepository
import com.example.util.UserSession
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PosViewModel(application: Application) : AndroidViewModel(application) {

    internal val repository: PosRepository

    private val _activeStaff = MutableStateFlow("Cashier 01")
    private val _currentUserSession = MutableStateFlow<UserSession?>(null)
    val currentUserSession: StateFlow<UserSession?> = _currentUserSession

    private val _currentStaffUser = MutableStateFlow<StaffUserEntity?>(null)
    val currentStaffUser: StateFlow<StaffUserEntity?> = _currentStaffUser

    fun updateStaffUser(staff: StaffUserEntity) {
        viewModelScope.launch {
            repository.updateStaffUser(staff)
            broadcastStaffChange(staff)
            postFeedback("Updated profile for ${staff.name}")
        }
    }

    fun deleteStaffUser(staffId: Long) {
        viewModelScope.launch {
            // The account is read before the delete because its username and name are needed
            // afterwards to match against the signed-in session.
            val deletedUser = repository.getStaffUserById(staffId)
            val deletedUsername = deletedUser?.username ?: ""
            
            repository.deleteStaffUser(staffId)
            broadcastStaffDelete(staffId, deletedUsername)
            
            val currentSession = _currentUserSession.value
            // Owner and manager sessions are never logged out here. Other sessions end only if
            // their username or display name matches the deleted account, ignoring case.
            if (currentSession != null && !currentSession.isOwnerOrManager()) {
                val isMatch = currentSession.username.equals(deletedUsername, ignoreCase = true) ||
                              currentSession.displayName.equals(deletedUser?.name ?: "", ignoreCase = true)
                
                if (isMatch) {
                    logout()
                    postFeedback("⚠️ Your staff account was deleted by the administrator.")
                } else {
                    postFeedback("Staff account removed")
                }
            } else {
                postFeedback("Staff account removed")
            }
        }
    }

    fun clearAllStaffUsers() {
        viewModelScope.launch {
            repository.clearAllStaffUsers()
            broadcastStaffFullReplace(emptyList())
            
            val currentSession = _currentUserSession.value
            // Every non-owner/manager session is logged out, since its own account no longer
            // exists.
            if (currentSession != null && !currentSession.isOwnerOrManager()) {
                logout()
                postFeedback("⚠️ All staff accounts have been cleared. Session terminated.")
            } else {
                postFeedback("All staff profiles cleared")
            }
        }
    }

    fun clockInStaff(staff: StaffUserEntity, notes: String? = null) {
        viewModelScope.launch {
            repository.clockInStaff(staff, notes)
            _activeStaff.value = staff.name
            // Clock-in always makes this staff member the current operator.
            _currentStaffUser.value = staff.copy(isClockedIn = true)
            // 12-hour clock in the device locale, for example "02:05 PM".
            val timeStr = java.text.SimpleDateFormat("hh:mm a", java.util.Locale.getDefault()).format(java.util.Date())
            postFeedback("${staff.name} clocked in at $timeStr")
        }
    }

    fun clockOutStaff(staff: StaffUserEntity) {
        viewModelScope.launch {
            repository.clockOutStaff(staff)
            // Only replaces the current operator when the same staffId clocks out, so clocking out
            // someone else leaves the operator as is.
            if (_currentStaffUser.value?.staffId == staff.staffId) {
                _currentStaffUser.value = staff.copy(isClockedIn = false)
            }
            postFeedback("${staff.name} clocked out successfully")
        }
    }

    fun switchStaffByPin(pin: String, onResult: (Boolean, StaffUserEntity?) -> Unit) {
        viewModelScope.launch {
            // The PIN is trimmed before lookup. If nothing matches, the active and current staff
            // stay unchanged.
            val localUser = repository.getStaffUserByPin(pin.trim())
            if (localUser != null) {
                _activeStaff.value = localUser.name
                _currentStaffUser.value = localUser
                postFeedback("Operator switched to ${localUser.name} (${localUser.role})")
                // onResult runs inside viewModelScope, so callers receive it on the main thread.
                onResult(true, localUser)
                return@launch
            }

            onResult(false, null)
        }
    }

    fun printTableQrCard(table: com.example.data.model.DiningTableEntity) {
        viewModelScope.launch {
            val settings = propertySettings.value
            val ipAddress = com.example.util.LocalSyncManager.getLocalIpAddress()
            val orderUrl = com.example.util.QrCodeHelper.buildOrderingUrl(
                ipAddress = ipAddress,
                port = settings.lanSyncPort,
                type = "TABLE",
                id = table.tableNumber,
                salt = settings.qrSecuritySalt
            )
            
            val result = com.example.ui.components.ThermalPrintManager.printQrTableTent(
                context = getApplication(),
                tableNumber = table.tableNumber,
                section = table.section,
                orderingUrl = orderUrl,
                settings = settings
            )
            // A print failure comes back as a failed Result rather than a thrown exception. It is
            // shown as a notice, with "Unknown" when there is no message.
            if (result.isSuccess) {
                postFeedback("Printed QR Tent for ${com.example.ui.components.formatTableDisplayName(table.tableNumber)}")
            } else {
                postFeedback("Printing notice: ${result.exceptionOrNull()?.message ?: "Unknown"}")
            }
        }
    }
}
