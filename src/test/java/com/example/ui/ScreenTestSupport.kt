/*
 * Sets up a fresh fixture for each screen test. The constructor clears the app's singletons by
 * reflection and deletes the database file. It then builds the view model and waits until
 * first-start seeding and the owner login have finished. Tests use q for blocking DAO calls and
 * await for polling, which drains Robolectric's main looper and Compose between checks. close must
 * run after each test: it stops the view model's coroutines before closing the database.
 */
package com.example.ui

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.example.data.dao.PosDao
import com.example.data.db.AppDatabase
import com.example.data.settings.PropertySettingsRepository
import com.example.ui.viewmodel.PosViewModel
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.Executors
import java.util.concurrent.Future
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** The app's real PosViewModel on a fresh database seeded by its own first start, logged in as the owner. */
class ScreenTestSupport(private val rule: ComposeContentTestRule) {
    /**
     * Robolectric's application for the current test.
     */
    val app: Application = ApplicationProvider.getApplicationContext()
    val vm: PosViewModel
    val dao: PosDao

    init {
        // Both singleton fields are cleared. Only the database instance is closed, because the
        // safe cast yields null for the settings repository.
        for (cls in listOf(AppDatabase::class.java, PropertySettingsRepository::class.java)) {
            val field = cls.getDeclaredField("INSTANCE").apply { isAccessible = true }
            (field.get(null) as? AppDatabase)?.close()
            field.set(null, null)
        }
        // Deleting the file makes the next database open seed itself again.
        app.deleteDatabase("inn_table_production.db")
        // FileProvider caches its roots statically; Robolectric gives each test a new cache dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        vm = PosViewModel(app)
        dao = AppDatabase.getDatabase(app, GlobalScope).posDao()
        // Waits, up to the 10 s await limit, until menu items, rooms and a shift exist.
        await("seed data") { q { dao.getAllMenuItemsList().isNotEmpty() && dao.getAllRoomsList().isNotEmpty() && dao.getLatestShift() != null } }
        var ok = false
        // The callback only records success; the await also needs a session in the view model
        // before any test runs.
        vm.login("admin", "123456") { success, _ -> ok = success }
        await("owner login") { ok && vm.currentUserSession.value != null }
    }

    /** Ends the view model's work before the database closes, so nothing of this test fails in the next one. */
    fun close() {
        // Cancels the view model's coroutines. A short sleep lets work off the main thread stop,
        // and idling the main looper drains posted callbacks, before the database closes.
        vm.viewModelScope.cancel()
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        AppDatabase.getDatabase(app, GlobalScope).close()
    }

    /**
     * Reads the tables fresh from the DAO and throws NoSuchElementException if no seeded table has
     * that number.
     */
    fun table(number: String) = q { dao.getAllTablesList() }.first { it.tableNumber == number }
    fun dish(id: Long) = q { dao.getAllMenuItemsList() }.first { it.id == id }

    /**
     * Runs a suspend DAO call to completion on the calling thread.
     */
    fun <T> q(block: suspend () -> T): T = runBlocking { block() }

    /**
     * Polls every 10 ms for up to 10 s. Each round idles the main looper and Compose before
     * checking the condition, and a timeout throws an AssertionError naming what was awaited.
     */
    fun await(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            rule.waitForIdle()
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /**
     * Uses fetchSemanticsNodes on a node collection, so a tag that is not there yet just reads as
     * empty instead of failing an assertion.
     */
    fun awaitTag(tag: String) = await(tag) { rule.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() }

    /** A printer on 127.0.0.1 that takes one job; returns the future text of what it received. */
    fun printerListener(): Pair<ServerSocket, Future<String>> {
        // Port 0 takes any free port, with a backlog of one, on loopback. If no job connects
        // within 10 s, accept throws and the future fails.
        val server = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).apply { soTimeout = 10_000 }
        val future = Executors.newSingleThreadExecutor().submit<String> {
            // Reads until the client closes the connection. ISO-8859-1 maps each byte to one
            // character, so printer control bytes don't break decoding.
            server.accept().use { String(it.getInputStream().readBytes(), Charsets.ISO_8859_1) }
        }
        // Points the app's printer settings at this socket. The await makes sure the next print
        // uses the new port.
        vm.updatePropertySettings(vm.propertySettings.value.copy(printerConnectionType = "NETWORK", printerIpAddress = "127.0.0.1", printerPort = server.localPort))
        await("printer settings") { vm.propertySettings.value.printerPort == server.localPort }
        return server to future
    }
}
