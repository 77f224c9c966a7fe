package com.example.ui.viewmodel

import org.json.JSONObject

/**
 * Entry point for a staff record pushed over LAN sync; delegates unchanged.
 */
internal suspend fun PosViewModel.onLanSyncStaffUpdate(staffJson: JSONObject) {
                    handleIncomingStaffUpdate(staffJson)
                }
