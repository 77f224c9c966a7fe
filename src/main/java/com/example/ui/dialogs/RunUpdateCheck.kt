/*
 * Fetches update info, clears the checking flag, and either fills the dialog state or shows a
 * toast saying the app is current.
 */
package com.example.ui.dialogs

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.example.util.LicenseManager
import com.example.util.UpdateInfo

suspend fun runUpdateCheck(
    licenseManager: LicenseManager,
    context: Context,
    isCheckingUpdate: MutableState<Boolean>,
    updateDialogInfo: MutableState<UpdateInfo?>
) {
    val info = licenseManager.checkUpdate()
    isCheckingUpdate.value = false
    // A null result takes the same path as hasUpdate being false and shows the up-to-date toast.
    if (info != null && info.hasUpdate) {
        updateDialogInfo.value = info
    } else {
        Toast.makeText(context, "✅ You are running the latest version (1.0.0)", Toast.LENGTH_SHORT).show()
    }
}
