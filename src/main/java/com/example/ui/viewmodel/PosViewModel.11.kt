package com.example.ui.viewmodel

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.db.AppDatabase
import com.example.data.repository.PosRepository
import com.example.data.settings.PropertySettingsRepository
import com.example.ui.components.formatCurrency
import com.example.util.BackupDataStats
import com.example.util.BackupManifest
import com.example.util.LocalSyncManager
import com.example.util.SyncRole
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PosViewModel(application: Application) : AndroidViewModel(application) {

    private val database = AppDatabase.getDatabase(application)
    private val propertySettingsRepo: PropertySettingsRepository
    private val repository: PosRepository

    // --- BACKUP / RESTORE STATE ---
    private val _backupOpState = MutableStateFlow<BackupOpState>(BackupOpState.Idle)
    val backupOpState: StateFlow<BackupOpState> = _backupOpState

    private val _inspectedBackup = MutableStateFlow<Pair<BackupManifest, Uri>?>(null)
    val inspectedBackup: StateFlow<Pair<BackupManifest, Uri>?> = _inspectedBackup

    private val _systemDataStats = MutableStateFlow<BackupDataStats?>(null)
    val systemDataStats: StateFlow<BackupDataStats?> = _systemDataStats

    fun openNewShift(staffName: String, openingFloat: Double) {
        viewModelScope.launch {
            repository.openNewShift(staffName, openingFloat)
            postFeedback("New shift opened by $staffName with opening float ${formatCurrency(openingFloat)}")
        }
    }

    fun resetBusinessTransactions() {
        viewModelScope.launch {
            repository.resetBusinessTransactions()
            // Replaces any open cart with an empty one for the clearing staff member, so no order
            // carries into the new day.
            _cartState.value = ActiveCartState(cashierName = _activeStaff.value)
            // Only the hub broadcasts the reset. Other roles clear their own records without
            // notifying peers.
            if (LocalSyncManager.syncStatus.value.role == SyncRole.HUB_SERVER) {
                LocalSyncManager.broadcastTransactionsResetFromHub()
            }
            postFeedback("Transactions cleared. New business day & shift started.")
        }
    }

    fun ownerFreshStart(deleteCatalog: Boolean = true, resetSettings: Boolean = false) {
        viewModelScope.launch {
            try {
                _backupOpState.value = BackupOpState.InProgress("Executing owner fresh start...")

                // Mark initial seed data as having run
                val prefs = getApplication<Application>().getSharedPreferences("pos_app_prefs", Context.MODE_PRIVATE)
                // The seed flag is written before the wipe and is not rolled back, so it stays set
                // even when the fresh start below throws.
                prefs.edit().putBoolean("has_seeded_initial_data_v1", true).apply()

                repository.ownerFreshStart(deleteCatalog)
                if (resetSettings) {
                    propertySettingsRepo.resetToDefaults(true)
                }
                // Unlike the business reset, the cart's cashier is set to a fixed "Duty Manager"
                // rather than the active staff.
                _cartState.value = ActiveCartState(cashierName = "Duty Manager")
                loadSystemDataStats()

                _backupOpState.value = BackupOpState.Success(
                    if (deleteCatalog) "Fresh start complete! All seed food items in Catalog, Tables, and Rooms have been completely deleted."
                    else "Fresh start complete! All business records and transactions cleared."
                )
                postFeedback("Owner fresh start completed successfully")
            } catch (e: Exception) {
                e.printStackTrace()
                // When both messages are null, the text ends in "null".
                _backupOpState.value = BackupOpState.Error("Fresh start failed: ${e.localizedMessage ?: e.message}")
            }
        }
    }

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

    fun exportBackupToUri(targetUri: Uri) {
        viewModelScope.launch {
            _backupOpState.value = BackupOpState.InProgress("Packaging database & media files into backup archive...")
            try {
                val context = getApplication<Application>()
                val outputStream = context.contentResolver.openOutputStream(targetUri)
                // openOutputStream can return null instead of throwing, so this is a separate path
                // from the catch below.
                if (outputStream == null) {
                    _backupOpState.value = BackupOpState.Error("Unable to open destination file for writing.")
                    return@launch
                }

                // use closes the stream even if packaging throws. Success is posted before the
                // close, so a failure on close is caught below and replaces Success with Error.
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
                    // Refreshes the stats shown beside the backup result.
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

                val (cacheZipFile, manifest) = com.example.util.BackupManager.createTempShareableBackup(
                    context,
                    database,
                    settings
                )
                // The authority must match a FileProvider declared for the app, and the file must
                // lie in one of its shared paths, or this throws and the catch reports the error.
                val uri = androidx.core.content.FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.fileprovider",
                    cacheZipFile
                )

                _backupOpState.value = BackupOpState.Success(
                    "Backup prepared for sharing (${manifest.totalRecords} records, ${manifest.mediaFilesCount} media files)",
                    manifest
                )
                // Runs only after Success is posted. A throw from the callback is caught and turns
                // the state into Error.
                onReadyToShare(uri)
                postFeedback("Backup file ready to share")
            } catch (e: Exception) {
                e.printStackTrace()
                _backupOpState.value = BackupOpState.Error("Failed to prepare shareable backup: ${e.localizedMessage ?: e.message}")
            }
        }
    }

}
