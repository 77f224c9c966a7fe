/*
 * Keeps tablets in step over the LAN with one JSON object per line over TCP, in one of two roles.
 * As hub it accepts connections, answers CLIENT_HELLO with a FULL_SYNC built by
 * fullSnapshotProvider, applies every other known message through dispatchSyncMessage and relays
 * it to the other connected clients. As client it writes to activeClientWriter and falls back to a
 * short-lived socket when that fails. Received changes reach the app only through the nullable
 * listener fields, which the view-model alias properties read and write. The hub port also answers
 * plain HTTP, serving dish images to MissingFoodImageDownloader and a QR ordering form whose posts
 * become orders through onGuestOrderReceived. startHubServer and connectAsClient both call
 * stopSync first, and every state change is published through _syncStatus.
 */
package com.example.util

import android.content.Context
import android.util.Base64
import com.example.data.model.DiningTableEntity
import com.example.data.model.GuestProfileEntity
import com.example.data.model.HotelReservationEntity
import com.example.data.model.HotelRoomEntity
import com.example.data.model.MenuItemEntity
import com.example.data.model.OrderEntity
import com.example.data.model.OrderItemEntity
import com.example.data.model.RoomBookingHistoryEntity
import com.example.data.model.RoomChargeEntity
import com.example.data.model.StaffUserEntity
import com.example.data.model.TableReservationEntity
import com.example.data.settings.PropertySettings
import com.example.data.settings.PropertySettingsRepository
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONObject

/**
 * LAN sync between one hub tablet and its client tablets: one UTF-8 JSON object per line over TCP.
 * The hub also answers HTTP on the same port (dish images, QR guest ordering).
 */
object LocalSyncManager {

    /**
     * The only store of the sync state shown to the UI. It is public so the hub-server scope
     * extension can write it through LocalSyncManager.
     */
    val _syncStatus = MutableStateFlow(LocalSyncStatus())
    /**
     * Read-only view for observers; every write goes through _syncStatus.
     */
    val syncStatus: StateFlow<LocalSyncStatus> = _syncStatus.asStateFlow()

    /**
     * Set by the hub coroutine only after bind succeeds, and cleared by stopSync. It is Volatile
     * because stopSync reads it from another thread to close it.
     */
    @Volatile var serverSocket: ServerSocket? = null
    /**
     * Client-side link to the hub. The heartbeat closes this socket after a PING cannot be
     * written.
     */
    @Volatile var activeClientSocket: Socket? = null
    /**
     * sendClientMessage returns false while this is null, which sends callers to the short-lived
     * fallback socket.
     */
    @Volatile var activeClientWriter: PrintWriter? = null
    /**
     * The running heartbeat loop. startHeartbeat cancels the previous one so only one runs, and
     * stopSync cancels it too.
     */
    var heartbeatJob: Job? = null

    /**
     * Job of the hub accept loop or the client connection. stopSync takes it, cancels it and waits
     * for it.
     */
    private var syncJob: Job? = null
    /**
     * Its SupervisorJob keeps the failure of one child, such as a send or an image download, from
     * cancelling the scope's other children.
     */
    private val syncScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // Sends leave in the order they were asked for.
    private val sendDispatcher = Dispatchers.IO.limitedParallelism(1)
    /**
     * Held for the whole of each send block. sendReliableClientMessage suspends in withContext,
     * which frees the single-slot dispatcher, so without this lock a later block could start
     * before an earlier one has finished.
     */
    private val sendMutex = Mutex()
    /**
     * Writers of the sync peers connected to the hub; the size of this list is the
     * connected-client count. Copy-on-write lets broadcasts iterate while connection threads add
     * and remove entries.
     */
    private val hubClientWriters = CopyOnWriteArrayList<PrintWriter>()
    /**
     * Every accepted socket, including HTTP ones, so stopSync can close them all and end their
     * blocking reads.
     */
    private val hubClientSockets = CopyOnWriteArrayList<Socket>()
    /**
     * Application context set by init. Until init runs, serveImage has no filesDir and answers 404
     * for every image.
     */
    private var appContext: Context? = null

    // Listeners fired for messages from the hub (client side) and from clients (hub side)
    var onFullSyncReceivedListener: ((JSONObject) -> Unit)? = null
    /**
     * On the hub, these run on the IO thread that reads the sending client's socket, not on the
     * main thread.
     */
    var onOrderReceivedListener: ((JSONObject) -> Unit)? = null
    var onOrderCancelledListener: ((Long, String) -> Unit)? = null
    /**
     * Arguments: order id, payment method, room charged (or null), tip, total paid.
     */
    var onOrderSettledListener: ((Long, String, String?, Double, Double) -> Unit)? = null
    var onKdsItemStatusListener: ((Long, String) -> Unit)? = null
    var onKdsBumpListener: ((Long) -> Unit)? = null
    var onSettingsReceivedListener: ((JSONObject) -> Unit)? = null
    var onStaffUpdateListener: ((JSONObject) -> Unit)? = null
    var onStaffDeleteListener: ((Long, String) -> Unit)? = null
    var onStaffFullReplaceListener: ((JSONArray) -> Unit)? = null
    var onDishUpdateListener: ((JSONObject) -> Unit)? = null
    var onDishDeleteListener: ((Long) -> Unit)? = null
    /**
     * Arguments: item id, availability, and stock quantity, which is null when the message holds
     * none or JSON null.
     */
    var onStockUpdateListener: ((Long, Boolean, Int?) -> Unit)? = null
    /**
     * Arguments: table id, status, order id and guest name; the last two are null when missing or
     * JSON null.
     */
    var onTableUpdateListener: ((Int, String, Long?, String?) -> Unit)? = null
    var onTableFullUpdateListener: ((JSONObject) -> Unit)? = null
    var onTableDeleteListener: ((Int) -> Unit)? = null
    var onRoomUpdateListener: ((JSONObject) -> Unit)? = null
    var onRoomCheckInListener: ((JSONObject) -> Unit)? = null
    var onRoomChargeListener: ((JSONObject) -> Unit)? = null
    var onRoomDeleteListener: ((Int) -> Unit)? = null
    var onHotelReservationUpdateListener: ((JSONObject) -> Unit)? = null
    var onHotelReservationDeleteListener: ((Long) -> Unit)? = null
    var onTransactionsResetListener: (() -> Unit)? = null

    // The view model's names for the same listeners
    var onOrderReceived: ((JSONObject) -> Unit)?
        get() = onOrderReceivedListener
        set(value) { onOrderReceivedListener = value }
    /**
     * Backed by the KDS bump listener, so setting either name replaces the other; the same holds
     * for every alias below.
     */
    var onOrderCompleted: ((Long) -> Unit)?
        get() = onKdsBumpListener
        set(value) { onKdsBumpListener = value }
    var onTableStatusChanged: ((Int, String, Long?, String?) -> Unit)?
        get() = onTableUpdateListener
        set(value) { onTableUpdateListener = value }
    var onMenuAvailabilityChanged: ((Long, Boolean, Int?) -> Unit)?
        get() = onStockUpdateListener
        set(value) { onStockUpdateListener = value }
    var onFullSnapshotReceived: ((JSONObject) -> Unit)?
        get() = onFullSyncReceivedListener
        set(value) { onFullSyncReceivedListener = value }
    var onDishReceived: ((JSONObject) -> Unit)?
        get() = onDishUpdateListener
        set(value) { onDishUpdateListener = value }
    var onDishDeleted: ((Long) -> Unit)?
        get() = onDishDeleteListener
        set(value) { onDishDeleteListener = value }
    var onTableReceived: ((JSONObject) -> Unit)?
        get() = onTableFullUpdateListener
        set(value) { onTableFullUpdateListener = value }
    var onTableDeleted: ((Int) -> Unit)?
        get() = onTableDeleteListener
        set(value) { onTableDeleteListener = value }
    /**
     * The KDS_ITEM_STATUS listener, so its Long is an item id, not an order id.
     */
    var onOrderStatusChanged: ((Long, String) -> Unit)?
        get() = onKdsItemStatusListener
        set(value) { onKdsItemStatusListener = value }
    /**
     * The SETTLE_BROADCAST listener, with the same five arguments as onOrderSettledListener.
     */
    var onOrderPaid: ((Long, String, String?, Double, Double) -> Unit)?
        get() = onOrderSettledListener
        set(value) { onOrderSettledListener = value }
    var onSettingsReceived: ((JSONObject) -> Unit)?
        get() = onSettingsReceivedListener
        set(value) { onSettingsReceivedListener = value }
    var onRoomReceived: ((JSONObject) -> Unit)?
        get() = onRoomUpdateListener
        set(value) { onRoomUpdateListener = value }
    var onRoomDeleted: ((Int) -> Unit)?
        get() = onRoomDeleteListener
        set(value) { onRoomDeleteListener = value }
    /**
     * Sets the ROOM_CHECKIN listener, which is given the whole received message object.
     */
    var onPayloadReceived: ((JSONObject) -> Unit)?
        get() = onRoomCheckInListener
        set(value) { onRoomCheckInListener = value }
    var onReservationReceived: ((JSONObject) -> Unit)?
        get() = onHotelReservationUpdateListener
        set(value) { onHotelReservationUpdateListener = value }
    var onReservationDeleted: ((Long) -> Unit)?
        get() = onHotelReservationDeleteListener
        set(value) { onHotelReservationDeleteListener = value }
    var onRoomChargeReceived: ((JSONObject) -> Unit)?
        get() = onRoomChargeListener
        set(value) { onRoomChargeListener = value }
    /**
     * The CANCEL_BROADCAST listener: order id and reason.
     */
    var onOrderVoided: ((Long, String) -> Unit)?
        get() = onOrderCancelledListener
        set(value) { onOrderCancelledListener = value }
    /**
     * The RESET_BROADCAST listener.
     */
    var onDataCleared: (() -> Unit)?
        get() = onTransactionsResetListener
        set(value) { onTransactionsResetListener = value }
    var onStaffReceived: ((JSONObject) -> Unit)?
        get() = onStaffUpdateListener
        set(value) { onStaffUpdateListener = value }
    var onStaffDeleted: ((Long, String) -> Unit)?
        get() = onStaffDeleteListener
        set(value) { onStaffDeleteListener = value }
    var onStaffListReceived: ((JSONArray) -> Unit)?
        get() = onStaffFullReplaceListener
        set(value) { onStaffFullReplaceListener = value }

