/*
 * Prints the room folio from a checkout result and reports the outcome in a toast. Failures can
 * arrive as a failed Result or as a thrown exception, and each gets its own message.
 */
package com.example.ui.dialogs

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.data.settings.PropertySettings
import com.example.ui.components.ThermalPrintManager

suspend fun printCheckoutSuccessFolio(
    context: Context,
    info: CheckoutSuccessInfo,
    settings: PropertySettings,
    isPrinting: MutableState<Boolean>
) {
    try {
        val result = ThermalPrintManager.printRoomFolio(context, info.room, info.charges, settings)
        if (result.isSuccess) {
            Toast.makeText(context, "Thermal folio receipt printed!", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, "Print notice: ${result.exceptionOrNull()?.message}", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Toast.makeText(context, "Print error: ${e.message}", Toast.LENGTH_LONG).show()
    } finally {
        // Reset in finally so the printing flag clears on every path, including exceptions.
        isPrinting.value = false
    }
}
