/*
 * Prints a guest registration card for a room through ThermalPrintManager, using default
 * PropertySettings when none are given. It is a suspend function, so it must be called from a
 * coroutine.
 */
package com.example.ui.dialogs

import android.content.Context
import android.widget.Toast
import com.example.data.model.HotelRoomEntity
import com.example.data.settings.PropertySettings
import com.example.ui.components.ThermalPrintManager

internal suspend fun printGuestRegistrationCard(
    properties: PropertySettings?,
    context: Context,
    room: HotelRoomEntity
) {
    // Fall back to default settings when none are configured
    val settings = properties ?: PropertySettings()

    ThermalPrintManager.printGuestRegistrationCard(context, room, settings)
    // The toast appears only after the print call returns normally.
    Toast.makeText(context, "Guest Registration Card printed!", Toast.LENGTH_SHORT).show()
}