    // Hub data handed over by the view model: the FULL_SYNC snapshot and the QR ordering page
    var fullSnapshotProvider: (() -> JSONObject)? = null
    /**
     * Read again on every ordering request; only dishes whose isAvailable is set are shown or
     * accepted.
     */
    var menuProvider: (() -> List<MenuItemEntity>)? = null
    var tablesProvider: (() -> List<DiningTableEntity>)? = null
    var roomsProvider: (() -> List<HotelRoomEntity>)? = null
    /**
     * While null, every ordering link reports that ordering is not available.
     */
    var settingsProvider: (() -> PropertySettings)? = null
    /**
     * Used only to choose the next order id for a guest order.
     */
    var ordersProvider: (() -> List<OrderEntity>)? = null
    /**
     * Receives a guest order in orderToJson form and returns success plus the message shown to the
     * guest. While null, a valid post gets 503.
     */
    var onGuestOrderReceived: ((JSONObject) -> Pair<Boolean, String>)? = null

    /**
     * Must run before the hub serves images, because serveImage gets filesDir through appContext.
     */
    fun init(context: Context) {
        appContext = context.applicationContext
        // Records the address for display. The start functions look it up again, since the network
        // may have changed in between.
        _syncStatus.value = _syncStatus.value.copy(localIpAddress = getLocalIpAddress())
    }

    /**
     * The hub state is published before the socket binds, so isRunning is already true even if the
     * bind then fails.
     */
    fun startHubServer(port: Int, hubName: String) {
        // Tears down any earlier hub or client first. This can block the caller for up to five
        // seconds while the old job ends.
        stopSync()
        _syncStatus.value = _syncStatus.value.copy(
            role = SyncRole.HUB_SERVER,
            localIpAddress = getLocalIpAddress(),
            port = port,
            isRunning = true,
            connectedClientsCount = 0,
            targetHubIp = "",
            hubServerName = hubName,
            lastErrorMessage = "Hub running on port $port"
        )
        // Called on syncScope, so this goes to the CoroutineScope extension below rather than back
        // to this function.
        syncJob = syncScope.startHubServer(port, hubName)
    }

    fun connectAsClient(hubIp: String, port: Int) {
        stopSync()
        // Surrounding spaces from typed input would break the connect and the later fallback
        // sends, which read targetHubIp.
        val cleanIp = hubIp.trim()
        _syncStatus.value = _syncStatus.value.copy(
            role = SyncRole.REMOTE_CLIENT,
            localIpAddress = getLocalIpAddress(),
            port = port,
            isRunning = true,
            targetHubIp = cleanIp,
            hubServerName = ""
        )
        // Inside launch, this is the CoroutineScope, so the call goes to a scope extension of the
        // same name, not back to this function.
        syncJob = syncScope.launch { this.connectAsClient(cleanIp, port) }
    }

    /** Stops the hub or the client, whichever runs, and returns to standalone. */
    fun stopSync() {
        // Takes the job and clears the field before cancelling, so a repeated stopSync finds
        // nothing left to wait for.
        val job = syncJob
        syncJob = null
        // cancel alone does not interrupt blocking accept or readLine calls, which is why the
        // sockets are closed next.
        job?.cancel()
        heartbeatJob?.cancel()
        // Closing the sockets ends the blocking accept / read calls, so the jobs can finish.
        listOfNotNull(serverSocket, activeClientSocket).forEach { try { it.close() } catch (_: Exception) { } }
        // Ends each connection handler's blocking read, so its finally block runs and deregisters
        // it.
        hubClientSockets.forEach { try { it.close() } catch (_: Exception) { } }
        // Blocks the calling thread for up to 5000 ms while the job unwinds. If it does not finish
        // in time, the cleanup below still runs.
        if (job != null) runBlocking { withTimeoutOrNull(5000) { job.join() } }
        // A hub stopped while it was still binding stores its socket only now.
        try { serverSocket?.close() } catch (_: Exception) { }
        // Connection handlers also remove themselves in their finally blocks. Removing an entry
        // that is already gone has no effect.
        hubClientSockets.clear()
        hubClientWriters.clear()
        serverSocket = null
        // targetHubIp and port are left as they were, so getActiveHubIp and the fallback senders
        // still see the last hub.
        _syncStatus.value = _syncStatus.value.copy(
            role = SyncRole.STANDALONE,
            isRunning = false,
            connectedClientsCount = 0,
            isClientConnected = false,
            isReconnecting = false,
            lastErrorMessage = "Sync stopped"
        )
    }

    /**
     * Returns the launched job so startHubServer can store it for stopSync. Every write below goes
     * through LocalSyncManager explicitly, because the receiver here is the scope.
     */
    fun CoroutineScope.startHubServer(port: Int, hubName: String) = launch(Dispatchers.IO) {
        try {
            val serverSocket = ServerSocket()
            // Set before bind so a restarted hub can take the port again while the old socket
            // lingers in TIME_WAIT.
            serverSocket.reuseAddress = true
            serverSocket.bind(InetSocketAddress("0.0.0.0", port))
            // Published only once bound. stopSync closes it once more after waiting for the job,
            // in case it appears late.
            LocalSyncManager.serverSocket = serverSocket
            
            // accept blocks, so cancellation alone cannot stop this loop. Closing the socket makes
            // accept throw, and isClosed then ends the loop.
            while (isActive && !serverSocket.isClosed) {
                try {
                    val client = serverSocket.accept()
                    // Sends each short JSON line at once instead of waiting to combine packets.
                    client.tcpNoDelay = true
                    // Lets the operating system notice a peer that vanished without closing.
                    client.keepAlive = true
                    // One child coroutine per connection, so a slow peer never holds up accept.
                    // The children's blocking reads end only when their sockets close.
                    launch(Dispatchers.IO) {
                        LocalSyncManager.handleHubClientConnection(client, hubName)
                    }
                } catch (e: Exception) {
                    // A close by stopSync also lands here, and this check keeps it from being
                    // reported.
                    if (!serverSocket.isClosed) {
                        LocalSyncManager._syncStatus.value = LocalSyncManager._syncStatus.value.copy(lastError = "Socket accept notice: ${e.localizedMessage}")
                    }
                }
            }
        } catch (e: Exception) {
            // Reached when bind fails, for example on a port already in use; the loop then never
            // starts.
            LocalSyncManager._syncStatus.value = LocalSyncManager._syncStatus.value.copy(isHubRunning = false, lastError = "Hub Server failed: ${e.localizedMessage}")
        }
    }

    /**
     * Matches a request line such as "GET /order?type=TABLE&id=5 HTTP/1.1". A JSON line begins
     * with a brace and never matches, which is how one port serves both protocols.
     */
    private val HTTP_REQUEST_LINE = Regex("^(GET|POST|HEAD|PUT|DELETE|OPTIONS) \\S+ HTTP/1\\.[01]$")

