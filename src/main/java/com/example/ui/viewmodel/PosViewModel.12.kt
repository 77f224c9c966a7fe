package com.example.ui.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.db.AppDatabase
import com.example.data.model.AppWindows
import com.example.data.model.StaffUserEntity
import com.example.data.repository.PosRepository
import com.example.data.settings.PropertySettingsRepository
import com.example.util.AuthSessionManager
import com.example.util.BackupInspectionResult
import com.example.util.BackupManager
import com.example.util.BackupManifest
import com.example.util.BackupRestoreResult
import com.example.util.LocalSyncManager
import com.example.util.UserSession
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

// Members of PosViewModel used here that are declared elsewhere in the class:
//   fun adjustTabToAllowed(session: UserSession)
//   fun createEmptyCart(cart: Any? = null): ActiveCartState
//   fun loadSystemDataStats()
//   fun logout()
//   fun postFeedback(message: String)
//   suspend fun setupLanSyncHandlersCoroutine(orderJson: JSONObject)
//   fun setupLanSyncHandlersLambda9 to setupLanSyncHandlersLambda38 (arguments as in the wiring below)
class PosViewModel(application: Application) : AndroidViewModel(application) {

    // Database components
    private val database = AppDatabase.getDatabase(application)
    private val repository = PosRepository(
        database.menuDao(),
        database.orderDao(),
        database.analyticsDao(),
        database.expenseDao(),
        database.staffUserDao()
    )

    private val propertySettingsRepo = PropertySettingsRepository(application)

    // Interactive Login & Auth Sessions State
    private val _activeStaff = MutableStateFlow("Owner") // Name of the logged-in staff member
    /**
     * The saved session is reloaded when the ViewModel is built, so a login survives a process
     * restart until it is replaced or logged out.
     */
    private val _currentUserSession = MutableStateFlow<UserSession?>(AuthSessionManager.loadSession(application))

    private val _currentStaffUser = MutableStateFlow<StaffUserEntity?>(null)

    // Current cart state
    private val _cartState = MutableStateFlow(ActiveCartState())
    private val _backupOpState = MutableStateFlow<BackupOpState>(BackupOpState.Idle)
    /**
     * Holds the manifest together with the Uri it was read from, so the confirmation step restores
     * the same file that was inspected.
     */
    private val _inspectedBackup = MutableStateFlow<Pair<BackupManifest, Uri>?>(null)


