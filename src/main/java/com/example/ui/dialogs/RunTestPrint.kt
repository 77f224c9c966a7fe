/*
 * Runs a test print with the given settings, clears the in-progress flag, then toasts the success
 * message or the failure's error message.
 */
package com.example.ui.dialogs

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.data.settings.PropertySettings
import com.example.ui.components.ThermalPrintManager

suspend fun runTestPrint(
        context: Context,
        previewSettings: PropertySettings,
        isTestingPrint: MutableState<Boolean>
    ) {
        val result = ThermalPrintManager.performTestPrint(context, previewSettings)
        // The flag is cleared as soon as the print call returns, whether it succeeded or failed,
        // and before any toast.
        isTestingPrint.value = false
        result.onSuccess { msg ->
            Toast.makeText(context, "✅ $msg", Toast.LENGTH_LONG).show()
        }
        result.onFailure { err ->
            Toast.makeText(context, "❌ Print Failed: ${err.message}", Toast.LENGTH_LONG).show()
        }
}
