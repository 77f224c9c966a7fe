/*
 * Propagates a hotel reservation deletion by id through LocalSyncManager: remote clients use the
 * client send path, the hub server broadcasts, and any other role does nothing.
 */
package com.example.ui.viewmodel

import com.example.util.LocalSyncManager
import com.example.util.SyncRole

class PosViewModelBroadcastHotelReservationDelete(
    private val role: SyncRole,
    private val reservationId: Long
) {
    suspend operator fun invoke() {
        if (role == SyncRole.REMOTE_CLIENT) {
            LocalSyncManager.sendHotelReservationDeleteFromClient(reservationId)
        } else if (role == SyncRole.HUB_SERVER) {
            LocalSyncManager.broadcastHotelReservationDeleteFromHub(reservationId)
        }
    }
}
