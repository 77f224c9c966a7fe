package com.example.ui.components

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Same as printReceiptFirst: the print manager call always runs on the main thread.
 */
suspend fun printReceiptSecond(context: Context, receiptTitle: String, receiptText: String, is58mm: Boolean) {
    withContext(Dispatchers.Main) {
        ThermalPrintManager.printViaAndroidPrintManager(context, receiptTitle, receiptText, is58mm)
    }
}
