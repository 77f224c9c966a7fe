package com.example.ui.viewmodel

import org.json.JSONObject

/**
 * Suspend wrapper; the reservation JSON is forwarded to handleIncomingHotelReservation as
 * received.
 */
suspend fun PosViewModel.lanSyncReservation(resJson: JSONObject) {
    handleIncomingHotelReservation(resJson)
}
