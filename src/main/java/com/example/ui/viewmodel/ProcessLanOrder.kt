/*
 * Hands a LAN order's JSON straight to handleIncomingOrder, unchanged.
 */
package com.example.ui.viewmodel

import org.json.JSONObject

suspend fun PosViewModel.processLanOrder(orderJson: JSONObject) {
    handleIncomingOrder(orderJson)
}
