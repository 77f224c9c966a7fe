/*
 * Settles an order in the repository, then empties the cart if it holds that order, and finally
 * posts feedback.
 */
package com.example.ui.viewmodel

suspend fun PosViewModel.lanSyncSettleOrder(orderId: Long, paymentMethod: String, chargedToRoom: String?, tipAmount: Double, totalAmount: Double) {
    repository.settleOrder(orderId, paymentMethod, chargedToRoom, tipAmount, totalAmount)
    val currentOrderId = _cartState.value.currentOrderId
    // Only a cart showing the settled order is replaced; a null currentOrderId never matches.
    if (currentOrderId != null && currentOrderId == orderId) {
        _cartState.value = createEmptyCart()
    }
    postFeedback("⚡ LAN Sync: Order #$orderId settled ($paymentMethod)")
}
