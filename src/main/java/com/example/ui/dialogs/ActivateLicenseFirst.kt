/*
 * Activates the key held in the input state and reports back through Compose state: a toast and
 * callback on success, an error message on failure.
 */
package com.example.ui.dialogs

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.example.util.LicenseManager

suspend fun activateLicenseFirst(
    licenseManager: LicenseManager,
    licenseKeyInput: MutableState<String>,
    isLoading: MutableState<Boolean>,
    context: Context,
    onSuccess: () -> Unit,
    errorMessage: MutableState<String?>
) {
    val keyToVerify = licenseKeyInput.value
    val result = licenseManager.activate(keyToVerify)
    // Cleared before branching, so the spinner stops whether activation succeeded or failed.
    isLoading.value = false
    result.onSuccess { msg ->
        Toast.makeText(context, "🎉 $msg", Toast.LENGTH_LONG).show()
        onSuccess()
    }.onFailure { err ->
        errorMessage.value = err.localizedMessage ?: "Activation failed."
    }
}
