/*
 * Applies an order void pushed over LAN sync: the order is cancelled, and the cart is cleared only
 * if it holds that order.
 */
package com.example.ui.viewmodel

internal suspend fun PosViewModel.onLanSyncOrderVoided(orderId: Long, reason: String) {
                    repository.cancelOrder(orderId, reason)
                    val currentCart = _cartState.value
                    if (currentCart.currentOrderId == orderId) {
                        _cartState.value = createEmptyCart()
                    }
                    postFeedback("⚡ LAN Sync: Order #$orderId voided ($reason)")
                }
