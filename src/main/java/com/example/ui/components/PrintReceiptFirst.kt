package com.example.ui.components

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the Android print manager call on the main thread, whatever dispatcher the caller uses.
 */
suspend fun printReceiptFirst(context: Context, receiptTitle: String, receiptText: String, is58mm: Boolean) {
    // Native Android print channel
    withContext(Dispatchers.Main) {
        ThermalPrintManager.printViaAndroidPrintManager(context, receiptTitle, receiptText, is58mm)
    }
}
