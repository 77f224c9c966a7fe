package com.example.ui.components

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs on IO because connect and write block. Failures come back as Result.failure with a
 * user-facing message.
 */
suspend fun sendToBluetoothPrinter(btAddress: String, rawBytes: ByteArray): Result<String> = withContext(Dispatchers.IO) {
    try {
        val adapter = BluetoothAdapter.getDefaultAdapter()
            ?: return@withContext Result.failure(Exception("Bluetooth hardware not available on this device"))

        if (!adapter.isEnabled) {
            return@withContext Result.failure(Exception("Bluetooth is turned off. Please turn on Bluetooth in device settings"))
        }

        // Checked after the adapter state, so a disabled adapter is reported ahead of a missing
        // address.
        if (btAddress.isBlank()) {
            return@withContext Result.failure(
                Exception("No Bluetooth printer selected. Please pick a paired printer in Settings")
            )
        }

        val device = try {
            adapter.getRemoteDevice(btAddress)
        } catch (e: Exception) {
            return@withContext Result.failure(Exception("Invalid Bluetooth address: $btAddress"))
        }
        
        if (device != null) {
            try {
                // An active discovery scan slows RFCOMM connects; a failure to cancel it is
                // ignored.
                adapter.cancelDiscovery()
            } catch (_: Exception) {
            }

            var socket: BluetoothSocket? = null
            var connectError: Exception? = null
            var connected = false

            // Attempt 1: Standard Serial Port Profile (SPP)
            try {
                socket = device.createRfcommSocketToServiceRecord(ThermalPrintManager.SPP_UUID)
                socket.connect()
                connected = true
            } catch (e: Exception) {
                try { socket?.close() } catch (_: Exception) {}
                socket = null
            }

            // Attempt 2: Fallback RFCOMM socket on channel 1 using reflection
            if (!connected) {
                try {
                    // Hidden method reached by reflection; a missing method, a failed invoke or a
                    // connect error all end up in connectError.
                    val method = device.javaClass.getMethod("createRfcommSocket", Int::class.javaPrimitiveType)
                    val fallbackSocket = method.invoke(device, 1) as? BluetoothSocket
                    socket = fallbackSocket
                    socket?.connect()
                    connected = true
                } catch (e2: Exception) {
                    connectError = e2
                }
            }

            if (!connected) {
                try { socket?.close() } catch (_: Exception) {}
                val vendorLabel = device.name ?: btAddress
                // Only the fallback error is shown; the SPP attempt's exception is discarded.
                return@withContext Result.failure(Exception("Could not connect to Bluetooth printer ($vendorLabel): ${connectError?.message ?: "Printer offline or busy"}"))
            }
            
            val outputStream = socket?.outputStream ?: return@withContext Result.failure(Exception("Failed to obtain Bluetooth output stream"))
            
            // Write bytes directly
            outputStream.write(rawBytes)
            outputStream.flush()
            
            // Short pause before closing the socket
            try {
                // Delay before close so bytes buffered by flush can reach the printer.
                Thread.sleep(150)
            } catch (_: Exception) {}
            
            try {
                socket?.close()
            } catch (_: Exception) {}
            
            return@withContext Result.success("Sent to Bluetooth Printer (${device.name ?: btAddress})")
        } else {
            return@withContext Result.failure(Exception("Bluetooth printer not found with address $btAddress"))
        }
    } catch (e: SecurityException) {
        // Caught before the generic handler so a missing Bluetooth permission gets its own
        // message.
        Result.failure(Exception("Bluetooth permission required: ${e.message}. Please grant Bluetooth permission in Android Settings"))
    } catch (e: Exception) {
        Result.failure(Exception("Bluetooth Print error: ${e.message ?: "Connection failed"}"))
    }
}
