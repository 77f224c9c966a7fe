package com.example.ui.viewmodel

import org.json.JSONObject

/**
 * Forwards the LAN snapshot JSON unchanged; suspends until applyFullSyncSnapshot returns.
 */
suspend fun PosViewModel.applyLanFullSyncSnapshot(snapshot: JSONObject) {
    applyFullSyncSnapshot(snapshot)
}
