/*
 * Flow collector that copies each emitted list of room charges into the view model's _roomCharges
 * state, replacing the previous list.
 */
package com.example.ui.viewmodel

import com.example.data.model.RoomChargeEntity
import kotlinx.coroutines.flow.FlowCollector

internal class RoomChargesCollector(private val viewModel: PosViewModel) :
    FlowCollector<List<RoomChargeEntity>> {
    override suspend fun emit(value: List<RoomChargeEntity>) {
        viewModel._roomCharges.value = value
    }
}
