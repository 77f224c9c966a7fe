package com.example.ui.viewmodel

/**
 * Forwards a bump for orderId received over LAN sync, unchanged.
 */
internal suspend fun PosViewModel.onLanSyncBump(orderId: Long) {
                    handleIncomingBump(orderId)
                }
