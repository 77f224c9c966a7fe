/*
 * Calls checkTrial and maps the status to UI: a toast and the success callback if a trial or
 * license is active, otherwise an error message.
 */
package com.example.ui.dialogs

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.example.util.LicenseManager

suspend fun runInitialHandshake(
    licenseManager: LicenseManager,
    context: Context,
    onHandshakeSuccess: () -> Unit,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>
) {
    val status = licenseManager.checkTrial()
    isLoading.value = false
    if (status.isTrialActive || status.isLicensed) {
        Toast.makeText(context, "✅ Setup complete! Free trial started.", Toast.LENGTH_LONG).show()
        onHandshakeSuccess()
    } else {
        // A still-required handshake gets a fixed connectivity message; any other failure shows
        // the status's own message.
        if (status.isHandshakeRequired) {
            errorMessage.value =
                "Could not reach license server. Please verify internet connection and try again."
        } else {
            errorMessage.value = status.message
        }
    }
}
