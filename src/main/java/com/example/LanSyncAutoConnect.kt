package com.example

import androidx.compose.runtime.State
import com.example.data.settings.PropertySettings
import com.example.util.LocalSyncManager
import com.example.util.SyncRole

private fun connectLanSyncIfEnabled(propertySettings: State<PropertySettings>) {
    if (propertySettings.value.lanSyncAutoConnect) {
        val role = propertySettings.value.lanSyncRole
        // Other role strings, including an unset one, start nothing.
        if (role == "HUB_SERVER") {
            // Sync starts only when it is stopped or running in the other role. A hub that is
            // already running is not restarted on a new port.
            if (!LocalSyncManager.syncStatus.value.isRunning || LocalSyncManager.syncStatus.value.role != SyncRole.HUB_SERVER) {
                LocalSyncManager.startHubServer(propertySettings.value.lanSyncPort, propertySettings.value.propertyName)
            }
        } else if (role == "REMOTE_CLIENT" && propertySettings.value.lanSyncHubIp.isNotBlank()) {
            if (!LocalSyncManager.syncStatus.value.isRunning || LocalSyncManager.syncStatus.value.role != SyncRole.REMOTE_CLIENT) {
                LocalSyncManager.connectAsClient(propertySettings.value.lanSyncHubIp, propertySettings.value.lanSyncPort)
            }
        }
    }
}
