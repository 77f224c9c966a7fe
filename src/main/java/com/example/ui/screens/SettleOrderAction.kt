/*
 * Zero-argument callback that passes the order captured at construction to onSettleOrder.
 */
package com.example.ui.screens

import com.example.data.model.OrderEntity

internal class SettleOrderAction(
    private val onSettleOrder: (OrderEntity) -> Unit,
    private val order: OrderEntity,
) : () -> Unit {
    override fun invoke() {
        onSettleOrder(order)
    }
}
