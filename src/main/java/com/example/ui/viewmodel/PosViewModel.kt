/*
 * Runs the hotel and restaurant point of sale screen state: database tables come out as
 * StateFlows, while the cart, login session, tab, dialogs and feedback messages are kept in
 * memory. Most actions launch on viewModelScope, write through PosRepository, post one message
 * with postFeedback and then pass the change to LocalSyncManager. There the device's SyncRole
 * chooses between sending it to the hub as a client and broadcasting it as the hub. Incoming LAN
 * messages reach the handleIncoming appliers through callbacks registered at construction, and
 * those appliers merge remote writes into the local database. Owner or manager checks gate billing
 * and checkout, staff changes re-check or end the current session, and backup work reports its
 * progress through BackupOpState.
 */
package com.example.ui.viewmodel

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.db.AppDatabase
import com.example.data.model.AppWindows
import com.example.data.model.CashDrawerTransactionEntity
import com.example.data.model.DiningTableEntity
import com.example.data.model.GuestProfileEntity
import com.example.data.model.HotelReservationEntity
import com.example.data.model.HotelRoomEntity
import com.example.data.model.MenuItemEntity
import com.example.data.model.OrderEntity
import com.example.data.model.OrderItemEntity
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
import com.example.data.util.SeedDataHelper
import com.example.ui.components.ThermalPrintManager
import com.example.ui.components.formatCurrency
import com.example.ui.components.formatOrderTargetDisplayName
import com.example.ui.components.formatRoomDisplayName
import com.example.ui.components.formatTableDisplayName
import com.example.util.AudioAlertHelper
import com.example.util.AuthSessionManager
import com.example.util.BackupDataStats
import com.example.util.BackupInspectionResult
import com.example.util.BackupManager
import com.example.util.BackupManifest
import com.example.util.BackupRestoreResult
import com.example.util.LocalSyncManager
import com.example.util.QrCodeHelper
import com.example.util.SyncRole
import com.example.util.UserSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject

/**
 * One instance serves the whole POS UI. Screens read the public StateFlows and call the action
 * methods; no screen writes the underscore flows directly, although the internal ones are also
 * reached by helper functions that take this view model as an argument.
 */
