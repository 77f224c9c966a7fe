package com.example.util

import java.io.PrintWriter
import java.net.InetSocketAddress
import java.net.Socket

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

suspend fun sendReliableClientMessage(messageJson: JSONObject): Boolean = withContext(Dispatchers.IO) {
    try {
        // Serialized once, so both delivery paths send identical text and messageJson is left
        // unchanged.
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
            // Connect gives up after 4000 ms and lands in the catch, returning false.
            fallbackClient.connect(InetSocketAddress(targetIp, port), 4000)
            val out = PrintWriter(fallbackClient.getOutputStream(), true)
            out.println(sentMsg)
            fallbackClient.close()
            // True only means the line was written; no acknowledgement is read.
            return@withContext true
        }
        
        false
    } catch (e: Exception) {
        false
    }
}
