/*
 * Builds the app's whole Compose UI from one activity, turning the PosViewModel's flows into
 * Compose state and keeping the visibility of every dialog in local remembered flags. The screen
 * first depends on the license status: it shows a handshake screen, a trial lockout screen, or the
 * login gate followed by the main Scaffold. Inside the Scaffold, each tab and admin feature passes
 * two checks: a role check on the current session, then an optional PIN lock handled by
 * requestAccess. requestAccess stores the action and runs it only after ManagerPinDialog succeeds.
 * The license, trial and update dialogs are composed after the router, so they cover whichever
 * screen is active.
 */
package com.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.model.AppWindows
import com.example.ui.dialogs.GuestCrmDialog
import com.example.ui.dialogs.InAppUpdateDialog
import com.example.ui.dialogs.InitialHandshakeScreen
import com.example.ui.dialogs.LicenseActivationDialog
import com.example.ui.dialogs.ManagerPinDialog
import com.example.ui.dialogs.MenuInventoryDialog
import com.example.ui.dialogs.PaymentDialog
import com.example.ui.dialogs.PropertySettingsDialog
import com.example.ui.dialogs.StaffSwitchDialog
import com.example.ui.dialogs.TrialHardLockoutScreen
import com.example.ui.dialogs.TrialStartupDialog
import com.example.ui.screens.CatalogManagementScreen
import com.example.ui.screens.HotelRoomsScreen
import com.example.ui.screens.KdsScreen
import com.example.ui.screens.LoginScreen
import com.example.ui.screens.PosOrderScreen
import com.example.ui.screens.ReportsScreen
import com.example.ui.screens.TablesManagementScreen
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.viewmodel.PosTab
import com.example.ui.viewmodel.PosViewModel
import com.example.util.AudioAlertHelper
import com.example.util.LicenseManager
import com.example.util.LicenseStatusState
import com.example.util.LocalSyncManager
import com.example.util.UpdateInfo

class MainActivity : ComponentActivity() {
    /**
     * Scoped to this activity by viewModels(), so the same PosViewModel instance outlives
     * configuration changes, while the remembered Compose flags below do not.
     */
    internal val viewModel: PosViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars; in the main UI, the Scaffold's innerPadding
        // keeps the tab content clear of them.
        enableEdgeToEdge()

        // Both helpers are initialised before setContent, so every composable and effect started
        // afterwards finds them ready.
        LocalSyncManager.init(applicationContext)
        AudioAlertHelper.init(applicationContext)

