package com.example.ui.viewmodel

/**
 * Passes both id and username through to handleIncomingStaffDelete unchanged.
 */
internal suspend fun PosViewModel.onLanSyncStaffDelete(staffId: Long, username: String) {
                    handleIncomingStaffDelete(staffId, username)
                }