    // Client message types whose relay to the other clients has another name
    private val hubRelayTypes = mapOf(
        "ORDER_FIRED" to "ORDER_BROADCAST",
        "KDS_BUMP" to "BUMP_BROADCAST",
        "ORDER_CANCEL" to "CANCEL_BROADCAST",
        "ORDER_SETTLE" to "SETTLE_BROADCAST",
        "SETTINGS_UPDATE" to "SETTINGS_BROADCAST"
    )

    /**
     * Hub side of one accepted connection: an HTTP request (image, QR ordering page) or a sync peer
     * sending JSON lines until it disconnects.
     */
    fun handleHubClientConnection(client: Socket, hubName: String) {
        // Stays null for HTTP requests, so the finally block removes no writer for them.
        var writer: PrintWriter? = null
        // Registered before the first read, so stopSync can close even a connection that has sent
        // nothing yet.
        hubClientSockets.add(client)
        try {
            val reader = BufferedReader(InputStreamReader(client.getInputStream(), Charsets.UTF_8))
            // A peer that closes before sending a line goes straight to the finally block.
            val firstLine = reader.readLine() ?: return
            if (HTTP_REQUEST_LINE.matches(firstLine.trim())) {
                handleHttpRequest(firstLine.trim(), reader, client.getOutputStream())
                return
            }
            // Autoflush is on, so each println leaves at once. Every write is UTF-8, matching the
            // reader above.
            val out = PrintWriter(client.getOutputStream().writer(Charsets.UTF_8), true)
            writer = out
            // A connection counts as a client only once its first line has shown it is not an HTTP
            // request.
            hubClientWriters.add(out)
            updateConnectedClients()
            // The first line was already read for the protocol check, so the loop begins with it.
            var line: String? = firstLine
            while (line != null) {
                // Lines from one peer are handled strictly in order on this thread, so a slow
                // listener delays that peer's later messages.
                if (line.isNotBlank()) handleHubMessage(line, out, hubName)
                line = reader.readLine()
            }
        } catch (e: Exception) {
            // The peer dropped; it is removed below
        } finally {
            // Removing the writer before recounting drops this peer from the client count and from
            // later broadcasts.
            writer?.let { hubClientWriters.remove(it) }
            hubClientSockets.remove(client)
            updateConnectedClients()
            try {
                client.close()
            } catch (_: Exception) {
            }
        }
    }

    private fun updateConnectedClients() {
        // update applies the copy atomically, so concurrent connects and disconnects cannot lose a
        // count change.
        _syncStatus.update { it.copy(connectedClientsCount = hubClientWriters.size) }
    }

    private fun handleHubMessage(line: String, out: PrintWriter, hubName: String) {
        // A line that is not a JSON object is dropped without reply, and the connection stays
        // open.
        val payload = try { JSONObject(line) } catch (e: Exception) { return }
        when (val type = payload.optString("type")) {
            "CLIENT_HELLO" -> {
                // A missing or failing provider still yields an empty data object, so the client
                // always gets a FULL_SYNC reply.
                val data = try { fullSnapshotProvider?.invoke() } catch (e: Exception) { null } ?: JSONObject()
                // Only the requesting peer gets the snapshot; the other clients are not told.
                out.println(JSONObject().apply {
                    put("type", "FULL_SYNC")
                    put("hubName", hubName)
                    put("data", data)
                    put("timestamp", System.currentTimeMillis())
                }.toString())
                _syncStatus.update {
                    it.copy(lastSuccessfulSyncTimestamp = System.currentTimeMillis(), lastErrorMessage = "Client ${payload.optString("deviceIp")} synced")
                }
            }
            "PING" -> out.println(JSONObject().apply {
                put("type", "PONG")
                put("hubName", hubName)
                put("timestamp", System.currentTimeMillis())
            }.toString())
            else -> {
                // Applied here through its listener, then passed on to the other clients. Only the
                // hub itself resets the business day.
                val relayType = hubRelayTypes[type] ?: type
                // Renames the received object itself, so the relayed copy carries the broadcast
                // type.
                payload.put("type", relayType)
                // RESET_BROADCAST from a client is neither applied nor relayed. A type that
                // dispatchSyncMessage does not know returns false and is not relayed either.
                if (relayType != "RESET_BROADCAST" && dispatchSyncMessage(relayType, payload)) {
                    // except = out leaves out the peer that sent the message.
                    broadcastToClients(payload, except = out)
                }
            }
        }
    }

    private fun broadcastToClients(payload: JSONObject, except: PrintWriter? = null) {
        // Serialised before queuing, so later changes to payload do not alter what is sent.
        val message = payload.toString()
        launchSend {
            // Iterates a snapshot of the list, so a peer that connects while this runs misses this
            // message. Writes to a dropped peer fail silently inside PrintWriter.
            hubClientWriters.forEach { if (it !== except) it.println(message) }
        }
    }

    private fun launchSend(block: suspend () -> Unit) {
        // Blocks run one at a time, in the order they were launched, on the single-slot dispatcher
        // and under sendMutex.
        syncScope.launch(sendDispatcher) { sendMutex.withLock { block() } }
    }

