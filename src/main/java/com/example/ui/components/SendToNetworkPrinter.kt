package com.example.ui.components

import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendToNetworkPrinter(ip: String, port: Int, rawBytes: ByteArray): Result<String> = withContext(Dispatchers.IO) {
    if (ip.isBlank()) {
        return@withContext Result.failure(Exception("Printer IP address is not configured. Please enter the printer IP in Settings"))
    }

    var socket: Socket? = null
    try {
        socket = Socket()
        // Connect with a 4000ms timeout
        socket.connect(InetSocketAddress(ip, port), 4000)
        // Read timeout of 5 s, separate from the 4 s connect timeout above.
        socket.soTimeout = 5000
        
        val outputStream = socket.getOutputStream()
        outputStream.write(rawBytes)
        outputStream.flush()

        // Pause briefly before closing the socket
        try {
            // Delay before the finally block closes the socket, so flushed bytes can reach the
            // printer.
            Thread.sleep(150)
        } catch (_: Exception) {}
        
        Result.success("Sent to Network Printer ($ip:$port)")
    } catch (e: Exception) {
        Result.failure(Exception("Network Printer error ($ip:$port): ${e.message ?: "Host unreachable"}"))
    } finally {
        // Runs on every path, including a failed connect, so the socket is never left open.
        try {
            socket?.close()
        } catch (_: Exception) {}
    }
}
