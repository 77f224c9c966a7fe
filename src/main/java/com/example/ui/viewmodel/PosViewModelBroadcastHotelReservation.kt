/*
 * Sends a hotel reservation JSON through LocalSyncManager by sync role: a remote client uses the
 * client send path, the hub server broadcasts it, and other roles do nothing.
 */
package com.example.ui.viewmodel

import com.example.util.LocalSyncManager
import com.example.util.SyncRole

import org.json.JSONObject

class PosViewModelBroadcastHotelReservation(
    private val role: SyncRole,
    private val json: JSONObject
) {

    suspend operator fun invoke() {
        if (role == SyncRole.REMOTE_CLIENT) {
            LocalSyncManager.sendHotelReservationFromClient(json)
        } else if (role == SyncRole.HUB_SERVER) {
            LocalSyncManager.broadcastHotelReservationFromHub(json)
        }
    }
}
