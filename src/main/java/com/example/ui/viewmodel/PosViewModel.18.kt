package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.example.data.database.PosDatabase
import com.example.data.repository.PosRepository
import com.example.util.LocalSyncManager
import com.example.util.UserSession
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject

class PosViewModel(application: Application) : AndroidViewModel(application) {

    private val database = PosDatabase.getDatabase(application)
    val repository = PosRepository(
        menuItemDao = database.menuItemDao(),
        orderDao = database.orderDao(),
        orderItemDao = database.orderItemDao(),
        printerDao = database.printerDao(),
        settingDao = database.settingDao(),
        cashierShiftDao = database.cashierShiftDao(),
        partyDao = database.partyDao(),
        tableDao = database.tableDao(),
        deliveryDao = database.deliveryDao(),
        pickupDao = database.pickupDao(),
        inventoryDao = database.inventoryDao(),
        offerDao = database.offerDao(),
        staffUserDao = database.staffUserDao(),
        expenseDao = database.expenseDao(),
        tableItemDao = database.tableItemDao()
    )

    // Session state for tracking currently logged-in staff
    private val _currentUserSession = MutableStateFlow<UserSession?>(null)

    private suspend fun handleIncomingTableFullUpdate(tableJson: JSONObject) {
        try {
            val table = LocalSyncManager.jsonToDiningTable(tableJson)
            repository.insertTable(table)
            postFeedback("⚡ LAN Sync: Table ${table.tableNumber} updated")
        } catch (e: Exception) { /* silent */ }
    }

    private suspend fun handleIncomingTableDelete(tableId: Int) {
        try {
            repository.deleteTable(tableId)
            postFeedback("⚡ LAN Sync: Table #$tableId removed")
        } catch (e: Exception) { /* silent */ }
    }

    private suspend fun handleIncomingTableUpdate(tableId: Int, status: String, orderId: Long?, customer: String?) {
        try {
            if (status == "OCCUPIED") {
                repository.occupyTable(tableId, orderId ?: 0L, customer)
            } else if (status == "AVAILABLE") {
                repository.releaseTable(tableId)
            } else {
                repository.setTableStatus(tableId, status)
            }
        } catch (e: Exception) {}
    }

    private suspend fun handleIncomingStockUpdate(itemId: Long, isAvailable: Boolean, stockQuantity: Int?) {
        try {
            repository.setMenuItemAvailable(itemId, isAvailable)
            if (stockQuantity != null) {
                repository.updateMenuItemStock(itemId, stockQuantity)
            }
        } catch (e: Exception) {}
    }

    private suspend fun handleIncomingStaffUpdate(staffJson: JSONObject) {
        try {
            val user = LocalSyncManager.jsonToStaffUser(staffJson)

            val existingById = if (user.staffId > 0L) repository.getStaffUserById(user.staffId) else null

            if (existingById != null) {
                repository.updateStaffUser(user)
            } else {
                val existingByUsername = repository.getStaffUserByLoginId(user.username)
                if (existingByUsername == null) {
                    repository.insertStaffUser(user)
                } else {
                    repository.updateStaffUser(user.copy(staffId = existingByUsername.staffId))
                }
            }

            // 🔒 KILL SWITCH: If this update is for the currently logged-in staff
            val currentSession = _currentUserSession.value
            if (currentSession != null && !currentSession.isOwnerOrManager() &&
                (currentSession.username.equals(user.username, ignoreCase = true) ||
                 currentSession.displayName.equals(user.name, ignoreCase = true))) {

                if (!user.isActive) {
                    logout()
                    postFeedback("⚠️ Your staff account has been deactivated by the administrator.")
                } else {
                    val windows = user.allowedWindows
                        .split(",")
                        .map { it.trim() }
                        .filter { it.isNotBlank() }
                        .toSet()
                    val updatedSession = currentSession.copy(
                        displayName   = user.name,
                        role          = user.role,
                        allowedWindows = windows
                    )
                    _currentUserSession.value = updatedSession
                    adjustTabToAllowed(updatedSession)
                }
            }

            postFeedback("⚡ LAN Sync: Staff profile '${user.name}' synchronized")
        } catch (e: Exception) { /* silent */ }
    }
}