        setContent {
            MyApplicationTheme {
                // Collect states from viewModel
                val businessMode by viewModel.businessMode.collectAsState()
                // Each collectAsState below subscribes to a view model flow and recomposes this
                // tree whenever that flow emits a new value.
                val selectedTab by viewModel.selectedTab.collectAsState()
                val cartState by viewModel.cartState.collectAsState()
                val menuItems by viewModel.menuItems.collectAsState()
                val tables by viewModel.tables.collectAsState()
                val rooms by viewModel.rooms.collectAsState()
                val guests by viewModel.guests.collectAsState()
                val activeOrders by viewModel.activeOrders.collectAsState()
                val kdsActiveOrders by viewModel.kdsActiveOrders.collectAsState()
                val allOrders by viewModel.allOrders.collectAsState()
                val latestShift by viewModel.latestShift.collectAsState()
                val selectedCategory by viewModel.selectedCategory.collectAsState()
                val menuSearchQuery by viewModel.menuSearchQuery.collectAsState()
                val selectedSection by viewModel.selectedSection.collectAsState()
                val selectedRoomForFolio by viewModel.selectedRoomForFolio.collectAsState()
                val roomCharges by viewModel.roomCharges.collectAsState()
                val userFeedback by viewModel.userFeedback.collectAsState()
                val activeStaff by viewModel.activeStaff.collectAsState()
                val allStaffUsers by viewModel.allStaffUsers.collectAsState()
                val propertySettings by viewModel.propertySettings.collectAsState()
                val triggerPaymentDialog by viewModel.triggerPaymentDialog.collectAsState()
                // A null session means nobody is logged in: it selects the login gate and also
                // keys the session-restore effect.
                val currentUserSession by viewModel.currentUserSession.collectAsState()

                // Snackbar Host State
                val snackbarHostState = remember { SnackbarHostState() }

                // Dialog visibility states
                var showPaymentDialog by remember { mutableStateOf(false) }
                // These flags use remember rather than rememberSaveable, so an activity recreation
                // closes every open dialog.
                var showStaffSwitchDialog by remember { mutableStateOf(false) }
                var showBusinessModeDialog by remember { mutableStateOf(false) }
                var showGuestCrmDialog by remember { mutableStateOf(false) }
                var showInventoryDialog by remember { mutableStateOf(false) }
                var showPropertySettingsDialog by remember { mutableStateOf(false) }
                var showUserProfileDialog by remember { mutableStateOf(false) }

                // Licensing state
                val licenseManager = remember { LicenseManager.getInstance(applicationContext) }
                // Evaluated synchronously on first composition so the router has a state right
                // away. It is evaluated again after the handshake, after activation, when the
                // settings dialog closes, and by checkLicenseStatus.
                var licenseStatus by remember { mutableStateOf(licenseManager.evaluateLicenseState()) }
                var showLicenseActivationDialog by remember { mutableStateOf(false) }
                var showTrialStartupDialog by remember { mutableStateOf(false) }
                var updateInfoAvailable by remember { mutableStateOf<UpdateInfo?>(null) }
                // Starts from the cached trial day count; checkLicenseStatus or handshake
                // completion may replace it later.
                var trialDaysLeft by remember { mutableIntStateOf(licenseManager.cachedTrialDays) }

                // Runs once when this content enters composition. The four lambdas are setters, so
                // the helper can write the license status, days left, trial dialog flag and update
                // info back into the local state above.
                LaunchedEffect(Unit) {
                    checkLicenseStatus(licenseManager, { licenseStatus = it }, { trialDaysLeft = it }, { showTrialStartupDialog = it }, { updateInfoAvailable = it })
                }

                // Security / Permission Gate States
                var pendingActionToExecute by remember { mutableStateOf<(() -> Unit)?>(null) }
                // The feature label and expected PIN stay empty until requestAccess stores a
                // locked feature; ManagerPinDialog reads both.
                var lockedFeatureName by remember { mutableStateOf("") }
                var correctManagerPin by remember { mutableStateOf("") }
                // Only one pending action exists at a time, so a second locked request made before
                // the PIN is entered replaces the first.
                var showManagerPinDialog by remember { mutableStateOf(false) }

                // Runs the action directly, or asks for the manager PIN first when the feature is locked
                fun requestAccess(
                    feature: String,
                    isLocked: Boolean,
                    overridePin: String,
                    action: () -> Unit
                ) {
                    // A feature with its own non-blank PIN uses that PIN, trimmed; otherwise it
                    // falls back to the property-wide manager PIN. For example, an override of "
                    // 4321 " gives "4321", and an override of "   " gives
                    // propertySettings.managerPin. The action does not run here; it waits for
                    // onSuccess in ManagerPinDialog.
                    if (isLocked) {
                        val resolvedPin = if (overridePin.trim().isBlank()) propertySettings.managerPin else overridePin.trim()
                        lockedFeatureName = feature
                        correctManagerPin = resolvedPin
                        pendingActionToExecute = action
                        showManagerPinDialog = true
                    } else {
                        // An unlocked feature runs its action at once, without showing any dialog.
                        action()
                    }
                }

                // Keyed on the session, so the effect restarts, cancelling the earlier run, each
                // time a user logs in, logs out or is swapped.
                LaunchedEffect(currentUserSession) {
                    restoreSession(currentUserSession, this@MainActivity)
                }

                // Restarts each time the trigger value changes. The setter passed in lets the
                // helper open the payment dialog without going through onOpenPayment.
                LaunchedEffect(triggerPaymentDialog) {
                    observePaymentTrigger(triggerPaymentDialog, currentUserSession, this@MainActivity, { showPaymentDialog = it })
                }

                // A new feedback value cancels any snackbar coroutine still running and starts a
                // new one. If the same value is posted again, the key does not change and the
                // effect does not restart.
                LaunchedEffect(userFeedback) {
                    showFeedback(userFeedback, snackbarHostState, this@MainActivity)
                }

                // Only these four LAN fields are keys, so editing any other property setting
                // leaves the sync setup untouched.
                LaunchedEffect(
                    propertySettings.lanSyncRole,
                    propertySettings.lanSyncHubIp,
                    propertySettings.lanSyncPort,
                    propertySettings.lanSyncAutoConnect
                ) {
                    syncLanSettings(propertySettings)
                }

                // License state router
                when (licenseStatus) {
                    // Until the handshake finishes, nothing else is reachable except the
                    // activation dialog. On completion, the status and days are evaluated again,
                    // and the trial welcome dialog opens only when the result is TRIAL_ACTIVE.
                    LicenseStatusState.HANDSHAKE_REQUIRED -> {
                        InitialHandshakeScreen(
                            licenseManager = licenseManager,
                            onHandshakeComplete = {
                                licenseStatus = licenseManager.evaluateLicenseState()
                                trialDaysLeft = licenseManager.cachedTrialDays
                                if (licenseStatus == LicenseStatusState.TRIAL_ACTIVE) {
                                    showTrialStartupDialog = true
                                }
                            },
                            onOpenActivation = { showLicenseActivationDialog = true }
                        )
                    }
                    // An expired trial blocks the whole app; the only way forward is activation,
                    // whose success callback evaluates the status again.
                    LicenseStatusState.TRIAL_EXPIRED -> {
                        TrialHardLockoutScreen(
                            licenseManager = licenseManager,
                            onOpenActivation = { showLicenseActivationDialog = true }
                        )
                    }
                    // Trial and full licenses share the same UI; they differ only in what the top
                    // bar is given and in whether the trial dialog can appear.
                    LicenseStatusState.TRIAL_ACTIVE, LicenseStatusState.LICENSED_ACTIVE -> {
                // Logged-out users see only the login screen. It has its own SnackbarHost on the
                // shared state, because the Scaffold's host is not composed here and messages such
                // as login errors still need a place to show.
                if (currentUserSession == null) {
                    // Login gate
                    Box(modifier = Modifier.fillMaxSize()) {
                        // The login screen's result callback is passed straight to the view model,
                        // which reports success or failure back to it.
                        LoginScreen(propertySettings) { username, password, onResult ->
                            viewModel.login(username, password, onResult)
                        }
                        SnackbarHost(
                            hostState = snackbarHostState,
                            modifier = Modifier.align(Alignment.BottomCenter)
                        )
                    }
                } else {

                // Base Scaffold
                Scaffold(
                    modifier = Modifier
                        .fillMaxSize()
                        .testTag("inn_table_main_scaffold"),
                    topBar = {
                        val occupiedTables = tables.count { it.status == "OCCUPIED" }
                        val occupiedRooms = rooms.count { it.status == "OCCUPIED" }
                        BoutiqueTopAppBar(
                            businessMode = businessMode,
                            settings = propertySettings,
                            occupiedTables = occupiedTables,
                            totalTables = tables.size,
                            occupiedRooms = occupiedRooms,
                            totalRooms = rooms.size,
                            activeStaff = activeStaff,
                            currentUserSession = currentUserSession,
                            pendingKdsCount = kdsActiveOrders.size,
                            licenseStatusState = licenseStatus,
                            trialDaysLeft = trialDaysLeft,
                            onOpenLicenseActivation = { showLicenseActivationDialog = true },
                            onOpenKDS = {
                                val session = currentUserSession
                                if (session != null && session.canAccess("KITCHEN_KDS")) {
                                    // KDS passes two checks: the role must allow KITCHEN_KDS, and
                                    // then lockKds may ask for a PIN before the tab is switched.
                                    requestAccess("Kitchen KDS", propertySettings.lockKds, propertySettings.lockKdsPin) {
                                        viewModel.selectTab(PosTab.KITCHEN_KDS)
                                    }
                                } else {
                                    viewModel.postFeedback("Access Denied: You do not have permission to access Kitchen KDS.")
                                }
                            },
                            onToggleBusinessMode = { 
                                val session = currentUserSession
                                if (session != null && session.isOwnerOrManager()) {
                                    // Switching business mode checks only the owner/manager role;
                                    // no PIN lock applies.
                                    showBusinessModeDialog = true
                                } else {
                                    viewModel.postFeedback("Access Denied: Only Owner or Manager can switch business mode.")
                                }
                            },
                            onOpenUserProfile = { showUserProfileDialog = true },
                            onOpenSettings = {
                                val session = currentUserSession
                                if (session != null && session.canAccess("SETTINGS")) {
                                    // Settings checks the SETTINGS permission first, then the
                                    // optional settings PIN, before the settings dialog is shown.
                                    requestAccess("Settings & Admin", propertySettings.lockSettings, propertySettings.lockSettingsPin) {
                                        showPropertySettingsDialog = true
                                    }
                                } else {
                                    viewModel.postFeedback("Access Denied: You do not have permission to access Settings.")
                                }
                            },
                            onOpenCRM = {
                                val session = currentUserSession
                                if (session != null && session.canAccess("GUEST_CRM")) {
                                    // Guest CRM is gated by role alone; it has no PIN lock.
                                    showGuestCrmDialog = true
                                } else {
                                    viewModel.postFeedback("Access Denied: You do not have permission to access Guest CRM.")
                                }
                            },
                            onOpenInventory = {
                                val session = currentUserSession
                                if (session != null && session.canAccess("INVENTORY")) {
                                    // Inventory is gated by role alone; it has no PIN lock.
                                    showInventoryDialog = true
                                } else {
                                    viewModel.postFeedback("Access Denied: You do not have permission to access Inventory.")
                                }
                            }
                        )
                    },
                    bottomBar = {
                        val cartItemsCount = cartState.items.sumOf { it.quantity }
                        BoutiqueBottomNavigation(
                            businessMode = businessMode,
                            selectedTab = selectedTab,
                            cartItemsCount = cartItemsCount,
                            pendingKdsCount = kdsActiveOrders.size,
                            currentUserSession = currentUserSession,
                            onSelectTab = { tab ->
                                val tabName = when (tab) {
                                    // Maps each tab to the permission key string that canAccess
                                    // takes. Because the when is used as a value, adding a PosTab
                                    // without a branch here fails to compile.
                                    PosTab.POS_ORDER -> "POS_ORDER"
                                    PosTab.FLOOR_PLAN -> "FLOOR_PLAN"
                                    PosTab.CATALOG -> "CATALOG"
                                    PosTab.HOTEL_ROOMS -> "HOTEL_ROOMS"
                                    PosTab.KITCHEN_KDS -> "KITCHEN_KDS"
                                    PosTab.REPORTS -> "REPORTS"
                                }
                                val session = currentUserSession
                                val hasPermission = session?.canAccess(tabName) == true && (tab != PosTab.REPORTS || currentUserSession?.isOwnerOrManager() == true)
                                if (hasPermission) {
                                    when (tab) {
                                        // Each tab except POS_ORDER then goes through its own PIN
                                        // lock; POS_ORDER falls through to else and is selected
                                        // directly.
                                        PosTab.FLOOR_PLAN -> requestAccess("Floor Plan Management", propertySettings.lockFloorPlan, propertySettings.lockFloorPlanPin) { viewModel.selectTab(PosTab.FLOOR_PLAN) }
                                        PosTab.CATALOG -> requestAccess("Menu Catalog Editor", propertySettings.lockCatalog, propertySettings.lockCatalogPin) { viewModel.selectTab(PosTab.CATALOG) }
                                        PosTab.HOTEL_ROOMS -> requestAccess("Hotel Rooms & Folio", propertySettings.lockHotelRooms, propertySettings.lockHotelRoomsPin) { viewModel.selectTab(PosTab.HOTEL_ROOMS) }
                                        PosTab.KITCHEN_KDS -> requestAccess("Kitchen KDS", propertySettings.lockKds, propertySettings.lockKdsPin) { viewModel.selectTab(PosTab.KITCHEN_KDS) }
                                        PosTab.REPORTS -> requestAccess("Reports & Analytics", propertySettings.lockReports, propertySettings.lockReportsPin) { viewModel.selectTab(PosTab.REPORTS) }
                                        else -> viewModel.selectTab(tab)
                                    }
                                } else {
                                    // The denial message uses the window label that AppWindows
                                    // gives for the tab's key, not the raw key.
                                    viewModel.postFeedback("Access Denied: You do not have permission to access ${AppWindows.getLabel(tabName)}.")
                                }
                            }
                        )
                    },
                    snackbarHost = {
                        SnackbarHost(hostState = snackbarHostState)
                    }
                ) { innerPadding ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding)
                    ) {
                        // Main screen content
                        val hasActiveTabPermission = when (selectedTab) {
                            // This repeats the bottom-bar rule for the tab the view model
                            // currently holds, not only for taps that came through onSelectTab. So
                            // a tab selected before a role change, or set by another path, still
                            // shows the restricted panel.
                            PosTab.POS_ORDER -> currentUserSession?.canAccess("POS_ORDER") == true
                            PosTab.FLOOR_PLAN -> currentUserSession?.canAccess("FLOOR_PLAN") == true
                            PosTab.CATALOG -> currentUserSession?.canAccess("CATALOG") == true
                            PosTab.HOTEL_ROOMS -> currentUserSession?.canAccess("HOTEL_ROOMS") == true
                            PosTab.KITCHEN_KDS -> currentUserSession?.canAccess("KITCHEN_KDS") == true
                            PosTab.REPORTS -> currentUserSession?.canAccess("REPORTS") == true && currentUserSession?.isOwnerOrManager() == true
                        }

                        // A tab that is not allowed shows a lock panel instead of its screen. The
                        // view model stays on that tab until the button asks it to move.
                        if (!hasActiveTabPermission) {
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                androidx.compose.foundation.layout.Column(
                                    modifier = androidx.compose.ui.Modifier.padding(24.dp),
                                    verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // contentDescription is null, so accessibility services treat
                                    // the icon as decoration; the title text below carries the
                                    // meaning.
                                    Icon(Icons.Default.Lock, contentDescription = null, modifier = androidx.compose.ui.Modifier.size(56.dp), tint = MaterialTheme.colorScheme.error)
                                    androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.height(16.dp))
                                    Text("Access Restricted", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                                    androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.height(6.dp))
                                    Text(
                                        text = "Your role (${currentUserSession?.role ?: "Staff"}) is not authorized to access this window.",
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        textAlign = androidx.compose.ui.text.style.TextAlign.Center
                                    )
                                    androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.height(20.dp))
                                    // The view model is given the current session so it can pick a
                                    // tab that this session may open.
                                    Button(onClick = { viewModel.adjustTabToAllowed(currentUserSession) }) {
                                        Text("Go to Allowed Window")
                                    }
                                }
                            }
                        } else {
                            when (selectedTab) {
                                PosTab.POS_ORDER -> {
                                    // Cart editing is open to anyone allowed on POS_ORDER, but
                                    // opening payment also needs an owner/manager role.
                                    PosOrderScreen(
                                    viewModel = viewModel,
                                    cartState = cartState,
                                    menuItems = menuItems,
                                    tables = tables,
                                    selectedCategory = selectedCategory,
                                    menuSearchQuery = menuSearchQuery,
                                    onOpenPayment = {
                                        val session = currentUserSession
                                        if (session != null && session.isOwnerOrManager()) {
                                            showPaymentDialog = true
                                        } else {
                                            viewModel.postFeedback("Access Denied: Billing & Payment Settlement is restricted to Owner/Manager.")
                                        }
                                    }
                                )
                                }
                                PosTab.FLOOR_PLAN -> {
                                    TablesManagementScreen(
                                    viewModel = viewModel,
                                    tables = tables,
                                    onSelectTable = { viewModel.openOrderForTable(it) }
                                )
                                }
                                PosTab.CATALOG -> {
                                    CatalogManagementScreen(
                                    viewModel = viewModel,
                                    menuItems = menuItems
                                )
                                }
                                PosTab.HOTEL_ROOMS -> {
                                    HotelRoomsScreen(
                                    viewModel = viewModel,
                                    rooms = rooms,
                                    selectedRoomForFolio = selectedRoomForFolio,
                                    roomCharges = roomCharges,
                                    onPlaceRoomServiceOrder = { room ->
                                        viewModel.openRoomServiceOrder(room)
                                    }
                                )
                                }
                                PosTab.KITCHEN_KDS -> {
                                    KdsScreen(
                                    viewModel = viewModel,
                                    kdsActiveOrders = kdsActiveOrders
                                )
                                }
                                PosTab.REPORTS -> {
                                    ReportsScreen(
                                    viewModel = viewModel,
                                    latestShift = latestShift,
                                    allOrders = allOrders,
                                    menuItems = menuItems
                                )
                                }
                            }
                        }

                        // Payment settlement dialog, restricted to Owner/Manager
                        if (showPaymentDialog && currentUserSession?.isOwnerOrManager() == true) {
                            // The flag alone does not show the dialog: the role is checked again
                            // on every composition, so the dialog disappears if the session stops
                            // being owner/manager.
                            PaymentDialog(
                                cartState,
                                rooms.filter { it.status == "OCCUPIED" },
                                propertySettings,
                                { showPaymentDialog = false },
                                { method, target ->
                                    viewModel.settleOrder(method, target)
                                    // The dialog is closed right after settleOrder is called,
                                    // without waiting for any result.
                                    showPaymentDialog = false
                                }
                            )
                        }

                        if (showBusinessModeDialog) {
                            // The mode is applied through the view model, and the dialog closes in
                            // the same callback.
                            BusinessModeDialog(
                                businessMode,
                                { mode ->
                                    viewModel.setBusinessMode(mode)
                                    showBusinessModeDialog = false
                                },
                                { showBusinessModeDialog = false }
                            )
                        }

                        if (showStaffSwitchDialog) {
                            // Selecting a staff member sets them as active and closes the dialog;
                            // the full user list is passed as the last argument.
                            StaffSwitchDialog(
                                activeStaff,
                                { showStaffSwitchDialog = false },
                                { staff ->
                                    viewModel.setActiveStaff(staff)
                                    showStaffSwitchDialog = false
                                },
                                allStaffUsers
                            )
                        }

                        if (showGuestCrmDialog) {
                            // Choosing a guest attaches them to the current order and closes the
                            // dialog. Adding a profile leaves the dialog open, so the new guest
                            // can be chosen afterwards.
                            GuestCrmDialog(
                                guests,
                                { showGuestCrmDialog = false },
                                { guest ->
                                    viewModel.attachGuestToCurrentOrder(guest)
                                    showGuestCrmDialog = false
                                },
                                { name, phone, email, tier, allergies, roomPref, notes ->
                                    viewModel.addGuestProfile(name, phone, email, tier, allergies, roomPref, notes)
                                }
                            )
                        }

                        if (showInventoryDialog) {
                            // Availability toggles, stock changes and new items all go straight to
                            // the view model, and the dialog stays open for further edits.
                            MenuInventoryDialog(
                                menuItems,
                                { showInventoryDialog = false },
                                { itemId, available -> viewModel.toggleMenuItemAvailability(itemId, available) },
                                { itemId, delta -> viewModel.adjustStock(itemId, delta) },
                                { name, cat, price, desc, crs, stn, stock, extra ->
                                    viewModel.addNewMenuItem(name, cat, price, desc, crs, stn, stock, extra)
                                }
                            )
                        }

                        // Open Property Settings Dialog
                        if (showPropertySettingsDialog) {
                            // onSave updates the settings but leaves the dialog open. Closing it
                            // evaluates the license again, because activation can be opened from
                            // inside settings.
                            PropertySettingsDialog(
                                settings = propertySettings,
                                viewModel = viewModel,
                                onOpenLicenseActivation = { showLicenseActivationDialog = true },
                                onDismissRequest = {
                                    showPropertySettingsDialog = false
                                    licenseStatus = licenseManager.evaluateLicenseState()
                                },
                                onSave = { updatedSettings ->
                                    viewModel.updatePropertySettings(updatedSettings)
                                }
                            )
                        }

                        // Manager PIN verification dialog
                        if (showManagerPinDialog) {
                            // The expected PIN given here is the one requestAccess resolved, so a
                            // feature's own PIN takes precedence over the manager PIN.
                            ManagerPinDialog(
                                "\uD83D\uDD12 $lockedFeatureName Locked",
                                "Enter Security PIN set by the Owner to access this window.",
                                correctManagerPin,
                                onDismissRequest = {
                                    showManagerPinDialog = false
                                    pendingActionToExecute = null
                                },
                                onSuccess = {
                                    showManagerPinDialog = false
                                    pendingActionToExecute?.invoke()
                                    pendingActionToExecute = null
                                }
                            )
                        }

                        if (showUserProfileDialog && currentUserSession != null) {
                            // The callbacks in order are: close, switch staff, open settings, log
                            // out. Each one first hides the profile dialog.
                            UserProfileDialog(
                                currentUserSession!!,
                                { showUserProfileDialog = false },
                                {
                                    showUserProfileDialog = false
                                    showStaffSwitchDialog = true
                                },
                                {
                                    showUserProfileDialog = false
                                    val session = currentUserSession
                                    if (session != null && session.canAccess("SETTINGS")) {
                                        // Opening settings from the profile uses the same role
                                        // check and PIN lock as the top bar.
                                        requestAccess("Settings & Admin", propertySettings.lockSettings, propertySettings.lockSettingsPin) {
                                            showPropertySettingsDialog = true
                                        }
                                    } else {
                                        viewModel.postFeedback("Access Denied: You do not have permission to access Settings.")
                                    }
                                },
                                {
                                    showUserProfileDialog = false
                                    // The profile dialog is hidden before logout is sent to the
                                    // view model.
                                    viewModel.logout()
                                }
                            )
                        }
                    }
                }
                }
                    }
                }

                // License dialogs overlaying the screen
                if (showLicenseActivationDialog) {
                    // Composed outside the router, so it can cover the handshake, lockout or main
                    // screens. A successful activation evaluates the status again, which can move
                    // the app out of TRIAL_EXPIRED.
                    LicenseActivationDialog(
                        licenseManager = licenseManager,
                        onDismiss = { showLicenseActivationDialog = false },
                        onActivationSuccess = {
                            showLicenseActivationDialog = false
                            licenseStatus = licenseManager.evaluateLicenseState()
                        }
                    )
                }

                // Both conditions are needed: the flag may be left true after activation, and
                // checking the status keeps the trial dialog from appearing under a full license.
                if (showTrialStartupDialog && licenseStatus == LicenseStatusState.TRIAL_ACTIVE) {
                    TrialStartupDialog(
                        daysRemaining = trialDaysLeft,
                        onDismiss = { showTrialStartupDialog = false },
                        onOpenActivation = {
                            showTrialStartupDialog = false
                            showLicenseActivationDialog = true
                        }
                    )
                }

                // Shown whenever update info is set, whatever the license state. Dismissing it
                // sets the info back to null, which removes the dialog.
                updateInfoAvailable?.let { info ->
                    InAppUpdateDialog(
                        updateInfo = info,
                        onDismiss = { updateInfoAvailable = null }
                    )
                }
            }
        }
    }
}
