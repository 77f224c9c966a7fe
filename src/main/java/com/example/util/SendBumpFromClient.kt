package com.example.util

import java.io.PrintWriter
import java.net.InetSocketAddress
import java.net.Socket

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

suspend fun sendBumpFromClient(orderId: Long): Boolean = withContext(Dispatchers.IO) {
    try {
        val payload = JSONObject().apply {
            put("type", "KDS_BUMP")
            put("orderId", orderId)
        }
        val bs = payload.toString()
        var sent = LocalSyncManager.sendClientMessage(bs)
        
        // Fallback is a one-shot socket to the hub; a blank hub IP skips it and returns false.
        if (!sent) {
            val targetIp = LocalSyncManager._syncStatus.value.targetHubIp
            val port = LocalSyncManager._syncStatus.value.port
            
            if (targetIp.isNotBlank()) {
                val queueClient = Socket()
                queueClient.connect(InetSocketAddress(targetIp, port), 4000)
                val queueOut = PrintWriter(queueClient.getOutputStream(), true)
                queueOut.println(payload.toString())
                queueClient.close()
                // Counts as sent once the line is written; no reply is read.
                sent = true
            }
        }
        sent
    } catch (e: Exception) {
        false
    }
}
