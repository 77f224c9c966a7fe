package com.example.ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.db.AppDatabase
import com.example.data.model.ShiftReportEntity
import com.example.data.model.StaffUserEntity
import com.example.data.settings.PropertySettings
import com.example.data.settings.PropertySettingsRepository
import com.example.data.util.SeedDataHelper
import com.example.util.UserSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PosViewModel(application: Application) : AndroidViewModel(application) {

    private val database = AppDatabase.getDatabase(application)
    private val propertySettingsRepo = PropertySettingsRepository(application)

    private val _selectedTab = MutableStateFlow(PosTab.POS_ORDER)
    private val _activeStaff = MutableStateFlow("Admin")
    /**
     * Until a staff member is set, the owner is the current staff user.
     */
    private val _currentStaffUser = MutableStateFlow<StaffUserEntity>(SeedDataHelper.createOwner())

    private val _cartState = MutableStateFlow(ActiveCartState(createdStaffName = "Admin"))

    // Multi-user session tracking
    private val _currentUserSession = MutableStateFlow<UserSession?>(null)

    // Property Settings State
    private val propertySettings: StateFlow<PropertySettings> = propertySettingsRepo.settings

    private fun checkAndSeedInitialData() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val context = getApplication<android.app.Application>()
                val prefs = context.getSharedPreferences("pos_app_prefs", Context.MODE_PRIVATE)
                val hasSeeded = prefs.getBoolean("has_seeded_initial_data_v1", false)

                if (hasSeeded) return@launch

                // Mark as seeded before inserting anything
                prefs.edit().putBoolean("has_seeded_initial_data_v1", true).apply()

                val dao = database.posDao()
                // Emptiness is read before any insert, so the check at the end still knows whether
                // anything was seeded.
                val menuEmpty = dao.getAllMenuItemsList().isEmpty()
                val tablesEmpty = dao.getAllTablesList().isEmpty()
                val roomsEmpty = dao.getAllRoomsList().isEmpty()
                val staffEmpty = dao.getAllStaffUsersList().isEmpty()
                val latestShift = dao.getLatestShift()

                if (menuEmpty) {
                    dao.insertMenuItems(SeedDataHelper.getSeedMenuItems())
                }
                if (tablesEmpty) {
                    dao.insertTables(SeedDataHelper.getSeedTables())
                }
                if (roomsEmpty) {
                    dao.insertRooms(SeedDataHelper.getSeedRooms())
                }
                
                // A REMOTE_CLIENT device does not get the default staff users
                val isClient = propertySettingsRepo.settings.value.lanSyncRole == "REMOTE_CLIENT"

                if (staffEmpty && !isClient) {
                    dao.insertStaffUsers(SeedDataHelper.getSeedStaffUsers())
                }
                if (latestShift == null) {
                    dao.insertShift(SeedDataHelper.createInitialShift())
                }

                // Stats reload only when at least one store started empty; staffEmpty counts here
                // even on a REMOTE_CLIENT, where no staff are inserted.
                if (menuEmpty || tablesEmpty || roomsEmpty || staffEmpty || latestShift == null) {
                    loadSystemDataStats()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Holds null until first collected, and also when no shift exists.
     */
    private val latestShift: StateFlow<ShiftReportEntity?> = database.posDao().getLatestShiftFlow()
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    fun getPropertySettings(): StateFlow<PropertySettings> = propertySettings

    fun updatePropertySettings(settings: PropertySettings) {
        propertySettingsRepo.saveSettings(settings)
        // Only the tax and service rates change; items and staff name in the open cart are kept.
        _cartState.value = _cartState.value.copy(
            taxRate = settings.effectiveTaxRatePercentage,
            serviceChargePercentage = settings.serviceChargePercentage
        )

        broadcastSettingsChange(settings)
        postFeedback("Settings saved successfully")
    }

    fun createEmptyCart(serverName: String = _activeStaff.value): ActiveCartState {
        val settings = propertySettingsRepo.settings.value
        return ActiveCartState(
            createdStaffName = serverName,
            taxRate = settings.effectiveTaxRatePercentage,
            serviceChargePercentage = settings.serviceChargePercentage
        )
    }

    fun setActiveStaff(staff: StaffUserEntity) {
        _activeStaff.value = staff.name
        _currentStaffUser.value = staff
        _cartState.value = _cartState.value.copy(createdStaffName = staff.name)
        postFeedback("Active server set to ${staff.name}")
    }

    /**
     * This overload leaves _currentStaffUser unchanged and posts no feedback.
     */
    fun setActiveStaff(name: String) {
        _activeStaff.value = name
        _cartState.value = _cartState.value.copy(createdStaffName = name)
    }

    fun canAccessWindow(windowKey: String): Boolean {
        // With no session, every window is denied.
        return _currentUserSession.value?.canAccess(windowKey) ?: false
    }

    fun adjustTabToAllowed(session: UserSession? = _currentUserSession.value) {
        if (session == null || session.isOwnerOrManager()) {
            // No session, or an owner/manager: the current tab is left as it is
            return
        }

        // This when covers every PosTab, so adding a tab requires a new branch here.
        val currentTabKey = when (_selectedTab.value) {
            PosTab.POS_ORDER -> "POS_ORDER"
            PosTab.FLOOR_PLAN -> "FLOOR_PLAN"
            PosTab.HOTEL_ROOMS -> "HOTEL_ROOMS"
            PosTab.KITCHEN_KDS -> "KITCHEN_KDS"
            PosTab.CATALOG -> "CATALOG"
            PosTab.REPORTS -> "REPORTS"
        }

        if (!session.canAccess(currentTabKey)) {
            // Redirect to first allowed tab
            val firstAllowed = when {
                session.canAccess("POS_ORDER") -> PosTab.POS_ORDER
                session.canAccess("FLOOR_PLAN") -> PosTab.FLOOR_PLAN
                session.canAccess("KITCHEN_KDS") -> PosTab.KITCHEN_KDS
                session.canAccess("HOTEL_ROOMS") -> PosTab.HOTEL_ROOMS
                session.canAccess("CATALOG") -> PosTab.CATALOG
                // Role checks are reached only when none of the five keys above is accessible;
                // they ignore canAccess.
                session.role.equals("CHEF", true) || session.role.equals("KITCHEN", true) -> PosTab.KITCHEN_KDS
                session.role.equals("HOUSEKEEPING", true) -> PosTab.HOTEL_ROOMS
                else -> PosTab.POS_ORDER
            }
            _selectedTab.value = firstAllowed
        }
    }
}
