package com.example.ui.viewmodel

/**
 * Suspend wrapper for an incoming table deletion; tableId is passed through unchanged.
 */
suspend fun PosViewModel.lanSyncTableDelete(tableId: Int) {
    handleIncomingTableDelete(tableId)
}
