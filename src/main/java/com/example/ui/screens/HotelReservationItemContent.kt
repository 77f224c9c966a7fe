package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.data.model.HotelReservationEntity
import com.example.ui.viewmodel.PosViewModel

/** Grid item content showing one reservation card; callbacks are remembered per view model and reservation; a tap on the card opens it for editing. */
internal class HotelReservationItemContent(private val items: List<Any?>, private val viewModel: PosViewModel, private val reservationToEdit: MutableState<HotelReservationEntity?>) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        kotlin.run {
            // Every element of items must be a HotelReservationEntity; any other element makes
            // this cast throw ClassCastException.
            val res = items[index] as HotelReservationEntity
            // Keying on viewModel and res rebuilds each callback only when either changes, so
            // recompositions hand ReservationCard the same callback instances.
            ReservationCard(
                res,
                remember(viewModel, res) { CheckInReservationAction(viewModel, res) },
                remember(viewModel, res) { CancelReservationAction(viewModel, res) },
                remember(viewModel, res) { DeleteReservationAction(viewModel, res) },
                { reservationToEdit.value = res }
            )
        }
    }
}
