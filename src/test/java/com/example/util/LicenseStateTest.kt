package com.example.util

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LicenseStateTest {

    // The singleton keeps the Application of the test that made it
    @Before
    fun forgetInstance() {
        LicenseManager::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun evaluateLicenseState_followsTheLicenceVault() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val vault = context.getSharedPreferences("app_license_vault", Context.MODE_PRIVATE)
        val manager = LicenseManager.getInstance(context)
        val day = 86_400_000L
        val now = System.currentTimeMillis()

        // First start: no trial, no licence
        assertEquals(LicenseStatusState.HANDSHAKE_REQUIRED, manager.evaluateLicenseState())

        // Trial started by the server handshake and still in force
        vault.edit()
            .putBoolean("trial_initialized", true)
            .putBoolean("cached_trial_active", true)
            .putLong("trial_last_known_epoch", now)
            .putLong("trial_expires_epoch", now + 5 * day)
            .commit()
        assertEquals(LicenseStatusState.TRIAL_ACTIVE, manager.evaluateLicenseState())

        // Past its expiry
        vault.edit().putLong("trial_expires_epoch", now - 1000L).commit()
        assertEquals(LicenseStatusState.TRIAL_EXPIRED, manager.evaluateLicenseState())

        // Clock set back behind the last known checkpoint (beyond the 60 s tolerance), then put right:
        // the lock-out is cached and stays
        vault.edit()
            .putLong("trial_expires_epoch", now + 5 * day)
            .putBoolean("cached_trial_active", true)
            .putLong("trial_last_known_epoch", now + 2 * 3_600_000L)
            .commit()
        assertEquals(LicenseStatusState.TRIAL_EXPIRED, manager.evaluateLicenseState())
        vault.edit().putLong("trial_last_known_epoch", now).commit()
        assertEquals(LicenseStatusState.TRIAL_EXPIRED, manager.evaluateLicenseState())

        // Activated licence wins over any trial state
        vault.edit().putBoolean("is_activated", true).commit()
        assertEquals(LicenseStatusState.LICENSED_ACTIVE, manager.evaluateLicenseState())
    }
}
