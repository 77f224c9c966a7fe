/*
 * Extension on PosViewModel that hands a room check-in JSON payload to handleIncomingRoomCheckIn.
 */
package com.example.ui.viewmodel

import org.json.JSONObject

suspend fun PosViewModel.lanSyncRoomCheckIn(payload: JSONObject) {
    handleIncomingRoomCheckIn(payload)
}
