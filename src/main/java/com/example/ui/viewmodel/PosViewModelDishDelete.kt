package com.example.ui.viewmodel

/**
 * Forwards a LAN dish deletion by id; the id is not checked here.
 */
suspend fun PosViewModel.applyLanDishDelete(itemId: Long) {
    handleIncomingDishDelete(itemId)
}
