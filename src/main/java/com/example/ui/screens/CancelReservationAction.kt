/*
 * Wraps cancelling one hotel reservation as a no-argument callback; invoking it hands only that
 * reservation's identifier to the view model.
 */
package com.example.ui.screens

import com.example.data.model.HotelReservationEntity
import com.example.ui.viewmodel.PosViewModel

internal class CancelReservationAction(
    private val viewModel: PosViewModel,
    private val res: HotelReservationEntity
) : () -> Unit {
    override fun invoke() {
        viewModel.cancelHotelReservation(res.reservationId)
    }
}
