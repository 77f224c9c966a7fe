package com.example.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.json.JSONObject

fun startHeartbeat(scope: CoroutineScope) = scope.launch(Dispatchers.IO) {
    // Every 10 seconds send a PING; close the client socket if it can't be delivered
    while (isActive) {
        // The delay comes first, so the first ping goes out 10 s after start. The delay sits
        // outside the try, so cancellation ends the loop.
        delay(10000)
        try {
            val pingJson = JSONObject()
            pingJson.put("type", "PING")
            pingJson.put("timestamp", System.currentTimeMillis())
            // The socket is closed only when delivery fails and a socket exists.
            if (!LocalSyncManager.sendClientMessage(pingJson.toString()) && LocalSyncManager.activeClientSocket != null) {
                LocalSyncManager.activeClientSocket?.close()
            }
        } catch (e: Exception) {
        }
    }
}
