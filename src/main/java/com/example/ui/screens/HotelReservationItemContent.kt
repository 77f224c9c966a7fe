package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.data.model.HotelReservationEntity
import com.example.ui.viewmodel.PosViewModel

/** Grid item content showing one reservation card; callbacks are remembered per view model and reservation. */
internal class HotelReservationItemContent(private val items: List<Any?>, private val viewModel: PosViewModel) {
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
                remember(viewModel, res) { reservationAction1(viewModel, res) },
                remember(viewModel, res) { reservationAction2(viewModel, res) },
                remember(viewModel, res) { reservationAction3(viewModel, res) }
            )
        }
    }
}
