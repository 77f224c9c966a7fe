package com.example.ui.viewmodel

/**
 * Entry point for LAN stock messages; a null stockQuantity is forwarded as is.
 */
suspend fun PosViewModel.applyLanStockUpdate(itemId: Long, isAvailable: Boolean, stockQuantity: Int?) {
    handleIncomingStockUpdate(itemId, isAvailable, stockQuantity)
}
