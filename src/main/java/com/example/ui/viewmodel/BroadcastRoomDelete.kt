/*
 * Routes a room deletion, given only the room id, by role: a remote client sends it, while the hub
 * broadcasts it.
 */
package com.example.ui.viewmodel

import com.example.util.LocalSyncManager
import com.example.util.SyncRole

suspend fun broadcastRoomDelete(role: SyncRole, roomId: Int) {
    // The when has no else branch, so any other role sends nothing.
    when {
        role == SyncRole.REMOTE_CLIENT -> {
            LocalSyncManager.sendRoomDeleteFromClient(roomId)
        }
        role == SyncRole.HUB_SERVER -> {
            LocalSyncManager.broadcastRoomDeleteFromHub(roomId)
        }
    }
}
