package com.example.ui.viewmodel

import com.example.data.model.TableReservationEntity

internal suspend fun PosViewModel.createReservation(
    guestName: String,
    phone: String,
    partySize: Int,
    time: String,
    date: String,
    tableNumber: String?,
    notes: String
) {
    val res = TableReservationEntity(
        guestName = guestName,
        phone = phone,
        partySize = partySize,
        time = time,
        date = date,
        tableNumber = tableNumber,
        notes = notes
    )
    repository.insertReservation(res)
    
    // Auto reserve table if selected
    if (tableNumber != null) {
        // Matches against the in-memory table list; if no table has this number, the reservation
        // stays saved but no table is reserved.
        val tableEntity = tables.value.find { it.tableNumber == tableNumber }
        if (tableEntity != null) {
            repository.reserveTable(tableEntity.id, guestName, time, partySize)
        }
    }
    postFeedback("Reservation booked for $guestName at $time")
}
