/*
 * Exercises the licence singleton against its preferences store while no server answers, so only
 * the offline and error paths run. Reflection resets the singleton around each test, and each
 * manager is built from the test Application. Tests call activate and checkTrial directly, or
 * write vault keys by hand to reproduce state a server handshake would have left.
 * evaluateLicenseState is then checked to agree with what checkTrial reported.
 */
package com.example.util

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The licence server (licensing.example) is unreachable here: the manager's own error branches answer. */
@RunWith(RobolectricTestRunner::class)
class LicenseManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * This is the preferences file the manager's state follows, so tests set trial keys here
     * directly.
     */
    private val vault = context.getSharedPreferences("app_license_vault", Context.MODE_PRIVATE)

    // The singleton keeps the Application of the test that made it; each test needs its own.
    @Before @After
    fun forgetInstance() {
        LicenseManager::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun activate_failsOnAnEmptyKeyAndOnAnUnreachableServer() = runBlocking {
        val manager = LicenseManager.getInstance(context)

        val empty = manager.activate("   ")
        // Whitespace-only input counts as empty and fails with this fixed message.
        assertEquals("License Key cannot be empty.", empty.exceptionOrNull()?.message)

        val offline = manager.activate("abcd-1234")
        assertTrue(offline.isFailure)
        assertTrue(offline.exceptionOrNull()!!.message!!.startsWith("Connection error:"))
        // A failed activation stores nothing: no activation flag and no saved key, and the state
        // still asks for a handshake.
        assertFalse(manager.isActivated)
        assertNull(manager.savedKey)
        assertEquals(LicenseStatusState.HANDSHAKE_REQUIRED, manager.evaluateLicenseState())
    }

    @Test
    fun checkTrial_offline_needsAHandshakeFirstThenCountsDaysAndCatchesClockRollback() = runBlocking {
        val manager = LicenseManager.getInstance(context)
        // Milliseconds in one day.
        val day = 86_400_000L

        // With no trial keys in the vault, checkTrial neither starts a trial offline nor marks one
        // initialised.
        val first = manager.checkTrial()
        assertFalse(first.isTrialActive)
        assertTrue(first.isHandshakeRequired)
        assertEquals("One-time internet connection required to start your free trial.", first.message)
        assertFalse(manager.isTrialInitialized)
        assertEquals(LicenseStatusState.HANDSHAKE_REQUIRED, manager.evaluateLicenseState())

        // A trial started earlier by the server: 3.5 days left counts as 4, offline
        val now = System.currentTimeMillis()
        // Writing these keys lets checkTrial report a running trial with no server reachable.
        vault.edit().putBoolean("trial_initialized", true).putBoolean("cached_trial_active", true)
            .putLong("trial_last_known_epoch", now).putLong("trial_expires_epoch", now + 3 * day + day / 2).commit()
        val started = manager.checkTrial()
        assertTrue(started.isTrialActive)
        assertEquals(4, started.trialDaysLeft)
        assertEquals(4, manager.cachedTrialDays)
        assertEquals(LicenseStatusState.TRIAL_ACTIVE, manager.evaluateLicenseState())

        // The clock set back two hours behind the last checkpoint
        vault.edit().putLong("trial_last_known_epoch", now + 2 * 3_600_000L).commit()
        // The checkpoint now lies two hours after the real clock, so checkTrial sees the clock as
        // having run backwards and ends the trial.
        val rolledBack = manager.checkTrial()
        assertFalse(rolledBack.isTrialActive)
        assertTrue(rolledBack.message.startsWith("Clock rollback detected"))
        assertEquals(LicenseStatusState.TRIAL_EXPIRED, manager.evaluateLicenseState())
    }
}
