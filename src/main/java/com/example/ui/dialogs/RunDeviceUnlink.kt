/*
 * Unlinks this device by calling deactivate, then resets the caller's license state to the free
 * tier with no expiry and shows a confirmation toast.
 */
package com.example.ui.dialogs

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.example.util.LicenseManager

suspend fun runDeviceUnlink(
    licenseManager: LicenseManager,
    context: Context,
    isUnlinking: MutableState<Boolean>,
    isActivated: MutableState<Boolean>,
    tier: MutableState<String>,
    expiresAt: MutableState<String>
) {
    // The deactivation result is ignored; local state is reset either way.
    licenseManager.deactivate()
    isUnlinking.value = false
    isActivated.value = false
    // Tier and expiry are reset to the literal display strings FREE and None, not to empty values.
    tier.value = "FREE"
    expiresAt.value = "None"
    Toast.makeText(context, "Device unlinked successfully.", Toast.LENGTH_SHORT).show()
}
