/*
 * Sends a QR table tent for one dining table to the thermal printer, then shows a toast naming it;
 * as a () -> Unit object it can serve directly as a click handler.
 */
package com.example.ui.dialogs

import android.content.Context
import com.example.data.model.DiningTableEntity
import com.example.data.settings.PropertySettings
import com.example.ui.components.ThermalPrintManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PrintTableTentAction(
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val table: DiningTableEntity,
    private val orderingUrl: String,
    private val settings: PropertySettings
) : () -> Unit {
    override fun invoke() { coroutineScope.launch {
        ThermalPrintManager.printQrTableTent(
            context = context,
            tableNumber = table.tableNumber,
            section = table.section,
            orderingUrl = orderingUrl,
            settings = settings
        )
        // Runs after printQrTableTent returns in the same coroutine, so the toast follows the
        // print call instead of racing it.
        android.widget.Toast.makeText(
            context,
            "Printed Table ${table.tableNumber} tent",
            android.widget.Toast.LENGTH_SHORT
        ).show()
    } }
}
