package com.example.util

import java.net.InetSocketAddress
import java.net.ServerSocket

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

fun CoroutineScope.startHubServer(port: Int, hubName: String) = launch(Dispatchers.IO) {
    try {
        val serverSocket = ServerSocket()
        // reuseAddress must be set before bind to take effect.
        serverSocket.reuseAddress = true
        serverSocket.bind(InetSocketAddress("0.0.0.0", port))
        // Closing this stored socket makes accept throw and the loop exit.
        LocalSyncManager.serverSocket = serverSocket
        
        while (isActive && !serverSocket.isClosed) {
            try {
                val client = serverSocket.accept()
                client.tcpNoDelay = true
                client.keepAlive = true
                // Each client runs in its own child coroutine so accept is not blocked; children
                // are cancelled with this job.
                launch(Dispatchers.IO) {
                    LocalSyncManager.handleHubClientConnection(client, hubName)
                }
            } catch (e: Exception) {
                // An accept error after close is normal shutdown and is not reported.
                if (!serverSocket.isClosed) {
                    LocalSyncManager._syncStatus.value = LocalSyncManager._syncStatus.value.copy(lastError = "Socket accept notice: ${e.localizedMessage}")
                }
            }
        }
    } catch (e: Exception) {
        // Bind failures, such as the port being in use, mark the hub as not running.
        LocalSyncManager._syncStatus.value = LocalSyncManager._syncStatus.value.copy(isHubRunning = false, lastError = "Hub Server failed: ${e.localizedMessage}")
    }
}