    /**
     * Applies one change message through its listener. Returns false for a type it does not know.
     */
    internal fun dispatchSyncMessage(type: String, payload: JSONObject): Boolean {
        // Nested objects (order, settings, staff, dish, table, room, charge, reservation) are
        // unwrapped when present; otherwise the whole message goes to the listener, so both shapes
        // are accepted.
        when (type) {
            "ORDER_BROADCAST" -> {
                // Orders from the hub arrive wrapped under "order", while a client's ORDER_FIRED
                // is the order object itself with a type added.
                val orderPayload = payload.optJSONObject("order") ?: payload
                onOrderReceivedListener?.invoke(orderPayload)
                // Chimes for every order applied here, on the hub as well as on clients.
                AudioAlertHelper.playKitchenChime()
                _syncStatus.value = _syncStatus.value.copy(lastSuccessfulSyncTimestamp = System.currentTimeMillis())
            }
            "CANCEL_BROADCAST" -> {
                // optLong gives 0 when orderId is missing or not a number. An id of 0 or below
                // skips the listener, but the status message is still set.
                val orderId = payload.optLong("orderId")
                val reason = payload.optString("reason", "Cancelled")
                if (orderId > 0) {
                    onOrderCancelledListener?.invoke(orderId, reason)
                }
                _syncStatus.value = _syncStatus.value.copy(
                    lastSuccessfulSyncTimestamp = System.currentTimeMillis(),
                    lastErrorMessage = "Order #$orderId voided from Hub"
                )
            }
            "SETTLE_BROADCAST" -> {
                val orderId = payload.optLong("orderId")
                // Falls back to "PAID" when the sender gave no method.
                val paymentMethod = payload.optString("paymentMethod", "PAID")
                // Null whether the key is missing or holds JSON null, as putSettle writes it.
                // optString alone would turn JSON null into the text "null".
                val chargedToRoom = if (payload.has("chargedToRoom") && !payload.isNull("chargedToRoom"))
                    payload.optString("chargedToRoom") else null
                // Missing amounts count as 0.0, so a settle message without totals still reaches
                // the listener.
                val tipAmount = payload.optDouble("tipAmount", 0.0)
                val totalPaid = payload.optDouble("totalPaid", 0.0)
                if (orderId > 0) {
                    onOrderSettledListener?.invoke(orderId, paymentMethod, chargedToRoom, tipAmount, totalPaid)
                }
                _syncStatus.value = _syncStatus.value.copy(
                    lastSuccessfulSyncTimestamp = System.currentTimeMillis(),
                    lastErrorMessage = "Order #$orderId settled ($paymentMethod) from Hub"
                )
            }
            "KDS_ITEM_STATUS" -> {
                val itemId = payload.optLong("itemId")
                val itemStatus = payload.optString("status")
                // Needs both a positive item id and a non-blank status; otherwise only the
                // timestamp changes.
                if (itemId > 0 && itemStatus.isNotBlank()) {
                    onKdsItemStatusListener?.invoke(itemId, itemStatus)
                }
                _syncStatus.value = _syncStatus.value.copy(lastSuccessfulSyncTimestamp = System.currentTimeMillis())
            }
            "BUMP_BROADCAST" -> {
                val orderId = payload.optLong("orderId")
                // No id check here, so a missing orderId reaches the listener as 0.
                onKdsBumpListener?.invoke(orderId)
                _syncStatus.value = _syncStatus.value.copy(lastSuccessfulSyncTimestamp = System.currentTimeMillis())
            }
            "SETTINGS_BROADCAST" -> {
                val settingsPayload = payload.optJSONObject("settings") ?: payload
                // A settings message without a nested "settings" object is passed whole, type and
                // timestamp included.
                onSettingsReceivedListener?.invoke(settingsPayload)
                _syncStatus.value = _syncStatus.value.copy(
                    lastSuccessfulSyncTimestamp = System.currentTimeMillis(),
                    lastErrorMessage = "Synced Master Hub profile & window security"
                )
            }
            "STAFF_UPDATE" -> {
                val staffPayload = payload.optJSONObject("staff") ?: payload
                onStaffUpdateListener?.invoke(staffPayload)
                _syncStatus.value = _syncStatus.value.copy(lastSuccessfulSyncTimestamp = System.currentTimeMillis())
            }
            "STAFF_DELETE" -> {
                val staffId = payload.optLong("staffId")
                val username = payload.optString("username", "")
                // Either a positive id or a non-blank username is enough. With neither, nothing is
                // called and no timestamp is set.
                if (staffId > 0 || username.isNotBlank()) {
                    onStaffDeleteListener?.invoke(staffId, username)
                    _syncStatus.value = _syncStatus.value.copy(lastSuccessfulSyncTimestamp = System.currentTimeMillis())
                }
            }
            "STAFF_FULL_REPLACE" -> {
                // A message without a staff array still calls the listener, with an empty array.
                val staffArray = payload.optJSONArray("staff") ?: JSONArray()
                onStaffFullReplaceListener?.invoke(staffArray)
                _syncStatus.value = _syncStatus.value.copy(lastSuccessfulSyncTimestamp = System.currentTimeMillis())
            }
            "DISH_UPDATE" -> {
                val dishObj = payload.optJSONObject("dish") ?: payload
                onDishUpdateListener?.invoke(dishObj)
                _syncStatus.value = _syncStatus.value.copy(lastSuccessfulSyncTimestamp = System.currentTimeMillis())
            }
            "DISH_DELETE" -> {
                val itemId = payload.optLong("itemId")
                if (itemId > 0) {
                    onDishDeleteListener?.invoke(itemId)
                    _syncStatus.value = _syncStatus.value.copy(lastSuccessfulSyncTimestamp = System.currentTimeMillis())
                }
            }
            "STOCK_UPDATE" -> {
                val itemId = payload.optLong("itemId")
                // Availability defaults to true when the flag is missing.
                val isAvailable = payload.optBoolean("isAvailable", true)
                val stockQuantity = if (payload.has("stockQuantity") && !payload.isNull("stockQuantity")) payload.optInt("stockQuantity") else null
                // Stock and table status updates call their listeners without setting
                // lastSuccessfulSyncTimestamp.
                onStockUpdateListener?.invoke(itemId, isAvailable, stockQuantity)
            }
            "TABLE_UPDATE" -> {
                // No range check: a missing tableId reaches the listener as 0.
                val tableId = payload.optInt("tableId")
                val status = payload.optString("status")
                val orderId = if (payload.has("orderId") && !payload.isNull("orderId")) payload.optLong("orderId") else null
                val guestName = if (payload.has("guestName") && !payload.isNull("guestName")) payload.optString("guestName") else null
                onTableUpdateListener?.invoke(tableId, status, orderId, guestName)
            }
            "TABLE_FULL_UPDATE" -> {
                val tablePayload = payload.optJSONObject("table") ?: payload
                onTableFullUpdateListener?.invoke(tablePayload)
                _syncStatus.value = _syncStatus.value.copy(lastSuccessfulSyncTimestamp = System.currentTimeMillis())
            }
            "TABLE_DELETE" -> {
                val tableId = payload.optInt("tableId")
                // Deletes need a positive id, as do the room and reservation deletes below.
                if (tableId > 0) {
                    onTableDeleteListener?.invoke(tableId)
                    _syncStatus.value = _syncStatus.value.copy(lastSuccessfulSyncTimestamp = System.currentTimeMillis())
                }
            }
            "ROOM_UPDATE" -> {
                val roomPayload = payload.optJSONObject("room") ?: payload
                onRoomUpdateListener?.invoke(roomPayload)
                _syncStatus.value = _syncStatus.value.copy(lastSuccessfulSyncTimestamp = System.currentTimeMillis())
            }
            "ROOM_CHECKIN" -> {
                // The check-in listener gets the whole message, with no nested object picked out.
                onRoomCheckInListener?.invoke(payload)
                _syncStatus.value = _syncStatus.value.copy(lastSuccessfulSyncTimestamp = System.currentTimeMillis())
            }
            "ROOM_CHARGE_ADDED" -> {
                val chargePayload = payload.optJSONObject("charge") ?: payload
                onRoomChargeListener?.invoke(chargePayload)
                _syncStatus.value = _syncStatus.value.copy(lastSuccessfulSyncTimestamp = System.currentTimeMillis())
            }
            "ROOM_DELETE" -> {
                val roomId = payload.optInt("roomId")
                if (roomId > 0) {
                    onRoomDeleteListener?.invoke(roomId)
                    _syncStatus.value = _syncStatus.value.copy(lastSuccessfulSyncTimestamp = System.currentTimeMillis())
                }
            }
            "HOTEL_RESERVATION_UPDATE" -> {
                val reservationPayload = payload.optJSONObject("reservation") ?: payload
                onHotelReservationUpdateListener?.invoke(reservationPayload)
                _syncStatus.value = _syncStatus.value.copy(lastSuccessfulSyncTimestamp = System.currentTimeMillis())
            }
            "HOTEL_RESERVATION_DELETE" -> {
                val reservationId = payload.optLong("reservationId")
                if (reservationId > 0) {
                    onHotelReservationDeleteListener?.invoke(reservationId)
                    _syncStatus.value = _syncStatus.value.copy(lastSuccessfulSyncTimestamp = System.currentTimeMillis())
                }
            }
            "RESET_BROADCAST" -> {
                // On the hub this case is reached only through a dispatch from elsewhere, since
                // handleHubMessage never dispatches RESET_BROADCAST.
                onTransactionsResetListener?.invoke()
                _syncStatus.value = _syncStatus.value.copy(
                    lastSuccessfulSyncTimestamp = System.currentTimeMillis(),
                    lastErrorMessage = "Transactions reset from Hub"
                )
            }
            else -> return false
        }
        // Every known type returns true, even when its listener is null or its id check skipped
        // the call.
        return true
    }

    fun startHeartbeat() {
        // Cancelling first means only one heartbeat loop runs at a time.
        heartbeatJob?.cancel()
        heartbeatJob = startHeartbeat(syncScope)
    }

