/*
 * Zero-argument callback that passes the order captured at construction to onSelectOrder.
 */
package com.example.ui.screens

import com.example.data.model.OrderEntity

internal class SelectOrderAction(
    private val onSelectOrder: (OrderEntity) -> Unit,
    private val order: OrderEntity,
) : () -> Unit {
    override fun invoke() {
        onSelectOrder(order)
    }
}
