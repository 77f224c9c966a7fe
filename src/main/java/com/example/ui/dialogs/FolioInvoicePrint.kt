/*
 * Prints a room's folio invoice to the thermal printer from a given room and charge list, shows a
 * toast for the outcome, and clears the caller's printing flag afterward.
 */
package com.example.ui.dialogs

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.data.model.HotelRoomEntity
import com.example.data.model.RoomChargeEntity
import com.example.data.settings.PropertySettings
import com.example.ui.components.ThermalPrintManager

suspend fun printFolioInvoice(
    context: Context,
    room: HotelRoomEntity,
    charges: List<RoomChargeEntity>,
    settings: PropertySettings,
    isPrinting: MutableState<Boolean>
) {
    try {
        val result = ThermalPrintManager.printRoomFolio(context, room, charges, settings)
        if (result.isSuccess) {
            Toast.makeText(context, "Thermal folio printed successfully!", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, "Print notice: ${result.exceptionOrNull()?.message}", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        // Thrown exceptions get a long toast, which sets hard errors apart from the short notice
        // for a failed Result.
        Toast.makeText(context, "Print error: ${e.message}", Toast.LENGTH_LONG).show()
    } finally {
        // In finally so the flag resets on every path.
        isPrinting.value = false
    }
}
