package com.example.ui.viewmodel

import org.json.JSONArray

/**
 * Hands the whole staff array to handleIncomingStaffFullReplace in one call.
 */
internal suspend fun PosViewModel.onLanSyncStaffFullReplace(staffArr: JSONArray) {
                    handleIncomingStaffFullReplace(staffArr)
                }
