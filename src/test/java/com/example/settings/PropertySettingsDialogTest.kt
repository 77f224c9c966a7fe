/*
 * Drives the Compose PropertySettingsDialog with a real PosViewModel, on a database and settings
 * rebuilt before every test. Each test then checks the result in the stored preferences, the DAO,
 * loopback sockets, toasts or the view model's state. setUp clears three cached singletons and
 * deletes the database file, builds the view model, waits for seeded staff and composes the
 * dialog. The dialog stays composed only while `open` is true. The await helper polls for up to 15
 * seconds and lets Compose and the main looper run between checks, while q runs suspend DAO calls
 * on the test thread. tearDown clears the view model before it stops sync and closes the database.
 */
package com.example.settings

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import com.example.data.db.AppDatabase
import com.example.data.settings.PropertySettingsRepository
import com.example.ui.dialogs.PropertySettingsDialog
import com.example.ui.viewmodel.PosViewModel
import com.example.util.LicenseManager
import com.example.util.LocalSyncManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/** The settings dialog composed with the app's real PosViewModel on a fresh database and settings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class PropertySettingsDialogTest {
    /**
     * Hosts the dialog in a ComponentActivity, whose activity results the backup test answers
     * itself.
     */
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var vm: PosViewModel
    /**
     * A getter, so each use asks getDatabase again and gets whatever instance setUp created for
     * this test.
     */
    private val dao get() = AppDatabase.getDatabase(app, GlobalScope).posDao()
    /**
     * Closing the dialog sets this to false and removes it from composition, so tests can tell
     * that the dialog closed.
     */
    private val open = mutableStateOf(true)
    /**
     * The test owns this store, so tearDown can clear the view model on its own schedule.
     */
    private val store = ViewModelStore()

    @Before
    fun setUp() {
        for (cls in listOf(AppDatabase::class.java, PropertySettingsRepository::class.java, LicenseManager::class.java)) {
            // Of the three singletons, only the database instance is closed first. The `as?` cast
            // gives null for the other two, which are only cleared.
            val field = cls.getDeclaredField("INSTANCE").apply { isAccessible = true }
            (field.get(null) as? AppDatabase)?.close()
            field.set(null, null)
        }
        // Deleting the file makes the new database seed its data again instead of reopening data
        // from an earlier test.
        app.deleteDatabase("inn_table_production.db")
        LocalSyncManager.init(app)
        vm = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app))[PosViewModel::class.java]
        // Waits for at least six seeded staff, because the dialog and the login checks depend on
        // them.
        await("seed data") { q { dao.getAllStaffUsersList().size >= 6 } }
        rule.setContent {
            val settings by vm.propertySettings.collectAsState()
            // The fourth argument is the dismiss action, which closes the dialog, and the trailing
            // lambda passes the edited settings to updatePropertySettings.
            if (open.value) PropertySettingsDialog(settings, vm, {}, { open.value = false }) { vm.updatePropertySettings(it) }
        }
    }

    @After
    fun tearDown() {
        // The view model's work stops before its database closes.
        store.clear()
        rule.waitForIdle()
        // Also stops the hub server that the LAN test starts.
        LocalSyncManager.stopSync()
        AppDatabase.getDatabase(app, GlobalScope).close()
    }

    /**
     * Blocks the calling thread until the suspend DAO call returns.
     */
    private fun <T> q(block: suspend () -> T): T = runBlocking { block() }

    /**
     * Calls waitForIdle before each check, so pending UI and main-thread work can run. It fails
     * with the name of the awaited step once 15 seconds pass.
     */
    private fun await(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            rule.waitForIdle()
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /**
     * These helpers scroll to a node before acting on it, since a tab or field may be outside the
     * visible part of the dialog. The fields are found by a test tag that matches their label.
     */
    private fun tab(name: String) = rule.onNodeWithText(name).performScrollTo().performClick()
    private fun type(field: String, text: String) = rule.onNodeWithTag(field).performScrollTo().performTextReplacement(text)
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    /**
     * The result is null until the callback fires, so the await loop cannot end early with a stale
     * value.
     */
    private fun login(user: String, pass: String): Boolean {
        var result: Boolean? = null
        vm.login(user, pass) { ok, _ -> result = ok }
        await("login") { result != null }
        return result!!
    }

    @Test
    fun propertyTaxLockAndOwnerPasswordSaved() {
        type("Property Name", "Seaside Inn")
        tab("Owner Login")
        type("New Owner Password", "s3cret")
        type("Confirm Password", "s3cret")
        // The password is updated before the final save, so that save must not overwrite it.
        click("Update Owner Credentials")
        tab("Tax & Currency")
        type("Tax Rate (%)", "12")
        tab("Locks & PINs")
        rule.onNodeWithTag("Lock Reports & Analytics").performScrollTo().performClick()
        type("Reports & Analytics PIN (blank = manager PIN)", "4321")
        // The dialog only has to close itself here; the stored values are checked below.
        rule.onNodeWithTag("settings_save").performClick()
        rule.waitForIdle()
        assertFalse(open.value)

        // Read back from the stored preferences, not the live object.
        PropertySettingsRepository::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        val stored = PropertySettingsRepository.getInstance(app).settings.value
        assertEquals("Seaside Inn", stored.propertyName)
        assertEquals(12.0, stored.taxRatePercentage, 0.0)
        assertTrue(stored.lockReports)
        assertEquals("4321", stored.lockReportsPin)
        // The later save kept the owner password set before it.
        assertEquals("s3cret", stored.adminPassword)
        // The open ticket and a new one take the new rate.
        assertEquals(12.0, vm.cartState.value.taxRatePercentage, 0.0)
        assertEquals(12.0, vm.createEmptyCart().taxRatePercentage, 0.0)
        // The old password must be refused once the new one is saved.
        assertFalse(login("admin", "123456"))
        assertTrue(login("admin", "s3cret"))
    }

    @Test
    fun staffUserCreatedEditedAndDeleted() {
        tab("Staff Accounts")
        click("Add Staff")
        type("Full Name", "Nina Park")
        type("Username", "nina")
        type("Password / PIN", "7777")
        click("CHEF")
        rule.onNodeWithTag("staff_save").performScrollTo().performClick()
        await("created") { q { dao.getAllStaffUsersList() }.any { it.username == "nina" } }
        val nina = q { dao.getAllStaffUsersList() }.first { it.username == "nina" }
        // The role picked in the form decides the allowed windows, and the test expects CHEF to
        // map to KITCHEN_KDS.
        assertEquals("CHEF" to "KITCHEN_KDS", nina.role to nina.allowedWindows)
        assertTrue(login("nina", "7777"))

        rule.onNodeWithTag("edit_staff_nina").performScrollTo().performClick()
        type("Full Name", "Nina Parker")
        rule.onNodeWithTag("staff_save").performScrollTo().performClick()
        // Saving with only the name changed must keep the existing PIN.
        await("edited") { q { dao.getAllStaffUsersList() }.any { it.name == "Nina Parker" && it.pin == "7777" } }

        rule.onNodeWithTag("delete_staff_nina").performScrollTo().performClick()
        // Deleting asks for confirmation, and the account stays until that confirmation.
        rule.onNodeWithText("Delete Account").performClick()
        await("deleted") { q { dao.getAllStaffUsersList() }.none { it.username == "nina" } }
    }

    @Test
    fun testPrintAndLanPingOverLoopback() {
        val loopback = InetAddress.getByName("127.0.0.1")
        // The socket stays open until the print arrives, and is closed by hand afterwards.
        val printer = ServerSocket(0, 1, loopback)
        var received = ""
        // Accepts one connection and keeps everything read up to end of stream as text, where the
        // await below can see it.
        thread { printer.accept().use { received = it.getInputStream().readBytes().toString(Charsets.ISO_8859_1) } }
        tab("Printer")
        click("Network (LAN/Wi-Fi)")
        type("Printer IP Address", "127.0.0.1")
        type("Printer Port", printer.localPort.toString())
        click("Test Print")
        await("test print") { received.contains("PRINTER TEST") }
        // A successful print also raises a toast that starts with the check mark.
        await("print toast") { ShadowToast.getTextOfLatestToast()?.startsWith("✅") == true }
        printer.close()

        // Takes a free port for the hub by opening a socket and closing it at once.
        val hubPort = ServerSocket(0, 1, loopback).use { it.localPort }
        LocalSyncManager.startHubServer(hubPort, "Loopback Hub")
        // Waits until the hub is listening, because an early ping would fail.
        await("hub") { LocalSyncManager.serverSocket?.isBound == true }
        tab("LAN Sync")
        click("Terminal (Client)")
        type("Hub IP Address", "127.0.0.1")
        type("Sync Port", hubPort.toString())
        click("Ping Hub")
        // assertExists throws while the text is missing, so runCatching turns it into a value the
        // loop can poll.
        await("ping") { runCatching { rule.onNodeWithText("✅ Connected to Hub!", substring = true).assertExists() }.isSuccess }
    }

    @Test
    fun backupExportedInspectedAndRestored() {
        // Removes any file left by an earlier run, so the length check below only sees this
        // export.
        val file = File(app.cacheDir, "settings-test-backup.zip").apply { delete() }
        val activity = rule.activity
        // Answers the picker intent that the dialog started last with RESULT_OK and this file's
        // URI. Export and restore use the same answer, so the restore reads the file the export
        // wrote.
        fun answerPicker() {
            val request = shadowOf(activity).nextStartedActivityForResult.intent
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        tab("Backup & Reset")
        click("Export to File")
        answerPicker()
        await("export") { vm.backupOpState.value is PosViewModel.BackupOpState.Success }
        assertTrue(file.length() > 0)

        // Sofia is deleted only after the export, so she can come back only through the restore.
        val sofia = q { dao.getAllStaffUsersList() }.first { it.username == "sofia" }
        vm.deleteStaffUser(sofia.staffId)
        await("sofia gone") { q { dao.getAllStaffUsersList() }.none { it.username == "sofia" } }

        click("Restore from File")
        answerPicker()
        // The restore first inspects the backup and asks for confirmation; nothing is restored
        // before "Restore Now".
        await("inspected") { vm.inspectedBackup.value != null }
        rule.onNodeWithText("Restore this backup?").assertExists()
        rule.onNodeWithText("Restore Now").performClick()
        await("restored") { q { dao.getAllStaffUsersList() }.any { it.username == "sofia" } }
        await("restore status") { (vm.backupOpState.value as? PosViewModel.BackupOpState.Success)?.message?.startsWith("Successfully restored") == true }
        // The inspected backup is cleared once the restore finishes.
        assertNull(vm.inspectedBackup.value)
    }

    @Test
    fun businessDayResetThenUnlinkAndUpdateCheckOffline() {
        // Sends a real order to the kitchen, so the reset has something to clear.
        vm.addItemToCart(q { dao.getAllMenuItemsList() }.first())
        vm.sendOrderToKitchen()
        await("order fired") { q { dao.getAllOrdersList() }.isNotEmpty() }
        // Records the shift count first, so the reset can be shown to add exactly one shift.
        val shifts = q { dao.getAllShiftsList() }.size
        tab("Backup & Reset")
        click("Start New Business Day")
        rule.onNodeWithText("Clear & Start").performClick()
        // The code keeps shift history and opens one more shift for the new day.
        await("new shift") { q { dao.getAllShiftsList() }.size == shifts + 1 }
        assertTrue(q { dao.getAllOrdersList() }.isEmpty())

        // A device activated earlier; the licence server is unreachable, so the offline branch answers.
        val vault = app.getSharedPreferences("app_license_vault", Context.MODE_PRIVATE)
        // commit writes at once, so the flags are stored before the unlink runs.
        vault.edit().putBoolean("is_activated", true).putString("license_key", "EARLIER-KEY").commit()
        tab("License")
        click("Unlink This Device")
        await("unlinked") { ShadowToast.getTextOfLatestToast() == "Device unlinked successfully." }
        // The default is true, so only a stored false passes this check.
        assertFalse(vault.getBoolean("is_activated", true))
        assertNull(vault.getString("license_key", null))
        // After the unlink, the tab offers activation again.
        rule.onNodeWithText("Activate License").assertExists()

        click("Check for Updates")
        // The update check has to end with a "latest version" toast as well.
        await("update check") { ShadowToast.getTextOfLatestToast()?.contains("latest version") == true }
    }
}
