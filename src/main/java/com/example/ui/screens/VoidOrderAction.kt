/*
 * Zero-argument callback that writes its order into the shared orderToVoid state, so every reader
 * of that state recomposes.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.model.OrderEntity

internal class VoidOrderAction(
    private val order: OrderEntity,
    private val orderToVoid: MutableState<OrderEntity?>,
) : () -> Unit {
    override fun invoke() {
        orderToVoid.value = order
    }
}
