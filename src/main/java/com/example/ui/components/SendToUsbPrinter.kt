package com.example.ui.components

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendToUsbPrinter(context: Context, preferredDeviceName: String?, rawBytes: ByteArray): Result<String> = withContext(Dispatchers.IO) {
    val usbManager = context.getSystemService(Context.USB_SERVICE) as? UsbManager
        ?: return@withContext Result.failure(Exception("USB service not available on this device"))

    val deviceList = usbManager.deviceList
    if (deviceList.isEmpty()) {
        return@withContext Result.failure(Exception("No USB devices detected. Connect thermal printer using USB OTG cable"))
    }

    var targetDevice: UsbDevice? = null
    if (!preferredDeviceName.isNullOrBlank()) {
        // deviceList is keyed by device name; an unknown name leaves targetDevice null and falls
        // through to auto-detection.
        targetDevice = deviceList[preferredDeviceName]
    }

    if (targetDevice == null) {
        // Takes the first device the print manager accepts; map order decides between several
        // printers.
        targetDevice = deviceList.values.firstOrNull { ThermalPrintManager.isUsbPrinter(it) }
    }

    if (targetDevice == null) {
        return@withContext Result.failure(Exception("No compatible USB thermal printer detected. Please connect your receipt printer via USB cable"))
    }

    // The permission request is asynchronous, so this call fails now and the caller must retry
    // after the user allows it.
    if (!usbManager.hasPermission(targetDevice)) {
        ThermalPrintManager.requestUsbPermission(context, usbManager, targetDevice)
        val printerDeviceName = targetDevice.productName ?: targetDevice.deviceName
        return@withContext Result.failure(Exception("USB permission requested for $printerDeviceName. Tap 'Allow' on device popup and try again"))
    }

    var outEndpoint: UsbEndpoint? = null
    var usbInterface: UsbInterface? = null
    
    // The first bulk OUT endpoint found wins. The inner break leaves only the endpoint loop, so
    // the check below stops the interface loop.
    for (i in 0 until targetDevice.interfaceCount) {
        val ui = targetDevice.getInterface(i)
        for (j in 0 until ui.endpointCount) {
            val ep = ui.getEndpoint(j)
            if (ep.direction == UsbConstants.USB_DIR_OUT && ep.type == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                usbInterface = ui
                outEndpoint = ep
                break
            }
        }
        if (outEndpoint != null) break
    }

    if (usbInterface == null || outEndpoint == null) {
        return@withContext Result.failure(Exception("Could not find bulk write endpoint on USB printer"))
    }

    val connection = usbManager.openDevice(targetDevice)
        ?: return@withContext Result.failure(Exception("Failed to open USB device connection"))

    try {
        // force = true detaches any kernel driver holding the interface.
        val claimed = connection.claimInterface(usbInterface, true)
        if (!claimed) {
            return@withContext Result.failure(Exception("Failed to claim USB printer interface"))
        }

        // Sent in chunks of at most 4096 bytes. Example: 10000 bytes go as 4096, 4096 and 1808.
        val bufferSize = 4096
        var offset = 0
        while (offset < rawBytes.size) {
            val chunkSize = (rawBytes.size - offset).coerceAtMost(bufferSize)
            // Create chunk sub-array
            val chunk = if (offset == 0 && chunkSize == rawBytes.size) {
                rawBytes
            } else {
                rawBytes.copyOfRange(offset, offset + chunkSize)
            }
            
            // bulkTransfer write with 4-second timeout
            val bytesWrote = connection.bulkTransfer(outEndpoint, chunk, chunkSize, 4000)
            if (bytesWrote < 0) {
                return@withContext Result.failure(Exception("USB data transfer error at byte offset $offset (code: $bytesWrote)"))
            }
            // Advances by the bytes actually written, so a short write resends the remainder.
            offset += bytesWrote
        }

        val printerDeviceName = targetDevice.productName ?: targetDevice.deviceName
        Result.success("Sent to USB Cable Printer ($printerDeviceName)")
    } catch (e: Exception) {
        Result.failure(Exception("USB Print error: ${e.message}"))
    } finally {
        try {
            // Runs on every path after openDevice, including the early return when the claim
            // fails.
            connection.releaseInterface(usbInterface)
            connection.close()
        } catch (_: Exception) {}
    }
}
