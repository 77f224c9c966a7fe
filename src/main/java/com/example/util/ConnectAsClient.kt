/*
 * Keeps a TCP client link to a hub open, trying again three seconds after each failure until the
 * coroutine scope is cancelled. Each attempt opens a socket and publishes it and its writer
 * through LocalSyncManager's shared fields. It then sends a CLIENT_HELLO, starts the heartbeat and
 * reads newline-delimited JSON lines. FULL_SYNC and PONG update the shared sync status here, and
 * every other type goes to dispatchSyncMessage. However an attempt ends, the finally block cancels
 * the heartbeat, clears the shared fields and closes the socket before the retry delay.
 */
package com.example.util

import com.example.util.LocalSyncManager._syncStatus
import com.example.util.LocalSyncManager.activeClientSocket
import com.example.util.LocalSyncManager.activeClientWriter
import com.example.util.LocalSyncManager.dispatchSyncMessage
import com.example.util.LocalSyncManager.getLocalIpAddress
import com.example.util.LocalSyncManager.heartbeatJob
import com.example.util.LocalSyncManager.onFullSyncReceivedListener
import com.example.util.LocalSyncManager.sendClientMessage
import com.example.util.LocalSyncManager.startHeartbeat
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.PrintWriter
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.json.JSONObject

/**
 * Returns only once the scope is inactive; a refused connect, a timeout or a dropped link each
 * just lead to another attempt.
 */
internal suspend fun CoroutineScope.connectAsClient(cleanIp: String, port: Int) {
    while (isActive) {
        // Declared outside the try so finally can still close the socket when connect or stream
        // setup throws.
        var socketToClose: Socket? = null
        try {
            _syncStatus.value = _syncStatus.value.copy(
                isReconnecting = true,
                lastErrorMessage = "Connecting to Hub ($cleanIp:$port)..."
            )

            val socket = Socket()
            socketToClose = socket
            // Known before connect, so stopSync can also abort a connect still pending.
            activeClientSocket = socket
            socket.apply {
                tcpNoDelay = true      // Disable Nagle algorithm for instant transmission
                keepAlive = true       // Enable keep-alive to detect silent disconnects
                // A readLine that gets no data for 25000 ms throws a timeout, which the outer
                // catch takes, so a silent hub leads to a reconnect.
                soTimeout = 25000
                // Gives up connecting after 4000 ms.
                connect(InetSocketAddress(cleanIp, port), 4000)
            }
            // With autoFlush on, each println is flushed at once.
            val writer = PrintWriter(socket.getOutputStream(), true)
            activeClientWriter = writer
            val reader = BufferedReader(InputStreamReader(socket.getInputStream(), Charsets.UTF_8))

            _syncStatus.value = _syncStatus.value.copy(
                isReconnecting = false,
                isClientConnected = true,
                lastErrorMessage = "Connected to Hub ($cleanIp) • Active sync",
                lastSuccessfulSyncTimestamp = System.currentTimeMillis()
            )

            // Client handshake
            val helloPayload = JSONObject().apply {
                put("type", "CLIENT_HELLO")
                put("deviceIp", getLocalIpAddress())
                put("timestamp", System.currentTimeMillis())
            }
            sendClientMessage(helloPayload.toString())

            // Start heartbeat job
            startHeartbeat()

            // Listen for incoming broadcasts and responses from the Master HUB
            while (isActive && socket.isConnected && !socket.isClosed) {
                // Null means the hub closed its stream; breaking out runs the finally cleanup and
                // the retry.
                val line = reader.readLine() ?: break
                if (line.isBlank()) continue
                // Errors are caught per line, so one bad message is skipped without dropping the
                // connection.
                try {
                    val payload = JSONObject(line)
                    val type = payload.optString("type")

                    when (type) {
                        "FULL_SYNC" -> {
                            val hubName = payload.optString("hubName", "Main Hub")
                            // A missing data field becomes an empty object, so the listener never
                            // receives null.
                            val dataPayload = payload.optJSONObject("data") ?: JSONObject()
                            _syncStatus.value = _syncStatus.value.copy(
                                hubServerName = hubName,
                                lastSuccessfulSyncTimestamp = System.currentTimeMillis(),
                                lastErrorMessage = "Synced with $hubName"
                            )
                            onFullSyncReceivedListener?.invoke(dataPayload)
                        }
                        "PONG" -> {
                            _syncStatus.value = _syncStatus.value.copy(
                                lastSuccessfulSyncTimestamp = System.currentTimeMillis(),
                                lastErrorMessage = "Connected to Hub ($cleanIp) • Active sync"
                            )
                        }
                        else -> dispatchSyncMessage(type, payload)
                    }
                } catch (e: Exception) {
                    // Skip packets that fail to parse or to be handled
                }
            }
        } catch (e: Exception) {
            // Connection failed or dropped; cleaned up below
        } finally {
            // Clearing these shared fields leaves no other code holding the writer or socket of
            // this dead connection.
            heartbeatJob?.cancel()
            heartbeatJob = null
            activeClientWriter = null
            activeClientSocket = null
            try {
                socketToClose?.close()
            } catch (_: Exception) {
            }
            _syncStatus.value = _syncStatus.value.copy(
                isClientConnected = false,
                isReconnecting = true,
                lastErrorMessage = "Hub disconnected. Reconnecting in 3s..."
            )
        }

        // Checked here so a cancelled scope returns at once instead of entering delay.
        if (!isActive) return
        delay(3000L)
    }
}
