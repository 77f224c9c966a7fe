/*
 * Routes a room update to the sync layer by device role: a remote client sends it, while the hub
 * broadcasts it.
 */
package com.example.ui.viewmodel

import com.example.util.LocalSyncManager
import com.example.util.SyncRole
import org.json.JSONObject

suspend fun broadcastRoomChange(role: SyncRole, json: JSONObject) {
    if (role == SyncRole.REMOTE_CLIENT) {
        LocalSyncManager.sendRoomUpdateFromClient(json)
    } else if (role == SyncRole.HUB_SERVER) {
        LocalSyncManager.broadcastRoomUpdateFromHub(json)
    }
}
