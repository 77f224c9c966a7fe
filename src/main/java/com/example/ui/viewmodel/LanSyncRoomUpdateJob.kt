package com.example.ui.viewmodel

import org.json.JSONObject

/**
 * Suspend wrapper; the room JSON is forwarded to handleIncomingRoomUpdate as received.
 */
suspend fun PosViewModel.lanSyncRoomUpdate(roomJson: JSONObject) {
    handleIncomingRoomUpdate(roomJson)
}
