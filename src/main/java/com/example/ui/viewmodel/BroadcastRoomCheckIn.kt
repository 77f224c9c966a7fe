/*
 * Routes a room check-in payload by role: a remote client sends it, while the hub broadcasts it.
 */
package com.example.ui.viewmodel

import com.example.util.LocalSyncManager
import com.example.util.SyncRole
import org.json.JSONObject

suspend fun broadcastRoomCheckIn(role: SyncRole, payload: JSONObject) {
    if (role == SyncRole.REMOTE_CLIENT) {
        LocalSyncManager.sendRoomCheckInFromClient(payload)
    } else if (role == SyncRole.HUB_SERVER) {
        LocalSyncManager.broadcastRoomCheckInFromHub(payload)
    }
}