    /**
     * Runs until its scope or job is cancelled; the no-argument overload stores it in heartbeatJob
     * on syncScope.
     */
    fun startHeartbeat(scope: CoroutineScope) = scope.launch(Dispatchers.IO) {
        // Every 10 seconds send a PING; close the client socket if it can't be delivered
        while (isActive) {
            // The delay comes first, so the first PING goes out ten seconds after start.
            delay(10000)
            try {
                val pingJson = JSONObject()
                pingJson.put("type", "PING")
                pingJson.put("timestamp", System.currentTimeMillis())
                // A failed write closes the socket, which ends the blocking read of whatever reads
                // it. Nothing is closed while activeClientSocket is null.
                if (!LocalSyncManager.sendClientMessage(pingJson.toString()) && LocalSyncManager.activeClientSocket != null) {
                    LocalSyncManager.activeClientSocket?.close()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * PrintWriter hides IOExceptions, so failure shows only through checkError. Once that flag is
     * set it stays set, and every later send on the same writer returns false.
     */
    fun sendClientMessage(message: String): Boolean {
        val writer = activeClientWriter ?: return false
        return try {
            writer.println(message)
            !writer.checkError()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Uses its own short connection, separate from the sync link, and returns the first line the
     * hub sends back, which for a PING is the PONG. The hub counts this connection as a client
     * while it is open.
     */
    suspend fun sendPing(hubIp: String, port: Int): Result<String> = withContext(Dispatchers.IO) {
        val client = Socket()
        try {
            // 3500 ms to connect and 3500 ms for the reply; a timeout ends as a failure result.
            client.connect(InetSocketAddress(hubIp.trim(), port), 3500)
            client.soTimeout = 3500
        
            val out = PrintWriter(client.getOutputStream(), true)
            val `in` = BufferedReader(InputStreamReader(client.getInputStream(), Charsets.UTF_8))
        
            val pingJson = JSONObject()
            pingJson.put("type", "PING")
            pingJson.put("client", "Test Ping")
            out.println(pingJson.toString())
        
            val response = `in`.readLine()
            client.close()
            if (response != null) {
                Result.success(response)
            } else {
                Result.failure(Exception("No response from Hub"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        } finally {
            try { client.close() } catch (_: Exception) { }
        }
    }

    /**
     * Changes the caller's object by setting its type to ORDER_FIRED. Returns true as soon as the
     * line is written, not when the hub has applied it.
     */
    suspend fun sendOrderFromClient(orderJson: JSONObject): Boolean = withContext(Dispatchers.IO) {
        try {
            // Add type field
            orderJson.put("type", "ORDER_FIRED")
            val sentMsg = orderJson.toString()
        
            // 1. Try persistent connection stream first
            val sentViaPersistent = LocalSyncManager.sendClientMessage(sentMsg)
            if (sentViaPersistent) return@withContext true
        
            // 2. Connection details fallback check
            val targetIp = LocalSyncManager._syncStatus.value.targetHubIp
            val port = LocalSyncManager._syncStatus.value.port
        
            // With no hub address known, the order is reported as not sent.
            if (targetIp.isNotBlank()) {
                // Open temporary fallback short-lived stream delivery connection as backup
                val fallbackClient = Socket()
                // The hub treats this short connection as a sync peer: it reads the one line,
                // applies and relays it, then drops the peer when the socket closes.
                fallbackClient.connect(InetSocketAddress(targetIp, port), 4000)
                val out = PrintWriter(fallbackClient.getOutputStream(), true)
                out.println(orderJson.toString())
                fallbackClient.close()
                return@withContext true
            }
        
            false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Same two-step delivery as sendOrderFromClient, sending a KDS_BUMP that the hub relays as
     * BUMP_BROADCAST.
     */
    suspend fun sendBumpFromClient(orderId: Long): Boolean = withContext(Dispatchers.IO) {
        try {
            val payload = JSONObject().apply {
                put("type", "KDS_BUMP")
                put("orderId", orderId)
            }
            val bs = payload.toString()
            var sent = LocalSyncManager.sendClientMessage(bs)
        
            if (!sent) {
                val targetIp = LocalSyncManager._syncStatus.value.targetHubIp
                val port = LocalSyncManager._syncStatus.value.port
            
                if (targetIp.isNotBlank()) {
                    val queueClient = Socket()
                    queueClient.connect(InetSocketAddress(targetIp, port), 4000)
                    val queueOut = PrintWriter(queueClient.getOutputStream(), true)
                    queueOut.println(payload.toString())
                    queueClient.close()
                    sent = true
                }
            }
            sent
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Same two-step delivery as sendOrderFromClient, but it sends the message unchanged.
     */
    suspend fun sendReliableClientMessage(messageJson: JSONObject): Boolean = withContext(Dispatchers.IO) {
        try {
            val sentMsg = messageJson.toString()
        
            // 1. Try persistent connection stream first
            val sentViaPersistent = LocalSyncManager.sendClientMessage(sentMsg)
            if (sentViaPersistent) return@withContext true
        
            // 2. Connection details fallback check
            val targetIp = LocalSyncManager._syncStatus.value.targetHubIp
            val port = LocalSyncManager._syncStatus.value.port
        
            if (targetIp.isNotBlank()) {
                // Open temporary fallback short-lived stream delivery connection as backup
                val fallbackClient = Socket()
                fallbackClient.connect(InetSocketAddress(targetIp, port), 4000)
                val out = PrintWriter(fallbackClient.getOutputStream(), true)
                out.println(sentMsg)
                fallbackClient.close()
                return@withContext true
            }
        
            false
        } catch (e: Exception) {
            false
        }
    }

    // ---- Client -> hub (non-suspend: sent on the sync scope, in call order) ----

    private fun sendFromClient(type: String, build: JSONObject.() -> Unit) {
        // The timestamp is put after build, so it replaces any timestamp the build block set.
        val payload = JSONObject().apply {
            put("type", type)
            build()
            put("timestamp", System.currentTimeMillis())
        }
        // Returns at once; the send runs later through launchSend, and its Boolean result is
        // dropped.
        launchSend { sendReliableClientMessage(payload) }
    }

    /**
     * KDS_ITEM_STATUS keeps its name when the hub relays it.
     */
    fun sendItemStatusFromClient(itemId: Long, status: String) = sendFromClient("KDS_ITEM_STATUS") {
        put("itemId", itemId)
        put("status", status)
    }

    fun sendOrderCancelFromClient(orderId: Long, reason: String) = sendFromClient("ORDER_CANCEL") {
        put("orderId", orderId)
        put("reason", reason)
    }

    /**
     * Uses the same field layout as the hub's SETTLE_BROADCAST, into which the hub renames
     * ORDER_SETTLE, so dispatchSyncMessage reads both.
     */
    fun sendOrderSettleFromClient(orderId: Long, settlementMethod: String, chargedToRoom: String?, tip: Double, grandTotal: Double) =
        sendFromClient("ORDER_SETTLE") { putSettle(orderId, settlementMethod, chargedToRoom, tip, grandTotal) }

    /**
     * The hub relays this as SETTINGS_BROADCAST.
     */
    fun sendSettingsUpdateFromClient(settingsJson: JSONObject) = sendFromClient("SETTINGS_UPDATE") { put("settings", settingsJson) }

    fun sendDishUpdateFromClient(dishJson: JSONObject) = sendFromClient("DISH_UPDATE") { put("dish", dishJson) }

    fun sendDishDeleteFromClient(itemId: Long) = sendFromClient("DISH_DELETE") { put("itemId", itemId) }

    fun sendStockUpdateFromClient(itemId: Long, isAvailable: Boolean, stockQuantity: Int?) =
        sendFromClient("STOCK_UPDATE") { putStock(itemId, isAvailable, stockQuantity) }

    fun sendTableUpdateFromClient(tableId: Int, status: String, orderId: Long?, guestName: String?) =
        sendFromClient("TABLE_UPDATE") { putTableStatus(tableId, status, orderId, guestName) }

    fun sendTableFullFromClient(tableJson: JSONObject) = sendFromClient("TABLE_FULL_UPDATE") { put("table", tableJson) }

    fun sendTableDeleteFromClient(tableId: Int) = sendFromClient("TABLE_DELETE") { put("tableId", tableId) }

    fun sendStaffUpdateFromClient(staffJson: JSONObject) = sendFromClient("STAFF_UPDATE") { put("staff", staffJson) }

    fun sendStaffDeleteFromClient(staffId: Long, username: String) = sendFromClient("STAFF_DELETE") {
        put("staffId", staffId)
        put("username", username)
    }

    fun sendStaffFullReplaceFromClient(staffArray: JSONArray) = sendFromClient("STAFF_FULL_REPLACE") { put("staff", staffArray) }

    /**
     * Unlike the other client senders, this sends the caller's own object with only its type set,
     * and adds no timestamp.
     */
    fun sendRoomCheckInFromClient(payload: JSONObject) {
        payload.put("type", "ROOM_CHECKIN")
        launchSend { sendReliableClientMessage(payload) }
    }

    fun sendRoomUpdateFromClient(roomJson: JSONObject) = sendFromClient("ROOM_UPDATE") { put("room", roomJson) }

    fun sendRoomDeleteFromClient(roomId: Int) = sendFromClient("ROOM_DELETE") { put("roomId", roomId) }

    fun sendRoomChargeFromClient(chargeJson: JSONObject) = sendFromClient("ROOM_CHARGE_ADDED") { put("charge", chargeJson) }

    fun sendHotelReservationFromClient(reservationJson: JSONObject) =
        sendFromClient("HOTEL_RESERVATION_UPDATE") { put("reservation", reservationJson) }

    fun sendHotelReservationDeleteFromClient(reservationId: Long) =
        sendFromClient("HOTEL_RESERVATION_DELETE") { put("reservationId", reservationId) }

    // ---- Hub -> all clients ----

    private fun broadcastFromHub(type: String, build: JSONObject.() -> Unit) {
        // Sends to every connected client; nothing here applies the message on the hub itself.
        broadcastToClients(JSONObject().apply {
            put("type", type)
            build()
            put("timestamp", System.currentTimeMillis())
        })
    }

    /**
     * The order is nested under "order", which dispatchSyncMessage unwraps.
     */
    fun broadcastOrderFromHub(orderJson: JSONObject) = broadcastFromHub("ORDER_BROADCAST") { put("order", orderJson) }

    fun broadcastBumpFromHub(orderId: Long) = broadcastFromHub("BUMP_BROADCAST") { put("orderId", orderId) }

    fun broadcastItemStatusFromHub(itemId: Long, status: String) = broadcastFromHub("KDS_ITEM_STATUS") {
        put("itemId", itemId)
        put("status", status)
    }

    fun broadcastOrderCancelFromHub(orderId: Long, reason: String) = broadcastFromHub("CANCEL_BROADCAST") {
        put("orderId", orderId)
        put("reason", reason)
    }

    fun broadcastOrderSettleFromHub(orderId: Long, settlementMethod: String, chargedToRoom: String?, tip: Double, grandTotal: Double) =
        broadcastFromHub("SETTLE_BROADCAST") { putSettle(orderId, settlementMethod, chargedToRoom, tip, grandTotal) }

    fun broadcastSettingsFromHub(settingsJson: JSONObject) = broadcastFromHub("SETTINGS_BROADCAST") { put("settings", settingsJson) }

    fun broadcastDishUpdateFromHub(dishJson: JSONObject) = broadcastFromHub("DISH_UPDATE") { put("dish", dishJson) }

    fun broadcastDishDeleteFromHub(itemId: Long) = broadcastFromHub("DISH_DELETE") { put("itemId", itemId) }

    fun broadcastStockUpdateFromHub(itemId: Long, isAvailable: Boolean, stockQuantity: Int?) =
        broadcastFromHub("STOCK_UPDATE") { putStock(itemId, isAvailable, stockQuantity) }

    fun broadcastTableUpdateFromHub(tableId: Int, status: String, orderId: Long?, guestName: String?) =
        broadcastFromHub("TABLE_UPDATE") { putTableStatus(tableId, status, orderId, guestName) }

    fun broadcastTableFullFromHub(tableJson: JSONObject) = broadcastFromHub("TABLE_FULL_UPDATE") { put("table", tableJson) }

    fun broadcastTableDeleteFromHub(tableId: Int) = broadcastFromHub("TABLE_DELETE") { put("tableId", tableId) }

    fun broadcastStaffUpdateFromHub(staffJson: JSONObject) = broadcastFromHub("STAFF_UPDATE") { put("staff", staffJson) }

    fun broadcastStaffDeleteFromHub(staffId: Long, username: String) = broadcastFromHub("STAFF_DELETE") {
        put("staffId", staffId)
        put("username", username)
    }

    fun broadcastStaffFullReplaceFromHub(staffArray: JSONArray) = broadcastFromHub("STAFF_FULL_REPLACE") { put("staff", staffArray) }

    /**
     * Sends the caller's own object with its type changed, as sendRoomCheckInFromClient does.
     */
    fun broadcastRoomCheckInFromHub(payload: JSONObject) {
        payload.put("type", "ROOM_CHECKIN")
        broadcastToClients(payload)
    }

    fun broadcastRoomUpdateFromHub(roomJson: JSONObject) = broadcastFromHub("ROOM_UPDATE") { put("room", roomJson) }

    fun broadcastRoomDeleteFromHub(roomId: Int) = broadcastFromHub("ROOM_DELETE") { put("roomId", roomId) }

    fun broadcastRoomChargeFromHub(chargeJson: JSONObject) = broadcastFromHub("ROOM_CHARGE_ADDED") { put("charge", chargeJson) }

    fun broadcastHotelReservationFromHub(reservationJson: JSONObject) =
        broadcastFromHub("HOTEL_RESERVATION_UPDATE") { put("reservation", reservationJson) }

    fun broadcastHotelReservationDeleteFromHub(reservationId: Long) =
        broadcastFromHub("HOTEL_RESERVATION_DELETE") { put("reservationId", reservationId) }

    /**
     * The only way a reset reaches clients, since handleHubMessage refuses a RESET_BROADCAST sent
     * by a client.
     */
    fun broadcastTransactionsResetFromHub() = broadcastFromHub("RESET_BROADCAST") { }

    /**
     * Writes JSON null instead of leaving the key out; dispatchSyncMessage reads both forms back
     * as null.
     */
    private fun JSONObject.putSettle(orderId: Long, paymentMethod: String, chargedToRoom: String?, tipAmount: Double, totalPaid: Double) {
        put("orderId", orderId)
        put("paymentMethod", paymentMethod)
        put("chargedToRoom", chargedToRoom ?: JSONObject.NULL)
        put("tipAmount", tipAmount)
        put("totalPaid", totalPaid)
    }

    /**
     * A null stock quantity goes out as JSON null and comes back as null.
     */
    private fun JSONObject.putStock(itemId: Long, isAvailable: Boolean, stockQuantity: Int?) {
        put("itemId", itemId)
        put("isAvailable", isAvailable)
        put("stockQuantity", stockQuantity ?: JSONObject.NULL)
    }

    /**
     * Order id and guest name go out as JSON null when absent, matching the null checks in
     * TABLE_UPDATE.
     */
    private fun JSONObject.putTableStatus(tableId: Int, status: String, orderId: Long?, guestName: String?) {
        put("tableId", tableId)
        put("status", status)
        put("orderId", orderId ?: JSONObject.NULL)
        put("guestName", guestName ?: JSONObject.NULL)
    }

    fun getLocalIpAddress(): String {
        try {
            // Wi-Fi first, then hotspot, Ethernet and the rest
            val interfaces = NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .filter { it.isUp && !it.isLoopback }
                .sortedWith(IpInterfaceComparator<NetworkInterface>())
            for (iface in interfaces) {
                // IPv6 addresses are skipped, so an interface with only IPv6 is passed over.
                val address = iface.inetAddresses.toList().firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
                address?.hostAddress?.let { return it }
            }
        } catch (e: Exception) {
            // No usable interface: fall back to loopback below
        }
        return "127.0.0.1"
    }

    /** The hub this tablet follows: the connected one, else the one saved in the LAN settings. */
    fun getActiveHubIp(context: Context): String {
        val target = _syncStatus.value.targetHubIp.trim()
        if (target.isNotBlank()) return target
        // The saved hub address is used only when the saved role is REMOTE_CLIENT, so a hub or
        // standalone tablet with no live target gets an empty string.
        val settings = PropertySettingsRepository.getInstance(context).settings.value
        return if (settings.lanSyncRole == "REMOTE_CLIENT") settings.lanSyncHubIp.trim() else ""
    }

    /** Fetches, in the background, the dish images this tablet lacks from the hub over HTTP. */
    fun syncMissingFoodImages(context: Context, menuItems: List<MenuItemEntity>, onImageDownloaded: (Long, String) -> Unit) {
        val hubIp = getActiveHubIp(context)
        // With no hub known, nothing is fetched.
        if (hubIp.isBlank()) return
        // The port comes from the live status, not from the saved settings, even when the address
        // came from the settings.
        val port = _syncStatus.value.port
        syncScope.launch {
            // Runs on syncScope, not under syncJob, so stopSync does not cancel it; it ends after
            // one pass over the list.
            MissingFoodImageDownloader(context.applicationContext, menuItems, hubIp, port, onImageDownloaded).download()
        }
    }

    // ---- Hub over HTTP: dish images and QR guest ordering ----

    private fun handleHttpRequest(requestLine: String, reader: BufferedReader, output: OutputStream) {
        // For example, "POST /order?type=TABLE&id=5&token=x HTTP/1.1" gives method POST and target
        // "/order?type=TABLE&id=5&token=x".
        val method = requestLine.substringBefore(' ')
        val target = requestLine.substringAfter(' ').substringBeforeLast(' ')
        var contentLength = 0
        // Headers are read up to the blank line, and only Content-Length is used. A value that is
        // not a number counts as 0.
        while (true) {
            val header = reader.readLine() ?: break
            if (header.isEmpty()) break
            if (header.startsWith("Content-Length:", ignoreCase = true)) {
                contentLength = header.substringAfter(':').trim().toIntOrNull() ?: 0
            }
        }
        // Form posts are URL-encoded ASCII, so characters and bytes agree.
        val buffer = CharArray(contentLength.coerceIn(0, 65536))
        var read = 0
        // Reads until the buffer is full or the stream ends; a body longer than 65536 chars is cut
        // at that size.
        while (read < buffer.size) {
            val n = reader.read(buffer, read, buffer.size - read)
            if (n < 0) break
            read += n
        }
        val path = target.substringBefore('?')
        // Body parameters come second, so a form field replaces a query parameter of the same
        // name.
        val params = parseQuery(target.substringAfter('?', "")) + parseQuery(String(buffer, 0, read))
        when {
            path == "/api/image" -> serveImage(params, output)
            path == "/order" -> {
                // Every method except POST, HEAD included, gets the ordering page.
                val (status, html) = if (method == "POST") placeGuestOrder(params) else orderingPage(params)
                writeHttp(output, status, "text/html; charset=utf-8", html.toByteArray(Charsets.UTF_8))
            }
            else -> writeHttp(output, "404 Not Found", "text/plain; charset=utf-8", "Not found".toByteArray())
        }
    }

    /**
     * For example, "a=1&b=x%20y&c" gives a to "1", b to "x y" and c to an empty string. With a
     * repeated key, the last value wins.
     */
    private fun parseQuery(query: String): Map<String, String> =
        query.split('&').filter { it.isNotBlank() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

    private fun writeHttp(output: OutputStream, status: String, contentType: String, body: ByteArray) {
        // Content-Length counts bytes, not characters. Connection: close fits the caller, which
        // closes the socket after this one response.
        val head = "HTTP/1.1 $status\r\nContent-Type: $contentType\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n"
        output.write(head.toByteArray(Charsets.US_ASCII))
        output.write(body)
        output.flush()
    }

    /** GET /api/image?id=&name=&path= : the dish image file this hub holds (only the app's own files). */
    private fun serveImage(params: Map<String, String>, output: OutputStream) {
        // Canonical form, so the prefix check below compares resolved paths.
        val filesDir = appContext?.filesDir?.canonicalFile
        // Tries the given path first, then the bare file name under food_images. File(it).name
        // drops any directories written into the name.
        val candidates = listOfNotNull(
            params["path"]?.removePrefix("file://")?.let { File(it) },
            params["name"]?.let { File(File(filesDir, "food_images"), File(it).name) }
        )
        // Accepted only as a file whose canonical path lies inside filesDir. The separator stops a
        // sibling directory whose name merely starts the same way: with filesDir /data/app/files,
        // /data/app/files/food_images/a.jpg passes and /data/app/files2/a.jpg does not.
        val file = candidates.firstOrNull { filesDir != null && it.isFile && it.canonicalPath.startsWith(filesDir.path + File.separator) }
        if (file == null) {
            writeHttp(output, "404 Not Found", "text/plain; charset=utf-8", "Image not found".toByteArray())
        } else {
            val type = java.net.URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
            // The whole file is read into memory before it is written out.
            writeHttp(output, "200 OK", type, file.readBytes())
        }
    }

    /** Null when the link's token matches the property's QR salt and ordering is on, else why not. */
    private fun orderingLinkProblem(params: Map<String, String>): String? {
        val settings = settingsProvider?.invoke() ?: return "Ordering is not available right now."
        if (!settings.qrOrderingEnabled) return "QR ordering is switched off."
        // Missing parameters become empty strings before verification.
        val valid = QrCodeHelper.verifyToken(params["type"].orEmpty(), params["id"].orEmpty(), params["token"].orEmpty(), settings.qrSecuritySalt)
        return if (valid) null else "This QR code is not valid. Please ask the staff."
    }

    /**
     * Only the title is escaped here; the body goes in as given, so callers escape their own text.
     */
    private fun htmlPage(title: String, body: String) =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
            "<title>${escapeHtml(title)}</title></head><body>$body</body></html>"

    private fun escapeHtml(text: String) =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun orderingPlace(params: Map<String, String>): String {
        val id = params["id"].orEmpty()
        // Any type other than ROOM, a missing one included, is shown as a table.
        return if (params["type"].equals("ROOM", ignoreCase = true)) "Room $id" else "Table $id"
    }

    /** GET /order?type=&id=&token= : the available menu with a quantity field per dish. */
    private fun orderingPage(params: Map<String, String>): Pair<String, String> {
        // An invalid link gets 403 with the reason from orderingLinkProblem.
        orderingLinkProblem(params)?.let { return "403 Forbidden" to htmlPage("Order", "<p>${escapeHtml(it)}</p>") }
        // orderingLinkProblem has already returned a message when settingsProvider is null.
        val settings = settingsProvider!!.invoke()
        val place = orderingPlace(params)
        val dishes = menuProvider?.invoke().orEmpty().filter { it.isAvailable }
        // Each quantity field is named qty_ plus the dish id, which placeGuestOrder reads back.
        val rows = dishes.joinToString("\n") { dish ->
            "<tr><td>${escapeHtml(dish.name)}<br><small>${escapeHtml(dish.category)}</small></td>" +
                "<td>${escapeHtml(settings.currencySymbol)}${"%.2f".format(dish.price)}</td>" +
                "<td><input type=\"number\" name=\"qty_${dish.id}\" min=\"0\" max=\"99\" value=\"0\"></td></tr>"
        }
        // The form posts back to the same link, so placeGuestOrder checks the token again. The
        // values are URL-encoded here, then HTML-escaped for the attribute.
        val action = "/order?type=${enc(params["type"].orEmpty())}&id=${enc(params["id"].orEmpty())}&token=${enc(params["token"].orEmpty())}"
        val body = "<h1>${escapeHtml(settings.propertyName)}</h1><h2>${escapeHtml(place)}</h2>" +
            "<form method=\"post\" action=\"${escapeHtml(action)}\"><table>\n$rows\n</table>" +
            "<p>Name <input name=\"guestName\"></p><p>Notes <input name=\"notes\"></p>" +
            "<p><button type=\"submit\">Place order</button></p></form>"
        return "200 OK" to htmlPage("Order - $place", body)
    }

    private fun enc(value: String) = java.net.URLEncoder.encode(value, "UTF-8")

    /** POST /order : builds the guest's order and hands it to onGuestOrderReceived. */
    private fun placeGuestOrder(params: Map<String, String>): Pair<String, String> {
        // The token is checked again on the post, as on the page.
        orderingLinkProblem(params)?.let { return "403 Forbidden" to htmlPage("Order", "<p>${escapeHtml(it)}</p>") }
        val settings = settingsProvider!!.invoke()
        val isRoom = params["type"].equals("ROOM", ignoreCase = true)
        val placeId = params["id"].orEmpty()
        // The menu is read again, so a dish that became unavailable after the page loaded is
        // dropped even if the guest chose it.
        val chosen = menuProvider?.invoke().orEmpty().filter { it.isAvailable }.mapNotNull { dish ->
            val qty = params["qty_${dish.id}"]?.trim()?.toIntOrNull() ?: 0
            if (qty > 0) dish to qty.coerceAtMost(99) else null
        }
        if (chosen.isEmpty()) return "400 Bad Request" to htmlPage("Order", "<p>Please choose at least one dish.</p>")
        // One above the highest known order id, or 1 when there are no orders.
        val orderId = (ordersProvider?.invoke()?.maxOfOrNull { it.orderId } ?: 0L) + 1
        val items = chosen.map { (dish, qty) ->
            OrderItemEntity(
                orderId = orderId,
                menuItemId = dish.id,
                name = dish.name,
                unitPrice = dish.price,
                quantity = qty,
                course = dish.course,
                preparationStation = dish.preparationStation
            )
        }
        // For example, two dishes at 100.00 with a 10% service charge and 5% tax give subtotal
        // 200.00, service 20.00, tax 10.00 and total 230.00. Both percentages apply to the
        // subtotal only.
        val subtotal = items.sumOf { it.unitPrice * it.quantity }
        val serviceCharge = subtotal * (settings.serviceChargePercentage / 100.0)
        val tax = subtotal * (settings.effectiveTaxRatePercentage / 100.0)
        // For a table, the id from the link is matched against tableNumber, and with no match
        // tableId stays null. A blank guest name becomes "QR Guest".
        val order = OrderEntity(
            orderId = orderId,
            orderType = if (isRoom) "ROOM_SERVICE" else "DINE_IN",
            tableId = if (isRoom) null else tablesProvider?.invoke()?.firstOrNull { it.tableNumber == placeId }?.id,
            tableNumber = if (isRoom) null else placeId,
            roomNumber = if (isRoom) placeId else null,
            guestName = params["guestName"]?.trim().orEmpty().ifBlank { "QR Guest" },
            serverName = "QR Ordering",
            subtotal = subtotal,
            serviceCharge = serviceCharge,
            tax = tax,
            totalAmount = subtotal + serviceCharge + tax,
            notes = params["notes"]?.trim()?.ifBlank { null }
        )
        // Checked only after the order is built, so a valid post with no handler still gets 503.
        val handler = onGuestOrderReceived
            ?: return "503 Service Unavailable" to htmlPage("Order", "<p>Ordering is not available right now.</p>")
        // An exception from the handler becomes a failure result carrying its message, which the
        // guest sees with status 400.
        val (success, message) = try {
            handler(orderToJson(order, items))
        } catch (e: Exception) {
            false to "Order failed: ${e.localizedMessage}"
        }
        return (if (success) "200 OK" else "400 Bad Request") to htmlPage("Order", "<p>${escapeHtml(message)}</p>")
    }

    // ---- Entity JSON (shared with BackupManager) ----

    fun menuItemToJson(item: MenuItemEntity, includeImageData: Boolean = false): JSONObject {
        val json = BackupManager.menuItemToJson(item)
        if (includeImageData) {
            // Only the hub serves images, so a photo changed on a client travels with the dish
            val file = item.imageUrl?.removePrefix("file://")?.let { File(it) }
            // Base64 without line breaks, matching the NO_WRAP decode in jsonToMenuItem. The whole
            // image travels inside the single JSON line.
            if (file != null && file.isFile) json.put("imageData", Base64.encodeToString(file.readBytes(), Base64.NO_WRAP))
        }
        return json
    }

    /** A dish image missing here points at this tablet's copy under food_images (stored from imageData if sent). */
    fun jsonToMenuItem(o: JSONObject, context: Context): MenuItemEntity {
        val item = BackupManager.jsonToMenuItem(o)
        val rawImage = item.imageUrl?.trim()
        // Empty, preset and web image references are kept as received.
        if (rawImage.isNullOrBlank() || rawImage.startsWith("preset:") || rawImage.startsWith("http://") || rawImage.startsWith("https://")) return item
        val original = File(rawImage.removePrefix("file://"))
        if (original.name.isBlank()) return item
        // Local copies are named by the file name alone, the same rule MissingFoodImageDownloader
        // and serveImage use.
        val localCopy = File(File(context.filesDir, "food_images"), original.name)
        val imageData = o.optString("imageData")
        // Any image sent along is saved first. A failed write leaves the copy missing.
        if (imageData.isNotBlank()) {
            try {
                localCopy.parentFile?.mkdirs()
                localCopy.writeBytes(Base64.decode(imageData, Base64.NO_WRAP))
            } catch (e: Exception) {
                // The image is fetched from the hub later instead
            }
        }
        // The sender's path is kept when that file exists here; otherwise the local copy is used
        // if it exists. A path that matches neither stays as is, for syncMissingFoodImages to
        // fetch.
        return if (!original.isFile && localCopy.isFile) item.copy(imageUrl = localCopy.absolutePath) else item
    }

    fun orderToJson(order: OrderEntity, items: List<OrderItemEntity>): JSONObject =
        BackupManager.orderToJson(order).put("items", JSONArray(items.map { BackupManager.orderItemToJson(it) }))

    fun jsonToOrder(o: JSONObject): Pair<OrderEntity, List<OrderItemEntity>> =
        BackupManager.jsonToOrder(o) to BackupManager.parseList(o.optJSONArray("items")) { BackupManager.jsonToOrderItem(it) }

    fun propertySettingsToJson(settings: PropertySettings, context: Context): JSONObject = BackupManager.settingsToJson(settings)

    /** The hub's settings, keeping this tablet's own sync link, printer and any image it does not hold. */
    fun jsonToPropertySettings(o: JSONObject, current: PropertySettings, context: Context): PropertySettings {
        val received = BackupManager.jsonToSettings(o)
        // Link and printer fields stay local. For example, a hub logo path that does not exist
        // here, or a null logoUrl from the hub, keeps this tablet's current logo.
        return received.copy(
            lanSyncRole = current.lanSyncRole,
            lanSyncHubIp = current.lanSyncHubIp,
            lanSyncPort = current.lanSyncPort,
            lanSyncAutoConnect = current.lanSyncAutoConnect,
            printerPaperWidth = current.printerPaperWidth,
            printerConnectionType = current.printerConnectionType,
            printerIpAddress = current.printerIpAddress,
            printerPort = current.printerPort,
            printerBluetoothName = current.printerBluetoothName,
            printerBluetoothAddress = current.printerBluetoothAddress,
            printerUsbDeviceName = current.printerUsbDeviceName,
            logoUrl = received.logoUrl?.takeIf { File(it.removePrefix("file://")).isFile } ?: current.logoUrl,
            upiQrImageUrl = received.upiQrImageUrl?.takeIf { File(it.removePrefix("file://")).isFile } ?: current.upiQrImageUrl
        )
    }

    /**
     * These delegate to BackupManager, so sync messages and backups use the same JSON shape.
     */
    fun diningTableToJson(table: DiningTableEntity): JSONObject = BackupManager.tableToJson(table)
    fun jsonToDiningTable(o: JSONObject): DiningTableEntity = BackupManager.jsonToTable(o)
    fun hotelRoomToJson(room: HotelRoomEntity): JSONObject = BackupManager.roomToJson(room)
    fun jsonToHotelRoom(o: JSONObject): HotelRoomEntity = BackupManager.jsonToRoom(o)
    fun reservationToJson(reservation: TableReservationEntity): JSONObject = BackupManager.reservationToJson(reservation)
    fun jsonToReservation(o: JSONObject): TableReservationEntity = BackupManager.jsonToReservation(o)
    fun hotelReservationToJson(reservation: HotelReservationEntity): JSONObject = BackupManager.hotelReservationToJson(reservation)
    fun jsonToHotelReservation(o: JSONObject): HotelReservationEntity = BackupManager.jsonToHotelReservation(o)
    fun guestToJson(guest: GuestProfileEntity): JSONObject = BackupManager.guestToJson(guest)
    fun jsonToGuest(o: JSONObject): GuestProfileEntity = BackupManager.jsonToGuest(o)
    fun staffUserToJson(staff: StaffUserEntity): JSONObject = BackupManager.staffUserToJson(staff)
    fun jsonToStaffUser(o: JSONObject): StaffUserEntity = BackupManager.jsonToStaffUser(o)
    fun roomBookingHistoryToJson(history: RoomBookingHistoryEntity): JSONObject = BackupManager.roomBookingHistoryToJson(history)
    fun jsonToRoomBookingHistory(o: JSONObject): RoomBookingHistoryEntity = BackupManager.jsonToRoomBookingHistory(o)
    fun roomChargeToJson(charge: RoomChargeEntity): JSONObject = BackupManager.roomChargeToJson(charge)
    fun jsonToRoomCharge(o: JSONObject): RoomChargeEntity = BackupManager.jsonToRoomCharge(o)
}

/**
 * Fetches one image at a time, on the thread that calls download.
 */
private class MissingFoodImageDownloader(
    private val context: Context,
    private val menuItems: List<MenuItemEntity>,
    private val targetIp: String,
    private val port: Int,
    private val onImageDownloaded: ((itemId: Long, absolutePath: String) -> Unit)?
) {
    // Fetches local image files that are missing here from the peer and stores them under food_images.
    fun download() {
        val imagesDir = File(context.filesDir, "food_images")
        if (!imagesDir.exists()) {
            // Created up front so every FileOutputStream below has its directory.
            imagesDir.mkdirs()
        }
        menuItems.forEach { item ->
            val rawImage = item.imageUrl?.trim()
            if (rawImage.isNullOrBlank() || rawImage.startsWith("preset:") || rawImage.startsWith("http://") || rawImage.startsWith("https://")) return@forEach
            val absolutePath = rawImage.removePrefix("file://")
            // Images are stored by file name alone, so two dishes whose images share a name share
            // one file.
            val filename = File(absolutePath).name
            if (filename.isBlank()) return@forEach

            val outFile = File(imagesDir, filename)
            // An existing non-empty file counts as done; an empty one is fetched again.
            if (outFile.exists() && outFile.length() > 0L) return@forEach
            // On any failure the catch deletes the partly written file, so the next pass fetches
            // it again instead of skipping a broken copy.
            try {
                val pathParam = URLEncoder.encode(rawImage, "UTF-8")
                val nameParam = URLEncoder.encode(filename, "UTF-8")
                // Both the path and the name are sent; the hub tries the path first, then the name
                // under its own food_images.
                val url = URL("http://$targetIp:$port/api/image?id=${item.id}&name=$nameParam&path=$pathParam")
                val connection = url.openConnection() as HttpURLConnection
                connection.connectTimeout = 4000
                connection.readTimeout = 8000
                connection.requestMethod = "GET"
                connection.instanceFollowRedirects = true
                // Any status other than 200 writes nothing and skips the dish.
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    connection.inputStream.use { input ->
                        FileOutputStream(outFile).use { output ->
                            input.copyTo(output)
                        }
                    }
                    // The callback gets only a non-empty file.
                    if (outFile.exists() && outFile.length() > 0) {
                        onImageDownloaded?.invoke(item.id, outFile.absolutePath)
                    }
                }
                connection.disconnect()
            } catch (e: Exception) {
                // Skip items whose image cannot be fetched
                outFile.delete()
            }
        }
    }
}