    fun inspectBackupUri(sourceUri: Uri) {
        viewModelScope.launch {
            _backupOpState.value = BackupOpState.InProgress("Inspecting backup archive contents...")
            try {
                val contentResolver = getApplication<Application>().contentResolver
                val inputStream = contentResolver.openInputStream(sourceUri)
                // ContentResolver.openInputStream can return null instead of throwing, so this is
                // reported as an error rather than crashing.
                if (inputStream == null) {
                    _backupOpState.value = BackupOpState.Error("Could not open selected backup file.")
                    return@launch
                }

                // use closes the stream even when inspection throws; the exception is then handled
                // by the catch below.
                inputStream.use { stream ->
                    val inspectionResult = BackupManager.inspectBackupArchive(stream)
                    when (inspectionResult) {
                        is BackupInspectionResult.Valid -> {
                            _backupOpState.value = BackupOpState.Idle
                            _inspectedBackup.value = inspectionResult.manifest to sourceUri
                        }
                        is BackupInspectionResult.Invalid -> {
                            _backupOpState.value = BackupOpState.Error(inspectionResult.errorMessage)
                            // A failed inspection also clears any earlier valid result, so a stale
                            // manifest is never offered for restore.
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

    fun confirmAndRestoreBackup(sourceUri: Uri) {
        viewModelScope.launch {
            _backupOpState.value = BackupOpState.InProgress("Restoring database records, settings, and media files...")
            try {
                val context = getApplication<Application>()
                val contentResolver = context.contentResolver
                // The file is opened again because the stream used during inspection was consumed
                // and closed.
                val inputStream = contentResolver.openInputStream(sourceUri)
                if (inputStream == null) {
                    _backupOpState.value = BackupOpState.Error("Could not open backup file for restore.")
                    return@launch
                }

                inputStream.use { stream ->
                    val restoreResult = BackupManager.restoreBackupArchive(context, database, propertySettingsRepo, stream)
                    when (restoreResult) {
                        is BackupRestoreResult.Success -> {
                            // Clearing the inspected backup first keeps the confirmation from
                            // showing again after a successful restore.
                            _inspectedBackup.value = null
                            
                            // Reset active draft cart to safe empty state
                            _cartState.value = createEmptyCart()
                            
                            // Refresh metrics
                            loadSystemDataStats()
                            
                            // Match currently logged-in user session with restored database snapshots
                            val session = _currentUserSession.value
                            if (session != null) {
                                // Only a true owner is rebuilt from the restored settings, because
                                // the restore may have changed the admin username. Managers fall
                                // through to the staff lookup.
                                if (session.isOwnerOrManager() && session.role == "OWNER") {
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
                                    // Staff sessions must match a user in the restored database.
                                    // If that user is missing or inactive, the session is logged
                                    // out instead of being kept.
                                    val staff = repository.getStaffUserByLoginId(loginId)
                                    if (staff != null && staff.isActive) {
                                        val isManager = staff.role.equals("MANAGER", ignoreCase = true)
                                        val perms = if (isManager) AppWindows.ALL_WINDOWS.toSet() else {
                                            // Non-managers get their windows from a comma list
                                            // with entries trimmed and blanks dropped. For
                                            // example, " POS, ,KITCHEN" gives {"POS", "KITCHEN"}.
                                            staff.allowedWindows.split(",").map { it.trim() }.filter { it.isNotBlank() }.toSet()
                                        }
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
                                        // The session is persisted so that a restart loads the
                                        // resynced session rather than the one from before the
                                        // restore.
                                        AuthSessionManager.saveSession(getApplication(), newSession)
                                        adjustTabToAllowed(newSession)
                                    } else {
                                        logout()
                                    }
                                }
                            }
                            
                            // Success is published only after the session has been resynced, so
                            // observers see the final login state.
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
    private fun setupLanSyncHandlers() {
        // The handlers are matched by position, so this order must follow the parameter order of
        // registerSyncHandlers.
        LocalSyncManager.registerSyncHandlers(
            { orderJson: JSONObject ->
                viewModelScope.launch {
                    // Each incoming order is handled in its own coroutine, so the caller does not
                    // wait. A failure is printed and stays inside that coroutine, and the work is
                    // cancelled when the ViewModel is cleared.
                    try { setupLanSyncHandlersCoroutine(orderJson) }
                        catch (e: Exception) { e.printStackTrace() }
                }
            },
            { setupLanSyncHandlersLambda9(it) },
            { first, second, third, fourth ->
                setupLanSyncHandlersLambda10(first, second, third, fourth)
            },
            { first, second, third ->
                setupLanSyncHandlersLambda11(first, second, third)
            },
            { setupLanSyncHandlersLambda12() },
            { setupLanSyncHandlersLambda13(it) },
            { setupLanSyncHandlersLambda14(it) },
            { setupLanSyncHandlersLambda15(it) },
            { setupLanSyncHandlersLambda16(it) },
            { setupLanSyncHandlersLambda17(it) },
            { first, second ->
                setupLanSyncHandlersLambda18(first, second)
            },
            { first, second, third, fourth, fifth ->
                setupLanSyncHandlersLambda19(first, second, third, fourth, fifth)
            },
            { setupLanSyncHandlersLambda20(it) },
            { setupLanSyncHandlersLambda21(it) },
            { setupLanSyncHandlersLambda22(it) },
            { setupLanSyncHandlersLambda23(it) },
            { setupLanSyncHandlersLambda24(it) },
            { setupLanSyncHandlersLambda25(it) },
            { setupLanSyncHandlersLambda26(it) },
            { first, second -> setupLanSyncHandlersLambda27(first, second) },
            { setupLanSyncHandlersLambda28() },
            { setupLanSyncHandlersLambda29(it) },
            { first, second ->
                setupLanSyncHandlersLambda30(first, second)
            },
            { setupLanSyncHandlersLambda31(it) }
        )

        // The providers are lambdas, so each call from the manager reads the current values rather
        // than a snapshot taken at registration.
        LocalSyncManager.setDigitalOrderingProviders(
            { setupLanSyncHandlersLambda33() },
            { setupLanSyncHandlersLambda34() },
            { setupLanSyncHandlersLambda35() },
            { setupLanSyncHandlersLambda36() },
            { setupLanSyncHandlersLambda37() },
            { setupLanSyncHandlersLambda38(it) }
        )
    }

}
