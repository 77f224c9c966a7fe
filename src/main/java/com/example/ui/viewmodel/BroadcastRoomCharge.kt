/*
 * Routes a room charge to the sync layer by role: a remote client sends it, while the hub
 * broadcasts it.
 */
package com.example.ui.viewmodel

import com.example.util.LocalSyncManager
import com.example.util.SyncRole
import org.json.JSONObject

suspend fun broadcastRoomCharge(role: SyncRole, json: JSONObject) {
    if (role == SyncRole.REMOTE_CLIENT) {
        LocalSyncManager.sendRoomChargeFromClient(json)
    } else if (role == SyncRole.HUB_SERVER) {
        LocalSyncManager.broadcastRoomChargeFromHub(json)
    }
}
