/*
 * Runs the hub's QR ordering through a real PosViewModel and database over loopback HTTP. The test
 * clears the singletons and deletes the database file, then waits for menu and tables to appear.
 * It points network KOT printing at a ServerSocket it listens on and starts the hub. It then
 * fetches and posts the table's ordering page and checks the stored order, its items and the text
 * the printer socket received.
 */
package com.example.sync

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.example.data.db.AppDatabase
import com.example.data.settings.PropertySettingsRepository
import com.example.ui.viewmodel.PosViewModel
import com.example.util.LocalSyncManager
import com.example.util.QrCodeHelper
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URL
import java.util.concurrent.Executors
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The hub's guest QR ordering through the real PosViewModel: a guest's order is stored and its KOT printed. */
@RunWith(RobolectricTestRunner::class)
class HubGuestOrderTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val loopback = InetAddress.getByName("127.0.0.1")

    /**
     * Stops the hub and closes the database reached through getDatabase, so the next test does not
     * inherit an open instance.
     */
    @After
    fun tearDown() {
        LocalSyncManager.stopSync()
        AppDatabase.getDatabase(app, GlobalScope).close()
    }

    /**
     * Each round idles Robolectric's main looper so that work posted to the main thread actually
     * runs; it fails after 15 seconds.
     */
    private fun await(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    @Test
    fun guestOrderFromTheTableQrIsStoredAndItsKotPrinted() {
        // Closes any database left in the static INSTANCE and nulls both singletons, then deletes
        // the database file, so the view model starts from an empty database.
        for (cls in listOf(AppDatabase::class.java, PropertySettingsRepository::class.java)) {
            val field = cls.getDeclaredField("INSTANCE").apply { isAccessible = true }
            (field.get(null) as? AppDatabase)?.close()
            field.set(null, null)
        }
        app.deleteDatabase("inn_table_production.db")
        val vm = PosViewModel(app)
        val dao = AppDatabase.getDatabase(app, GlobalScope).posDao()
        // No screen collects the menu, tables or orders here: the hub serves them all the same
        await("seeded menu and tables") { vm.menuItems.value.isNotEmpty() && vm.tables.value.isNotEmpty() }

        // The printer listener has a backlog of 1 on loopback; its 15-second accept timeout stops
        // the printing thread from hanging forever.
        ServerSocket(0, 1, loopback).use { printer ->
            printer.soTimeout = 15_000
            // Opening and closing a socket on port 0 yields a port number that is free at that
            // moment for the hub.
            val hubPort = ServerSocket(0, 1, loopback).use { it.localPort }
            // The salt set here is the one passed to buildOrderingUrl below, so the URL's token
            // matches what the hub checks. The printer host and port aim KOT output at the local
            // listener.
            vm.updatePropertySettings(vm.propertySettings.value.copy(
                autoPrintKotOnSend = true, printerConnectionType = "NETWORK", printerIpAddress = "127.0.0.1",
                printerPort = printer.localPort, qrSecuritySalt = "test-salt", lanSyncPort = hubPort
            ))
            LocalSyncManager.init(app)
            LocalSyncManager.startHubServer(hubPort, "Harbor Hub")
            // The hub starts on another thread; requests are sent only once its server socket
            // reports bound.
            await("hub") { LocalSyncManager.serverSocket?.isBound == true }

            val table = vm.tables.value.first()
            // Takes the first available dish without an ampersand in its name; that name is then
            // searched for verbatim in the page, the stored items and the KOT.
            val dish = vm.menuItems.value.first { it.isAvailable && !it.name.contains('&') }
            val url = QrCodeHelper.buildOrderingUrl("127.0.0.1", hubPort, "TABLE", table.tableNumber, "test-salt")
            val page = (URL(url).openConnection() as HttpURLConnection).inputStream.bufferedReader().readText()
            assertTrue(page.contains(dish.name))

            // Accepting on its own thread, started before the POST, lets the hub connect while the
            // request is being handled. The thread reads until the hub closes the connection and
            // decodes bytes one-to-one as ISO-8859-1.
            val kot = Executors.newSingleThreadExecutor().submit<String> {
                printer.accept().use { String(it.getInputStream().readBytes(), Charsets.ISO_8859_1) }
            }
            val post = URL(url).openConnection() as HttpURLConnection
            post.doOutput = true
            // The form orders 2 of the dish through its qty_<id> field, under the guest name Ana.
            post.outputStream.use { it.write("qty_${dish.id}=2&guestName=Ana".toByteArray()) }
            assertEquals(200, post.responseCode)
            assertTrue(post.inputStream.bufferedReader().readText().contains("Order placed successfully"))

            await("KOT printed") { kot.isDone }
            val kotText = kot.get()
            // The order is found among active orders by guest name. It must carry the QR's table
            // number and exactly one line: the dish with quantity 2.
            val order = runBlocking { dao.getActiveOrdersList() }.first { it.guestName == "Ana" }
            assertEquals(table.tableNumber, order.tableNumber)
            assertEquals(listOf(dish.name to 2), runBlocking { dao.getOrderItemsList(order.orderId) }.map { it.name to it.quantity })
            assertTrue(kotText.contains(dish.name))
        }
    }
}
