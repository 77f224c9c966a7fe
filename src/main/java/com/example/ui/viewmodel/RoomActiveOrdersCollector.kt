/*
 * Flow collector that copies each emitted list of active room orders into the view model's
 * _roomActiveOrders state, replacing the previous list.
 */
package com.example.ui.viewmodel

import com.example.data.model.OrderEntity
import kotlinx.coroutines.flow.FlowCollector

internal class RoomActiveOrdersCollector(private val viewModel: PosViewModel) :
    FlowCollector<List<OrderEntity>> {
    override suspend fun emit(value: List<OrderEntity>) {
        viewModel._roomActiveOrders.value = value
    }
}
