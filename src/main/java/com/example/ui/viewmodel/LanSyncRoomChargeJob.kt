/*
 * Extension on PosViewModel that passes a room-charge JSON object to handleIncomingRoomCharge.
 */
package com.example.ui.viewmodel

import org.json.JSONObject

suspend fun PosViewModel.lanSyncRoomCharge(chargeJson: JSONObject) {
    handleIncomingRoomCharge(chargeJson)
}
