package com.example.ui.viewmodel

import org.json.JSONObject

/**
 * Suspend wrapper; the settings JSON goes to handleIncomingSettings exactly as received.
 */
suspend fun PosViewModel.lanSyncSettings(settingsJson: JSONObject) {
    handleIncomingSettings(settingsJson)
}
