/*
 * Extension on PosViewModel that writes an order item's new status through the repository.
 */
package com.example.ui.viewmodel

suspend fun PosViewModel.lanSyncItemStatus(itemId: Long, status: String) {
    repository.updateOrderItemStatus(itemId, status)
}
