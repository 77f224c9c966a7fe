package com.example.ui.viewmodel

import org.json.JSONObject

/**
 * Forwards the table JSON unchanged; all parsing is left to the handler.
 */
suspend fun PosViewModel.applyLanTableFullUpdate(tableJson: JSONObject) {
    handleIncomingTableFullUpdate(tableJson)
}
