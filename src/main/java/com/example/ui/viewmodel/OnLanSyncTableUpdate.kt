package com.example.ui.viewmodel

/**
 * orderId and guestName may be null; they are forwarded as received.
 */
internal suspend fun PosViewModel.onLanSyncTableUpdate(
                    tableId: Int,
                    status: String,
                    orderId: Long?,
                    guestName: String?,
                ) {
                    handleIncomingTableUpdate(tableId, status, orderId, guestName)
                }
