/*
 * Exercises MainActivity from launch: first with no licence state, then with an expired and with
 * an active trial. It checks the licence screens, the sign-in form, PIN-locked tabs, the
 * business-mode switch, the staff switch, logout and role-restricted windows. Licence state is
 * written directly into the app_license_vault preferences before launch. View-model state is read
 * or changed on the main thread through scenario.onActivity. Singletons are reset before and after
 * each test.
 */
package com.example.shell

import android.content.Context
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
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
import com.example.ui.viewmodel.AppBusinessMode
import com.example.ui.viewmodel.PosTab
import com.example.util.LicenseManager
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** MainActivity as the app starts: the licence router, the login gate and the shell around the tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class ShellTest {
    /**
     * The rule sets no content itself; it finds the Compose hierarchy of whichever activity the
     * scenario has launched.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * This is the preferences file the licence code uses; the tests seed trial keys in it and read
     * is_activated back after a failed activation.
     */
    private val vault = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("app_license_vault", Context.MODE_PRIVATE)

    @Before
    @After
    fun forgetSingletons() {
        // Each test has a new application: no test's singletons may carry its files over to another
        listOf(LicenseManager::class.java, AppDatabase::class.java, PropertySettingsRepository::class.java)
            .forEach { it.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null) }
        // The activity's view models come through AndroidViewModelFactory.getInstance, which keeps the application
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Marks a trial as started and active, with now as its last known time. expiresInMs places the
     * end relative to now, so -1000 gives a trial that ended one second ago and 5 × 86,400,000
     * gives one with five days left. commit() is synchronous, so the next launch already sees the
     * values.
     */
    private fun writeTrial(expiresInMs: Long) {
        val now = System.currentTimeMillis()
        vault.edit().putBoolean("trial_initialized", true).putBoolean("cached_trial_active", true)
            .putLong("trial_last_known_epoch", now).putLong("trial_expires_epoch", now + expiresInMs).commit()
    }

    /**
     * Waits up to 20 seconds for a node with the text, whole or as a substring; a timeout throws
     * and fails the test.
     */
    private fun waitText(text: String, substring: Boolean = false) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    private fun type(label: String, value: String) = compose.onNodeWithText(label).performTextInput(value)

    /**
     * Both launches here must stop before the login gate, each for its own licence reason.
     */
    @Test
    fun licenceRouter_handshakeActivationErrorAndExpiredTrial() {
        // No licence state and no licence server: the handshake screen, never the login gate
        ActivityScenario.launch(MainActivity::class.java).use {
            // With an empty vault, the first screen offers the trial handshake. No licence server
            // answers in this run, so connecting ends in the connection message.
            waitText("Welcome to Inn & Table")
            click("Connect & Start Free Trial")
            waitText("Could not reach license server. Please verify internet connection and try again.")
            click("I have a License Key")
            // The activation dialog takes the key, and its request fails to connect as well.
            type("License Key", "ABCD-1234-EFGH")
            click("Activate")
            waitText("Connection error", substring = true)
            // Neither failure reaches the login gate, and the activated flag stays at its default
            // of false.
            compose.onAllNodesWithText("Sign In").assertCountEquals(0)
            assertEquals(false, vault.getBoolean("is_activated", false))
        }
        // A trial past its end locks the app
        writeTrial(-1000L)
        // The second launch reads the vault that writeTrial(-1000L) just wrote, so the expired
        // screen shows instead of sign-in.
        ActivityScenario.launch(MainActivity::class.java).use {
            waitText("Free Trial Expired")
            compose.onAllNodesWithText("Sign In").assertCountEquals(0)
        }
    }

    @Test
    fun loginGate_tabsLocksModeStaffSwitchAndLogout() {
        // Five days left, so the router shows the active-trial screen with its Continue button.
        writeTrial(5 * 86_400_000L)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            fun <T> vm(read: (MainActivity) -> T): T { var v: T? = null; scenario.onActivity { v = read(it) }; return v!! }
            waitText("Free Trial Active")
            click("Continue Trial")

            // Login: an empty field and a wrong password are refused; the owner's default login opens POS
            click("Sign In")
            // Pressing Sign In with both fields empty produces this message before any credential
            // check.
            waitText("Please enter both username and password")
            type("Username", "admin")
            type("Password or PIN", "000000")
            click("Sign In")
            // The refusal message itself names the default owner login that the next steps use.
            waitText("Invalid credentials. Default Owner login: admin / 123456")
            // Replacement swaps 000000 for 123456; performTextInput would append to the text
            // already in the field.
            compose.onNodeWithText("Password or PIN").performTextReplacement("123456")
            click("Sign In")
            waitText("Open Fee")
            // A successful login opens on the POS_ORDER tab.
            assertEquals(PosTab.POS_ORDER, vm { it.viewModel.selectedTab.value })

            // A tab locked by a manager PIN opens only after the right PIN
            scenario.onActivity { it.viewModel.updatePropertySettings(it.viewModel.propertySettings.value.copy(lockFloorPlan = true, lockFloorPlanPin = "4821")) }
            // The lock was turned on just above by copying the current settings with lockFloorPlan
            // true and PIN 4821.
            click("Tables")
            waitText("Floor Plan Management Locked", substring = true)
            type("Security PIN", "0000")
            click("Unlock")
            // A wrong PIN leaves the selected tab unchanged, as the next line checks.
            waitText("Incorrect PIN. Access denied.")
            assertEquals(PosTab.POS_ORDER, vm { it.viewModel.selectedTab.value })
            type("Security PIN", "4821")
            click("Unlock")
            // Only the correct PIN moves the view model to FLOOR_PLAN, and the lock prompt then
            // closes.
            compose.waitUntil(10_000) { vm { it.viewModel.selectedTab.value } == PosTab.FLOOR_PLAN }
            compose.onAllNodesWithText("Floor Plan Management Locked", substring = true).assertCountEquals(0)

            // The business mode decides the tabs: Restaurant drops the hotel's Rooms tab
            compose.onAllNodesWithText("Rooms").assertCountEquals(1)
            click("Mode")
            // The option's label is the enum's icon and title joined by one space, so this click
            // follows whatever those two properties hold.
            click("${AppBusinessMode.RESTAURANT_ONLY.icon} ${AppBusinessMode.RESTAURANT_ONLY.title}")
            // The Rooms count goes from 1 to 0 once restaurant-only mode takes effect; the test
            // polls because the switch is not immediate.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Rooms").fetchSemanticsNodes().isEmpty() }
            assertEquals(AppBusinessMode.RESTAURANT_ONLY, vm { it.viewModel.businessMode.value })

            // Staff switch from the user profile
            compose.onNodeWithContentDescription("User Profile").performClick()
            click("Switch Active Staff Profile")
            waitText("Switch Active Staff")
            // The staff list scrolls, so the profile is brought into view before it is clicked.
            compose.onNodeWithText("Marco Bellini").performScrollTo().performClick()
            // The active staff name changes in the view model first, then shows on screen.
            compose.waitUntil(10_000) { vm { it.viewModel.activeStaff.value } == "Marco Bellini" }
            waitText("Marco Bellini")

            // Logout returns to the login gate
            compose.onNodeWithContentDescription("User Profile").performClick()
            click("Log Out")
            // After logout the sign-in screen is back, ready for the porter's login below.
            waitText("Staff Sign In")

            // A staff role without the window it lands on sees "Access Restricted", and a tab it lacks is denied
            scenario.onActivity { it.viewModel.createStaffUser("Night Porter", "porter", "7777", "WAITER", allowedWindows = listOf("GUEST_CRM")) }
            // The new user is only signed in once allStaffUsers lists the username porter.
            compose.waitUntil(10_000) { vm { a -> a.viewModel.allStaffUsers.value.any { it.username == "porter" } } }
            type("Username", "porter")
            type("Password or PIN", "7777")
            click("Sign In")
            // The porter's role is limited to GUEST_CRM, so the window it lands on after sign-in
            // shows the restricted notice with the role named.
            waitText("Access Restricted")
            waitText("Your role (WAITER) is not authorized to access this window.")
            click("Tables")
            // A tab outside the role's windows is refused with a message, and the selection stays
            // on POS_ORDER.
            waitText("Access Denied: You do not have permission to access Tables & Floor Plan.")
            assertEquals(PosTab.POS_ORDER, vm { it.viewModel.selectedTab.value })
        }
    }
}
