/*
 * Starts LAN sync in the configured role when auto-connect is on, and skips the call if
 * LocalSyncManager already runs in that role. Roles are matched as the strings HUB_SERVER and
 * REMOTE_CLIENT; any other value starts nothing.
 */
package com.example

import com.example.data.settings.PropertySettings
import com.example.util.LocalSyncManager
import com.example.util.SyncRole

internal fun syncLanSettings(propertySettings: PropertySettings) {
    if (propertySettings.lanSyncAutoConnect) {
        val role = propertySettings.lanSyncRole
        if (role == "HUB_SERVER") {
            if (!LocalSyncManager.syncStatus.value.isRunning || LocalSyncManager.syncStatus.value.role != SyncRole.HUB_SERVER) {
                LocalSyncManager.startHubServer(propertySettings.lanSyncPort, propertySettings.propertyName)
            }
        } else if (role == "REMOTE_CLIENT" && propertySettings.lanSyncHubIp.isNotBlank()) {
            if (!LocalSyncManager.syncStatus.value.isRunning || LocalSyncManager.syncStatus.value.role != SyncRole.REMOTE_CLIENT) {
                LocalSyncManager.connectAsClient(propertySettings.lanSyncHubIp, propertySettings.lanSyncPort)
            }
        }
    }
}
