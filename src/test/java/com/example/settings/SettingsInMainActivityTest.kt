/*
 * Drives MainActivity under Robolectric on a landscape 1280×800 dp screen. It seeds an active
 * trial, signs in with the owner login and changes the settings dialog. It then checks that the
 * saved property name reaches the top bar and that locking Reports makes that tab ask for the
 * newly set PIN. Static singletons are cleared around the test so it starts from a fresh
 * application.
 */
package com.example.settings

import android.content.Context
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.MainActivity
import com.example.data.db.AppDatabase
import com.example.data.settings.PropertySettingsRepository
import com.example.ui.viewmodel.PosTab
import com.example.util.LicenseManager
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The settings dialog as MainActivity opens it: saved settings reach the top bar and the tab locks. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class SettingsInMainActivityTest {
    /**
     * An empty compose rule supplies no content of its own; it attaches to the composition that
     * ActivityScenario.launch brings up below.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Runs both before and after the test. The licence manager, database and settings repository
     * hold their instance in a static INSTANCE field, and AndroidViewModelFactory holds one in
     * _instance. Each is set to null by reflection so the next access builds it against the
     * current test application.
     */
    @Before
    @After
    fun forgetSingletons() {
        listOf(LicenseManager::class.java, AppDatabase::class.java, PropertySettingsRepository::class.java)
            .forEach { it.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null) }
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Polls for up to 20 seconds until at least one node shows the text, whole or, with substring,
     * as part of it; waitUntil throws on timeout and fails the test.
     */
    private fun waitText(text: String, substring: Boolean = false) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    @Test
    fun savedNameShowsInTopBarAndReportsLockAsksForItsPin() {
        // Behind the licence check: a trial in force
        val now = System.currentTimeMillis()
        // commit() writes synchronously, so the trial state is in place before the activity
        // launches. The expiry is now plus 5 × 86,400,000 ms, five days ahead.
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("app_license_vault", Context.MODE_PRIVATE).edit()
            .putBoolean("trial_initialized", true).putBoolean("cached_trial_active", true)
            .putLong("trial_last_known_epoch", now).putLong("trial_expires_epoch", now + 5 * 86_400_000L).commit()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitText("Free Trial Active")
            click("Continue Trial")
            compose.onNodeWithText("Username").performTextInput("admin")
            compose.onNodeWithText("Password or PIN").performTextInput("123456")
            click("Sign In")
            // Waiting for this text confirms that sign-in has reached the order screen before the
            // settings icon is used.
            waitText("Open Fee")

            compose.onNodeWithContentDescription("Settings").performClick()
            // Settings fields are found by test tag; performTextReplacement clears the existing
            // value before writing the new one.
            compose.onNodeWithTag("Property Name").performTextReplacement("Seaside Inn")
            // performScrollTo brings each control into view inside the dialog's scrolling content
            // before it is clicked or typed into.
            compose.onNodeWithText("Locks & PINs").performScrollTo().performClick()
            compose.onNodeWithTag("Lock Reports & Analytics").performScrollTo().performClick()
            // A blank value here would fall back to the manager PIN, so 4321 is set explicitly and
            // the unlock below has to use it.
            compose.onNodeWithTag("Reports & Analytics PIN (blank = manager PIN)").performScrollTo().performTextReplacement("4321")
            compose.onNodeWithTag("settings_save").performClick()
            // The dialog has closed; the name now shows in the top bar.
            compose.onAllNodesWithTag("settings_save").assertCountEquals(0)
            waitText("Seaside Inn")

            // Clicking a locked tab shows the lock prompt instead of switching tabs at once.
            click("Reports")
            waitText("Reports & Analytics Locked", substring = true)
            compose.onNodeWithText("Security PIN").performTextInput("4321")
            click("Unlock")
            // selectedTab is read on the main thread through onActivity into a local var. The test
            // polls for up to 10 seconds until the view model reports REPORTS, which shows that
            // PIN 4321 opened the tab.
            compose.waitUntil(10_000) {
                var tab: PosTab? = null
                scenario.onActivity { tab = it.viewModel.selectedTab.value }
                tab == PosTab.REPORTS
            }
        }
    }
}
