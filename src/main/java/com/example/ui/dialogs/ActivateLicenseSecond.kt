/*
 * Activates the typed license key, clears the activating flag, then either shows the returned
 * status in a toast and calls onSuccess, or stores the failure text.
 */
package com.example.ui.dialogs

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.example.util.LicenseManager

suspend fun activateLicenseSecond(
    licenseManager: LicenseManager,
    licenseKeyInput: MutableState<String>,
    isActivating: MutableState<Boolean>,
    context: Context,
    onSuccess: () -> Unit,
    errorMessage: MutableState<String?>
) {
    val key = licenseKeyInput.value
    val result = licenseManager.activate(key)
    isActivating.value = false
    // A failure whose localizedMessage is null is shown as the fixed "Activation failed." text
    // instead.
    result.onSuccess { status ->
        Toast.makeText(context, "🎉 $status", Toast.LENGTH_LONG).show()
        onSuccess()
    }.onFailure { err ->
        errorMessage.value = err.localizedMessage ?: "Activation failed."
    }
}
