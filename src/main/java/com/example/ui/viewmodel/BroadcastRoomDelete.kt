package com.example.ui.viewmodel

import com.example.util.LocalSyncManager
import com.example.util.SyncRole

/**
 * Only the room id is sent; roles besides these two send nothing.
 */
suspend fun broadcastRoomDelete(role: SyncRole, roomId: Int) {
    if (role == SyncRole.REMOTE_CLIENT) {
        LocalSyncManager.sendRoomDeleteFromClient(roomId)
    } else if (role == SyncRole.HUB_SERVER) {
        LocalSyncManager.broadcastRoomDeleteFromHub(roomId)
    }
}
