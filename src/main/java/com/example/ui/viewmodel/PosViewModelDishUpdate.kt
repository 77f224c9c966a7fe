package com.example.ui.viewmodel

import org.json.JSONObject

/**
 * Forwards the received dish JSON as is; no parsing or checks here.
 */
suspend fun PosViewModel.applyLanDishUpdate(dishJson: JSONObject) {
    handleIncomingDishUpdate(dishJson)
}
