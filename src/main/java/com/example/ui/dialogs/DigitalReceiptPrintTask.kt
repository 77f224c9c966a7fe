/*
 * Prints one order's ESC/POS receipt text on the thermal printer and tells the user how it went.
 * invoke suspends until ThermalPrintManager.printReceipt returns a Result. It then clears the
 * shared isPrinting flag and shows a toast: a short one with the success message or a long one
 * with the failure message.
 */
package com.example.ui.dialogs

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.data.model.OrderEntity
import com.example.data.settings.PropertySettings
import com.example.ui.components.ThermalPrintManager
import kotlinx.coroutines.CoroutineScope

class DigitalReceiptPrintTask(
    private val context: Context,
    private val order: OrderEntity,
    private val escPosText: String,
    private val settings: PropertySettings,
    private val isPrinting: MutableState<Boolean>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The job name is built from the order id, so an order with orderId 42 prints as
        // "Receipt_ORD_42".
        val printResult = ThermalPrintManager.printReceipt(
            context,
            "Receipt_ORD_${order.orderId}",
            escPosText,
            settings
        )
        // The flag is cleared before the result is checked, so it resets after both success and
        // failure.
        isPrinting.value = false
        printResult.onSuccess { msg ->
            Toast.makeText(context, "✅ $msg", Toast.LENGTH_SHORT).show()
        }.onFailure { error ->
            Toast.makeText(context, "❌ Print Failed: ${error.message}", Toast.LENGTH_LONG).show()
        }
    }
    }
