/*
 * Sends a room's folio and its current-stay charges to the thermal printer, then shows a toast
 * naming the room. It suspends, so it needs a coroutine.
 */
package com.example.ui.dialogs

import android.content.Context
import android.widget.Toast
import com.example.data.model.HotelRoomEntity
import com.example.data.model.RoomChargeEntity
import com.example.data.settings.PropertySettings
import com.example.ui.components.ThermalPrintManager

internal suspend fun printRoomFolioSlip(
    context: Context,
    room: HotelRoomEntity,
    currentStayCharges: List<RoomChargeEntity>,
    settings: PropertySettings
) {
    ThermalPrintManager.printRoomFolio(
        context,
        room,
        currentStayCharges,
        settings
    )
    // Shown after printRoomFolio returns; room number 204 gives "Printing Room 204 folio slip...".
    Toast.makeText(context, "Printing Room ${room.roomNumber} folio slip...", Toast.LENGTH_SHORT)
        .show()
}
