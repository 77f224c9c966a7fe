/*
 * Formats the active cart as a guest estimate and sends it to the thermal printer, reporting the
 * result through postFeedback.
 */
package com.example.ui.viewmodel

import com.example.data.settings.PropertySettings
import com.example.ui.components.ThermalPrintManager
import com.example.ui.components.formatCurrency

suspend fun PosViewModel.printActiveCartReceipt(activeCart: ActiveCartState, currentSettings: PropertySettings) {
    try {
        val receiptText = ThermalPrintManager.formatThermalReceipt(
            cart = activeCart,
            paymentMethod = "GUEST_ESTIMATE",
            settings = currentSettings
        )
        // A cart with no order id has the current epoch milliseconds name the print job instead.
        val orderId = activeCart.currentOrderId ?: System.currentTimeMillis()
        ThermalPrintManager.printReceipt(getApplication(), "Bill_ORD_$orderId", receiptText, currentSettings)
        postFeedback("Guest bill printed for Table / Customer review")
    } catch (e: Exception) {
        // Any formatting or printing exception ends here, and the user still sees the grand total.
        postFeedback("Bill ready: ${formatCurrency(activeCart.grandTotal)}")
    }
}
