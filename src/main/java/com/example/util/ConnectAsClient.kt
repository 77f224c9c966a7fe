package com.example.util

import com.example.util.LocalSyncManager._syncStatus
import com.example.util.LocalSyncManager.activeClientSocket
import com.example.util.LocalSyncManager.activeClientWriter
import com.example.util.LocalSyncManager.getLocalIpAddress
import com.example.util.LocalSyncManager.heartbeatJob
import com.example.util.LocalSyncManager.onDishDeleteListener
import com.example.util.LocalSyncManager.onDishUpdateListener
import com.example.util.LocalSyncManager.onFullSyncReceivedListener
import com.example.util.LocalSyncManager.onHotelReservationDeleteListener
import com.example.util.LocalSyncManager.onHotelReservationUpdateListener
import com.example.util.LocalSyncManager.onKdsBumpListener
import com.example.util.LocalSyncManager.onKdsItemStatusListener
import com.example.util.LocalSyncManager.onOrderCancelledListener
import com.example.util.LocalSyncManager.onOrderReceivedListener
import com.example.util.LocalSyncManager.onOrderSettledListener
import com.example.util.LocalSyncManager.onRoomChargeListener
import com.example.util.LocalSyncManager.onRoomCheckInListener
import com.example.util.LocalSyncManager.onRoomDeleteListener
import com.example.util.LocalSyncManager.onRoomUpdateListener
import com.example.util.LocalSyncManager.onSettingsReceivedListener
import com.example.util.LocalSyncManager.onStaffDeleteListener
import com.example.util.LocalSyncManager.onStaffFullReplaceListener
import com.example.util.LocalSyncManager.onStaffUpdateListener
import com.example.util.LocalSyncManager.onStockUpdateListener
import com.example.util.LocalSyncManager.onTableDeleteListener
import com.example.util.LocalSyncManager.onTableFullUpdateListener
import com.example.util.LocalSyncManager.onTableUpdateListener
import com.example.util.LocalSyncManager.onTransactionsResetListener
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
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun CoroutineScope.connectAsClient(cleanIp: String, port: Int) {
    while (isActive) {
        var socketToClose: Socket? = null
        try {
            _syncStatus.value = _syncStatus.value.copy(
                isReconnecting = true,
                lastErrorMessage = "Connecting to Hub ($cleanIp:$port)..."
            )

            val socket = Socket()
            socketToClose = socket
            socket.apply {
                tcpNoDelay = true      // Disable Nagle algorithm for instant transmission
                keepAlive = true       // Enable keep-alive to detect silent disconnects
                soTimeout = 25000
                connect(InetSocketAddress(cleanIp, port), 4000)
            }
            activeClientSocket = socket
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
                val line = reader.readLine() ?: break
                if (line.isBlank()) continue
                try {
                    val payload = JSONObject(line)
                    val type = payload.optString("type")

                    when (type) {
                        "FULL_SYNC" -> {
                            val hubName = payload.optString("hubName", "Main Hub")
                            val dataPayload = payload.optJSONObject("data") ?: JSONObject()
                            _syncStatus.value = _syncStatus.value.copy(
                                remoteHubName = hubName,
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
                        "ORDER_BROADCAST" -> {
                            val orderPayload = payload.optJSONObject("order") ?: payload
                            onOrderReceivedListener?.invoke(orderPayload)
                            AudioAlertHelper.playKitchenChime()
                            _syncStatus.value = _syncStatus.value.copy(lastSuccessfulSyncTimestamp = System.currentTimeMillis())
                        }
                        "CANCEL_BROADCAST" -> {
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
                            val paymentMethod = payload.optString("paymentMethod", "PAID")
                            val chargedToRoom = if (payload.has("chargedToRoom") && !payload.isNull("chargedToRoom"))
                                payload.optString("chargedToRoom") else null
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
                            if (itemId > 0 && itemStatus.isNotBlank()) {
                                onKdsItemStatusListener?.invoke(itemId, itemStatus)
                            }
                            _syncStatus.value = _syncStatus.value.copy(lastSuccessfulSyncTimestamp = System.currentTimeMillis())
                        }
                        "BUMP_BROADCAST" -> {
                            val orderId = payload.optLong("orderId")
                            onKdsBumpListener?.invoke(orderId)
                            _syncStatus.value = _syncStatus.value.copy(lastSuccessfulSyncTimestamp = System.currentTimeMillis())
                        }
                        "SETTINGS_BROADCAST" -> {
                            val settingsPayload = payload.optJSONObject("settings") ?: payload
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
                            if (staffId > 0 || username.isNotBlank()) {
                                onStaffDeleteListener?.invoke(staffId, username)
                                _syncStatus.value = _syncStatus.value.copy(lastSuccessfulSyncTimestamp = System.currentTimeMillis())
                            }
                        }
                        "STAFF_FULL_REPLACE" -> {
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
                            val isAvailable = payload.optBoolean("isAvailable", true)
                            val stockQuantity = if (payload.has("stockQuantity") && !payload.isNull("stockQuantity")) payload.optInt("stockQuantity") else null
                            onStockUpdateListener?.invoke(itemId, isAvailable, stockQuantity)
                        }
                        "TABLE_UPDATE" -> {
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
                            onTransactionsResetListener?.invoke()
                            _syncStatus.value = _syncStatus.value.copy(
                                lastSuccessfulSyncTimestamp = System.currentTimeMillis(),
                                lastErrorMessage = "Transactions reset from Hub"
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Skip packets that fail to parse or to be handled
                }
            }
        } catch (e: Exception) {
            // Connection failed or dropped; cleaned up below
        } finally {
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

        if (!isActive) return
        delay(3000L)
    }
}
