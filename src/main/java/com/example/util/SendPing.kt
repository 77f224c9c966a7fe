package com.example.util

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.PrintWriter
import java.net.InetSocketAddress
import java.net.Socket

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

suspend fun sendPing(hubIp: String, port: Int): Result<String> = withContext(Dispatchers.IO) {
    try {
        val client = Socket()
        // Whitespace around hubIp is dropped; connect fails after 3500 ms.
        client.connect(InetSocketAddress(hubIp.trim(), port), 3500)
        
        val out = PrintWriter(client.getOutputStream(), true)
        val `in` = BufferedReader(InputStreamReader(client.getInputStream(), Charsets.UTF_8))
        
        val pingJson = JSONObject()
        pingJson.put("type", "PING")
        pingJson.put("client", "Test Ping")
        out.println(pingJson.toString())
        
        // Waits for one newline-terminated reply; null means the hub ended the stream before
        // sending one.
        val response = `in`.readLine()
        client.close()
        if (response != null) {
            Result.success(response)
        } else {
            Result.failure(Exception("No response from Hub"))
        }
    } catch (e: Exception) {
        // Errors come back as a failed Result instead of being thrown.
        Result.failure(e)
    }
}
