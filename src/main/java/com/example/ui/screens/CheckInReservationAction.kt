/*
 * Wraps checking in from one hotel reservation as a no-argument callback that passes the whole
 * reservation entity to the view model.
 */
package com.example.ui.screens

import com.example.data.model.HotelReservationEntity
import com.example.ui.viewmodel.PosViewModel

internal class CheckInReservationAction(
    private val viewModel: PosViewModel,
    private val res: HotelReservationEntity
) : () -> Unit {
    override fun invoke() {
        viewModel.checkInFromReservation(res)
    }
}
