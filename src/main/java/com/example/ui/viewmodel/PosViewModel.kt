package com.example.ui.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.db.AppDatabase
import com.example.data.model.CashDrawerTransactionEntity
import com.example.data.model.DiningTableEntity
import com.example.data.model.GuestProfileEntity
import com.example.data.model.HotelReservationEntity
import com.example.data.model.HotelRoomEntity
import com.example.data.model.MenuItemEntity
import com.example.data.model.OrderEntity
import com.example.data.model.RoomBookingHistoryEntity
import com.example.data.model.RoomChargeEntity
import com.example.data.model.ShiftReportEntity
import com.example.data.model.StaffTimecardEntity
import com.example.data.model.StaffUserEntity
import com.example.data.model.TableReservationEntity
import com.example.data.model.VoidLogEntity
import com.example.data.repository.PosRepository
import com.example.data.settings.PropertySettings
import com.example.data.settings.PropertySettingsRepository
import com.example.util.AuthSessionManager
import com.example.util.BackupDataStats
import com.example.util.BackupManifest
import com.example.util.UserSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PosViewModel(
    application: Application
) : AndroidViewModel(application) {

    private val database = AppDatabase.getDatabase(application, viewModelScope)
    private val repository = PosRepository(database.posDao())
    private val propertySettingsRepo = PropertySettingsRepository.getInstance(application)

    // --- NAVIGATION & SESSION FLOWS ---
    private val _activeStaff = MutableStateFlow("Manager")
    /**
     * "Manager" holds only until init finds a saved session and replaces it with that session's
     * displayName.
     */
    val activeStaff: StateFlow<String> = _activeStaff.asStateFlow()

    // Persisted user session state
    private val _currentUserSession = MutableStateFlow<UserSession?>(
        AuthSessionManager.loadSession(application)
    )
    /**
     * Read synchronously while the view model is built; null means no session was saved.
     */
    val currentUserSession: StateFlow<UserSession?> = _currentUserSession.asStateFlow()

    // Top-level navigation MutableStateFlow
    private val _selectedTab = MutableStateFlow(PosTab.POS_ORDER)
    val selectedTab: StateFlow<PosTab> = _selectedTab.asStateFlow()

    /**
     * Kotlin runs initializers in source order, so this block runs before propertySettings, the
     * repository flows, _cartState and the other properties declared further down are set.
     * Anything called from here may use only the properties above it.
     */
    init {
        setupLanSyncHandlers()

        checkAndSeedInitialData()

        // Backfill existing stays
        viewModelScope.launch(Dispatchers.IO) {
            repository.backfillExistingStays()
        }

        // Apply saved session state if exists
        _currentUserSession.value?.let { session ->
            _activeStaff.value = session.displayName
            // _selectedTab is declared above this block, so it already exists when the restored
            // session adjusts the starting tab.
            adjustTabToAllowed(session)
        }
    }

    // --- PROPERTY SETTINGS ---
    val propertySettings: StateFlow<PropertySettings> = propertySettingsRepo.getSettings()

    // --- BUSINESS MODE ---
    private val _businessMode = MutableStateFlow(AppBusinessMode.BOTH)
    /**
     * Starts as BOTH on every launch. Nothing shown here restores a saved mode.
     */
    val businessMode: StateFlow<AppBusinessMode> = _businessMode.asStateFlow()

    // --- REACTIVE DATA FROM THE REPOSITORY ---
    val menuItems: StateFlow<List<MenuItemEntity>> = repository.allMenuItems
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Like menuItems above, each list keeps its upstream query alive for 5000 ms after the last
     * collector leaves, so a short gap such as a screen rotation doesn't restart it. Until the
     * first emission the value is emptyList(), which looks the same as a truly empty table.
     */
    val tables: StateFlow<List<DiningTableEntity>> = repository.allTables
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val reservations: StateFlow<List<TableReservationEntity>> = repository.allReservations
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val guests: StateFlow<List<GuestProfileEntity>> = repository.allGuests
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val rooms: StateFlow<List<HotelRoomEntity>> = repository.allRooms
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val allRoomBookingHistory: StateFlow<List<RoomBookingHistoryEntity>> = repository.allRoomBookingHistory
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // --- HOSPITALITY FLOWS ---
    val hotelReservations: StateFlow<List<HotelReservationEntity>> = repository.allHotelReservations
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val activeHotelReservations: StateFlow<List<HotelReservationEntity>> = repository.activeHotelReservations
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val cashDrawerTransactions: StateFlow<List<CashDrawerTransactionEntity>> = repository.allCashDrawerTransactions
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val voidLogs: StateFlow<List<VoidLogEntity>> = repository.allVoidLogs
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // --- STAFF & TIME CLOCK FLOWS ---
    val allStaffUsers: StateFlow<List<StaffUserEntity>> = repository.allStaffUsers
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val allStaffTimecards: StateFlow<List<StaffTimecardEntity>> = repository.allStaffTimecards
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val activeClockedInTimecards: StateFlow<List<StaffTimecardEntity>> = repository.activeClockedInTimecards
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Currently active staff user
    private val _currentStaffUser = MutableStateFlow<StaffUserEntity?>(null)
    /**
     * Starts null even when a saved session was restored, because init sets only _activeStaff and
     * the tab.
     */
    val currentStaffUser: StateFlow<StaffUserEntity?> = _currentStaffUser.asStateFlow()

    val activeOrders: StateFlow<List<OrderEntity>> = repository.activeOrders
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val kdsActiveOrders: StateFlow<List<OrderEntity>> = repository.kdsActiveOrders
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val allOrders: StateFlow<List<OrderEntity>> = repository.allOrders
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val recentBumpedOrders: StateFlow<List<OrderEntity>> = repository.recentBumpedOrders
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Latest shift report
    val latestShift: StateFlow<ShiftReportEntity?> = repository.latestShift
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    // --- ACTIVE STAGED CART STATE ---
    private val _cartState = MutableStateFlow(
        ActiveCartState(
            taxRatePercentage = propertySettingsRepo.getSettings().value.effectiveTaxRatePercentage,
            serviceChargePercentage = propertySettingsRepo.getSettings().value.serviceChargePercentage
        )
    )
    /**
     * The tax and service-charge percentages are copied from the settings once, when the view
     * model is built. Later settings changes don't alter this initial value.
     */
    val cartState: StateFlow<ActiveCartState> = _cartState.asStateFlow()

    // --- ROOM FOLIO FLOWS ---
    private val _selectedRoomForFolio = MutableStateFlow<HotelRoomEntity?>(null)
    val selectedRoomForFolio: StateFlow<HotelRoomEntity?> = _selectedRoomForFolio.asStateFlow()

    private val _roomCharges = MutableStateFlow<List<RoomChargeEntity>>(emptyList())
    val roomCharges: StateFlow<List<RoomChargeEntity>> = _roomCharges.asStateFlow()

    private val _roomActiveOrders = MutableStateFlow<List<OrderEntity>>(emptyList())
    val roomActiveOrders: StateFlow<List<OrderEntity>> = _roomActiveOrders.asStateFlow()

    // --- DIALOG TRIGGERS ---
    private val _orderFiredDialogState = MutableStateFlow<OrderFiredDialogData?>(null)
    val orderFiredDialogState: StateFlow<OrderFiredDialogData?> = _orderFiredDialogState.asStateFlow()

    private val _triggerPaymentDialog = MutableStateFlow(false)
    val triggerPaymentDialog: StateFlow<Boolean> = _triggerPaymentDialog.asStateFlow()

    // --- MENU, SECTION & KDS FILTERS ---
    private val _selectedCategory = MutableStateFlow("All")
    val selectedCategory: StateFlow<String> = _selectedCategory.asStateFlow()

    private val _menuSearchQuery = MutableStateFlow("")
    val menuSearchQuery: StateFlow<String> = _menuSearchQuery.asStateFlow()

    private val _selectedSection = MutableStateFlow("All")
    val selectedSection: StateFlow<String> = _selectedSection.asStateFlow()

    private val _kdsStationFilter = MutableStateFlow("ALL")
    /**
     * The no-filter default here is "ALL", spelled differently from the "All" defaults of the
     * category and section filters.
     */
    val kdsStationFilter: StateFlow<String> = _kdsStationFilter.asStateFlow()

    // --- MODAL & FEEDBACK FLOWS ---
    private val _activeDialog = MutableStateFlow<String?>(null)
    val activeDialog: StateFlow<String?> = _activeDialog.asStateFlow()

    private val _userFeedback = MutableStateFlow<String?>(null)
    val userFeedback: StateFlow<String?> = _userFeedback.asStateFlow()

    // --- BACKUP & RESTORE STATE ---
    private val _backupOpState = MutableStateFlow<BackupOpState>(BackupOpState.Idle)
    val backupOpState: StateFlow<BackupOpState> = _backupOpState.asStateFlow()

    private val _inspectedBackup = MutableStateFlow<Pair<BackupManifest, Uri>?>(null)
    /**
     * Holds a manifest together with the Uri it was paired with. It is null until a backup has
     * been inspected.
     */
    val inspectedBackup: StateFlow<Pair<BackupManifest, Uri>?> = _inspectedBackup.asStateFlow()

    private val _systemDataStats = MutableStateFlow<BackupDataStats?>(null)
    val systemDataStats: StateFlow<BackupDataStats?> = _systemDataStats.asStateFlow()

}