class PosViewModel(
    application: Application
) : AndroidViewModel(application) {

    // Database components
    private val database = AppDatabase.getDatabase(application)
    /**
     * Every write below goes through this repository, except the first-run seeding in
     * checkAndSeedInitialData, which talks to the DAO directly.
     */
    internal val repository = PosRepository(database.posDao())
    // Property Settings & Transactional Records
    internal val propertySettingsRepo = PropertySettingsRepository.getInstance(application)

    // --- NAVIGATION & SESSION FLOWS ---
    // Interactive Login & Auth Sessions State
    internal val _activeStaff = MutableStateFlow("Manager")
    /**
     * Plain display name of the operator. It is stamped as serverName on new carts and as
     * staffName on check-ins, checkouts and void logs, and it goes back to "Manager" on logout and
     * on owner login.
     */
    val activeStaff: StateFlow<String> = _activeStaff.asStateFlow()

    // Persisted user session state
    // Multi-user session tracking
    // Authenticated Session
    // Session state for tracking currently logged-in staff
    private val _currentUserSession = MutableStateFlow<UserSession?>(
        AuthSessionManager.loadSession(application)
    )
    /**
     * Seeded from AuthSessionManager.loadSession, so a stored login survives a process restart.
     * Null means signed out: canAccessWindow then returns false, and the payment, settle and
     * checkout gates refuse.
     */
    val currentUserSession: StateFlow<UserSession?> = _currentUserSession.asStateFlow()

    // Top-level navigation MutableStateFlow
    // Top-level active tab
    // UI state flows
    private val _selectedTab = MutableStateFlow(PosTab.POS_ORDER)
    /**
     * Starts on POS_ORDER. adjustTabToAllowed, setBusinessMode and the order-opening actions can
     * move it without the user tapping a tab.
     */
    val selectedTab: StateFlow<PosTab> = _selectedTab.asStateFlow()

    /**
     * Kotlin runs this block at its place in the declaration order, so only the properties
     * declared above it already exist. The sync callbacks registered here read menuItems, tables
     * and the other flows below only when they are later invoked, and the two launched coroutines
     * run after construction returns.
     */
    init {
        // Registered before seeding, so LAN messages that arrive during first launch already have
        // somewhere to go.
        setupLanSyncHandlers()

        // Runs on its own IO coroutine. Nothing orders it against the backfill launched next, so
        // the two may interleave.
        checkAndSeedInitialData()

        // Backfill existing stays
        viewModelScope.launch(Dispatchers.IO) {
            // Started on every construction, not only on first launch. Its result is not awaited.
            repository.backfillExistingStays()
        }

        // Apply saved session state if exists
        _currentUserSession.value?.let { session ->
            _activeStaff.value = session.displayName
            // A restored non-manager session may not be allowed on POS_ORDER, so the starting tab
            // is checked against its windows straight away.
            adjustTabToAllowed(session)
        }
    }

    // --- PROPERTY SETTINGS ---
    // Property Settings State
    @get:JvmName("propertySettingsFlow")
    val propertySettings: StateFlow<PropertySettings> = propertySettingsRepo.getSettings()
    /**
     * Gives back the same StateFlow as the property. The property getter is renamed to
     * propertySettingsFlow on the JVM because otherwise it would clash with this explicit
     * getPropertySettings().
     */
    fun getPropertySettings(): StateFlow<PropertySettings> = propertySettings

    // --- BUSINESS MODE ---
    // Business mode
    private val _businessMode = MutableStateFlow(AppBusinessMode.BOTH)
    /**
     * Held only in memory. Nothing in this class saves it, so a new view model starts again at
     * BOTH.
     */
    val businessMode: StateFlow<AppBusinessMode> = _businessMode.asStateFlow()

    // --- REACTIVE DATA FROM THE REPOSITORY ---
    val menuItems: StateFlow<List<MenuItemEntity>> = repository.allMenuItems
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Menu, tables, reservations, rooms and orders stay collected, as a hub serves them to peers
     * with no screen open. Each other list keeps its upstream query alive for 5000 ms after the last
     * collector leaves, so a short gap such as a screen rotation doesn't restart it. Until the
     * first emission the value is emptyList(), which looks the same as a truly empty table.
     */
    @get:JvmName("tablesFlow")
    val tables: StateFlow<List<DiningTableEntity>> = repository.allTables
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * transferTable reads this through .value to find the target table before the move.
     */
    fun getTables(): kotlinx.coroutines.flow.StateFlow<List<DiningTableEntity>> = tables

    /**
     * Kept Eager because buildFullSyncSnapshot serialises reservations.value and needs a live list
     * even with no reservation screen open.
     */
    val reservations: StateFlow<List<TableReservationEntity>> = repository.allReservations
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Being WhileSubscribed, this value is current only while something collects it. Direct
     * readers such as buildFullSyncSnapshot get the last cached list, or emptyList() if nothing
     * has collected yet.
     */
    val guests: StateFlow<List<GuestProfileEntity>> = repository.allGuests
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val rooms: StateFlow<List<HotelRoomEntity>> = repository.allRooms
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Used for the booking history screens. buildFullSyncSnapshot reads history straight from the
     * repository instead of from this flow.
     */
    val allRoomBookingHistory: StateFlow<List<RoomBookingHistoryEntity>> = repository.allRoomBookingHistory
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // --- HOSPITALITY FLOWS ---
    val hotelReservations: StateFlow<List<HotelReservationEntity>> = repository.allHotelReservations
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Which reservations count as active is decided by the repository query, not here.
     */
    val activeHotelReservations: StateFlow<List<HotelReservationEntity>> = repository.activeHotelReservations
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val cashDrawerTransactions: StateFlow<List<CashDrawerTransactionEntity>> = repository.allCashDrawerTransactions
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Void entries are appended by cancelOrVoidOrder and by recordVoidLog through postVoidLog.
     */
    val voidLogs: StateFlow<List<VoidLogEntity>> = repository.allVoidLogs
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // --- STAFF & TIME CLOCK FLOWS ---
    // Employee attendance and management flows
    val allStaffUsers: StateFlow<List<StaffUserEntity>> = repository.allStaffUsers
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Full timecard history. The next flow narrows it to open shifts through its own repository
     * query.
     */
    val allStaffTimecards: StateFlow<List<StaffTimecardEntity>> = repository.allStaffTimecards
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * The staff clock-in screen collects this. clockInStaff and clockOutStaff change the rows, and
     * the query emits again.
     */
    val activeClockedInTimecards: StateFlow<List<StaffTimecardEntity>> = repository.activeClockedInTimecards
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Currently active staff user
    // Physical logged-in employee object
    private val _currentStaffUser = MutableStateFlow<StaffUserEntity?>(null)
    /**
     * The staff entity behind the operator, separate from the login session. It is set by the
     * entity overload of setActiveStaff, by staff login, by PIN switch, by clock-in, and by
     * restore or session re-matching. Logout nulls it, and clockOutStaff replaces it only when the
     * ids match.
     */
    val currentStaffUser: StateFlow<StaffUserEntity?> = _currentStaffUser.asStateFlow()

    /**
     * The kitchen and floor views collect this. The full sync snapshot instead calls
     * repository.getActiveOrdersList() directly.
     */
    val activeOrders: StateFlow<List<OrderEntity>> = repository.activeOrders
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * A separate query from activeOrders, so the KDS list can differ from the floor's open orders,
     * for example after a bump.
     */
    val kdsActiveOrders: StateFlow<List<OrderEntity>> = repository.kdsActiveOrders
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Eager because LocalSyncManager.ordersProvider returns allOrders.value to peers at any time,
     * whether or not an order screen is open.
     */
    val allOrders: StateFlow<List<OrderEntity>> = repository.allOrders
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Source for the recall list. recallBumpedOrder moves an order from here back to the KDS.
     */
    val recentBumpedOrders: StateFlow<List<OrderEntity>> = repository.recentBumpedOrders
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Latest shift report
    val latestShift: StateFlow<ShiftReportEntity?> = repository.latestShift
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    // --- ACTIVE STAGED CART STATE ---
    // Current active cart / POS state
    // Current cart state
    // Active cart
    internal val _cartState = MutableStateFlow(
        ActiveCartState(
            taxRatePercentage = propertySettingsRepo.getSettings().value.effectiveTaxRatePercentage,
            serviceChargePercentage = propertySettingsRepo.getSettings().value.serviceChargePercentage
        )
    )
    /**
     * The cart is changed by reading .value, copying and writing back. Two coroutines doing this
     * at once can overwrite each other's copy. The starting tax and service rates are read from
     * settings once, when the view model is built.
     */
    val cartState: StateFlow<ActiveCartState> = _cartState.asStateFlow()

    // --- ROOM FOLIO FLOWS ---
    // Hotel folio details
    private val _selectedRoomForFolio = MutableStateFlow<HotelRoomEntity?>(null)
    /**
     * Shown straight away with the room entity the caller passed in, then replaced with a fresh
     * read once selectRoomForFolio has re-totalled the folio.
     */
    val selectedRoomForFolio: StateFlow<HotelRoomEntity?> = _selectedRoomForFolio.asStateFlow()

    /**
     * Filled by RoomChargesCollector while a folio is open, and emptied by
     * clearSelectedRoomForFolio.
     */
    internal val _roomCharges = MutableStateFlow<List<RoomChargeEntity>>(emptyList())
    val roomCharges: StateFlow<List<RoomChargeEntity>> = _roomCharges.asStateFlow()

    internal val _roomActiveOrders = MutableStateFlow<List<OrderEntity>>(emptyList())
    val roomActiveOrders: StateFlow<List<OrderEntity>> = _roomActiveOrders.asStateFlow()
    /**
     * Holds the two collectors that selectRoomForFolio starts. Each one runs until it is
     * cancelled, so the list must be cancelled before a new room is selected or the folio is
     * closed.
     */
    private var folioJobs = emptyList<Job>()

    // --- DIALOG TRIGGERS ---
    internal val _orderFiredDialogState = MutableStateFlow<OrderFiredDialogData?>(null)
    /**
     * Null means no dialog is shown. dismissOrderFiredDialog is the only reset in this class.
     */
    val orderFiredDialogState: StateFlow<OrderFiredDialogData?> = _orderFiredDialogState.asStateFlow()

    private val _triggerPaymentDialog = MutableStateFlow(false)
    /**
     * A one-shot request. A StateFlow does not emit a value equal to its current one, so the UI
     * must call consumePaymentDialogRequest after opening the dialog or a second request will not
     * be seen.
     */
    val triggerPaymentDialog: StateFlow<Boolean> = _triggerPaymentDialog.asStateFlow()

    // --- MENU, SECTION & KDS FILTERS ---
    private val _selectedCategory = MutableStateFlow("All")
    /**
     * "All" is the unfiltered category. The KDS filter below uses the upper-case literal "ALL"
     * instead, so the two sentinels are not interchangeable.
     */
    val selectedCategory: StateFlow<String> = _selectedCategory.asStateFlow()

    private val _menuSearchQuery = MutableStateFlow("")
    val menuSearchQuery: StateFlow<String> = _menuSearchQuery.asStateFlow()

    private val _selectedSection = MutableStateFlow("All")
    val selectedSection: StateFlow<String> = _selectedSection.asStateFlow()

    private val _kdsStationFilter = MutableStateFlow("ALL")
    val kdsStationFilter: StateFlow<String> = _kdsStationFilter.asStateFlow()

    // --- MODAL & FEEDBACK FLOWS ---
    private val _activeDialog = MutableStateFlow<String?>(null)
    /**
     * Holds a dialog name, or null for none. checkInGuest clears it with showDialog(null) when the
     * check-in ends.
     */
    val activeDialog: StateFlow<String?> = _activeDialog.asStateFlow()

    private val _userFeedback = MutableStateFlow<String?>(null)
    /**
     * A single slot: each postFeedback replaces the previous message. Because a StateFlow drops
     * equal values, posting the same text again before dismissFeedback produces no new emission.
     */
    val userFeedback: StateFlow<String?> = _userFeedback.asStateFlow()

    // The flows above, also under get-names; JvmName keeps each apart from its property's getter
    @JvmName("activeClockedInTimecardsFlow")
    fun getActiveClockedInTimecards() = activeClockedInTimecards
    @JvmName("activeDialogFlow")
    fun getActiveDialog(): kotlinx.coroutines.flow.StateFlow<String?> = activeDialog
    @JvmName("activeHotelReservationsFlow")
    fun getActiveHotelReservations(): kotlinx.coroutines.flow.StateFlow<List<HotelReservationEntity>> = activeHotelReservations
    @JvmName("activeOrdersFlow")
    fun getActiveOrders(): kotlinx.coroutines.flow.StateFlow<List<OrderEntity>> = activeOrders
    @JvmName("allOrdersFlow")
    fun getAllOrders(): kotlinx.coroutines.flow.StateFlow<List<OrderEntity>> = allOrders
    @JvmName("allRoomBookingHistoryFlow")
    fun getAllRoomBookingHistory(): kotlinx.coroutines.flow.StateFlow<List<RoomBookingHistoryEntity>> = allRoomBookingHistory
    @JvmName("allStaffTimecardsFlow")
    fun getAllStaffTimecards() = allStaffTimecards
    @JvmName("allStaffUsersFlow")
    fun getAllStaffUsers() = allStaffUsers
    @JvmName("businessModeFlow")
    fun getBusinessMode(): kotlinx.coroutines.flow.StateFlow<AppBusinessMode> = businessMode
    @JvmName("cartStateFlow")
    fun getCartState(): kotlinx.coroutines.flow.StateFlow<ActiveCartState> = cartState
    @JvmName("cashDrawerTransactionsFlow")
    fun getCashDrawerTransactions(): kotlinx.coroutines.flow.StateFlow<List<CashDrawerTransactionEntity>> = cashDrawerTransactions
    @JvmName("currentStaffUserFlow")
    fun getCurrentStaffUser() = currentStaffUser
    @JvmName("guestsFlow")
    fun getGuests(): kotlinx.coroutines.flow.StateFlow<List<GuestProfileEntity>> = guests
    @JvmName("hotelReservationsFlow")
    fun getHotelReservations(): kotlinx.coroutines.flow.StateFlow<List<HotelReservationEntity>> = hotelReservations
    @JvmName("kdsActiveOrdersFlow")
    fun getKdsActiveOrders(): kotlinx.coroutines.flow.StateFlow<List<OrderEntity>> = kdsActiveOrders
    @JvmName("kdsStationFilterFlow")
    fun getKdsStationFilter(): kotlinx.coroutines.flow.StateFlow<String> = kdsStationFilter
    @JvmName("latestShiftFlow")
    fun getLatestShift(): kotlinx.coroutines.flow.StateFlow<ShiftReportEntity?> = latestShift
    @JvmName("menuItemsFlow")
    fun getMenuItems(): kotlinx.coroutines.flow.StateFlow<List<MenuItemEntity>> = menuItems
    @JvmName("menuSearchQueryFlow")
    fun getMenuSearchQuery(): kotlinx.coroutines.flow.StateFlow<String> = menuSearchQuery
    @JvmName("orderFiredDialogStateFlow")
    fun getOrderFiredDialogState(): kotlinx.coroutines.flow.StateFlow<OrderFiredDialogData?> = orderFiredDialogState
    @JvmName("recentBumpedOrdersFlow")
    fun getRecentBumpedOrders(): kotlinx.coroutines.flow.StateFlow<List<OrderEntity>> = recentBumpedOrders
    @JvmName("reservationsFlow")
    fun getReservations(): kotlinx.coroutines.flow.StateFlow<List<TableReservationEntity>> = reservations
    @JvmName("roomActiveOrdersFlow")
    fun getRoomActiveOrders(): kotlinx.coroutines.flow.StateFlow<List<OrderEntity>> = roomActiveOrders
    @JvmName("roomChargesFlow")
    fun getRoomCharges(): kotlinx.coroutines.flow.StateFlow<List<RoomChargeEntity>> = roomCharges
    @JvmName("roomsFlow")
    fun getRooms(): kotlinx.coroutines.flow.StateFlow<List<HotelRoomEntity>> = rooms
    @JvmName("selectedCategoryFlow")
    fun getSelectedCategory(): kotlinx.coroutines.flow.StateFlow<String> = selectedCategory
    @JvmName("selectedRoomForFolioFlow")
    fun getSelectedRoomForFolio(): kotlinx.coroutines.flow.StateFlow<HotelRoomEntity?> = selectedRoomForFolio
    @JvmName("selectedSectionFlow")
    fun getSelectedSection(): kotlinx.coroutines.flow.StateFlow<String> = selectedSection
    @JvmName("triggerPaymentDialogFlow")
    fun getTriggerPaymentDialog(): kotlinx.coroutines.flow.StateFlow<Boolean> = triggerPaymentDialog
    @JvmName("userFeedbackFlow")
    fun getUserFeedback(): kotlinx.coroutines.flow.StateFlow<String?> = userFeedback
    @JvmName("voidLogsFlow")
    fun getVoidLogs(): kotlinx.coroutines.flow.StateFlow<List<VoidLogEntity>> = voidLogs

    // --- BACKUP & RESTORE STATE ---
    private val _backupOpState = MutableStateFlow<BackupOpState>(BackupOpState.Idle)
    /**
     * Only the backup, restore, inspection and fresh-start methods write this.
     * clearBackupOperationState returns it to Idle.
     */
    val backupOpState: StateFlow<BackupOpState> = _backupOpState.asStateFlow()

    private val _inspectedBackup = MutableStateFlow<Pair<BackupManifest, Uri>?>(null)
    /**
     * Keeps the checked manifest together with the Uri it came from, so the confirm step can
     * reopen the same file.
     */
    val inspectedBackup: StateFlow<Pair<BackupManifest, Uri>?> = _inspectedBackup.asStateFlow()

    private val _systemDataStats = MutableStateFlow<BackupDataStats?>(null)
    /**
     * Stays null until loadSystemDataStats succeeds once. Errors are only printed, so it keeps its
     * previous value after a failure.
     */
    val systemDataStats: StateFlow<BackupDataStats?> = _systemDataStats.asStateFlow()

    /**
     * Runs once per app data. Seed rows go only into tables that are empty, and default staff are
     * skipped on a REMOTE_CLIENT device.
     */
    private fun checkAndSeedInitialData() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val context = getApplication<android.app.Application>()
                // The same preference file and key are also written by ownerFreshStart, so after a
                // fresh start this method returns at the flag check.
                val prefs = context.getSharedPreferences("pos_app_prefs", Context.MODE_PRIVATE)
                // The suffix is part of the key. Using a different key string would run the
                // seeding again on an existing install.
                val hasSeeded = prefs.getBoolean("has_seeded_initial_data_v1", false)

                // Because the flag is written below before any insert, a later launch returns here
                // however the inserts turned out.
                if (hasSeeded) return@launch

                // Mark as seeded before inserting anything
                prefs.edit().putBoolean("has_seeded_initial_data_v1", true).apply()

                // The emptiness checks are all taken before any insert, so the final stats refresh
                // reflects this launch's starting state and not the inserts.
                val dao = database.posDao()
                val menuEmpty = dao.getAllMenuItemsList().isEmpty()
                val tablesEmpty = dao.getAllTablesList().isEmpty()
                val roomsEmpty = dao.getAllRoomsList().isEmpty()
                val staffEmpty = dao.getAllStaffUsersList().isEmpty()
                val latestShift = dao.getLatestShift()

                // Each table is seeded on its own. An install with menu items but no tables gets
                // only the seed tables.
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

                // The role is read from the saved settings at this moment. A device switched to
                // REMOTE_CLIENT after first launch has already passed this check.
                if (staffEmpty && !isClient) {
                    dao.insertStaffUsers(SeedDataHelper.getSeedStaffUsers())
                }
                // A shift row is created only when none exists, so closeShiftWithReconciliation
                // always has a latest shift to close on a fresh install.
                if (latestShift == null) {
                    dao.insertShift(SeedDataHelper.createInitialShift())
                }

                // The stats are refreshed only when something may have been inserted, so the
                // backup screen shows the seeded counts.
                if (menuEmpty || tablesEmpty || roomsEmpty || staffEmpty || latestShift == null) {
                    loadSystemDataStats()
                }
            } catch (e: Exception) {
                // Any failure ends the seeding silently. The flag may already be set, and no
                // message reaches the user.
                e.printStackTrace()
            }
        }
    }

    /**
     * Saves, copies the two rates into the open cart so its totals change at once, sends the
     * settings to peers according to sync role, and then confirms. All of this runs synchronously
     * on the calling thread.
     */
    fun updatePropertySettings(settings: PropertySettings) {
        propertySettingsRepo.saveSettings(settings)
        // Only the two rates are copied. Items, discounts and the server name stay as they were.
        _cartState.value = _cartState.value.copy(
            taxRatePercentage = settings.effectiveTaxRatePercentage,
            serviceChargePercentage = settings.serviceChargePercentage
        )

        // Does nothing when the device is neither REMOTE_CLIENT nor HUB_SERVER.
        broadcastSettingsChange(settings)
        postFeedback("Settings saved successfully")
    }

    /**
     * The default argument is evaluated on every call, so an empty cart carries whoever is the
     * operator at that moment. The rates come from settings, not from the cart being replaced.
     */
    fun createEmptyCart(serverName: String = _activeStaff.value): ActiveCartState {
        val settings = propertySettingsRepo.settings.value
        return ActiveCartState(
            serverName = serverName,
            taxRatePercentage = settings.effectiveTaxRatePercentage,
            serviceChargePercentage = settings.serviceChargePercentage
        )
    }

    /**
     * Changes both the display name and the staff entity, and renames the server on the open cart
     * too, so items already in the cart are attributed to the new operator.
     */
    fun setActiveStaff(staff: StaffUserEntity) {
        _activeStaff.value = staff.name
        _currentStaffUser.value = staff
        _cartState.value = _cartState.value.copy(serverName = staff.name)
        postFeedback("Active server set to ${staff.name}")
    }

    /**
     * Name-only variant. It leaves currentStaffUser and the login session untouched and posts no
     * feedback.
     */
    fun setActiveStaff(name: String) {
        _activeStaff.value = name
        _cartState.value = _cartState.value.copy(serverName = name)
    }

    /**
     * No session means no access. Whether an owner or manager passes every key is decided by
     * UserSession.canAccess.
     */
    fun canAccessWindow(windowKey: String): Boolean {
        return _currentUserSession.value?.canAccess(windowKey) ?: false
    }

    /**
     * Owners and managers keep any tab. Everyone else is moved off a tab whose window key their
     * session cannot access.
     */
    fun adjustTabToAllowed(session: UserSession? = _currentUserSession.value) {
        // With no session at all the tab is left alone as well. The login screen is expected to
        // cover the UI in that state.
        if (session == null || session.isOwnerOrManager()) {
            // No session, or an owner/manager: the current tab is left as it is
            return
        }

        // The window keys are the enum names spelled out, so a new PosTab value must be added here
        // or the when stops compiling.
        val currentTabKey = when (_selectedTab.value) {
            PosTab.POS_ORDER -> "POS_ORDER"
            PosTab.FLOOR_PLAN -> "FLOOR_PLAN"
            PosTab.HOTEL_ROOMS -> "HOTEL_ROOMS"
            PosTab.KITCHEN_KDS -> "KITCHEN_KDS"
            PosTab.CATALOG -> "CATALOG"
            PosTab.REPORTS -> "REPORTS"
        }

        // Example: a session allowed only KITCHEN_KDS and sitting on POS_ORDER fails this check.
        // The search below skips POS_ORDER and FLOOR_PLAN and lands on KITCHEN_KDS.
        if (!session.canAccess(currentTabKey)) {
            // Redirect to first allowed tab
            val firstAllowed = when {
                session.canAccess("POS_ORDER") -> PosTab.POS_ORDER
                session.canAccess("FLOOR_PLAN") -> PosTab.FLOOR_PLAN
                session.canAccess("KITCHEN_KDS") -> PosTab.KITCHEN_KDS
                session.canAccess("HOTEL_ROOMS") -> PosTab.HOTEL_ROOMS
                session.canAccess("CATALOG") -> PosTab.CATALOG
                session.role.equals("CHEF", true) || session.role.equals("KITCHEN", true) -> PosTab.KITCHEN_KDS
                session.role.equals("HOUSEKEEPING", true) -> PosTab.HOTEL_ROOMS
                else -> PosTab.POS_ORDER
            }
            _selectedTab.value = firstAllowed
        }
    }

    // ==================== ACTIONS ====================

    /** Checks the given credentials in a coroutine and reports the outcome through [onResult]. */
    fun login(username: String, password: String, onResult: (Boolean, String?) -> Unit) {
        // Runs on the main dispatcher of viewModelScope, so onResult is called on the main thread.
        viewModelScope.launch { loginCoroutine(username, password, onResult) }
    }

    /**
     * Clears the stored session first, then the in-memory state. The cart and the selected tab are
     * kept, so the next login starts on them.
     */
    fun logout() {
        com.example.util.AuthSessionManager.clearSession(getApplication<Application>())
        _currentUserSession.value = null
        _currentStaffUser.value = null
        _activeStaff.value = "Manager"
        postFeedback("Logged out successfully")
    }

    /**
     * Blank username or password fall back to fixed defaults. The new password also becomes the
     * manager PIN, which keeps its old value only when the password is blank.
     */
    fun updateOwnerCredentials(newUsername: String, newPassword: String, onComplete: () -> Unit = {}) {
        val currentSettings = propertySettingsRepo.settings.value
        val updatedSettings = currentSettings.copy(
            adminUsername = newUsername.trim().ifBlank { "admin" },
            adminPassword = newPassword.trim().ifBlank { "123456" },
            managerPin = newPassword.trim().ifBlank { currentSettings.managerPin }
        )
        // Goes through updatePropertySettings, so the new credentials are also broadcast to peers
        // and a second "Settings saved" message is posted before this method's own one.
        updatePropertySettings(updatedSettings)

        // Instantly update currently active session if user is an owner or manager
        if (_currentUserSession.value?.isOwnerOrManager() == true) {
            // Only the username and display name are rebuilt; role and windows are carried over.
            // It is saved again so a restart keeps the renamed owner.
            val newSession = _currentUserSession.value!!.copy(
                username = updatedSettings.adminUsername,
                displayName = "Owner (${updatedSettings.adminUsername})"
            )
            com.example.util.AuthSessionManager.saveSession(getApplication<Application>(), newSession)
            _currentUserSession.value = newSession
        }

        postFeedback("Owner credentials updated successfully")
        onComplete()
    }

    // Switch Business Mode

    fun setBusinessMode(mode: AppBusinessMode) {
        // The mode is applied without any session check. The tab moves only when the current one
        // does not fit the new mode.
        _businessMode.value = mode
        // Adjust selected tab depending on business setup mode
        when (mode) {
            // Example: on HOTEL_ROOMS, switching to RESTAURANT_ONLY moves to POS_ORDER, while any
            // other tab is left as it is.
            AppBusinessMode.RESTAURANT_ONLY -> {
                if (_selectedTab.value == PosTab.HOTEL_ROOMS) {
                    _selectedTab.value = PosTab.POS_ORDER
                }
            }
            // In hotel-only mode only the room and report tabs stay put. KITCHEN_KDS, CATALOG and
            // the rest jump to HOTEL_ROOMS.
            AppBusinessMode.HOTEL_ONLY -> {
                if (_selectedTab.value != PosTab.HOTEL_ROOMS && _selectedTab.value != PosTab.REPORTS) {
                    _selectedTab.value = PosTab.HOTEL_ROOMS
                }
            }
            AppBusinessMode.BOTH -> {}
            // KDS_ONLY always forces the kitchen tab, even when it is already selected.
            AppBusinessMode.KDS_ONLY -> {
                _selectedTab.value = PosTab.KITCHEN_KDS
            }
        }
        postFeedback("Switched to ${mode.title} mode")
    }

    /**
     * Sets the tab as given without checking the session. Callers that must respect permissions
     * use canAccessWindow first.
     */
    fun selectTab(tab: PosTab) {
        _selectedTab.value = tab
    }

    /**
     * Returns a new repository Flow on each call. Callers should keep the instance instead of
     * calling this on every recomposition.
     */
    fun searchRoomBookingHistory(query: String): kotlinx.coroutines.flow.Flow<List<RoomBookingHistoryEntity>> = repository.searchRoomBookingHistory(query)

    /**
     * A live Flow of the order's items. For a one-time read use the suspend getOrderItemsList
     * further down.
     */
    fun getOrderItems(orderId: Long): kotlinx.coroutines.flow.Flow<List<OrderItemEntity>> = repository.getOrderItems(orderId)

    fun dismissOrderFiredDialog() {
        _orderFiredDialogState.value = null
    }

    /** Global request to open payment dialog. Blocks anyone except Owner/Manager. */
    fun requestPaymentDialog() {
        // The same owner-or-manager test as settleOrder and checkOutGuestWithPayment, so a staff
        // login cannot open billing by this route either.
        val session = _currentUserSession.value
        if (session != null && session.isOwnerOrManager()) {
            _triggerPaymentDialog.value = true
        } else {
            postFeedback("Access Denied: Only Owner or Manager is authorized to access the billing system.")
        }
    }

    /**
     * Must follow every true value of triggerPaymentDialog. Otherwise the next request sets an
     * equal value and the UI never sees it.
     */
    fun consumePaymentDialogRequest() {
        _triggerPaymentDialog.value = false
    }

    /**
     * Rebuilds the whole cart from a stored order and its items, discarding any unsent cart lines,
     * and then switches to the order tab.
     */
    fun loadOrderIntoCart(orderId: Long, openPaymentDirectly: Boolean = false) {
        viewModelScope.launch {
            // An unknown id ends quietly: the cart and tab stay as they were and no message is
            // posted.
            val order = repository.getOrderById(orderId) ?: return@launch
            val items = repository.getOrderItemsList(orderId)
            val currentPropSettings = propertySettingsRepo.settings.value
            
            // Tax and service rates come from current settings, not from the stored order, so
            // totals follow today's rates. A custom discount is turned back into a whole
            // percentage: discountAmount 15.0 on subtotal 120.0 gives 12.5, and toInt truncates it
            // to 12.
            _cartState.value = ActiveCartState(
                currentOrderId = order.orderId,
                orderType = order.orderType,
                tableId = order.tableId,
                tableNumber = order.tableNumber,
                roomNumber = order.roomNumber,
                guestName = order.guestName,
                serverName = order.serverName,
                items = items,
                discountType = order.discountType,
                customDiscountPercentage = if (order.discountType == "CUSTOM" && order.subtotal > 0) ((order.discountAmount / order.subtotal) * 100).toInt() else 0,
                customDiscountReason = order.customDiscountReason ?: "",
                customTipAmount = if (order.tipAmount > 0) order.tipAmount else null,
                notes = order.notes ?: "",
                courseStage = order.courseStage,
                splitWays = order.splitWays,
                splitPaidWays = order.splitPaidWays,
                taxRatePercentage = currentPropSettings.effectiveTaxRatePercentage,
                serviceChargePercentage = currentPropSettings.serviceChargePercentage
            )
            // The tab changes even for a non-manager, but only an owner or manager also gets the
            // payment dialog.
            _selectedTab.value = PosTab.POS_ORDER
            // When a non-manager asks to pay directly, the request is dropped without any message.
            if (openPaymentDirectly) {
                val session = _currentUserSession.value
                if (session != null && session.isOwnerOrManager()) {
                    _triggerPaymentDialog.value = true
                }
            }
        }
    }

    fun selectCategory(category: String) {
        _selectedCategory.value = category
    }

    fun updateSearchQuery(query: String) {
        _menuSearchQuery.value = query
    }

    fun selectSection(section: String) {
        _selectedSection.value = section
    }

    fun setKdsStationFilter(station: String) {
        _kdsStationFilter.value = station
    }

    fun showDialog(dialogName: String?) {
        _activeDialog.value = dialogName
    }

    fun dismissFeedback() {
        _userFeedback.value = null
    }

    fun postFeedback(msg: String) {
        _userFeedback.value = msg
    }

    // ================= ACTIONS: POS TABLE & ORDER HANDLING =================

    /**
     * Select a dining table to start or load order details.
     */
    fun openOrderForTable(table: DiningTableEntity) {
        viewModelScope.launch { openOrderForTableCoroutine(table) }
    }
    
    // Alias of openOrderForTable
    fun selectTableForOrder(table: DiningTableEntity) = openOrderForTable(table)

    /**
     * A blank name becomes "Walk-in Guest". A phone that is blank after trimming is stored as
     * null. A null party size or notes keeps the cart's current value.
     */
    fun setCustomerDetails(name: String, phone: String?, notes: String?, partySize: Int? = null) {
        val current = _cartState.value
        // The phone handling takes the trimmed value and keeps it only when it is non-empty, so "
        // " becomes null and not an empty string.
        _cartState.value = current.copy(
            guestName = name.ifBlank { "Walk-in Guest" }.trim(),
            customerPhone = phone?.trim().takeIf { it.isNullOrEmpty() != true },
            partySize = partySize ?: _cartState.value.partySize,
            notes = notes ?: _cartState.value.notes
        )
        postFeedback("Customer details updated: ${_cartState.value.guestName}")
    }

    /**
     * Unknown type strings fall through the when, leaving the cart unchanged and posting nothing.
     */
    fun setOrderType(orderType: String) {
        when (orderType) {
            "DINE_IN" -> {
                _cartState.value = _cartState.value.copy(
                    orderType = "DINE_IN",
                    guestName = if (_cartState.value.guestName.isBlank() || _cartState.value.guestName == "Takeaway Guest") "Walk-in Guest" else _cartState.value.guestName
                )
                postFeedback("🍽️ Mode: Dine-In Restaurant Order")
            }
            "TAKEAWAY" -> {
                // A guest name that refers to a table is replaced by the takeaway default
                _cartState.value = _cartState.value.copy(
                    orderType = "TAKEAWAY",
                    tableId = null,
                    tableNumber = null,
                    guestName = if (_cartState.value.guestName.isBlank() || _cartState.value.guestName.contains("Table", ignoreCase = true)) "Takeaway Guest" else _cartState.value.guestName
                )
                postFeedback("🥡 Mode: Takeaway / Parcel Order")
            }
            "ROOM_SERVICE" -> {
                _cartState.value = _cartState.value.copy(
                    orderType = "ROOM_SERVICE",
                    tableId = null,
                    tableNumber = null
                )
                postFeedback("🏨 Mode: Hotel Room Service")
            }
        }
    }

    /**
     * Dine-in without a real table: tableId is cleared and a fixed counter label takes
     * tableNumber. A takeaway default name is replaced with the walk-in default, as in
     * setOrderType.
     */
    fun selectWalkInDineIn() {
        _cartState.value = _cartState.value.copy(
            orderType = "DINE_IN",
            tableId = null,
            tableNumber = "Counter / Walk-in",
            guestName = if (_cartState.value.guestName.isBlank() || _cartState.value.guestName == "Takeaway Guest") "Walk-in Guest" else _cartState.value.guestName
        )
        postFeedback("🍽️ Mode: Walk-In Dine-In (Counter / Table)")
    }

    fun addCatalogItem(
        name: String,
        price: Double,
        category: String,
        description: String,
        imageUrl: String?,
        stockQuantity: Int?,
        preparationStation: String = "KITCHEN"
    ) {
        viewModelScope.launch {
            // The arguments go positionally in the order name, category, price, description,
            // imageUrl, stockQuantity, station, which differs from this method's own parameter
            // order.
            PosViewModelAddCatalogItem(this@PosViewModel, name, category, price, description, imageUrl, stockQuantity, preparationStation)()
        }
    }

    /**
     * The change is written and confirmed before it is broadcast, so peers receive the item only
     * after it exists locally.
     */
    fun updateCatalogItem(item: MenuItemEntity) {
        viewModelScope.launch {
            repository.updateMenuItem(item)
            postFeedback("Updated '${item.name}' in catalog")
            broadcastDishChange(item)
        }
    }

    /**
     * The name is used only for the message. Deletion and broadcast both go by id.
     */
    fun deleteCatalogItem(id: Long, name: String) {
        viewModelScope.launch {
            repository.deleteMenuItem(id)
            postFeedback("Removed '$name' from catalog")
            broadcastDishDelete(id)
        }
    }

    /**
     * Insertion, feedback and any broadcast are done inside PosViewModelAddTable.
     */
    fun addTable(tableNumber: String, section: String, seats: Int) {
        viewModelScope.launch {
            PosViewModelAddTable(this@PosViewModel, tableNumber, section, seats)()
        }
    }

    /**
     * Peers are told to delete by the local id, so a table is removed on both sides only if its id
     * matches on both.
     */
    fun deleteTable(tableId: Int, tableNumber: String) {
        viewModelScope.launch {
            repository.deleteTable(tableId)
            postFeedback("Removed Table $tableNumber")
            broadcastTableDelete(tableId)
        }
    }

    /**
     * Sends the whole table to peers, not just a status change, so section and seats are mirrored
     * as well.
     */
    fun updateTableDetails(table: DiningTableEntity) {
        viewModelScope.launch {
            repository.updateTable(table)
            postFeedback("Updated Table ${table.tableNumber}")
            broadcastTableFull(table)
        }
    }

    /**
     * Order id 0 marks a seated table with no ticket. openOrderForTableCoroutine treats 0 like
     * null and starts a new cart for it.
     */
    fun occupyTableDirectly(tableId: Int, guestName: String) {
        viewModelScope.launch {
            repository.occupyTable(tableId, 0L, guestName)
            postFeedback("Table seated for $guestName")
            broadcastTableChange(tableId, "OCCUPIED", 0L, guestName)
        }
    }

    /**
     * Peers receive AVAILABLE with no order id or guest, which their handleIncomingTableUpdate
     * applies as releaseTable.
     */
    fun releaseTable(tableId: Int) {
        viewModelScope.launch {
            repository.releaseTable(tableId)
            postFeedback("Table released and marked Available")
            broadcastTableChange(tableId, "AVAILABLE", null, null)
        }
    }

    /**
     * Any status other than OCCUPIED and AVAILABLE is sent as a plain status, so peers apply it
     * with setTableStatus.
     */
    fun markTableCleaning(tableId: Int) {
        viewModelScope.launch {
            repository.setTableStatus(tableId, "CLEANING")
            postFeedback("Table marked for sanitization & cleaning")
            broadcastTableChange(tableId, "CLEANING", null, null)
        }
    }

    /**
     * Moves the open order to another table, keeps the cart attached to it, and tells peers that
     * both tables changed.
     */
    fun transferTable(sourceTableId: Int, targetTableId: Int) {
        viewModelScope.launch {
            // The target is looked up before the transfer, from the cached tables flow. Its number
            // is used only for the cart and the message.
            val targetTable = getTables().value.firstOrNull { it.id == targetTableId }
            // A false result, for example when the source table has no open order, leaves both
            // tables and the cart as they were.
            val success = repository.transferTableOrder(sourceTableId, targetTableId)
            if (success) {
                // Keep the open cart pointing at the table the order moved to
                if (_cartState.value.tableId == sourceTableId && targetTable != null) {
                    _cartState.value = _cartState.value.copy(
                        tableId = targetTable.id,
                        tableNumber = targetTable.tableNumber
                    )
                }
                // Both updates carry null order id and guest, so a peer's occupyTable receives
                // order id 0 for the target.
                broadcastTableChange(targetTableId, "OCCUPIED", null, null)
                broadcastTableChange(sourceTableId, "AVAILABLE", null, null)
                val targetName = if (targetTable != null) formatTableDisplayName(targetTable.tableNumber) else "target table"
                postFeedback("Table order successfully moved to $targetName")
            } else {
                postFeedback("Unable to transfer: check that source table has an open order")
            }
        }
    }

    /**
     * The merge is written locally and confirmed. Nothing is sent to LAN peers from here.
     */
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
        // Insertion, the optional table hold and the message are all in createReservationTask.
        viewModelScope.launch {
            createReservationTask(guestName, phone, partySize, time, date, tableNumber, notes)
        }
    }

    /**
     * Marks the reservation SEATED and occupies the table with order id 0, so the first tap on
     * that table opens an empty cart.
     */
    fun seatReservation(reservation: TableReservationEntity, table: DiningTableEntity) {
        viewModelScope.launch {
            repository.updateReservationStatus(reservation.id, "SEATED")
            // Example: a party of 4 gives a label such as "<guest> (4p)". It is stored as the
            // table's guest name and sent to peers the same way.
            val seatedLabel = "${reservation.guestName} (${reservation.partySize}p)"
            repository.occupyTable(table.id, 0L, seatedLabel)
            postFeedback("Seated ${reservation.guestName} at Table ${table.tableNumber}")
            broadcastTableChange(table.id, "OCCUPIED", 0L, seatedLabel)
        }
    }

    /**
     * Only the reservation's status changes. A table held by reserveTable for it keeps whatever
     * status it already had.
     */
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
        // Validation, insertion and feedback are done in PosViewModelAddGuestProfile.
        viewModelScope.launch {
            PosViewModelAddGuestProfile(this@PosViewModel, name, phone, email, vipTier, allergies, roomPref, notes)()
        }
    }

    /**
     * Fills the cart from a guest profile. Allergy notes are always replaced, even with an empty
     * string.
     */
    fun attachGuestToCurrentOrder(guest: GuestProfileEntity) {
        val current = _cartState.value
        _cartState.value = current.copy(
            guestName = guest.fullName,
            // Private guest notes replace the cart notes when present
            notes = if (guest.privateNotes.isNotBlank()) "VIP Note: ${guest.privateNotes}" else _cartState.value.notes,
            allergenNotes = guest.foodAllergies
        )
        postFeedback("Attached guest profile: ${guest.fullName} [${guest.vipTier}]")
    }

    /**
     * Discards whatever cart was open and starts a room service cart bound to the room number,
     * with no table.
     */
    fun openRoomServiceOrder(room: HotelRoomEntity) {
        _cartState.value = createEmptyCart().copy(
            orderType = "ROOM_SERVICE",
            roomNumber = room.roomNumber,
            guestName = room.guestName ?: "Room ${room.roomNumber} Guest",
            serverName = _activeStaff.value,
            notes = "Deliver to Room ${room.roomNumber}"
        )
        _selectedTab.value = PosTab.POS_ORDER
        postFeedback("Creating Room Service Order for Room ${room.roomNumber}")
    }

    /**
     * Shows the passed room straight away, cancels any earlier folio collectors, and starts two
     * new ones that replace roomCharges and roomActiveOrders.
     */
    fun selectRoomForFolio(room: HotelRoomEntity) {
        _selectedRoomForFolio.value = room
        // Without this cancel the earlier room's collectors would keep writing its charges into
        // the shared flows.
        folioJobs.forEach { it.cancel() }
        // The first job tidies duplicates and re-totals the balance before it starts collecting,
        // so the charge list it shows matches the refreshed balance. The second job starts
        // collecting at once.
        folioJobs = listOf(viewModelScope.launch {
            // Tidy and re-total the folio before showing the refreshed room and its charges
            repository.cleanupDuplicateRoomCharges(room.roomNumber)
            repository.syncRoomFolioBalance(room.roomNumber, room.checkInDate)
            val refreshedRoom = repository.getRoomByNumber(room.roomNumber)
            if (refreshedRoom != null) {
                _selectedRoomForFolio.value = refreshedRoom
            }
            // Filtered by check-in date so an earlier stay's charges for the same room number are
            // left out. collect never returns, so this coroutine ends only when cancelled.
            repository.getChargesForRoom(room.roomNumber, room.checkInDate).collect(RoomChargesCollector(this@PosViewModel))
        }, viewModelScope.launch {
            repository.getActiveOrdersForRoom(room.roomNumber).collect(RoomActiveOrdersCollector(this@PosViewModel))
        })
    }

    /**
     * Removes the charge, re-reads the room so the folio header shows its new balance, and sends
     * the room to peers.
     */
    fun deleteRoomCharge(charge: RoomChargeEntity) {
        viewModelScope.launch {
            repository.removeRoomCharge(charge)
            // Sync local UI immediately and broadcast
            val room = repository.getRoomByNumber(charge.roomNumber)
            // The room is pushed into the folio even when the user has since selected another
            // room.
            if (room != null) {
                _selectedRoomForFolio.value = room
                broadcastRoomChange(room)
            }
            // The description is cut to 30 characters so a long item list stays short in the
            // message.
            postFeedback("Charge '${charge.description.take(30)}' removed from folio")
        }
    }

    /**
     * Cancels first, so no collector writes its list back after it has been emptied.
     */
    fun clearSelectedRoomForFolio() {
        folioJobs.forEach { it.cancel() }
        folioJobs = emptyList()
        _selectedRoomForFolio.value = null
        _roomCharges.value = emptyList()
        _roomActiveOrders.value = emptyList()
    }

    /**
     * Charges an open order to a room's folio, settles the order as ROOM_CHARGE, marks its items
     * SERVED and mirrors the settle and bump to LAN peers.
     */
    fun postActiveOrderToRoomFolio(orderId: Long, roomNumber: String) {
        viewModelScope.launch {
            val order = repository.getOrderById(orderId)
            // A missing order ends quietly with no message.
            if (order == null) return@launch

            val room = repository.getRoomByNumber(roomNumber)
            // The name comes from the room's guest first, then the order's guest, then a "Room N
            // Guest" label.
            val guestName = room?.guestName?.takeIf { it.isNotBlank() } ?: order.guestName.takeIf { it.isNotBlank() } ?: "Room $roomNumber Guest"

            // Example: two burgers and one tea give "2x Burger, 1x Tea". The summary is cut to 80
            // characters and the whole description to 120.
            val orderItems = repository.getOrderItemsList(order.orderId)
            val itemsSummary = if (orderItems.isNotEmpty()) {
                orderItems.joinToString(", ") { "${it.quantity}x ${it.name}" }
            } else {
                "Order #${order.orderId}"
            }

            // bumpOrderTask and handleIncomingBump build this description with the same format.
            val chargeDesc = "In-Room Dining: ${itemsSummary.take(80)} (Order #${order.orderId})"

            // Tax is posted separately
            val chargeAmount = (order.subtotal - order.discountAmount + order.serviceCharge) + order.tipAmount

            // Example: subtotal 100.0, discount 10.0, service 5.0 and tip 8.0 post 103.0 as the
            // amount, with order.tax passed as its own field.
            repository.postChargeToRoom(
                roomNumber = roomNumber,
                guestName = guestName,
                category = "ROOM_SERVICE",
                description = chargeDesc.take(120),
                amount = chargeAmount,
                tax = order.tax,
                relatedOrderId = order.orderId
            )

            // Settle & bump the local tab
            repository.settleOrder(
                orderId = order.orderId,
                paymentMethod = "ROOM_CHARGE",
                chargedToRoomNumber = roomNumber,
                tipAmount = order.tipAmount,
                totalPaid = order.totalAmount
            )
            // Every item on the order is set SERVED, whatever its kitchen status was.
            repository.updateOrderItemsStatusForOrder(order.orderId, "SERVED")
            // A cart still holding the posted ticket starts afresh, as after a settle
            if (_cartState.value.currentOrderId == order.orderId) _cartState.value = createEmptyCart()
            postFeedback("Order #${order.orderId} (${formatCurrency(order.totalAmount)}) posted to Room $roomNumber Folio!")

            // The settle goes out before the bump, so a peer settles the order before it moves it
            // off its KDS.
            val syncState = LocalSyncManager.syncStatus.value
            when (syncState.role) {
                SyncRole.REMOTE_CLIENT -> {
                    LocalSyncManager.sendOrderSettleFromClient(order.orderId, "ROOM_CHARGE", roomNumber, order.tipAmount, order.totalAmount)
                    LocalSyncManager.sendBumpFromClient(order.orderId)
                }
                SyncRole.HUB_SERVER -> {
                    LocalSyncManager.broadcastOrderSettleFromHub(order.orderId, "ROOM_CHARGE", roomNumber, order.tipAmount, order.totalAmount)
                    LocalSyncManager.broadcastBumpFromHub(order.orderId)
                }
                else -> {}
            }

            // Re-read after the charge and settle so peers get the new folio balance.
            val updatedRoom = repository.getRoomByNumber(roomNumber)
            updatedRoom?.let { broadcastRoomChange(it) }
        }
    }

    /**
     * Saves the photo path and patches the open folio's room in memory instead of waiting for a
     * fresh read.
     */
    fun updateGuestDocumentPhoto(roomNumber: String, photoPath: String) {
        viewModelScope.launch {
            repository.updateGuestDocumentPhoto(roomNumber, photoPath)
            // Instantly sync the local state flow to refresh the UI right away!
            val currentSelected = _selectedRoomForFolio.value
            // Only when the folio on screen belongs to this room. Otherwise only the database and
            // peers change.
            if (currentSelected != null && currentSelected.roomNumber == roomNumber) {
                _selectedRoomForFolio.value = currentSelected.copy(idDocumentPhoto = photoPath)
            }
            // Broadcast sync event
            val updatedRoom = repository.getRoomByNumber(roomNumber)
            updatedRoom?.let { broadcastRoomChange(it) }
            postFeedback("Document photo attached to Room $roomNumber")
        }
    }

    /**
     * Writes the check-in, reads back the room, its active stay and the current charges, and sends
     * them to peers in one ROOM_CHECKIN payload.
     */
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
            // The property's configured checkout time is passed to the repository along with the
            // night count.
            val checkOutTime = getPropertySettings().value.hotelCheckOutTime
            val activeStaffName = _activeStaff.value
            // The operator's name goes in as the staff who checked the guest in.
            repository.checkInGuest(roomId, roomNumber, guestName, contact, nights, idDocument, carPlate, idDocumentPhoto, checkOutTime, activeStaffName)
            
            // Look up the freshly checked-in room entity
            val checkedInRoom = repository.getRoomById(roomId) ?: repository.getRoomByNumber(roomNumber)
            // May be null. broadcastRoomCheckIn then leaves bookingHistory out, and a receiving
            // device backfills one.
            val activeStay = repository.getActiveStayForRoom(roomNumber)
            // Filtered by the new check-in date, so charges from an earlier stay in this room are
            // not sent again.
            val currentCharges = repository.getChargesForRoomList(roomNumber, checkedInRoom?.checkInDate)
            // If the room cannot be read back, nothing is broadcast, but the success message is
            // still posted.
            if (checkedInRoom != null) {
                broadcastRoomCheckIn(checkedInRoom, activeStay, currentCharges)
            }
            postFeedback("Guest $guestName successfully checked into ${formatRoomDisplayName(roomNumber)}")
            // Closes the check-in dialog whatever the outcome above.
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
            // The check runs before anything is launched, so a refused call neither changes data
            // nor calls onSettled.
            postFeedback("Access Denied: Folio billing settlement and checkout is restricted to Owner/Manager.")
            return
        }
        viewModelScope.launch {
            // Fetch room and charges before checking out
            val checkedOutRoom = repository.getRoomById(roomId) ?: repository.getRoomByNumber(roomNumber)
            // Read before checkout, while the stay is still open, so the receipt and onSettled get
            // the charges being settled.
            val activeCharges = repository.getChargesForRoomList(roomNumber, checkedOutRoom?.checkInDate)
            
            // The returned Long is handed unchanged to onSettled as its first argument.
            val billCollected = repository.checkOutGuestWithPayment(roomId, roomNumber, guestName, amount, paymentMethod, _activeStaff.value, upiRef)
            // Closes the folio view. Its collectors are not cancelled here;
            // clearSelectedRoomForFolio does that.
            _selectedRoomForFolio.value = null
            
            // Read after checkout so peers get the room's new status.
            val finalRoomState = repository.getRoomById(roomId) ?: repository.getRoomByNumber(roomNumber)
            if (finalRoomState != null) {
                broadcastRoomChange(finalRoomState)
            }
            
            // Print thermal receipt if requested or set to auto
            val settings = propertySettingsRepo.settings.value
            val safeRoom = checkedOutRoom ?: HotelRoomEntity(
                id = roomId, roomNumber = roomNumber, roomType = "Standard Room", nightlyRate = 0.0, guestName = guestName, folioBalance = amount
            )
            // The snapshot carries the amount collected as its balance, which is what the printed
            // folio shows.
            val checkedOutRoomSnapshot = safeRoom.copy(folioBalance = amount) // Folio settled
            
            // No receipt is printed for a folio with no charges, even when printing was asked for.
            if ((printThermal || settings.autoPrintReceiptOnSettle) && activeCharges.isNotEmpty()) {
                try {
                    ThermalPrintManager.printRoomFolio(getApplication(), checkedOutRoomSnapshot, activeCharges, settings)
                } catch (e: Exception) {
                    // A printing failure does not block the checkout
                }
            }
            
            // Unknown methods are shown by their raw code in the message.
            val methodLabel = when (paymentMethod) {
                "CASH" -> "Cash"
                "UPI" -> "UPI / QR Code"
                "CARD" -> "Credit Card"
                else -> paymentMethod
            }
            postFeedback("Room $roomNumber checked out! Folio settled via $methodLabel (${formatCurrency(amount)}).")
            
            // Called last, on the main thread, after the broadcast and the message.
            onSettled?.invoke(billCollected, activeCharges, checkedOutRoomSnapshot)
        }
    }

    /**
     * Checks out without taking a payment and without the owner or manager test that
     * checkOutGuestWithPayment applies.
     */
    fun checkOutGuest(roomId: Int, roomNumber: String) {
        viewModelScope.launch {
            // The room's new state is broadcast afterwards, so peers see its housekeeping status.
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

    /**
     * On success both rooms are re-read and broadcast, so peers see the vacated room and the
     * occupied one.
     */
    fun transferGuestRoom(sourceRoomId: Int, targetRoomId: Int, onComplete: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            // A false result leaves both rooms as they were and keeps the folio open.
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
            // Called in both outcomes, after the message has been posted.
            onComplete?.invoke(success)
        }
    }

    /**
     * The room is looked up by number when one is given and by id otherwise, so the message and
     * broadcast use the row the repository just changed.
     */
    fun updateHousekeeping(roomId: Int, status: String, notes: String?, roomNumber: String? = null) {
        viewModelScope.launch {
            repository.updateHousekeepingStatus(roomId, status, notes, roomNumber)
            // Example: a blank roomNumber skips the number lookup and uses getRoomById. A number
            // that finds no room also falls back to the id.
            val roomModel = (if (!roomNumber.isNullOrBlank()) {
                repository.getRoomByNumber(roomNumber)
            } else {
                null
            }) ?: repository.getRoomById(roomId)
            if (roomModel != null) {
                broadcastRoomChange(roomModel)
                postFeedback("Room ${roomModel.roomNumber} housekeeping updated to ${roomModel.housekeepingStatus}")
            } else {
                postFeedback("Room housekeeping updated to $status")
            }
        }
    }

    fun addHotelRoom(roomNumber: String, roomType: String, nightlyRate: Double) {
        viewModelScope.launch {
            // Insertion, feedback and any broadcast are done by PosViewModelAddHotelRoom.
            PosViewModelAddHotelRoom(this@PosViewModel, roomNumber, roomType, nightlyRate)()
        }
    }

    /**
     * Peers are told by local room id. handleIncomingRoomDelete on the other side deletes only a
     * room that has that same id.
     */
    fun deleteHotelRoom(room: HotelRoomEntity) {
        viewModelScope.launch {
            repository.deleteRoom(room)
            broadcastRoomDelete(room.id)
            postFeedback("Removed Room ${room.roomNumber}")
        }
    }

    /**
     * Posts a charge with no tax or related order, then sends the newest charge and the room to
     * peers.
     */
    fun postManualRoomCharge(roomNumber: String, guestName: String, category: String, desc: String, amount: Double) {
        viewModelScope.launch {
            // The arguments here are positional; the other postChargeToRoom calls in this class
            // name theirs.
            repository.postChargeToRoom(roomNumber, guestName, category, desc, amount)
            val room = repository.getRoomByNumber(roomNumber)
            // Quick lookup of the charge item by querying list or finding
            val charges = repository.getChargesForRoomList(roomNumber)
            // The last entry of the room's charge list is taken to be the one just posted, so this
            // depends on the ordering returned by getChargesForRoomList.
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
        // Adds one unit of a menu item. It joins an existing PENDING line with the same item and
        // modifiers, and otherwise appends a new line.
        val cart = _cartState.value
        val serveImmediately = cart.courseStage == "HOLD_MAINS" && item.course.equals("Main", ignoreCase = true)
        // Lines already sent, which are no longer PENDING, never grow. Adding the same dish after
        // firing gives a second line.
        val targetIdx = cart.items.indexOfFirst { 
            it.menuItemId == item.id && it.modifiers == modifiers && it.status == "PENDING"
        }
        val newList = cart.items.toMutableList()
        // Example: a PENDING "no onion" line with quantity 2 becomes 3. The same dish with other
        // modifiers gets its own line.
        if (targetIdx >= 0) {
            val existing = newList[targetIdx]
            newList[targetIdx] = existing.copy(quantity = existing.quantity + 1)
        } else {
            // With no saved order yet the line carries orderId 0. The item's course and station
            // are copied so the KDS can route it.
            newList.add(OrderItemEntity(
                orderId = cart.currentOrderId ?: 0L,
                menuItemId = item.id,
                name = item.name,
                unitPrice = item.price,
                quantity = 1,
                course = item.course,
                modifiers = modifiers,
                status = "PENDING",
                preparationStation = item.preparationStation
            ))
        }
        _cartState.value = cart.copy(items = newList)
    }

    fun addCustomItem(name: String, price: Double, category: String, course: String) {
        val cState = _cartState.value
        // Custom lines always append and never merge, since addItemToCart compares menu ids only
        // for catalog items.
        val customItem = OrderItemEntity(
            orderId = cState.currentOrderId ?: 0L,
            menuItemId = 9999L, // Special open/custom ad-hoc code
            name = name,
            unitPrice = price,
            quantity = 1,
            course = course,
            modifiers = "Custom Open Item",
            status = "PENDING",
            preparationStation = if (course.equals("Beverage", ignoreCase = true)) "BAR" else "KITCHEN"
        )
        // The cart's items are rebuilt as a new list. Editing the old list would not change the
        // StateFlow's value.
        val newItems = cState.items.toMutableList().apply { add(customItem) }
        _cartState.value = cState.copy(items = newItems)
        postFeedback("Added custom charge: $name (${formatCurrency(price)})")
    }

    /**
     * Indexes are positions in cart.items. Out-of-range indexes are ignored, and a line at
     * quantity 1 is removed instead of going to 0.
     */
    fun decreaseItemQuantity(itemIndex: Int) {
        val state = _cartState.value
        if (itemIndex < 0 || itemIndex >= state.items.size) return
        val newItems = state.items.toMutableList()
        val item = newItems[itemIndex]
        if (item.quantity > 1) {
            newItems[itemIndex] = item.copy(quantity = item.quantity - 1)
        } else {
            newItems.removeAt(itemIndex)
        }
        _cartState.value = state.copy(items = newItems)
    }

    /**
     * Removes the whole line whatever its quantity, and ignores out-of-range indexes.
     */
    fun removeItemFromCart(itemIndex: Int) {
        val state = _cartState.value
        if (itemIndex < 0 || itemIndex >= state.items.size) return
        val newItems = state.items.toMutableList()
        newItems.removeAt(itemIndex)
        _cartState.value = state.copy(items = newItems)
    }

    /**
     * Rewrites isHeld on every line. Only Main-course lines under HOLD_MAINS are held, and every
     * other line, including earlier held ones, is released.
     */
    fun setCoursePacing(courseStage: String) {
        val state = _cartState.value
        // Example: with a Starter and a Main in the cart, HOLD_MAINS holds only the Main, and any
        // other stage releases both.
        val timedItems = state.items.map { item ->
            if (courseStage == "HOLD_MAINS" && item.course.equals("Main", ignoreCase = true)) {
                item.copy(isHeld = true)
            } else {
                item.copy(isHeld = false)
            }
        }
        _cartState.value = state.copy(courseStage = courseStage, items = timedItems)
        postFeedback("Course pacing set to: $courseStage")
    }

    /**
     * Both custom fields are overwritten on each call, so choosing a preset type resets the custom
     * percentage to 0 and the reason to "".
     */
    fun setDiscountType(discountType: String, customPercent: Int = 0, reason: String = "") {
        val state = _cartState.value
        _cartState.value = state.copy(
            discountType = discountType,
            customDiscountPercentage = customPercent,
            customDiscountReason = reason
        )
    }

    /**
     * Clears any custom amount, so the percentage decides the tip again.
     */
    fun setTipPercentage(percentage: Int) {
        val state = _cartState.value
        _cartState.value = state.copy(tipPercentage = percentage, customTipAmount = null)
    }

    /**
     * The custom amount stays until setTipPercentage clears it.
     */
    fun setCustomTipAmount(tip: Double) {
        val state = _cartState.value
        _cartState.value = state.copy(customTipAmount = tip)
    }

    fun setSplitWays(ways: Int) {
        val state = _cartState.value
        // Values below 1 become 1, so 0 or -3 mean no split.
        _cartState.value = state.copy(splitWays = ways.coerceAtLeast(1))
    }

    /**
     * A plain reset of the cart; a saved order stays in the database.
     */
    fun clearCart() {
        // Every field returns to its default except the current staff member, which is kept,
        // and the tax and service rates, which come from the settings.
        _cartState.value = createEmptyCart()
    }

    /**
     * Empty carts are refused before anything is launched. The rest is done by the two-argument
     * sendOrderToKitchen.
     */
    fun sendOrderToKitchen() {
        val state = _cartState.value
        if (state.items.isEmpty()) {
            postFeedback("Cannot send empty order")
            return
        }
        // Passes the state captured above, so edits made after this call are not part of what is
        // sent.
        viewModelScope.launch { sendOrderToKitchen(state, this@PosViewModel) }
    }

    /**
     * Refused before any launch unless the session is owner or manager. The cart is then captured
     * and settled by settleCartOrder.
     */
    fun settleOrder(paymentMethod: String, chargedToRoom: String? = null) {
        // Enforce RBAC restriction: Only Owner or Manager can authorize settlement!
        val session = _currentUserSession.value
        if (session == null || !session.isOwnerOrManager) {
            postFeedback("Access Denied: Only Owner or Manager is authorized to settle payments.")
            return
        }

        val state = _cartState.value

        // Settles the captured state, so cart edits made after this point are not part of the
        // payment.
        viewModelScope.launch { settleCartOrder(state, paymentMethod, chargedToRoom) }
    }

    // Launches printing of the active cart's bill
    fun printActiveCartReceipt() {
        // Prints the captured cart and current settings. An empty cart is refused with a message.
        val state = _cartState.value
        if (state.items.isEmpty()) {
            postFeedback("Cannot print empty bill")
            return
        }
        val propSettings = propertySettingsRepo.getSettings().value
        viewModelScope.launch { printActiveCartReceipt(state, propSettings) }
    }

    /**
     * A one-time suspend read, unlike the Flow returned by getOrderItems.
     */
    suspend fun getOrderItemsList(orderId: Long): List<OrderItemEntity> {
        return repository.getOrderItemsList(orderId)
    }

    /**
     * The local row changes first, then the status goes out by sync role. A device with no role
     * keeps the change local.
     */
    fun updateKdsItemStatus(itemId: Long, newStatus: String) {
        viewModelScope.launch {
            repository.updateOrderItemStatus(itemId, newStatus)
            // A client sends the change to the hub; the hub broadcasts it to its clients
            val role = LocalSyncManager.syncStatus.value.role
            // A client only sends to the hub, and the hub relays to its clients, so a client never
            // broadcasts itself.
            if (role == SyncRole.REMOTE_CLIENT) {
                LocalSyncManager.sendItemStatusFromClient(itemId, newStatus)
            } else if (role == SyncRole.HUB_SERVER) {
                LocalSyncManager.broadcastItemStatusFromHub(itemId, newStatus)
            }
        }
    }

    /**
     * The hold flag changes locally only; nothing is sent to LAN peers.
     */
    fun toggleItemHold(itemId: Long, currentlyHeld: Boolean) {
        viewModelScope.launch {
            repository.updateOrderItemHeld(itemId, !currentlyHeld)
            postFeedback(if (!currentlyHeld) "Item held" else "Item fired to kitchen line")
        }
    }

    /**
     * Printing failures come back either as a failed Result or as an exception, and both become a
     * feedback message.
     */
    fun printKdsOrderKot(order: OrderEntity) {
        viewModelScope.launch {
            try {
                val items = repository.getOrderItemsList(order.orderId)
                val propSettings = propertySettingsRepo.getSettings().value
                // Prints with the order as given and the item list read just above.
                val result = ThermalPrintManager.printKitchenOrderTicket(
                    getApplication(), order, items, propSettings
                )
                // The label prefers the room, then the table, then the order number.
                val orderDesc = when {
                    !order.roomNumber.isNullOrBlank() -> formatRoomDisplayName(order.roomNumber)
                    !order.tableNumber.isNullOrBlank() -> formatTableDisplayName(order.tableNumber)
                    else -> "Order #${order.orderId}"
                }
                if (result.isSuccess) {
                    postFeedback("🖨️ KOT printed for $orderDesc")
                } else {
                    val errMsg = result.exceptionOrNull()?.message ?: "Check printer connection"
                    postFeedback("Printer: $errMsg")
                }
            } catch (e: Exception) {
                postFeedback("Failed to print KOT: ${e.message}")
            }
        }
    }

    /**
     * Reads the order before cancelling it so the void log records the amount and guest as they
     * were. An unknown id logs 0.0 and "Guest".
     */
    fun cancelOrVoidOrder(orderId: Long, reason: String, authorizedBy: String) {
        viewModelScope.launch {
            val order = repository.getOrderById(orderId)
            repository.cancelOrder(orderId, reason)
            
            // The audit entry keeps both the authorizer passed in and the current operator.
            val auditEntry = VoidLogEntity(
                entityType = "ORDER",
                entityId = orderId,
                description = "Order #$orderId - ${order?.guestName ?: "Guest"}",
                amount = order?.totalAmount ?: 0.0,
                reason = reason,
                authorizedBy = authorizedBy,
                staffName = _activeStaff.value
            )
            repository.recordVoidLog(auditEntry)
            
            // If the voided order is open in the cart, the cart is reset so it cannot be sent or
            // settled again.
            if (_cartState.value.currentOrderId == orderId) {
                _cartState.value = createEmptyCart()
            }
            broadcastOrderCancel(orderId, reason)
            postFeedback("Order #$orderId voided ($reason). Audit log recorded.")
        }
    }

    /**
     * All work is in bumpOrderTask, which posts room orders to the folio and simply serves the
     * rest.
     */
    fun bumpOrder(order: OrderEntity) {
        viewModelScope.launch {
            bumpOrderTask(order)
        }
    }

    /**
     * Returns an order to the KDS by recalling it and setting every item back to PREPARING.
     */
    fun recallBumpedOrder(orderId: Long) {
        viewModelScope.launch {
            repository.recallOrder(orderId)
            repository.updateOrderItemsStatusForOrder(orderId, "PREPARING")
            postFeedback("Order #$orderId recalled to active Kitchen KDS")
            // Peers are sent the same bump message that bumpOrderTask uses.
            val role = com.example.util.LocalSyncManager.syncStatus.value.role
            if (role == com.example.util.SyncRole.REMOTE_CLIENT) {
                com.example.util.LocalSyncManager.sendBumpFromClient(orderId)
            } else if (role == com.example.util.SyncRole.HUB_SERVER) {
                com.example.util.LocalSyncManager.broadcastBumpFromHub(orderId)
            }
        }
    }

    /**
     * The flag is written locally, then sent with a null stock, so a peer's stock count is left as
     * it was.
     */
    fun setMenuItemAvailability(itemId: Long, isAvailable: Boolean) {
        viewModelScope.launch {
            repository.setMenuItemAvailable(itemId, isAvailable)
            postFeedback(if (isAvailable) "Item marked In Stock (Available)" else "Item marked Out of Stock / Sold Out")
            broadcastStockChange(itemId, isAvailable, null)
        }
    }

    /**
     * Reads nothing from the database, so the caller's current value decides the new state.
     */
    fun toggleMenuItemAvailability(itemId: Long, currentAvailability: Boolean) {
        setMenuItemAvailability(itemId, !currentAvailability)
    }

    /**
     * The stock count goes to peers with availability forced to true, so a sold-out item becomes
     * available on peers again.
     */
    fun adjustStock(itemId: Long, newStock: Int) {
        viewModelScope.launch {
            repository.updateMenuItemStock(itemId, newStock)
            postFeedback("Stock updated to $newStock units")
            broadcastStockChange(itemId, true, newStock)
        }
    }

    fun addNewMenuItem(name: String, category: String, price: Double, description: String, course: String, station: String, stock: Int?, imageUrl: String? = null) {
        viewModelScope.launch {
            // Here the arguments go in the order name, category, price, description, imageUrl,
            // course, stock, station.
            PosViewModelAddNewMenuItem(this@PosViewModel, name, category, price, description, imageUrl, course, stock, station)()
        }
    }

    /**
     * Closes the latest shift: totals the PAID orders closed since it started, works out the
     * expected drawer cash and the variance, and saves the shift with isClosed set.
     */
    fun closeShiftWithReconciliation(staffName: String, countedCash: Double, notes: String) {
        viewModelScope.launch {
            // The database row comes first and the cached flow value second. With neither, the
            // method ends without a message.
            val activeShift = repository.getLatestShift() ?: latestShift.value ?: return@launch
            
            // An order counts in the shift it was paid in, so one opened before the shift still counts
            val shiftOrders = repository.getOrdersBetween(0, System.currentTimeMillis()).filter { (it.closedAt ?: it.createdAt) >= activeShift.startTime }
            // Example: with a shift starting at 10:00, an order created at 09:40 and paid at 10:15
            // counts by its closedAt. An order with no closedAt is judged by createdAt and counts
            // only if it is PAID.
            val paidOrdersInShift = shiftOrders.filter { it.status == "PAID" }

            // Sales are split by the exact payment codes CASH, CARD and ROOM_CHARGE. Any other
            // method counts only in the total.
            val shiftCashSales = paidOrdersInShift.filter { it.paymentMethod == "CASH" }.sumOf { it.totalAmount }
            val shiftCardSales = paidOrdersInShift.filter { it.paymentMethod == "CARD" }.sumOf { it.totalAmount }
            val shiftRoomChargeSales = paidOrdersInShift.filter { it.paymentMethod == "ROOM_CHARGE" }.sumOf { it.totalAmount }
            val shiftTotalSales = paidOrdersInShift.sumOf { it.totalAmount }
            val shiftTotalTips = paidOrdersInShift.sumOf { it.tipAmount }
            
            // Only cash payments reach the drawer, e.g. float 100.0 plus cash sales 250.0 expects
            // 350.0; counting 340.0 gives a variance of -10.0 (short).
            // The shift's paid-in and paid-out drawer entries move it too: a 20.0 paid-out expects 330.0.
            val drawerNet = repository.getCashDrawerTransactionsBetween(activeShift.startTime, null).netDrawerCash()
            val expectedTotalCashInDrawer = activeShift.openingFloat + shiftCashSales
                .plus(drawerNet)
            // Positive means more cash was counted than expected, negative means the drawer is
            // short.
            val cashVariance = countedCash - expectedTotalCashInDrawer

            // totalOrders counts only paid orders, not every order created in the shift.
            val updatedShift = activeShift.copy(
                staffName = staffName,
                endTime = System.currentTimeMillis(),
                cashSales = shiftCashSales,
                cardSales = shiftCardSales,
                roomChargeSales = shiftRoomChargeSales,
                totalRevenue = shiftTotalSales,
                totalOrders = paidOrdersInShift.size,
                totalTips = shiftTotalTips,
                countedCash = countedCash,
                cashVariance = cashVariance,
                closingNotes = notes,
                isClosed = true
            )
            repository.updateShift(updatedShift)
            
            postFeedback("Z-Report generated. Shift sales: ${formatCurrency(shiftTotalSales)}, Cash variance: ${formatCurrency(cashVariance)}. Shift closed.")
        }
    }

    /**
     * The shift row itself is created by the repository. Nothing here checks whether the previous
     * shift was closed.
     */
    fun openNewShift(staffName: String, openingFloat: Double) {
        viewModelScope.launch {
            repository.openNewShift(staffName, openingFloat)
            postFeedback("New shift opened by $staffName with opening float ${formatCurrency(openingFloat)}")
        }
    }

    /**
     * Clears transactions in the repository, empties the cart, and has only a hub tell its
     * clients.
     */
    fun resetBusinessTransactions() {
        viewModelScope.launch {
            repository.resetBusinessTransactions()
            _cartState.value = createEmptyCart()
            // A client that clears its data sends nothing, so only a hub's reset reaches the other
            // devices.
            if (LocalSyncManager.syncStatus.value.role == SyncRole.HUB_SERVER) {
                LocalSyncManager.broadcastTransactionsResetFromHub()
            }
            postFeedback("Transactions cleared. New business day & shift started.")
        }
    }

    /**
     * Wipes business data, optionally the catalog and settings, and reports progress through
     * backupOpState instead of feedback alone.
     */
    fun ownerFreshStart(deleteCatalog: Boolean = true, resetSettings: Boolean = false) {
        viewModelScope.launch {
            try {
                _backupOpState.value = BackupOpState.InProgress("Executing owner fresh start...")

                // Mark initial seed data as having run
                val prefs = getApplication<Application>().getSharedPreferences("pos_app_prefs", Context.MODE_PRIVATE)
                // Setting the seeded flag first keeps checkAndSeedInitialData from filling the
                // emptied tables again on the next launch.
                prefs.edit().putBoolean("has_seeded_initial_data_v1", true).apply()

                repository.ownerFreshStart(deleteCatalog)
                if (resetSettings) {
                    propertySettingsRepo.resetToDefaults(true)
                }
                // The cart is built directly with a fixed server name. Its tax and service rates
                // are ActiveCartState defaults, not the settings.
                _cartState.value = ActiveCartState(serverName = "Duty Manager")
                loadSystemDataStats()

                _backupOpState.value = BackupOpState.Success(
                    if (deleteCatalog) "Fresh start complete! All seed food items in Catalog, Tables, and Rooms have been completely deleted."
                    else "Fresh start complete! All business records and transactions cleared."
                )
                postFeedback("Owner fresh start completed successfully")
            } catch (e: Exception) {
                e.printStackTrace()
                _backupOpState.value = BackupOpState.Error("Fresh start failed: ${e.localizedMessage ?: e.message}")
            }
        }
    }

    /**
     * Builds the data counts from the database and the property name. Errors are printed and the
     * last stats stay.
     */
    fun loadSystemDataStats() {
        viewModelScope.launch {
            try {
                val stats = com.example.util.BackupManager.getSystemDataStats(
                    getApplication(),
                    database,
                    propertySettingsRepo.settings.value.propertyName
                )
                _systemDataStats.value = stats
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Writes a full backup archive to a Uri the user chose. Progress, result and manifest go to
     * backupOpState.
     */
    fun exportBackupToUri(targetUri: Uri) {
        viewModelScope.launch {
            _backupOpState.value = BackupOpState.InProgress("Packaging database & media files into backup archive...")
            try {
                val context = getApplication<Application>()
                // openOutputStream can return null for a provider that cannot write, which is
                // reported as an error.
                val outputStream = context.contentResolver.openOutputStream(targetUri)
                if (outputStream == null) {
                    _backupOpState.value = BackupOpState.Error("Unable to open destination file for writing.")
                    return@launch
                }

                // use closes the stream when the archive is done, even if createBackupArchive
                // throws, and the catch below then reports the error.
                outputStream.use { stream ->
                    val settings = propertySettingsRepo.settings.value
                    val manifest = com.example.util.BackupManager.createBackupArchive(
                        context,
                        database,
                        settings,
                        stream
                    )
                    _backupOpState.value = BackupOpState.Success(
                        "Backup archive saved successfully! (${manifest.totalRecords} records, ${manifest.mediaFilesCount} media files)",
                        manifest
                    )
                    loadSystemDataStats()
                    postFeedback("Backup saved to file successfully")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                _backupOpState.value = BackupOpState.Error("Backup export failed: ${e.localizedMessage ?: e.message}")
            }
        }
    }

    fun prepareShareableBackup(onReadyToShare: (Uri) -> Unit) {
        viewModelScope.launch {
            _backupOpState.value = BackupOpState.InProgress("Generating shareable backup archive...")
            try {
                val context = getApplication<Application>()
                val settings = propertySettingsRepo.settings.value

                // Writes the archive into app storage and returns the file together with its
                // manifest.
                val (cacheZipFile, manifest) = com.example.util.BackupManager.createTempShareableBackup(
                    context,
                    database,
                    settings
                )
                // The authority must match a FileProvider declared for the app, and the file must
                // lie under one of its configured paths. Otherwise getUriForFile throws and the
                // error state is set.
                val uri = androidx.core.content.FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.fileprovider",
                    cacheZipFile
                )

                _backupOpState.value = BackupOpState.Success(
                    "Backup prepared for sharing (${manifest.totalRecords} records, ${manifest.mediaFilesCount} media files)",
                    manifest
                )
                // The callback runs before the success message, so the share sheet can open with
                // the content Uri.
                onReadyToShare(uri)
                postFeedback("Backup file ready to share")
            } catch (e: Exception) {
                e.printStackTrace()
                _backupOpState.value = BackupOpState.Error("Failed to prepare shareable backup: ${e.localizedMessage ?: e.message}")
            }
        }
    }

    /**
     * Reads the archive's manifest without restoring anything. A valid archive leaves its manifest
     * and Uri in inspectedBackup for the confirm step.
     */
    fun inspectBackupUri(sourceUri: Uri) {
        viewModelScope.launch {
            _backupOpState.value = BackupOpState.InProgress("Inspecting backup archive contents...")
            try {
                val contentResolver = getApplication<Application>().contentResolver
                val inputStream = contentResolver.openInputStream(sourceUri)
                if (inputStream == null) {
                    _backupOpState.value = BackupOpState.Error("Could not open selected backup file.")
                    return@launch
                }

                // Exactly one of the two result types sets state, and the stream is closed
                // whichever it is.
                inputStream.use { stream ->
                    val inspectionResult = BackupManager.inspectBackupArchive(stream)
                    when (inspectionResult) {
                        is BackupInspectionResult.Valid -> {
                            // A valid archive puts the state back to Idle instead of Success. The
                            // UI reacts to inspectedBackup appearing.
                            _backupOpState.value = BackupOpState.Idle
                            _inspectedBackup.value = inspectionResult.manifest to sourceUri
                        }
                        is BackupInspectionResult.Invalid -> {
                            _backupOpState.value = BackupOpState.Error(inspectionResult.errorMessage)
                            _inspectedBackup.value = null
                        }
    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                _backupOpState.value = BackupOpState.Error("Failed to inspect backup: ${e.localizedMessage ?: e.message}")
            }
        }
    }

    fun dismissInspectedBackup() {
        _inspectedBackup.value = null
    }

    /**
     * Restores the archive, resets the cart and stats, and then rebuilds or ends the current login
     * so it matches the restored staff table and credentials.
     */
    fun confirmAndRestoreBackup(sourceUri: Uri) {
        viewModelScope.launch {
            _backupOpState.value = BackupOpState.InProgress("Restoring database records, settings, and media files...")
            try {
                val context = getApplication<Application>()
                val contentResolver = context.contentResolver
                val inputStream = contentResolver.openInputStream(sourceUri)
                if (inputStream == null) {
                    _backupOpState.value = BackupOpState.Error("Could not open backup file for restore.")
                    return@launch
                }

                // use closes the input after the restore returns or throws.
                inputStream.use { stream ->
                    val restoreResult = BackupManager.restoreBackupArchive(context, database, propertySettingsRepo, stream)
                    when (restoreResult) {
                        is BackupRestoreResult.Success -> {
                            // Clears the pending inspection so the confirm dialog closes.
                            _inspectedBackup.value = null
                            
                            // Reset active draft cart to safe empty state
                            _cartState.value = createEmptyCart()
                            
                            // Refresh metrics
                            loadSystemDataStats()
                            
                            // Match currently logged-in user session with restored database snapshots
                            val session = _currentUserSession.value
                            // With no one logged in, nothing is re-matched.
                            if (session != null) {
                                // Only owner sessions are rebuilt from the restored admin
                                // username. A manager, whose isOwnerOrManager is true but whose
                                // role is not OWNER, takes the staff branch.
                                if (session.isOwnerOrManager && session.role == "OWNER") {
                                    // Re-sync Owner Session
                                    val adminUsername = propertySettingsRepo.getSettings().value.adminUsername
                                    val newSession = UserSession(
                                        adminUsername,
                                        "Owner ($adminUsername)",
                                        "OWNER",
                                        true,
                                        AppWindows.ALL_WINDOWS.toSet()
                                    )
                                    _currentUserSession.value = newSession
                                    AuthSessionManager.saveSession(getApplication(), newSession)
                                    adjustTabToAllowed(newSession)
                                } else {
                                    // Match staff user by login identifier
                                    val loginId = session.username
                                    // The stored login id is searched in the restored staff table.
                                    // A missing or inactive account ends the session.
                                    val staff = repository.getStaffUserByLoginId(loginId)
                                    if (staff != null && staff.isActive) {
                                        val isManager = staff.role.equals("MANAGER", ignoreCase = true)
                                        // Managers get every window. Others get the comma list
                                        // split, trimmed and emptied of blanks, so "POS_ORDER,
                                        // ,KITCHEN_KDS" becomes {POS_ORDER, KITCHEN_KDS}.
                                        val perms = if (isManager) AppWindows.ALL_WINDOWS.toSet() else {
                                            staff.allowedWindows.split(",").map { it.trim() }.filter { it.isNotBlank() }.toSet()
                                        }
                                        // A blank username falls back to the name in lower case
                                        // with spaces removed, the same rule loginCoroutine uses.
                                        val newSession = UserSession(
                                            staff.username.ifBlank { staff.name.lowercase().replace(" ", "") },
                                            staff.name,
                                            staff.role,
                                            isManager,
                                            perms
                                        )
                                        _currentUserSession.value = newSession
                                        _currentStaffUser.value = staff
                                        _activeStaff.value = staff.name
                                        AuthSessionManager.saveSession(getApplication(), newSession)
                                        adjustTabToAllowed(newSession)
                                    } else {
                                        // logout posts its own message before the restore success
                                        // message replaces it.
                                        logout()
                                    }
                                }
                            }
                            
                            _backupOpState.value = BackupOpState.Success(
                                "Successfully restored ${restoreResult.totalEntitiesRestored} records, user credentials, and ${restoreResult.mediaFilesRestored} media files from backup!",
                                restoreResult.manifest
                            )
                            postFeedback("System restored successfully from backup")
                        }
                        is BackupRestoreResult.Error -> {
                            _backupOpState.value = BackupOpState.Error(restoreResult.errorMessage)
                        }
    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                _backupOpState.value = BackupOpState.Error("Restore failed: ${e.localizedMessage ?: e.message}")
            }
        }
    }

    fun clearBackupOperationState() {
        _backupOpState.value = BackupOpState.Idle
    }

    /**
     * Registers the LAN sync handlers and the digital ordering providers with LocalSyncManager.
     */
    // Wires the LAN sync callbacks; incoming changes are applied on the view model scope.
    private fun setupLanSyncHandlers() {
        // Every callback launches on viewModelScope and returns at once. Incoming messages are
        // therefore applied on the main dispatcher, one coroutine per message, in no guaranteed
        // order.
        LocalSyncManager.onOrderReceived = { orderJson: JSONObject ->
                viewModelScope.launch {
                    try { processLanOrder(orderJson) }
                        catch (e: Exception) { e.printStackTrace() }
                }
        }
        // An order completion from a peer goes through handleIncomingBump, the same path as a
        // remote bump.
        LocalSyncManager.onOrderCompleted = { orderId: Long ->
            viewModelScope.launch { handleIncomingOrderCompletion(orderId) }
        }
        LocalSyncManager.onTableStatusChanged = { tableId: Int, status: String, orderId: Long?, guestName: String? ->
            viewModelScope.launch { handleIncomingTableStatus(tableId, status, orderId, guestName) }
        }
        LocalSyncManager.onMenuAvailabilityChanged = { itemId: Long, available: Boolean, stock: Int? ->
            viewModelScope.launch { handleIncomingMenuAvailability(itemId, available, stock) }
        }
        // Called directly, not launched. It runs on the caller's thread and blocks that thread
        // while buildFullSyncSnapshot reads the repository.
        LocalSyncManager.fullSnapshotProvider = { buildFullSyncSnapshot() }
        LocalSyncManager.onFullSnapshotReceived = { snapshot: JSONObject ->
            viewModelScope.launch { handleIncomingFullSnapshot(snapshot) }
        }
        LocalSyncManager.onDishReceived = { dishJson: JSONObject ->
            viewModelScope.launch { handleIncomingDish(dishJson) }
        }
        LocalSyncManager.onDishDeleted = { dishId: Long ->
            viewModelScope.launch { handleIncomingDishDeletion(dishId) }
        }
        LocalSyncManager.onTableReceived = { tableJson: JSONObject ->
            viewModelScope.launch { handleIncomingTable(tableJson) }
        }
        LocalSyncManager.onTableDeleted = { tableId: Int ->
            viewModelScope.launch { handleIncomingTableDeletion(tableId) }
        }
        LocalSyncManager.onOrderStatusChanged = { itemId: Long, status: String ->
            viewModelScope.launch { lanSyncItemStatus(itemId, status) }
        }
        // The settle values arrive already computed by the sender and are passed on unchanged.
        LocalSyncManager.onOrderPaid = { orderId: Long, paymentMethod: String, chargedToRoom: String?,
                                         tipAmount: Double, totalPaid: Double ->
            viewModelScope.launch {
                lanSyncSettleOrder(orderId, paymentMethod, chargedToRoom, tipAmount, totalPaid)
            }
        }
        LocalSyncManager.onSettingsReceived = { settingsJson: JSONObject ->
            viewModelScope.launch { lanSyncSettings(settingsJson) }
        }
        LocalSyncManager.onRoomReceived = { roomJson: JSONObject ->
            viewModelScope.launch { handleIncomingRoom(roomJson) }
        }
        LocalSyncManager.onRoomDeleted = { roomId: Int ->
            viewModelScope.launch { lanSyncRoomDelete(roomId) }
        }
        LocalSyncManager.onPayloadReceived = { payload: JSONObject ->
            viewModelScope.launch { lanSyncRoomCheckIn(payload) }
        }
        LocalSyncManager.onReservationReceived = { resJson: JSONObject ->
            viewModelScope.launch { handleIncomingReservation(resJson) }
        }
        LocalSyncManager.onReservationDeleted = { reservationId: Long ->
            viewModelScope.launch { handleIncomingReservationDeletion(reservationId) }
        }
        LocalSyncManager.onRoomChargeReceived = { chargeJson: JSONObject ->
            viewModelScope.launch { lanSyncRoomCharge(chargeJson) }
        }
        LocalSyncManager.onOrderVoided = { orderId: Long, reason: String ->
            viewModelScope.launch { onLanSyncOrderVoided(orderId, reason) }
        }
        // A reset from the hub is passed on to onLanSyncTransactionsReset.
        LocalSyncManager.onDataCleared = {
            viewModelScope.launch { onLanSyncTransactionsReset() }
        }
        LocalSyncManager.onStaffReceived = { staffJson: JSONObject ->
            viewModelScope.launch { handleIncomingStaff(staffJson) }
        }
        LocalSyncManager.onStaffDeleted = { staffId: Long, username: String ->
            viewModelScope.launch { handleIncomingStaffDeletion(staffId, username) }
        }
        LocalSyncManager.onStaffListReceived = { staffArr: JSONArray ->
            viewModelScope.launch { handleIncomingStaffList(staffArr) }
        }
        // Peers are offered only items marked available, read from the eager menu flow.
        LocalSyncManager.menuProvider = { menuItems.value.filter { it.isAvailable } }
        // The tables, rooms and orders providers return the cached flow values, so peers get the
        // list as of the last database emission.
        LocalSyncManager.tablesProvider = { tables.value }
        LocalSyncManager.roomsProvider = { rooms.value }
        LocalSyncManager.settingsProvider = { propertySettingsRepo.settings.value }
        LocalSyncManager.ordersProvider = { allOrders.value }
        // Always answers success straight away. The order is then processed in its own coroutine,
        // so the reply does not reflect what onLanSyncMobileOrder does.
        LocalSyncManager.onGuestOrderReceived = { orderJson: JSONObject ->
            viewModelScope.launch { onLanSyncMobileOrder(orderJson) }
            Pair(true, "Order placed successfully")
        }
    }

    /**
     * Merges settings received from the hub over the current ones, saves them and updates the
     * cart's rates. It does not send them on again.
     */
    private suspend fun handleIncomingSettings(settingsJson: JSONObject) {
        try {
            val current = propertySettingsRepo.settings.value
            // The current settings and the context are passed so the converter can keep or fill in
            // values the JSON does not carry.
            val settings = LocalSyncManager.jsonToPropertySettings(settingsJson, current, getApplication<Application>())
            propertySettingsRepo.saveSettings(settings)
            // Cart totals follow the mirrored tax and service charge rates
            _cartState.value = _cartState.value.copy(
                taxRatePercentage = settings.effectiveTaxRatePercentage,
                serviceChargePercentage = settings.serviceChargePercentage
            )
            postFeedback("⚡ LAN Sync: Master Hub profile & window security mirrored!")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies a ROOM_CHECKIN payload: upserts the room by number, upserts or backfills its stay
     * history, and inserts every charge it carries.
     */
    suspend fun handleIncomingRoomCheckIn(payload: JSONObject) {
        try {
            // A payload without a room object is ignored.
            val roomJson = payload.optJSONObject("room") ?: return
            val room = LocalSyncManager.jsonToHotelRoom(roomJson)

            // A blank room number cannot be matched by number, so the payload is dropped.
            if (room.roomNumber.isBlank()) return

            // Look up by room number so an existing room is updated instead of duplicated
            val existingRoom = repository.getRoomByNumber(room.roomNumber)
            // The sender's id is discarded. A new room gets id 0, so the database assigns one, and
            // an existing room keeps its local id.
            if (existingRoom == null) {
                repository.addRoom(room.copy(id = 0)) // force insert new
            } else {
                repository.updateRoom(room.copy(id = existingRoom.id))
            }

            // Process booking history
            val bookingJson = payload.optJSONObject("bookingHistory")
            if (bookingJson != null) {
                val booking = LocalSyncManager.jsonToRoomBookingHistory(bookingJson)
                // A history row with id 0 or less is always inserted. A positive id updates the
                // row only if one with that id exists here.
                val existingBooking = if (booking.id > 0L) {
                    repository.getRoomBookingHistoryById(booking.id)
                } else {
                    null
                }
                if (existingBooking == null) {
                    repository.insertRoomBookingHistory(booking)
                } else {
                    repository.updateRoomBookingHistory(booking)
                }
            } else {
                // No booking history in the payload: backfill one for the room
                repository.backfillBookingHistoryForRoom(room)
            }

            // Process charges
            val charges = payload.optJSONArray("charges")
            // Charges are inserted one by one with their ids as sent. Whether a repeated id
            // duplicates or replaces is up to insertRoomCharge.
            if (charges != null && charges.length() > 0) {
                for (i in 0 until charges.length()) {
                    val chargeJson = charges.optJSONObject(i) ?: continue
                    val charge = LocalSyncManager.jsonToRoomCharge(chargeJson)
                    repository.insertRoomCharge(charge)
                }
            }

            // Report the check-in
            postFeedback("⚡ LAN Sync: Room ${room.roomNumber} checked in for ${room.guestName ?: "Guest"}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ================================================================
    // LAN SYNC — INCOMING APPLIERS (merge a remote write into local DB)
    // ================================================================
    // We match by roomNumber / reservationId to avoid inserting
    // duplicates. Bookkeeping:
    //   - OCCUPIED  → write stay history via backfill when no active stay
    //                 exists for the room yet.
    //   - DIRTY/CLEAN → close the active stay and settle the room's charges.
    private suspend fun handleIncomingRoomUpdate(roomJson: JSONObject) {
        try {
            // The id sent by the peer is not trusted. The room is matched by number and given the
            // local id, or 0 when new.
            val incoming = LocalSyncManager.jsonToHotelRoom(roomJson)
            if (incoming.roomNumber.isBlank()) return
            val existing = repository.getRoomByNumber(incoming.roomNumber)
            if (existing == null) {
                repository.addRoom(incoming.copy(id = 0))
            } else {
                repository.updateRoom(incoming.copy(id = existing.id))
            }
            // ── Bookkeeping: make remote stays visible locally ──
            val guestName = incoming.guestName
            // Example: a room arriving OCCUPIED with a guest and no open stay here gets a
            // backfilled stay. One that arrives DIRTY with an open stay gets the stay closed and
            // its charges settled.
            if (incoming.status == "OCCUPIED" && !guestName.isNullOrBlank()) {
                val existingStay = repository.getActiveStayForRoom(incoming.roomNumber)
                if (existingStay == null) {
                    repository.backfillBookingHistoryForRoom(incoming)
                }
            } else if (incoming.status == "DIRTY" || incoming.status == "VACANT_CLEAN") {
                // An already closed stay is left as it is, so a repeated DIRTY message does not
                // close a stay twice.
                val activeStay = repository.getActiveStayForRoom(incoming.roomNumber)
                if (activeStay != null) {
                    repository.updateStayCheckOut(incoming.roomNumber, System.currentTimeMillis(), null)
                    repository.settleRoomCharges(incoming.roomNumber)
                }
            }
            postFeedback("⚡ LAN Sync: Room ${incoming.roomNumber} updated")
        } catch (_: Exception) {}
    }

    private suspend fun handleIncomingHotelReservation(resJson: JSONObject) {
        // Any failure is swallowed with no message or log.
        try {
            val incoming = LocalSyncManager.jsonToHotelReservation(resJson)
            // Reservations without a positive id cannot be matched, so they are dropped.
            if (incoming.reservationId <= 0) return
            // Matching loads every hotel reservation and searches the list by id.
            val existing = repository.getAllHotelReservationsList()
                .firstOrNull { it.reservationId == incoming.reservationId }
            if (existing == null) {
                repository.insertHotelReservation(incoming)
            } else {
                repository.updateHotelReservation(incoming)
            }
            postFeedback("⚡ LAN Sync: Reservation #${incoming.reservationId} (${incoming.guestName}) updated")
        } catch (_: Exception) {}
    }

    /**
     * Ids of 0 or less are ignored before any database call.
     */
    private suspend fun handleIncomingHotelReservationDelete(resId: Long) {
        if (resId <= 0) return
        try {
            repository.deleteHotelReservation(resId)
            postFeedback("⚡ LAN Sync: Reservation #$resId deleted")
        } catch (_: Exception) {}
    }

    /**
     * Incoming Room Charge sync: inserts the charge locally and refreshes the
     * room folio balance when the room exists.
     */
    suspend fun handleIncomingRoomCharge(chargeJson: JSONObject) {
        try {
            val charge = LocalSyncManager.jsonToRoomCharge(chargeJson)
            // Charges without a room number are dropped before insertion.
            if (charge.roomNumber.isBlank()) return
            // Insert charge
            repository.insertRoomCharge(charge)
            // Sync the folio balance
            val room = repository.getRoomByNumber(charge.roomNumber)
            // The balance is re-totalled from the room's current check-in date, so only charges of
            // the active stay count.
            if (room != null) {
                repository.syncRoomFolioBalance(charge.roomNumber, room.checkInDate)
            }
            postFeedback("⚡ LAN Sync: Room charge posted to ${charge.roomNumber}")
        } catch (_: Exception) { }
    }

    /**
     * Incoming Room Delete sync: deletes the room locally by ID if it exists.
     */
    suspend fun handleIncomingRoomDelete(roomId: Int) {
        try {
            // The room is looked up by the id as sent. If no local room has that id, nothing is
            // deleted.
            val room = repository.getRoomById(roomId) ?: return
            repository.deleteRoom(room)
            postFeedback("⚡ LAN Sync: Room #${room.roomNumber} removed")
        } catch (_: Exception) { }
    }

    /**
     * Incoming Order sync: inserts the order and its items into the local
     * database and occupies the order's table, if it has one.
     */
    suspend fun handleIncomingOrder(orderJson: JSONObject) {
        try {
            // The order keeps the sender's id. Orders with no positive id are dropped.
            val (order, items) = LocalSyncManager.jsonToOrder(orderJson)
            if (order.orderId <= 0) return
            // Insert order
            repository.createOrder(order)
            // Items are added one at a time after the order row exists.
            for (item in items) repository.addOrderItem(item)
            // Mark the table as occupied if the order has one
            order.tableId?.let { tid ->
                repository.occupyTable(tid, order.orderId, order.guestName)
            }
            postFeedback("⚡ LAN Sync: Order #${order.orderId} received from ${order.serverName}")
        } catch (e: Exception) { e.printStackTrace() }
    }

    // --------------------------------------------------------
    // LAN SYNCHRONIZATION HANDLERS (RECEIVING DATA)
    // --------------------------------------------------------

    private suspend fun handleIncomingBump(orderId: Long) {
        // Handles a bump from a peer. An unpaid order with a room number is posted to that room's
        // folio and settled as ROOM_CHARGE; any other order is just marked SERVED.
        try {
            val order = repository.getOrderById(orderId) ?: return
            val roomNumber = order.roomNumber?.trim()
            // Only used inside the next test, which also needs a room number, so an order typed
            // ROOM_SERVICE but with a blank room takes the plain SERVED branch.
            val isRoomService = !roomNumber.isNullOrBlank() || order.orderType == "ROOM_SERVICE"
            // PAID orders are excluded, so a bump that arrives after the settle message does not
            // post a second folio charge.
            if (isRoomService && !roomNumber.isNullOrBlank() && order.status != "PAID") {
                val room = repository.getRoomByNumber(roomNumber)
                val guestNameStr =
                    room?.guestName?.takeIf { it.isNotBlank() } ?: order.guestName.takeIf { it.isNotBlank() } ?: "Room $roomNumber Guest"
                
                // Fetch items to compile charge description
                val items = repository.getOrderItemsList(order.orderId)
                val itemNamesStr = if (items.isNotEmpty()) {
                    items.joinToString(", ") { "${it.quantity}x ${it.name}" }
                } else {
                    "Order #${order.orderId}"
                }
                val description = "In-Room Dining: ${itemNamesStr.take(80)} (Order #${order.orderId})"

                // Post to Folio
                repository.postChargeToRoom(
                    roomNumber = roomNumber,
                    guestName = guestNameStr,
                    category = "ROOM_SERVICE",
                    description = description.take(120),
                    amount = (order.subtotal - order.discountAmount + order.serviceCharge + order.tipAmount),
                    tax = order.tax,
                    relatedOrderId = order.orderId
                )
                
                // Settle order
                repository.settleOrder(order.orderId, "ROOM_CHARGE", roomNumber, order.tipAmount, order.totalAmount)
                
                repository.updateOrderItemsStatusForOrder(orderId, "SERVED")
                postFeedback("⚡ LAN Sync: Order #$orderId served to Rm $roomNumber (Added to Folio)")
            } else {
                // The order row is copied with status SERVED, and every item is set SERVED too.
                // Nothing is sent on to other devices from here.
                repository.updateOrder(
                    order.copy(
                        status = "SERVED"
                    )
                )
                repository.updateOrderItemsStatusForOrder(orderId, "SERVED")
                postFeedback("⚡ LAN Sync: Order #$orderId bumped by Kitchen")
            }
        } catch (e: Exception) {
            // Sync failures are ignored
        }
    }

    private suspend fun handleIncomingDishUpdate(dishJson: JSONObject) {
        try {
            // The context is passed so the converter can resolve the dish's image against local
            // storage.
            val entity = LocalSyncManager.jsonToMenuItem(dishJson, getApplication())
            // Dishes with a blank name are dropped.
            if (entity.name.isNotBlank()) {
                repository.insertMenuItem(entity)
                postFeedback("⚡ LAN Sync: Dish '${entity.name}' synchronized")
                // Missing images are fetched afterwards. Each local path that arrives updates the
                // dish through PosViewModelFullSyncImageUpdate on a new coroutine.
                LocalSyncManager.syncMissingFoodImages(getApplication(), listOf(entity)) { id, path ->
                    viewModelScope.launch {
                        PosViewModelFullSyncImageUpdate(this@PosViewModel, id, path)()
    }
                }
            }
        } catch (e: Exception) {
            // Sync failures are ignored
        }
    }

    private suspend fun handleIncomingDishDelete(itemId: Long) {
        try {
            repository.deleteMenuItem(itemId)
            postFeedback("⚡ LAN Sync: Dish #$itemId removed")
        } catch (e: Exception) {
            // Sync failures are ignored
        }
    }

    private suspend fun handleIncomingTableFullUpdate(tableJson: JSONObject) {
        try {
            // The table is written with insertTable using its sender's id, which is how tables are
            // matched between devices.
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
            // OCCUPIED without an order id is stored with 0, the same marker as a seated table
            // with no ticket.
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
            // Availability is always written. Stock is written only when the sender included it.
            repository.setMenuItemAvailable(itemId, isAvailable)
            if (stockQuantity != null) {
                repository.updateMenuItemStock(itemId, stockQuantity)
            }
        } catch (e: Exception) {}
    }

    /**
     * Upserts one staff profile from a peer, matching by id first and then by login name, and then
     * updates or ends the session if it belongs to this account.
     */
    private suspend fun handleIncomingStaffUpdate(staffJson: JSONObject) {
        try {
            val user = LocalSyncManager.jsonToStaffUser(staffJson)

            // Ids of 0 or less skip the id lookup and go straight to the username match.
            val existingById = if (user.staffId > 0L) repository.getStaffUserById(user.staffId) else null

            if (existingById != null) {
                repository.updateStaffUser(user)
            } else {
                // Matching by username lets a profile created on two devices with different ids
                // end up as one local row.
                val existingByUsername = repository.getStaffUserByLoginId(user.username)
                if (existingByUsername == null) {
                    repository.insertStaffUser(user)
                } else {
                    repository.updateStaffUser(user.copy(staffId = existingByUsername.staffId))
                }
            }

            // 🔒 KILL SWITCH: If this update is for the currently logged-in staff
            val currentSession = _currentUserSession.value
            // Owner and manager sessions are never changed here. A staff session matches on
            // username or display name, ignoring case.
            if (currentSession != null && !currentSession.isOwnerOrManager() &&
                (currentSession.username.equals(user.username, ignoreCase = true) ||
                 currentSession.displayName.equals(user.name, ignoreCase = true))) {

                // Deactivation signs the user out at once. logout posts its own message, which the
                // deactivation notice then replaces.
                if (!user.isActive) {
                    logout()
                    postFeedback("⚠️ Your staff account has been deactivated by the administrator.")
                } else {
                    // Example: "POS_ORDER, KITCHEN_KDS," becomes {POS_ORDER, KITCHEN_KDS}. Unlike
                    // login, REPORTS and SETTINGS are not removed here and no default set is used
                    // when the list is empty.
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

    /**
     * A staff account was deleted by the administrator.
     *   - The local copy is removed (by id and by login name) → "LAN Sync: Staff account removed".
     *   - If it is the signed-in staff member's own account (not owner/manager) → "Your staff
     *     account was deleted by the administrator" and they are signed out.
     */
    private suspend fun handleIncomingStaffDelete(staffId: Long, username: String) {
        try {
            // The row is deleted by id and again by login name, so a local copy with a different
            // id is removed too.
            if (staffId > 0) repository.deleteStaffUser(staffId)
            if (username.isNotBlank()) {
                val existing = repository.getStaffUserByLoginId(username)
                if (existing != null) repository.deleteStaffUser(existing.staffId)
            }
        } catch (_: Exception) { return }
        // If the delete failed, the method has already returned, so a session is never ended for a
        // deletion that did not happen.
        try {
            val me = _currentUserSession.value
            // The incoming username is compared with both the session's username and its display
            // name.
            if (me != null && !me.isOwnerOrManager &&
                (me.username.equals(username, true) ||
                    me.displayName.equals(username, true))
            ) {
                logout()
                postFeedback("⚠️ Your staff account was deleted by the administrator.")
                return
            }
            postFeedback("⚡ LAN Sync: Staff account removed")
        } catch (_: Exception) { }
    }

    /**
     * Full staff directory arrived from another device. Replaces the local table.
     *   - Signed-in sessions other than owner/manager: update roles / permissions, or sign out
     *     if their account has no active entry in the new directory.
     */
    private suspend fun handleIncomingStaffFullReplace(staffArr: JSONArray) {
        val staff = ArrayList<StaffUserEntity>()
        try {
            for (i in 0 until staffArr.length()) {
                val so = staffArr.optJSONObject(i) ?: continue
                staff += LocalSyncManager.jsonToStaffUser(so)
            }
            // If parsing or replacing fails, the method returns before the session is checked, so
            // the old directory and session stay.
            repository.replaceAllStaffUsers(staff)
        } catch (_: Exception) { return }
        try {
            val me = _currentUserSession.value
            if (me != null && !me.isOwnerOrManager) {
                // Only an active row counts. An account that arrives but is deactivated signs its
                // user out the same way as a missing one.
                val row = staff.firstOrNull { e ->
                    (e.username.equals(me.username, true) || e.name.equals(me.displayName, true)) && e.isActive
                }
                // No active matching login row → account no longer in this sync → send to login.
                if (row == null) {
                    logout()
                    postFeedback("⚠️ Your staff account was removed by the administrator.")
                } else {
                    // Merge new windows / role data on the fly
                    val allowed = row.allowedWindows.split(",").map { it.trim() }.filter { it.isNotBlank() }.toSet()
                    val updated = me.copy(displayName = row.name, role = row.role, allowedWindows = allowed)
                    _currentUserSession.value = updated
                    adjustTabToAllowed(updated)
                }
            }
            postFeedback("⚡ LAN Sync: Staff directory (${staff.size} profiles) synchronized")
        } catch (_: Exception) { }
    }

    /**
     * Builds the full state a hub sends to a client: dishes, tables, active orders with items,
     * stock, settings, rooms, reservations, guests, staff and booking history.
     */
    private fun buildFullSyncSnapshot(): JSONObject = JSONObject().apply {
        try {
            val dishes = JSONArray()
            menuItems.value.forEach { dishes.put(LocalSyncManager.menuItemToJson(it)) }
            put("dishes", dishes)
            val tl = JSONArray()
            tables.value.forEach { tl.put(LocalSyncManager.diningTableToJson(it)) }
            put("tables", tl)
            val ord = JSONArray()
            // runBlocking turns the suspend repository reads into plain calls, because this
            // function must return the JSONObject directly.
            val ords = runBlocking { repository.getActiveOrdersList() }
            for (o in ords) {
                // Items are read separately for each active order, one blocking call per order.
                val items = runBlocking { repository.getOrderItemsList(o.orderId) }
                ord.put(LocalSyncManager.orderToJson(o, items))
            }
            put("orders", ord)
            // Lightweight live-stock snapshot: one entry per dish that has manual stock tracking or
            // is marked as off-menu.
            val stock = JSONArray()
            for (d in menuItems.value) {
                // Example: an available dish with stock null is skipped. An available dish with
                // stock 5 sends id, true and 5. A sold-out dish with no stock sends only id and
                // false.
                if (d.isAvailable && d.stockQuantity == null) continue // no state worth syncing
                val so = JSONObject()
                so.put("id", d.id)
                so.put("isAvailable", d.isAvailable)
                d.stockQuantity?.let { so.put("stockQuantity", it) }
                stock.put(so)
            }
            put("menuStock", stock)
            // Settings come from the property settings flow, which reads the same repository as
            // propertySettingsRepo.settings.
            val prop = propertySettings.value
            put("settings", LocalSyncManager.propertySettingsToJson(prop, getApplication<Application>()))
            val hr = JSONArray()
            rooms.value.forEach { hr.put(LocalSyncManager.hotelRoomToJson(it)) }
            put("rooms", hr)
            val resj = JSONArray()
            reservations.value.forEach { resj.put(LocalSyncManager.reservationToJson(it)) }
            put("reservations", resj)
            val hres = JSONArray()
            hotelReservations.value.forEach { hres.put(LocalSyncManager.hotelReservationToJson(it)) }
            put("hotelReservations", hres)
            val gst = JSONArray()
            guests.value.forEach { gst.put(LocalSyncManager.guestToJson(it)) }
            put("guests", gst)
            val stf = JSONArray()
            // Staff and booking history are read from the repository, not from the WhileSubscribed
            // flows, so they are current even with no staff screen open.
            val st = runBlocking { repository.getAllStaffUsersList() }
            st.forEach { stf.put(LocalSyncManager.staffUserToJson(it)) }
            put("staff", stf)
            val hst = JSONArray()
            val bh = runBlocking { repository.getAllRoomBookingHistoryList() }
            bh.forEach { hst.put(LocalSyncManager.roomBookingHistoryToJson(it)) }
            put("bookingHistory", hst)
        } catch (e: Exception) {
            // Return whatever was collected so far
            e.printStackTrace()
        }
    }

    /**
     * Imports a full hub snapshot into the local store: menu items, tables, orders,
     * menu stock, settings, rooms, reservations, hotel reservations, guests, staff
     * and booking history.
     */
    private suspend fun applyFullSyncSnapshot(snapshot: JSONObject) {
        // Applies a hub snapshot to this device. Arrays are inserted in bulk, staff is replaced as
        // a whole, and local active orders the hub did not send are settled.
        try {
            val app = getApplication<Application>()
            var dishCount = 0
            var tableCount = 0
            var roomCount = 0
            var staffCount = 0
            var orderCount = 0

            // An absent or empty array leaves the local rows untouched. Dishes are never deleted
            // here.
            val dishesJson = snapshot.optJSONArray("dishes")
            if (dishesJson != null && dishesJson.length() > 0) {
                val dishes = (0 until dishesJson.length())
                    .mapNotNull { dishesJson.optJSONObject(it) }
                    .map { LocalSyncManager.jsonToMenuItem(it, app) }
                if (dishes.isNotEmpty()) {
                    repository.insertMenuItems(dishes)
                    dishCount = dishes.size
                    // Images are fetched after the dishes are saved. Each local path updates the
                    // dish later through updateDishImageUrl.
                    LocalSyncManager.syncMissingFoodImages(app, dishes) { id, localPath ->
                        viewModelScope.launch { updateDishImageUrl(id, localPath) }
    }
                }
            }

            val tablesJson = snapshot.optJSONArray("tables")
            if (tablesJson != null && tablesJson.length() > 0) {
                val tables = (0 until tablesJson.length())
                    .mapNotNull { tablesJson.optJSONObject(it) }
                    .map { LocalSyncManager.jsonToDiningTable(it) }
                if (tables.isNotEmpty()) {
                    repository.insertTables(tables)
                    tableCount = tables.size
                }
            }

            val ordersJson = snapshot.optJSONArray("orders")
            // Collects the ids of every order the hub sent. The loop below settles any local
            // active order missing from it.
            val syncedOrderIds = LinkedHashSet<Long>()
            if (ordersJson != null) {
                for (i in 0 until ordersJson.length()) {
                    // Unparseable entries are skipped, and orders without a positive id are
                    // neither inserted nor counted.
                    val orderJson = ordersJson.optJSONObject(i) ?: continue
                    val (order, items) = LocalSyncManager.jsonToOrder(orderJson)
                    if (order.orderId > 0L) {
                        syncedOrderIds.add(order.orderId)
                        repository.createOrder(order)
                        for (item in items) {
                            repository.addOrderItem(item)
                        }
                        orderCount++
    }
                }
            }

            // Active orders that the hub no longer knows about are settled locally.
            val activeOrders = repository.getActiveOrdersList()
            // Example: local active orders 5, 6 and 7 with a snapshot holding 5 and 7 settle order
            // 6 with this timestamp. A snapshot with no orders array leaves the set empty, so
            // every local active order is settled.
            val now = System.currentTimeMillis()
            for (order in activeOrders) {
                if (!syncedOrderIds.contains(order.orderId)) {
                    repository.markOrderAsSettled(order.orderId, now)
                }
            }

            // A cart open on an order the hub no longer has is reset, so it cannot be sent again.
            val currentOrderId = _cartState.value.currentOrderId
            if (currentOrderId != null && !syncedOrderIds.contains(currentOrderId)) {
                _cartState.value = createEmptyCart()
            }

            val menuStockJson = snapshot.optJSONArray("menuStock")
            if (menuStockJson != null) {
                for (i in 0 until menuStockJson.length()) {
                    val stockJson = menuStockJson.optJSONObject(i) ?: continue
                    // A missing id gives 0 with optLong, and the update is still attempted with
                    // that id.
                    val itemId = stockJson.optLong("id")
                    val isAvailable = stockJson.optBoolean("isAvailable", true)
                    // A present but null stockQuantity is treated as absent, so the local count is
                    // kept.
                    val stockQuantity =
                        if (stockJson.has("stockQuantity") && !stockJson.isNull("stockQuantity")) {
                            stockJson.optInt("stockQuantity")
                        } else {
                            null
                        }
                    repository.setMenuItemAvailable(itemId, isAvailable)
                    if (stockQuantity != null) {
                        repository.updateMenuItemStock(itemId, stockQuantity)
    }
                }
            }

            // Settings are merged over the current ones, and the cart's tax and service rates are
            // updated as in handleIncomingSettings.
            val settingsJson = snapshot.optJSONObject("settings")
            if (settingsJson != null) {
                val current = propertySettingsRepo.getSettings().value
                val settings = LocalSyncManager.jsonToPropertySettings(settingsJson, current, app)
                propertySettingsRepo.saveSettings(settings)
                _cartState.value = _cartState.value.copy(
                    taxRatePercentage = settings.effectiveTaxRatePercentage,
                    serviceChargePercentage = settings.serviceChargePercentage
                )
            }

            val roomsJson = snapshot.optJSONArray("rooms")
            if (roomsJson != null && roomsJson.length() > 0) {
                val rooms = mutableListOf<HotelRoomEntity>()
                for (i in 0 until roomsJson.length()) {
                    val roomJson = roomsJson.optJSONObject(i) ?: continue
                    val room = LocalSyncManager.jsonToHotelRoom(roomJson)
                    // Keep the local id of a room with the same number, otherwise insert as new.
                    val existing = repository.getRoomByNumber(room.roomNumber)
                    // Rooms are matched by number and keep their local id. New rooms get id 0 so
                    // the database assigns one.
                    rooms.add(if (existing != null) room.copy(id = existing.id) else room.copy(id = 0))
                }
                if (rooms.isNotEmpty()) {
                    repository.insertRooms(rooms)
                    roomCount = rooms.size
                }
            }

            // Reservations, hotel reservations and guests are inserted as sent, with no matching
            // step.
            val reservationsJson = snapshot.optJSONArray("reservations")
            if (reservationsJson != null && reservationsJson.length() > 0) {
                val reservations = (0 until reservationsJson.length())
                    .mapNotNull { reservationsJson.optJSONObject(it) }
                    .map { LocalSyncManager.jsonToReservation(it) }
                if (reservations.isNotEmpty()) {
                    repository.insertReservations(reservations)
                }
            }

            val hotelReservationsJson = snapshot.optJSONArray("hotelReservations")
            if (hotelReservationsJson != null && hotelReservationsJson.length() > 0) {
                val hotelReservations = (0 until hotelReservationsJson.length())
                    .mapNotNull { hotelReservationsJson.optJSONObject(it) }
                    .map { LocalSyncManager.jsonToHotelReservation(it) }
                if (hotelReservations.isNotEmpty()) {
                    repository.insertHotelReservations(hotelReservations)
                }
            }

            val guestsJson = snapshot.optJSONArray("guests")
            if (guestsJson != null && guestsJson.length() > 0) {
                val guests = (0 until guestsJson.length())
                    .mapNotNull { guestsJson.optJSONObject(it) }
                    .map { LocalSyncManager.jsonToGuest(it) }
                if (guests.isNotEmpty()) {
                    repository.insertGuests(guests)
                }
            }

            // The has check matters: a snapshot without a staff key leaves the local staff alone,
            // while a staff key with an empty or non-array value clears it.
            if (snapshot.has("staff")) {
                val staffJson = snapshot.optJSONArray("staff")
                val staff = if (staffJson != null) {
                    (0 until staffJson.length())
                        .mapNotNull { staffJson.optJSONObject(it) }
                        .map { LocalSyncManager.jsonToStaffUser(it) }
                } else {
                    emptyList()
                }
                // Replaces the whole local staff table, so accounts not in the snapshot are
                // removed.
                repository.replaceAllStaffUsers(staff)
                staffCount = staff.size

                // Re-validate a non-manager session against the synced staff list.
                val session = _currentUserSession.value
                // Owner and manager sessions are not re-checked. A staff session is ended or
                // refreshed by the same rules as handleIncomingStaffFullReplace.
                if (session != null && !session.isOwnerOrManager) {
                    val match = staff.firstOrNull {
                        (it.username.equals(session.username, ignoreCase = true) ||
                            it.name.equals(session.displayName, ignoreCase = true)) && it.isActive
    }
                    if (match == null) {
                        logout()
                        postFeedback("⚠️ Your staff account was deleted by the administrator.")
                    } else {
                        val allowed = match.allowedWindows
                            .split(",")
                            .map { it.trim() }
                            .filter { it.isNotBlank() }
                            .toSet()
                        val updated = session.copy(
                            displayName = match.name,
                            role = match.role,
                            allowedWindows = allowed
                        )
                        _currentUserSession.value = updated
                        adjustTabToAllowed(updated)
    }
                }
            }

            // History is inserted only if the array has entries. Existing local history is not
            // cleared.
            if (snapshot.has("bookingHistory")) {
                val historyJson = snapshot.optJSONArray("bookingHistory")
                if (historyJson != null && historyJson.length() > 0) {
                    val history = (0 until historyJson.length())
                        .mapNotNull { historyJson.optJSONObject(it) }
                        .map { LocalSyncManager.jsonToRoomBookingHistory(it) }
                    if (history.isNotEmpty()) {
                        repository.insertRoomBookingHistoryList(history)
    }
                }
            }

            // The counts report rows inserted from this snapshot, not the totals now stored.
            postFeedback(
                "✅ Mirror Sync: Hub profile, $dishCount dishes, $tableCount tables, $roomCount rooms, " +
                    "$staffCount staff & $orderCount orders synchronized!"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            postFeedback("Sync notice: ${e.localizedMessage}")
        }
    }

    private fun broadcastSettingsChange(settings: PropertySettings) {
        val syncState = LocalSyncManager.syncStatus.value
        val role = syncState.role
        val payload = LocalSyncManager.propertySettingsToJson(settings, getApplication())
        // A device with no sync role sends nothing. The same two-way rule is used by every
        // broadcast helper below.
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
        // The role is read before launching, so the decision follows the role at the moment of the
        // call.
        val role = LocalSyncManager.syncStatus.value.role
        val roomJson = LocalSyncManager.hotelRoomToJson(room)
        val stayJson = stay?.let { LocalSyncManager.roomBookingHistoryToJson(it) }
        val chargesArray = org.json.JSONArray()
        charges.forEach { c ->
            chargesArray.put(LocalSyncManager.roomChargeToJson(c))
        }
        // Bundles the room, its optional stay and all current charges into one message, which
        // handleIncomingRoomCheckIn reads back by these keys.
        val payload = org.json.JSONObject().apply {
            put("type", "ROOM_CHECKIN")
            put("room", roomJson)
            if (stayJson != null) {
                put("bookingHistory", stayJson)
            }
            put("charges", chargesArray)
            put("timestamp", System.currentTimeMillis())
        }
        // Sent from an IO coroutine so the network work does not run on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            broadcastRoomCheckIn(role, payload)
        }
    }

    /**
     * Serialises on the calling thread, then sends on IO. Callers pass a freshly re-read room so
     * peers get its state after the write.
     */
    internal fun broadcastRoomChange(room: HotelRoomEntity) {
        val role = LocalSyncManager.syncStatus.value.role
        val payload = LocalSyncManager.hotelRoomToJson(room)
        viewModelScope.launch(Dispatchers.IO) {
            broadcastRoomChange(role, payload)
        }
    }

    /**
     * Sends the local room id. The receiver deletes only a room with that same id.
     */
    private fun broadcastRoomDelete(roomId: Int) {
        val role = LocalSyncManager.syncStatus.value.role
        viewModelScope.launch(Dispatchers.IO) {
            broadcastRoomDelete(role, roomId)
        }
    }

    /**
     * Serialised before the launch, so later edits to the entity do not change what is sent.
     */
    private fun broadcastHotelReservation(reservation: HotelReservationEntity) {
        val role = LocalSyncManager.syncStatus.value.role
        val payload = LocalSyncManager.hotelReservationToJson(reservation)
        viewModelScope.launch(Dispatchers.IO) {
            PosViewModelBroadcastHotelReservation(role, payload)()
        }
    }

    private fun broadcastHotelReservationDelete(reservationId: Long) {
        val role = LocalSyncManager.syncStatus.value.role
        viewModelScope.launch(Dispatchers.IO) {
            PosViewModelBroadcastHotelReservationDelete(role, reservationId)()
        }
    }

    private fun broadcastRoomCharge(charge: RoomChargeEntity) {
        val role = LocalSyncManager.syncStatus.value.role
        val payload = LocalSyncManager.roomChargeToJson(charge)
        viewModelScope.launch(Dispatchers.IO) {
            broadcastRoomCharge(role, payload)
        }
    }

    /**
     * The extra true argument is passed to menuItemToJson here. buildFullSyncSnapshot calls it
     * without one.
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

    /**
     * The whole table entity is sent, unlike broadcastTableChange, which sends only status, order
     * id and guest.
     */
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

    /**
     * Order id and guest default to null, which receivers treat as no ticket and no name.
     */
    internal fun broadcastTableChange(tableId: Int, status: String, orderId: Long? = null, guestName: String? = null) {
        val syncState = LocalSyncManager.syncStatus.value
        val role = syncState.role
        when {
            role == SyncRole.REMOTE_CLIENT -> LocalSyncManager.sendTableUpdateFromClient(tableId, status, orderId, guestName)
            role == SyncRole.HUB_SERVER -> LocalSyncManager.broadcastTableUpdateFromHub(tableId, status, orderId, guestName)
        }
    }

    /**
     * A null stock tells receivers to leave their own count as it is.
     */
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

    /**
     * Sends the full profile, including credential fields, to the hub or to clients depending on
     * role.
     */
    internal fun broadcastStaffChange(staff: StaffUserEntity) {
        val syncState = LocalSyncManager.syncStatus.value
        val role = syncState.role
        val payload = LocalSyncManager.staffUserToJson(staff)
        when {
            role == SyncRole.REMOTE_CLIENT -> LocalSyncManager.sendStaffUpdateFromClient(payload)
            role == SyncRole.HUB_SERVER -> LocalSyncManager.broadcastStaffUpdateFromHub(payload)
        }
    }

    /**
     * Both the id and the username are sent, so receivers can delete a copy whose id differs.
     */
    private fun broadcastStaffDelete(staffId: Long, username: String) {
        val syncState = LocalSyncManager.syncStatus.value
        val role = syncState.role
        when {
            role == SyncRole.REMOTE_CLIENT -> LocalSyncManager.sendStaffDeleteFromClient(staffId, username)
            role == SyncRole.HUB_SERVER -> LocalSyncManager.broadcastStaffDeleteFromHub(staffId, username)
        }
    }

    /**
     * An empty list is sent as an empty array, which receivers apply by clearing their staff
     * table.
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

    /**
     * Inserts a reservation and broadcasts it with its final id. A new one with id 0 or less takes
     * the id the insert returned.
     */
    fun createHotelReservation(reservation: HotelReservationEntity) {
        viewModelScope.launch {
            val newId = repository.insertHotelReservation(reservation)
            // New reservations carry the id assigned by the repository
            val actualReservation = if (reservation.reservationId <= 0) {
                reservation.copy(reservationId = newId)
            } else {
                reservation
            }
            // Peers receive the id assigned here, so later updates and deletes match it.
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

    /**
     * The cancelled row is re-read after the repository call and broadcast whole. If it cannot be
     * found, nothing is sent.
     */
    fun cancelHotelReservation(reservationId: Long) {
        viewModelScope.launch {
            repository.cancelHotelReservation(reservationId)
            val list = repository.getAllHotelReservationsList()
            val updated = list.find { it.reservationId == reservationId }
            updated?.let { broadcastHotelReservation(it) }
            postFeedback("Reservation #$reservationId cancelled")
        }
    }

    /**
     * Deleted locally first, then peers are told by id.
     */
    fun deleteHotelReservation(reservationId: Long) {
        viewModelScope.launch {
            repository.deleteHotelReservation(reservationId)
            broadcastHotelReservationDelete(reservationId)
            postFeedback("Booking #$reservationId dismissed and removed")
        }
    }

    // Cash Drawer
    fun recordCashDrawerTransaction(type: String, amount: Double, reason: String, refNote: String? = null) {
        viewModelScope.launch {
            // The amount and the signs of each type are handled by postCashDrawerTransaction.
            // closeShiftWithReconciliation later sums these entries into the expected drawer cash.
            postCashDrawerTransaction(type, amount, reason, refNote)
        }
    }

    // Void Logging
    fun recordVoidLog(entityType: String, entityId: Long, description: String, amount: Double, reason: String, authorizedBy: String = "Manager") {
        // The authorizer defaults to "Manager" when the caller names no one.
        viewModelScope.launch {
            postVoidLog(entityType, entityId, description, amount, reason, authorizedBy)
        }
    }

    /**
     * Checks in the reserved room, marks the reservation CHECKED_IN, credits any deposit to the
     * folio, and broadcasts the room, its stay and its charges.
     */
    fun checkInFromReservation(reservation: HotelReservationEntity) {
        viewModelScope.launch {
            val room = repository.getRoomByNumber(reservation.roomNumber)
            // A reserved room number with no room in inventory stops here, leaving the reservation
            // untouched.
            if (room == null) {
                postFeedback("Room ${reservation.roomNumber} not found in inventory")
                return@launch
            }
            // Uses the current checkout time and the reservation's nights and phone. No ID
            // document or plate is recorded.
            val checkOutTime = propertySettings.value.hotelCheckOutTime
            // 1. Check in guest on the room
            repository.checkInGuest(
                roomId = room.id,
                roomNumber = room.roomNumber,
                guestName = reservation.guestName,
                guestContact = reservation.guestPhone,
                nights = reservation.numberOfNights,
                idDocument = null,
                carPlate = null,
                idDocumentPhoto = null,
                checkOutTimeStr = checkOutTime,
                staffName = _activeStaff.value
            )
            // 2. Mark the reservation as CHECKED_IN
            val checkedInReservation = reservation.copy(status = "CHECKED_IN")
            // The status change is saved and broadcast before the deposit is posted.
            repository.updateHotelReservation(checkedInReservation)
            broadcastHotelReservation(checkedInReservation)
            // 3. Write deposit as a negative charge (credit) on the room if deposit > 0
            if (reservation.depositPaid > 0) {
                // The deposit is posted as a negative charge, so a deposit of 50.0 lowers the
                // folio balance by 50.0.
                repository.postChargeToRoom(
                    roomNumber = room.roomNumber,
                    guestName = reservation.guestName,
                    category = "DEPOSIT_CREDIT",
                    description = "Advance Deposit Credit (Ref #${reservation.reservationId})",
                    amount = -reservation.depositPaid
                )
            }
            // Broadcast room-level states and charges
            val postCheckInRoom = repository.getRoomById(room.id) ?: repository.getRoomByNumber(room.roomNumber)
            // Read after the deposit so the broadcast charges include the credit.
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
        // Passes role after the window list, matching staffUserCreation's parameter order.
        viewModelScope.launch {
            staffUserCreation(name, username, password, pin, phone, allowedWindows, role, hourlyRate)
        }
    }

    fun createStaffUser(name: String, role: String, pin: String, phone: String = "", hourlyRate: Double = 0.0) {
        // Builds the username from the name in lower case with spaces removed ("Front Desk"
        // becomes "frontdesk"), uses the PIN as password, and grants the two default windows.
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

    /**
     * Overwrites a staff profile with the form values, broadcasts it, and updates or ends the
     * session if the edited profile belongs to the signed-in staff user.
     */
    fun updateStaffUserFull(staffId: Long, name: String, username: String, password: String, role: String, phone: String = "", allowedWindows: List<String>, isActive: Boolean = true, hourlyRate: Double = 0.0) {
        viewModelScope.launch {
            // If no row has this id, the profile is built fresh with the given id and passed to
            // updateStaffUser the same way.
            val existing = repository.getStaffUserById(staffId)
            // A blank password keeps the existing password and PIN. A new password sets both.
            // Usernames are trimmed and lower-cased.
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
                staffId = staffId,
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
            // Saved before broadcasting, so peers get the same entity that is stored here.
            repository.updateStaffUser(updated)
            broadcastStaffChange(updated)

            // Instantly update session if editing the active user
            val currentSession = _currentUserSession.value
            // Owner and manager sessions are never touched. A staff session matches on username or
            // display name, ignoring case.
            if (currentSession != null && !currentSession.isOwnerOrManager()) {
                if (currentSession.username.equals(updated.username, ignoreCase = true) ||
                    currentSession.displayName.equals(updated.name, ignoreCase = true)) {

                    // Account is deactivated while logged in
                    if (!isActive) {
                        // Uses the isActive argument. logout's own message is then replaced by the
                        // deactivation notice.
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

    /**
     * Saves and broadcasts the entity as given, with no session re-check, unlike
     * updateStaffUserFull.
     */
    fun updateStaffUser(staff: StaffUserEntity) {
        viewModelScope.launch {
            repository.updateStaffUser(staff)
            broadcastStaffChange(staff)
            postFeedback("Updated profile for ${staff.name}")
        }
    }

    fun deleteStaffUser(staffId: Long) {
        viewModelScope.launch {
            // Read before deleting so the username and name are still there for the broadcast and
            // the session match.
            val deletedUser = repository.getStaffUserById(staffId)
            val deletedUsername = deletedUser?.username ?: ""
            
            // A missing user still gets a delete by id, and the broadcast then carries an empty
            // username.
            repository.deleteStaffUser(staffId)
            broadcastStaffDelete(staffId, deletedUsername)
            
            val currentSession = _currentUserSession.value
            if (currentSession != null && !currentSession.isOwnerOrManager()) {
                // Compares the session with the deleted user's username and name. With no user
                // found, both are empty strings.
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
            // Clears locally, then sends an empty full replacement so peers clear their staff
            // tables too.
            repository.clearAllStaffUsers()
            broadcastStaffFullReplace(emptyList())
            
            val currentSession = _currentUserSession.value
            // Any signed-in staff member is signed out. Owner and manager sessions stay.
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
            // The repository writes the timecard. The operator then becomes the staff member who
            // clocked in.
            repository.clockInStaff(staff, notes)
            _activeStaff.value = staff.name
            // The entity is copied with isClockedIn set, so the UI shows the new state without
            // reading the row again.
            _currentStaffUser.value = staff.copy(isClockedIn = true)
            // Uses the device locale and a 12-hour clock.
            val timeStr = java.text.SimpleDateFormat("hh:mm a", java.util.Locale.getDefault()).format(java.util.Date())
            postFeedback("${staff.name} clocked in at $timeStr")
        }
    }

    fun clockOutStaff(staff: StaffUserEntity) {
        viewModelScope.launch {
            repository.clockOutStaff(staff)
            // The current user entity changes only if it is the staff member who clocked out.
            if (_currentStaffUser.value?.staffId == staff.staffId) {
                _currentStaffUser.value = staff.copy(isClockedIn = false)
            }
            postFeedback("${staff.name} clocked out successfully")
        }
    }

    /**
     * Switches the operator by PIN without touching the login session, so permissions still follow
     * whoever logged in.
     */
    fun switchStaffByPin(pin: String, onResult: (Boolean, StaffUserEntity?) -> Unit) {
        viewModelScope.launch {
            // The PIN is trimmed before the lookup. A match sets operator name and entity, and
            // onResult gets the user.
            val localUser = repository.getStaffUserByPin(pin.trim())
            if (localUser != null) {
                _activeStaff.value = localUser.name
                _currentStaffUser.value = localUser
                postFeedback("Operator switched to ${localUser.name} (${localUser.role})")
                onResult(true, localUser)
                return@launch
            }

            // A PIN with no match reports false and leaves the operator unchanged.
            onResult(false, null)
        }
    }

    fun printTableQrCard(table: com.example.data.model.DiningTableEntity) {
        viewModelScope.launch {
            val settings = propertySettings.value
            val ipAddress = com.example.util.LocalSyncManager.getLocalIpAddress()
            // The URL uses this device's LAN IP and sync port, so the printed code works only on
            // the same network.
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
            // Printer failures come back as a failed Result and only become a message.
            if (result.isSuccess) {
                postFeedback("Printed QR Tent for ${com.example.ui.components.formatTableDisplayName(table.tableNumber)}")
            } else {
                postFeedback("Printing notice: ${result.exceptionOrNull()?.message ?: "Unknown"}")
            }
        }
    }

    /**
     * Progress states for the backup, restore, inspection and fresh-start operations.
     */
    sealed class BackupOpState {
        /**
         * The resting state, also set after a valid inspection and by clearBackupOperationState.
         */
        object Idle : BackupOpState()
        data class InProgress(val message: String): BackupOpState()
        /**
         * The manifest is set on export, share and restore results and left null for fresh start.
         */
        data class Success(val message: String, val manifest: BackupManifest? = null): BackupOpState()
        data class Error(val message: String): BackupOpState()
    }

    fun printRoomQrCard(room: HotelRoomEntity) {
        viewModelScope.launch {
            val settings = propertySettings.value
            val ip = LocalSyncManager.getLocalIpAddress()
            // The card encodes a LAN ordering URL for this room, signed with the property's salt
            val url = QrCodeHelper.buildOrderingUrl(ip, settings.lanSyncPort, "ROOM", room.roomNumber, settings.qrSecuritySalt)
            // Same pattern as the table card, but sends the room type instead of a section.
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
                postFeedback("Printing notice: ${result.exceptionOrNull()?.message ?: "Unknown"}")
            }
        }
    }

    /**
     * Checks owner credentials from settings first and then the staff table. On success it saves
     * the session, sets the operator and reports through onResult.
     */
    private suspend fun loginCoroutine(username: String, password: String, onResult: (Boolean, String?) -> Unit) {
        val cleanUsername = username.trim()
        val cleanPass = password.trim()

        // Input is trimmed first, so whitespace-only entries are refused here.
        if (cleanUsername.isBlank() || cleanPass.isBlank()) {
            onResult(false, "Please enter both username and password")
            return
        }

        // 1. Check super owner credentials from PropertySettings
        val currentSettings = propertySettingsRepo.getSettings().value
        // The owner username matches ignoring case. If the password does not match, the same
        // username is then looked up as a staff login.
        if (cleanUsername.equals(currentSettings.adminUsername, ignoreCase = true)) {
            // The manager PIN is accepted in place of the owner password.
            if (cleanPass == currentSettings.adminPassword || cleanPass == currentSettings.managerPin) {
                val adminSession = UserSession(
                    username = currentSettings.adminUsername,
                    displayName = "Owner (${currentSettings.adminUsername})",
                    role = "OWNER",
                    isOwner = true,
                    allowedWindows = AppWindows.ALL_WINDOWS.toSet()
                )
                AuthSessionManager.saveSession(getApplication(), adminSession)
                _currentUserSession.value = adminSession
                // An owner login shows the generic "Manager" as operator and leaves
                // currentStaffUser unchanged.
                _activeStaff.value = "Manager"
                onResult(true, null)
                postFeedback("Welcome back, Owner (${currentSettings.adminUsername})")
                return
            }
        }

        // 2. Query local database
        val staff = repository.getStaffUserByLoginId(cleanUsername)
        if (staff != null) {
            // A deactivated account is refused before its password is checked.
            if (!staff.isActive) {
                onResult(false, "This staff account is deactivated. Please contact the manager.")
                return
            }
            // Either the password or the PIN logs in. Both are compared exactly after trimming the
            // input.
            if (staff.password == cleanPass || staff.pin == cleanPass) {
                // A staff row with role MANAGER gets an owner-level session, so it passes every
                // owner-or-manager check.
                val isOwnerRole = staff.role.equals("MANAGER", ignoreCase = true)
                val windowsSet = if (isOwnerRole) {
                    AppWindows.ALL_WINDOWS.toSet()
                } else {
                    // Example: "POS_ORDER, REPORTS," becomes {POS_ORDER}. "REPORTS" alone becomes
                    // empty and is replaced by the role's default windows.
                    staff.allowedWindows
                        .split(",")
                        .map { it.trim() }
                        .filter { it.isNotBlank() && it != "REPORTS" && it != "SETTINGS" }
                        .toSet()
                        .ifEmpty { AuthSessionManager.defaultWindowsForRole(staff.role) }
                }

                // A blank username falls back to the lower-cased name without spaces, so "Front
                // Desk" logs in as "frontdesk".
                val userIdValue = staff.username.takeIf { it.isNotBlank() } ?: staff.name.lowercase().replace(" ", "")

                val newSession = UserSession(
                    username = userIdValue,
                    displayName = staff.name,
                    role = staff.role,
                    isOwner = isOwnerRole,
                    allowedWindows = windowsSet
                )
                AuthSessionManager.saveSession(getApplication(), newSession)
                _currentUserSession.value = newSession
                _currentStaffUser.value = staff
                _activeStaff.value = staff.name

                // Keep the selected tab within the session's allowed windows
                adjustTabToAllowed(newSession)
                onResult(true, null)
                postFeedback("Welcome, ${staff.name} (${staff.role})")
                return
            } else {
                onResult(false, "Incorrect password or PIN.")
                return
            }
        }

        // Reached both for an unknown username and for an owner username whose password failed
        // with no staff row of that name.
        onResult(false, "Invalid credentials. Default Owner login: admin / 123456")
    }

    /**
     * Opens a table in the cart: an empty cart bound to it when it has no ticket, or the stored
     * order and its items when it has one. Either way the order tab is shown.
     */
    private suspend fun openOrderForTableCoroutine(table: DiningTableEntity) {
        val currentOrderId = table.currentOrderId
        // A table seated without a ticket holds order id 0
        if (currentOrderId == null || currentOrderId == 0L) {
            // Initialize new empty cart bound to this table
            val displayLabel = formatTableDisplayName(table.tableNumber)
            // The guest name falls back to the formatted table label plus " Guest" when no one is
            // seated.
            _cartState.value = createEmptyCart().copy(
                orderType = "DINE_IN",
                tableId = table.id,
                tableNumber = table.tableNumber,
                guestName = table.currentGuestName ?: "$displayLabel Guest",
                serverName = _activeStaff.value
            )
            _selectedTab.value = PosTab.POS_ORDER
            return
        }

        // Open existing active bill
        val existingOrder = repository.getOrderById(currentOrderId)
        // If the ticket id points to no order, the cart is left as it was, but the tab still
        // changes.
        if (existingOrder != null) {
            // Built from createEmptyCart, so the rates come from current settings. The custom
            // discount percentage is worked out as in loadOrderIntoCart.
            _cartState.value = createEmptyCart().copy(
                currentOrderId = existingOrder.orderId,
                orderType = existingOrder.orderType,
                tableId = table.id,
                tableNumber = table.tableNumber,
                roomNumber = existingOrder.roomNumber,
                guestName = existingOrder.guestName,
                serverName = existingOrder.serverName,
                discountType = existingOrder.discountType,
                customDiscountPercentage = if (existingOrder.discountType == "CUSTOM" && existingOrder.subtotal > 0) ((existingOrder.discountAmount / existingOrder.subtotal) * 100).toInt() else 0,
                customDiscountReason = existingOrder.customDiscountReason ?: "",
                customTipAmount = if (existingOrder.tipAmount > 0) existingOrder.tipAmount else null,
                notes = existingOrder.notes ?: "",
                courseStage = existingOrder.courseStage,
                splitWays = existingOrder.splitWays,
                splitPaidWays = existingOrder.splitPaidWays
            )
            // Load the order's items once; a collector here would never return
            repository.getOrderItems(existingOrder.orderId).first().let { items ->
                _cartState.value = _cartState.value.copy(items = items)
            }
        }
        // Reached on both paths that do not return early.
        _selectedTab.value = PosTab.POS_ORDER
    }

    /**
     * Moves an order to SERVED. For ROOM (hotel) orders that carry a room number, automatically
     * posts the order total to that room's guest folio and settles the order on the room charge.
     * Dine-in / pickup orders without a room number simply move to SERVED so the cashier can
     * settle them normally.
     */
    private suspend fun bumpOrderTask(order: OrderEntity) {
        val roomNumberRaw = order.roomNumber?.trim()
        // A PAID room order is only marked SERVED, so bumping it again never posts a second folio
        // charge.
        if (roomNumberRaw.isNullOrBlank() || order.status == "PAID") {
            // No room charge to post — just mark the order SERVED.
            repository.updateOrder(order.copy(status = "SERVED"))
            repository.updateOrderItemsStatusForOrder(order.orderId, "SERVED")
            postFeedback("Order #${order.orderId} bumped to Served")
            val role = LocalSyncManager.syncStatus.value.role
            if (role == SyncRole.REMOTE_CLIENT) {
                LocalSyncManager.sendBumpFromClient(order.orderId)
            } else if (role == SyncRole.HUB_SERVER) {
                LocalSyncManager.broadcastBumpFromHub(order.orderId)
            }
            return
        }

        // Resolve the guest on / associated with this room so the folio names them correctly.
        val room = repository.getRoomByNumber(roomNumberRaw)
        // Same guest fallback as postActiveOrderToRoomFolio: room guest, then order guest, then a
        // room label.
        val guestName = room?.guestName?.takeIf { it.isNotBlank() }
            ?: order.guestName?.takeIf { it.isNotBlank() }
            ?: "Room $roomNumberRaw Guest"

        // Build a readable description from the order's line items.
        val itemsList = repository.getOrderItemsList(order.orderId)
        val itemsSummary = if (itemsList.isNotEmpty()) {
            itemsList.joinToString(", ") { "${it.quantity}x ${it.name}" }
        } else {
            "Order #${order.orderId}"
        }
        val description = "In-Room Dining: ${itemsSummary.take(80)} (Order #${order.orderId})"

        // Post the order total (net + tip) to the room folio, with the tax passed separately.
        val totalForRoom = order.subtotal - order.discountAmount + order.serviceCharge + order.tipAmount
        // Example: subtotal 60.0, discount 0, service 3.0 and tip 5.0 post 68.0 as the charge,
        // with the tax kept apart.
        val taxAtCheckout = order.tax

        // Trailing commas in these calls are only Kotlin syntax. The amounts are those computed
        // above.
        repository.postChargeToRoom(
            roomNumber = roomNumberRaw,
            guestName = guestName,
            category = "ROOM_SERVICE",
            description = description.take(120),
            amount = totalForRoom,
            tax = taxAtCheckout,
            relatedOrderId = order.orderId,
        )

        // Settle the order itself on the room charge (hotel tab) and mark every item SERVED.
        repository.settleOrder(
            orderId = order.orderId,
            paymentMethod = "ROOM_CHARGE",
            chargedToRoomNumber = roomNumberRaw,
            tipAmount = order.tipAmount,
            totalPaid = order.totalAmount,
        )
        repository.updateOrderItemsStatusForOrder(order.orderId, "SERVED")

        postFeedback("Food served to Room $roomNumberRaw! Bill of ${formatCurrency(order.totalAmount)} added to Room Folio.")

        // Mirror the settlement and the bump over the sync channel so other terminals see them.
        val role = LocalSyncManager.syncStatus.value.role
        // Settle first, then bump, the same order that postActiveOrderToRoomFolio sends.
        if (role == SyncRole.REMOTE_CLIENT) {
            LocalSyncManager.sendOrderSettleFromClient(
                order.orderId, "ROOM_CHARGE", roomNumberRaw, order.tipAmount, order.totalAmount,
            )
            LocalSyncManager.sendBumpFromClient(order.orderId)
        } else if (role == SyncRole.HUB_SERVER) {
            LocalSyncManager.broadcastOrderSettleFromHub(
                order.orderId, "ROOM_CHARGE", roomNumberRaw, order.tipAmount, order.totalAmount,
            )
            LocalSyncManager.broadcastBumpFromHub(order.orderId)
        }
        // Re-read the room so the broadcast carries its state after the charge.
        repository.getRoomByNumber(roomNumberRaw)?.let { broadcastRoomChange(it) }
    }

    /**
     * Stores a table reservation and, when a table number is given, holds that table for the
     * party.
     */
    private suspend fun createReservationTask(
        guestName: String,
        phone: String,
        partySize: Int,
        time: String,
        date: String,
        tableNumber: String?,
        notes: String?
    ) {
        val res = TableReservationEntity(
            guestName = guestName,
            guestPhone = phone,
            partySize = partySize,
            reservationTime = time,
            reservationDate = date,
            tableNumber = tableNumber,
            specialRequests = notes
        )
        // Saved before the table lookup, so the reservation exists even when the table number
        // matches nothing.
        repository.insertReservation(res)

        // Auto reserve table if selected
        if (tableNumber != null) {
            // Found by number in the cached tables flow. An unknown number skips the hold
            // silently.
            val tableEntity = tables.value.find { it.tableNumber == tableNumber }
            if (tableEntity != null) {
                repository.reserveTable(tableEntity.id, guestName, time, partySize)
            }
        }
        postFeedback("Reservation booked for $guestName at $time")
    }

    /**
     * Creates a staff profile from trimmed fields and a lower-cased username, then broadcasts it
     * with the id the insert returned.
     */
    private suspend fun staffUserCreation(
        name: String,
        username: String,
        password: String,
        pin: String,
        phone: String,
        allowedWindows: List<String>,
        role: String = "MANAGER",
        hourlyRate: Double = 0.0
    ) {
        val cleanName = name.trim()
        // Usernames are stored lower-cased, which matches how updateStaffUserFull writes them.
        val cleanUsername = username.trim().lowercase()
        val cleanPassword = password.trim()
        val cleanPin = pin.trim()
        val cleanPhone = phone.trim()
        val allowedStr = allowedWindows.joinToString(",")
        val userEntity = StaffUserEntity(
            name = cleanName,
            username = cleanUsername,
            password = cleanPassword,
            role = role,
            pin = cleanPin,
            phone = cleanPhone,
            allowedWindows = allowedStr,
            hourlyRate = hourlyRate
        )
        // The returned id is copied onto the entity so peers can match the new profile by id.
        val newId = repository.insertStaffUser(userEntity)
        val createdUserWithId = userEntity.copy(staffId = newId)
        broadcastStaffChange(createdUserWithId)
        postFeedback("Staff profile created for ${userEntity.name} (${userEntity.role})")
    }

    /**
     * These one-line wrappers only link the callback names used in setupLanSyncHandlers to the
     * appliers above. Changing an applier changes the behaviour of its callback.
     */
    private suspend fun handleIncomingOrderCompletion(orderId: Long) {
        handleIncomingBump(orderId)
    }

    private suspend fun handleIncomingTableStatus(
        tableId: Int,
        status: String,
        orderId: Long?,
        guestName: String?,
    ) {
        handleIncomingTableUpdate(tableId, status, orderId, guestName)
    }

    private suspend fun handleIncomingMenuAvailability(itemId: Long, isAvailable: Boolean, stockQuantity: Int?) {
        handleIncomingStockUpdate(itemId, isAvailable, stockQuantity)
    }

    /**
     * A full snapshot arriving from the hub is applied by applyFullSyncSnapshot.
     */
    private suspend fun handleIncomingFullSnapshot(snapshot: JSONObject) {
        applyFullSyncSnapshot(snapshot)
    }

    private suspend fun handleIncomingDish(dishJson: JSONObject) {
        handleIncomingDishUpdate(dishJson)
    }

    private suspend fun handleIncomingDishDeletion(itemId: Long) {
        handleIncomingDishDelete(itemId)
    }

    private suspend fun handleIncomingTable(tableJson: JSONObject) {
        handleIncomingTableFullUpdate(tableJson)
    }

    private suspend fun handleIncomingTableDeletion(tableId: Int) {
        handleIncomingTableDelete(tableId)
    }

    private suspend fun lanSyncSettings(settingsJson: JSONObject) {
        handleIncomingSettings(settingsJson)
    }

    private suspend fun handleIncomingRoom(roomJson: JSONObject) {
        handleIncomingRoomUpdate(roomJson)
    }

    private suspend fun handleIncomingReservation(resJson: JSONObject) {
        handleIncomingHotelReservation(resJson)
    }

    private suspend fun handleIncomingReservationDeletion(resId: Long) {
        handleIncomingHotelReservationDelete(resId)
    }

    private suspend fun handleIncomingStaff(staffJson: JSONObject) {
        handleIncomingStaffUpdate(staffJson)
    }

    private suspend fun handleIncomingStaffDeletion(staffId: Long, username: String) {
        handleIncomingStaffDelete(staffId, username)
    }

    /**
     * The staff directory path, so a full replace reaches the session re-check in
     * handleIncomingStaffFullReplace.
     */
    private suspend fun handleIncomingStaffList(staffArr: JSONArray) {
        handleIncomingStaffFullReplace(staffArr)
    }

}
