/*
 * Wipes business transactions after a LAN reset, empties the cart, then reports the reset.
 */
package com.example.ui.viewmodel

internal suspend fun PosViewModel.onLanSyncTransactionsReset() {
                    repository.resetBusinessTransactions()
                    _cartState.value = createEmptyCart()
                    postFeedback("⚡ LAN Sync: Transactions reset by Master Hub")
                }
