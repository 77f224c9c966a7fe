/*
 * Tests the LAN sync manager over loopback sockets in both roles. As hub, it answers pings, sends
 * a full snapshot to each client and relays orders, bumps and table changes. As client, it takes
 * the hub's snapshot and updates, sends its own changes and reconnects when a hub returns on the
 * same port. Its HTTP side is also checked for image download and for the token-checked QR
 * ordering page. The test itself plays the other peer, writing newline-delimited JSON through
 * Peer.
 */
package com.example.sync

import android.content.Context
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import com.example.data.model.DiningTableEntity
import com.example.data.model.MenuItemEntity
import com.example.data.model.OrderEntity
import com.example.data.model.OrderItemEntity
import com.example.data.settings.PropertySettings
import com.example.data.settings.PropertySettingsRepository
import com.example.util.LocalSyncManager
import com.example.util.QrCodeHelper
import com.example.util.SyncRole
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.io.BufferedReader
import java.io.File
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** LAN sync and the hub's HTTP side, with the test as the other peer, on 127.0.0.1 only. */
@RunWith(RobolectricTestRunner::class)
class LocalSyncManagerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val loopback = InetAddress.getByName("127.0.0.1")

    @Before
    fun setUp() {
        // Each test begins by initialising the singleton manager with the application context.
        LocalSyncManager.init(context)
    }

    @After
    fun tearDown() {
        // Closes the hub or client connection so the next test can start a new one.
        LocalSyncManager.stopSync()
        // The manager is a singleton: no listener or provider may leak into the next test.
        LocalSyncManager.onOrderReceivedListener = null
        LocalSyncManager.onKdsBumpListener = null
        LocalSyncManager.onTableUpdateListener = null
        LocalSyncManager.onFullSyncReceivedListener = null
        LocalSyncManager.fullSnapshotProvider = null
        LocalSyncManager.menuProvider = null
        LocalSyncManager.tablesProvider = null
        LocalSyncManager.settingsProvider = null
        LocalSyncManager.ordersProvider = null
        LocalSyncManager.onGuestOrderReceived = null
    }

    /**
     * Opening and closing a socket on port 0 yields a port number that is free at that moment.
     */
    private fun freePort() = ServerSocket(0, 1, loopback).use { it.localPort }

    /**
     * Polls every 20 ms; check throws IllegalStateException with the message once 15 seconds have
     * passed.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /**
     * Returns only after the hub's server socket reports bound, so peers can connect at once.
     */
    private fun startHub(name: String): Int {
        val port = freePort()
        LocalSyncManager.startHubServer(port, name)
        waitFor("hub socket") { LocalSyncManager.serverSocket?.isBound == true }
        return port
    }

    /** A sync peer speaking JSON lines over a plain socket. */
    private class Peer(val socket: Socket) {
        /**
         * Auto-flush is on, so each println goes out immediately as one JSON object per line.
         */
        val out = PrintWriter(socket.getOutputStream().writer(Charsets.UTF_8), true)
        val reader: BufferedReader = socket.getInputStream().bufferedReader(Charsets.UTF_8)
        /**
         * A read that waits more than 15 seconds throws instead of blocking the test.
         */
        init { socket.soTimeout = 15_000 }
        fun send(json: JSONObject) = out.println(json.toString())
        /** The next line of [type], skipping heartbeats. */
        fun expect(type: String): JSONObject {
            // Lines of other types are read and dropped; end of stream stops the loop with an
            // error naming the awaited type.
            while (true) {
                val json = JSONObject(reader.readLine() ?: error("closed before $type"))
                if (json.optString("type") == type) return json
            }
        }
    }

    private fun connectPeer(port: Int) = Peer(Socket().apply { connect(InetSocketAddress(loopback, port), 4000) })

    /**
     * Waits up to 15 seconds for a callback value; a null from poll becomes an error.
     */
    private fun <T> LinkedBlockingQueue<T>.next(): T = poll(15, TimeUnit.SECONDS) ?: error("no callback")

    /**
     * Order 42 for table 3 with one line: two Masala Dosa at 120.0. Both the hub test and the
     * client test send it.
     */
    private val order = OrderEntity(orderId = 42, tableId = 3, tableNumber = "T3", guestName = "Ana", status = "OPEN")
    private val items = listOf(OrderItemEntity(orderId = 42, menuItemId = 1, name = "Masala Dosa", unitPrice = 120.0, quantity = 2))

    @Test
    fun hubAnswersPingSendsSnapshotAndPassesClientChangesOn() {
        // The hub places whatever this provider returns under data in each FULL_SYNC, next to
        // hubName, as the assertions below read it.
        LocalSyncManager.fullSnapshotProvider = {
            JSONObject().put("dishes", JSONArray().put(LocalSyncManager.menuItemToJson(MenuItemEntity(id = 1, name = "Masala Dosa", category = "Mains", price = 120.0, description = ""))))
        }
        val ordersAtHub = LinkedBlockingQueue<JSONObject>()
        val bumpsAtHub = LinkedBlockingQueue<Long>()
        LocalSyncManager.onOrderReceivedListener = { ordersAtHub.add(it) }
        // A client's KDS_BUMP is expected to arrive at onOrderCompleted with its order id.
        LocalSyncManager.onOrderCompleted = { bumpsAtHub.add(it) }
        val port = startHub("Harbor Hub")

        val status = LocalSyncManager.syncStatus.value
        assertEquals(SyncRole.HUB_SERVER, status.role)
        assertTrue(status.isRunning)
        assertEquals("Harbor Hub", status.hubServerName)
        // sendPing returns a Result holding the raw reply line; getOrThrow rethrows any failure.
        val pong = runBlocking { LocalSyncManager.sendPing("127.0.0.1", port) }
        assertEquals("PONG", JSONObject(pong.getOrThrow()).getString("type"))

        val first = connectPeer(port)
        val second = connectPeer(port)
        // Each client must send CLIENT_HELLO before the hub answers it with FULL_SYNC.
        listOf(first, second).forEach { peer ->
            peer.send(JSONObject().put("type", "CLIENT_HELLO"))
            val sync = peer.expect("FULL_SYNC")
            assertEquals("Harbor Hub", sync.getString("hubName"))
            assertEquals("Masala Dosa", sync.getJSONObject("data").getJSONArray("dishes").getJSONObject(0).getString("name"))
        }
        // The connected-client count is polled rather than asserted once, because it only reaches
        // 2 after both handshakes.
        waitFor("two clients") { LocalSyncManager.syncStatus.value.connectedClientsCount == 2 }

        // An order fired on one client reaches the hub's listener and the other client
        first.send(LocalSyncManager.orderToJson(order, items).put("type", "ORDER_FIRED"))
        // The hub hands the order to its listener and also relays it as ORDER_BROADCAST to the
        // other client.
        val (hubOrder, hubItems) = LocalSyncManager.jsonToOrder(ordersAtHub.next())
        assertEquals(42L, hubOrder.orderId)
        assertEquals(2, hubItems.single().quantity)
        val relayed = second.expect("ORDER_BROADCAST")
        assertEquals("Masala Dosa", LocalSyncManager.jsonToOrder(relayed).second.single().name)

        // A bump from one client reaches the hub callback and is relayed to the other client as
        // BUMP_BROADCAST.
        first.send(JSONObject().put("type", "KDS_BUMP").put("orderId", 42L))
        assertEquals(42L, bumpsAtHub.next())
        assertEquals(42L, second.expect("BUMP_BROADCAST").getLong("orderId"))

        // A hub change reaches every client
        LocalSyncManager.broadcastTableUpdateFromHub(3, "OCCUPIED", 42L, "Ana")
        listOf(first, second).forEach { peer ->
            val update = peer.expect("TABLE_UPDATE")
            assertEquals(3, update.getInt("tableId"))
            assertEquals("OCCUPIED", update.getString("status"))
        }
        // Closing the sockets here ends both sessions before tearDown stops the hub.
        first.socket.close()
        second.socket.close()
    }

    @Test
    fun clientTakesSnapshotAndHubChangesSendsItsOwnAndReconnectsAfterHubRestart() {
        val snapshots = LinkedBlockingQueue<JSONObject>()
        val tableUpdates = LinkedBlockingQueue<List<Any?>>()
        val bumps = LinkedBlockingQueue<Long>()
        LocalSyncManager.onFullSnapshotReceived = { snapshots.add(it) }
        LocalSyncManager.onTableStatusChanged = { id, status, orderId, guest -> tableUpdates.add(listOf(id, status, orderId, guest)) }
        LocalSyncManager.onOrderCompleted = { bumps.add(it) }
        // Here the test plays the hub, on a port number taken now and bound afresh in each
        // hubSession.
        val port = freePort()

        // reuseAddress lets the port be bound again just after the first test hub closes. Each
        // session accepts the client, waits for its hello and answers with a FULL_SYNC carrying
        // the given name and an empty tables array.
        fun hubSession(name: String): Pair<ServerSocket, Peer> {
            val server = ServerSocket()
            server.reuseAddress = true
            server.bind(InetSocketAddress(loopback, port))
            server.soTimeout = 15_000
            val peer = Peer(server.accept())
            peer.expect("CLIENT_HELLO")
            peer.send(JSONObject().put("type", "FULL_SYNC").put("hubName", name).put("data", JSONObject().put("tables", JSONArray())))
            return server to peer
        }

        LocalSyncManager.connectAsClient(" 127.0.0.1 ", port)
        val (server, hub) = hubSession("Test Hub")
        assertTrue(snapshots.next().has("tables"))
        waitFor("hub name") { LocalSyncManager.syncStatus.value.hubServerName == "Test Hub" }
        val status = LocalSyncManager.syncStatus.value
        assertEquals(SyncRole.REMOTE_CLIENT, status.role)
        assertTrue(status.isRunning && status.isClientConnected)

        // JSONObject.NULL for the order id and guest must reach the callback as Kotlin nulls,
        // giving [5, CLEANING, null, null].
        hub.send(JSONObject().put("type", "TABLE_UPDATE").put("tableId", 5).put("status", "CLEANING").put("orderId", JSONObject.NULL).put("guestName", JSONObject.NULL))
        assertEquals(listOf(5, "CLEANING", null, null), tableUpdates.next())
        hub.send(JSONObject().put("type", "BUMP_BROADCAST").put("orderId", 9L))
        assertEquals(9L, bumps.next())

        // The JSON passed here has no type set; the hub side must receive it as ORDER_FIRED, and
        // the call must return true.
        assertTrue(runBlocking { LocalSyncManager.sendOrderFromClient(LocalSyncManager.orderToJson(order, items)) })
        assertEquals(42L, hub.expect("ORDER_FIRED").getLong("orderId"))
        LocalSyncManager.sendTableDeleteFromClient(5)
        assertEquals(5, hub.expect("TABLE_DELETE").getInt("tableId"))

        // The hub goes away and comes back on the same port
        hub.socket.close()
        // Closing both the accepted socket and the listener drops the client, which must then
        // report itself disconnected.
        server.close()
        waitFor("disconnect") { !LocalSyncManager.syncStatus.value.isClientConnected }
        // A new listener on the same port with a new name shows that the client reconnected
        // without being told to.
        val (server2, hub2) = hubSession("Test Hub 2")
        waitFor("reconnect") { LocalSyncManager.syncStatus.value.let { it.isClientConnected && it.hubServerName == "Test Hub 2" } }
        hub2.socket.close()
        server2.close()
    }

    @Test
    fun clientFetchesADishImageThatOnlyTheHubHolds() {
        // A four-byte file under hub_photos in the app's files dir; the dish's imageUrl is its
        // absolute path.
        val hubPhoto = File(context.filesDir, "hub_photos/paneer.jpg").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val port = startHub("Harbor Hub")
        // This tablet's settings point it at the hub on this machine.
        PropertySettingsRepository.getInstance(context).updateLanSync("REMOTE_CLIENT", "127.0.0.1", port)
        val downloaded = LinkedBlockingQueue<Pair<Long, String>>()
        val dish = MenuItemEntity(id = 7, name = "Paneer Tikka", category = "Starters", price = 250.0, description = "", imageUrl = hubPhoto.absolutePath)
        // For each dish whose image is missing locally, the callback gets the dish id and the
        // saved path. Here that is id 7 and food_images/paneer.jpg with the bytes unchanged.
        LocalSyncManager.syncMissingFoodImages(context, listOf(dish)) { id, path -> downloaded.add(id to path) }

        val (id, path) = downloaded.next()
        assertEquals(7L, id)
        assertEquals(File(context.filesDir, "food_images/paneer.jpg").absolutePath, path)
        assertTrue(File(path).readBytes().contentEquals(byteArrayOf(1, 2, 3, 4)))

        // Files outside the app's own storage are not served
        val outside = File.createTempFile("secret", ".txt")
        // A path outside the app's files gets 404 even though the file exists.
        val conn = URL("http://127.0.0.1:$port/api/image?name=x.jpg&path=${outside.absolutePath}").openConnection() as HttpURLConnection
        assertEquals(404, conn.responseCode)
        outside.delete()
    }

    @Test
    fun qrOrderingPageTakesGuestOrdersWithAGoodTokenOnly() {
        val salt = "s3cret-salt"
        val received = LinkedBlockingQueue<JSONObject>()
        // The ordering page and the guest-order handler take salt, currency, menu, tables and
        // existing orders from these providers.
        LocalSyncManager.settingsProvider = { PropertySettings(qrSecuritySalt = salt, currencySymbol = "$") }
        LocalSyncManager.menuProvider = {
            listOf(
                MenuItemEntity(id = 1, name = "Masala Dosa", category = "Mains", price = 120.0, description = ""),
                MenuItemEntity(id = 2, name = "Sold Out Soup", category = "Soups", price = 90.0, description = "", isAvailable = false)
            )
        }
        LocalSyncManager.tablesProvider = { listOf(DiningTableEntity(id = 3, tableNumber = "T3", section = "Patio", seats = 4)) }
        // With one existing order numbered 41, the guest order is given id 42, as asserted below.
        LocalSyncManager.ordersProvider = { listOf(OrderEntity(orderId = 41)) }
        // The handler's pair is success plus the message that the hub puts into its response page.
        LocalSyncManager.onGuestOrderReceived = { received.add(it); true to "Order placed successfully" }
        val port = startHub("Harbor Hub")
        val url = QrCodeHelper.buildOrderingUrl("127.0.0.1", port, "TABLE", "T3", salt)
        // The URL must end with the token generated for type TABLE, id T3 and the salt.
        assertTrue(url.endsWith("token=" + QrCodeHelper.generateToken("TABLE", "T3", salt)))

        // Sends a GET, or a form-encoded POST when form is given. For codes of 400 and above the
        // body is read from errorStream, because inputStream would throw.
        fun request(target: String, form: String? = null): Pair<Int, String> {
            val conn = URL(target).openConnection() as HttpURLConnection
            conn.connectTimeout = 4000
            conn.readTimeout = 8000
            if (form != null) {
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                conn.outputStream.use { it.write(form.toByteArray()) }
            }
            val code = conn.responseCode
            val body = (if (code < 400) conn.inputStream else conn.errorStream).bufferedReader().readText()
            return code to body
        }

        val (pageCode, page) = request(url)
        assertEquals(200, pageCode)
        // The available dish is rendered with a qty_1 field; the unavailable one is left out.
        assertTrue(page.contains("Masala Dosa") && page.contains("name=\"qty_1\""))
        assertFalse(page.contains("Sold Out Soup"))

        // + decodes to a space, giving guest name Ana M. Table id 3 is resolved from T3, and the
        // subtotal is 2 × 120.0 = 240.0.
        val (orderCode, answer) = request(url, "qty_1=2&guestName=Ana+M")
        assertEquals(200, orderCode)
        assertTrue(answer.contains("Order placed successfully"))
        val (guestOrder, guestItems) = LocalSyncManager.jsonToOrder(received.next())
        assertEquals(42L, guestOrder.orderId)
        assertEquals(3, guestOrder.tableId)
        assertEquals("Ana M", guestOrder.guestName)
        assertEquals(240.0, guestOrder.subtotal, 0.001)
        assertEquals(listOf("Masala Dosa" to 2), guestItems.map { it.name to it.quantity })

        // A token for another table, or none at all, is refused and nothing is handed on
        val forged = url.replace("id=T3", "id=T4")
        // Changing id to T4 while keeping T3's token must fail, and so must a POST with the token
        // removed. Both POST and GET return 403, and the handler receives nothing.
        assertEquals(403, request(forged, "qty_1=1").first)
        assertEquals(403, request(url.substringBefore("&token="), "qty_1=1").first)
        assertEquals(403, request(forged).first)
        assertTrue(received.isEmpty())

        // The card's QR bitmap decodes back to the ordering URL
        val bitmap: Bitmap = QrCodeHelper.generateQrBitmap(url, 300)
        // ZXing reads the bitmap's ARGB pixels; the decoded text must equal the ordering URL
        // exactly.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val decoded = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        assertNotNull(decoded)
        assertEquals(url, decoded.text)
    }
}
