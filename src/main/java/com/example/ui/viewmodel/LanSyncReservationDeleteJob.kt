package com.example.ui.viewmodel

/**
 * Suspend wrapper for an incoming reservation deletion; resId is forwarded unchanged.
 */
suspend fun PosViewModel.lanSyncReservationDelete(resId: Long) {
    handleIncomingHotelReservationDelete(resId)
}
