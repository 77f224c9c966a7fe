package com.example

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.example.util.LicenseManager
import com.example.util.LicenseStatusState
import com.example.util.UpdateInfo

/**
 * Takes the activated or trial path, then always checks for updates. When activated, licenseState
 * changes only if verification fails.
 */
private suspend fun runLicenseCheck(
    licenseManager: LicenseManager,
    licenseState: MutableState<LicenseStatusState>,
    trialDaysLeft: MutableIntState,
    showTrialStartupAlert: MutableState<Boolean>,
    updateInfoAvailable: MutableState<UpdateInfo?>
) {
    if (licenseManager.isActivated()) {
        val isValid = licenseManager.verify()
        if (!isValid) {
            licenseState.value = licenseManager.evaluateLicenseState()
        }
    } else {
        if (licenseManager.isTrialInitialized()) {
            val trialState = licenseManager.checkTrial()
            trialDaysLeft.intValue = trialState.trialDaysLeft
            licenseState.value = licenseManager.evaluateLicenseState()
            // On a trial that has already started, the alert also needs days left above zero. On a
            // first start (below), TRIAL_ACTIVE alone shows it.
            if (licenseState.value == LicenseStatusState.TRIAL_ACTIVE && trialState.trialDaysLeft > 0) {
                showTrialStartupAlert.value = true
            }
        } else {
            val trialState = licenseManager.checkTrial()
            trialDaysLeft.intValue = trialState.trialDaysLeft
            licenseState.value = licenseManager.evaluateLicenseState()
            if (licenseState.value == LicenseStatusState.TRIAL_ACTIVE) {
                showTrialStartupAlert.value = true
            }
        }
    }

    // Check updates
    val info = licenseManager.checkUpdate()
    // updateInfoAvailable is never reset here, so an earlier update notice stays when the check
    // returns null.
    if (info != null && info.hasUpdate) {
        updateInfoAvailable.value = info
    }
}
