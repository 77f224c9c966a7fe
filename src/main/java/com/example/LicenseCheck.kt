/*
 * Checks activation or trial state through LicenseManager, reports the results through the
 * callback parameters, and then checks for an update. An activated license reports its state only
 * when verify fails. Without activation, trial days and state are always reported, and the trial
 * alert is requested when the state is TRIAL_ACTIVE.
 */
package com.example

import com.example.util.LicenseManager
import com.example.util.LicenseStatusState
import com.example.util.UpdateInfo

internal suspend fun checkLicenseStatus(
    licenseManager: LicenseManager,
    licenseState: (LicenseStatusState) -> Unit,
    trialDaysLeft: (Int) -> Unit,
    showTrialStartupAlert: (Boolean) -> Unit,
    updateInfoAvailable: (UpdateInfo?) -> Unit
) {
    if (licenseManager.isActivated) {
        val isValid = licenseManager.verify()
        if (!isValid) {
            licenseState(licenseManager.evaluateLicenseState())
        }
    } else {
        if (licenseManager.isTrialInitialized) {
            val trialState = licenseManager.checkTrial()
            trialDaysLeft(trialState.trialDaysLeft)
            val state = licenseManager.evaluateLicenseState()
            licenseState(state)
            // For an already initialized trial, the alert also needs more than zero days left; the
            // other branch needs only the TRIAL_ACTIVE state.
            if (state == LicenseStatusState.TRIAL_ACTIVE && trialState.trialDaysLeft > 0) {
                showTrialStartupAlert(true)
            }
        } else {
            val trialState = licenseManager.checkTrial()
            trialDaysLeft(trialState.trialDaysLeft)
            val state = licenseManager.evaluateLicenseState()
            licenseState(state)
            if (state == LicenseStatusState.TRIAL_ACTIVE) {
                showTrialStartupAlert(true)
            }
        }
    }

    // Check updates
    val info = licenseManager.checkUpdate()
    if (info != null && info.hasUpdate) {
        updateInfoAvailable(info)
    }
}
