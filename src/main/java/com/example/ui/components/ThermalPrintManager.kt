package com.example.ui.components

import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import com.example.data.model.HotelRoomEntity
import com.example.data.model.OrderEntity
import com.example.data.model.OrderItemEntity
import com.example.data.model.RoomChargeEntity
import com.example.data.settings.PropertySettings
import com.example.ui.viewmodel.ActiveCartState
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Prints receipts, kitchen tickets, folios, registration cards and QR cards. The printer is the one
 * named in PropertySettings: printerConnectionType "NETWORK" (raw TCP to printerIpAddress:printerPort),
 * "BLUETOOTH" (printerBluetoothAddress), "USB" (printerUsbDeviceName, or the first USB printer) and
 * any other value ("SYSTEM_SPOOLER") goes through the Android print framework. Paper is "58MM" or "80MM".
 * Every print call returns a Result whose failure carries a message for the user; none of them throws.
 */
object ThermalPrintManager {

    // Standard Serial Port Profile UUID used by Bluetooth thermal printers
    val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    private const val ACTION_USB_PERMISSION = "com.example.USB_PERMISSION"

    private val PRINTER_NAME_HINTS = listOf(
        "print", "pos", "thermal", "receipt", "rpp", "mtp", "epson", "tm-", "star", "bixolon",
        "xprinter", "xp-", "zjiang", "goojprt", "sunmi", "citizen", "munbyn", "rongta", "hprt", "zebra"
    )

    // Vendor ids of common receipt printers that report a vendor-specific USB class instead of the
    // printer class: Epson, Star, Bixolon, Winbond (Xprinter), STMicro and GD32 (POS-58 clones), ICS (Rongta).
    private val USB_PRINTER_VENDOR_IDS = setOf(0x04B8, 0x0519, 0x1504, 0x0416, 0x0483, 0x28E9, 0x0FE6)

    // ESC/POS commands
    private val ESC_INIT = byteArrayOf(0x1B, 0x40)
    private val ALIGN_LEFT = byteArrayOf(0x1B, 0x61, 0x00)
    private val ALIGN_CENTER = byteArrayOf(0x1B, 0x61, 0x01)
    private val FEED_LINES = byteArrayOf(0x1B, 0x64, 0x04)
    private val CUT_PAPER = byteArrayOf(0x1D, 0x56, 0x42, 0x00)
    private val KICK_DRAWER = byteArrayOf(0x1B, 0x70, 0x00, 0x19, 0xFA.toByte())

    /**
     * A Bluetooth device counts as a printer when its class is imaging or its name carries a
     * printer word.
     */
    fun isLikelyPrinter(name: String?, btClass: BluetoothClass?): Boolean {
        if (btClass?.majorDeviceClass == BluetoothClass.Device.Major.IMAGING) return true
        val lower = name?.lowercase(Locale.ROOT) ?: return false
        return PRINTER_NAME_HINTS.any { lower.contains(it) }
    }

    fun isUsbPrinter(device: UsbDevice): Boolean {
        if (device.deviceClass == UsbConstants.USB_CLASS_PRINTER) return true
        for (i in 0 until device.interfaceCount) {
            if (device.getInterface(i).interfaceClass == UsbConstants.USB_CLASS_PRINTER) return true
        }
        return device.vendorId in USB_PRINTER_VENDOR_IDS
    }

    /**
     * Shows the system's USB permission prompt; the answer is broadcast to this app, and the next
     * print attempt finds the permission granted.
     */
    fun requestUsbPermission(context: Context, usbManager: UsbManager, device: UsbDevice) {
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        val intent = Intent(ACTION_USB_PERMISSION).setPackage(context.packageName)
        usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, flags))
    }

    fun stopBluetoothDiscovery(context: Context) {
        try {
            val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter ?: return
            if (adapter.isDiscovering) adapter.cancelDiscovery()
        } catch (_: SecurityException) {
        }
    }

    /**
     * Paired devices as printer candidates: likely printers first, then by name.
     */
    fun getPairedBluetoothPrinters(context: Context): List<BluetoothPrinterCandidate> {
        return try {
            val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
                ?: return emptyList()
            adapter.bondedDevices.orEmpty().map { device ->
                val name = device.name
                BluetoothPrinterCandidate(
                    name = if (name.isNullOrBlank()) "Bluetooth Device [${device.address.takeLast(5)}]" else name,
                    address = device.address,
                    isBonded = true,
                    isLikelyPrinter = isLikelyPrinter(name, device.bluetoothClass)
                )
            }.sortedWith(NameTieBreak(LikelyPrinterFirst()))
        } catch (e: SecurityException) {
            emptyList()
        }
    }

    /**
     * Attached USB devices: printers first, then by name.
     */
    fun getUsbPrinterDevices(context: Context): List<UsbPrinterDevice> {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as? UsbManager ?: return emptyList()
        return usbManager.deviceList.values
            .sortedWith(compareByDescending<UsbDevice> { isUsbPrinter(it) }.thenBy { it.productName ?: it.deviceName })
            .map { UsbPrinterDevice(it.deviceName, it.vendorId, it.productId, it.manufacturerName, it.productName) }
    }


    private fun isNarrowPaper(settings: PropertySettings) = settings.printerPaperWidth.equals("58MM", ignoreCase = true)

    // Characters per line of the standard font: 32 on 58 mm paper, 48 on 80 mm.
    private fun lineWidth(settings: PropertySettings) = if (isNarrowPaper(settings)) 32 else 48

    private fun money(amount: Double, settings: PropertySettings) =
        formatCurrency(amount, settings.effectiveReceiptCurrencySymbol, settings.currencyPosition)

    private fun wrap(text: String, width: Int): List<String> {
        val lines = mutableListOf<String>()
        for (paragraph in text.lines()) {
            var current = ""
            for (word in paragraph.split(" ").filter { it.isNotEmpty() }.flatMap { it.chunked(width) }) {
                current = if (current.isEmpty()) word else if (current.length + 1 + word.length <= width) "$current $word" else {
                    lines.add(current)
                    word
                }
            }
            lines.add(current)
        }
        return lines
    }

    private fun StringBuilder.centered(text: String, width: Int) {
        for (line in wrap(text, width)) appendLine(" ".repeat(((width - line.length) / 2).coerceAtLeast(0)) + line)
    }

    // Label on the left, value flush right; a label too long for the line keeps the value on a line of its own.
    private fun StringBuilder.columns(left: String, right: String, width: Int) {
        val gap = width - left.length - right.length
        if (gap >= 1) appendLine(left + " ".repeat(gap) + right) else {
            for (line in wrap(left, width)) appendLine(line)
            appendLine(right.padStart(width))
        }
    }

    private fun StringBuilder.header(settings: PropertySettings, width: Int) {
        centered(settings.propertyName.uppercase(Locale.getDefault()), width)
        for (line in listOf(settings.propertyTagline, settings.address, settings.phone, settings.taxId)) {
            if (line.isNotBlank()) centered(line, width)
        }
        appendLine("-".repeat(width))
    }

    private fun percent(value: Double) = if (value % 1.0 == 0.0) value.toInt().toString() else String.format(Locale.US, "%.2f", value).trimEnd('0')

    private fun paymentLabel(paymentMethod: String) = when (paymentMethod) {
        "CASH" -> "Cash"
        "CARD" -> "Card"
        "UPI" -> "UPI / QR"
        "ROOM_CHARGE" -> "Room Charge"
        else -> paymentMethod
    }

    private fun dateTime(millis: Long) = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date(millis))

    /**
     * The customer receipt. paymentMethod "GUEST_ESTIMATE" prints an unpaid guest bill.
     */
    fun formatThermalReceipt(cart: ActiveCartState, paymentMethod: String, settings: PropertySettings): String {
        val width = lineWidth(settings)
        val divider = "-".repeat(width)
        val isEstimate = paymentMethod == "GUEST_ESTIMATE"
        val sb = StringBuilder()
        sb.header(settings, width)
        sb.centered(if (isEstimate) "GUEST BILL" else "RECEIPT", width)
        sb.columns("Order #${cart.currentOrderId ?: "-"}", dateTime(System.currentTimeMillis()), width)
        sb.appendLine(formatOrderTargetDisplayName(cart.orderType, cart.tableNumber, cart.roomNumber, cart.currentOrderId))
        sb.appendLine("Guest: ${cart.guestName}")
        if (!cart.customerPhone.isNullOrBlank()) sb.appendLine("Phone: ${cart.customerPhone}")
        sb.appendLine("Server: ${cart.serverName}")
        sb.appendLine(divider)
        for (item in cart.items) {
            sb.columns("${item.quantity} x ${item.name}", money(item.unitPrice * item.quantity, settings), width)
            if (item.modifiers.isNotBlank()) sb.appendLine("   + ${item.modifiers}")
            if (!item.notes.isNullOrBlank()) sb.appendLine("   * ${item.notes}")
        }
        sb.appendLine(divider)
        sb.columns("Subtotal", money(cart.subtotal, settings), width)
        if (cart.discountAmount > 0) {
            val reason = if (cart.discountType == "CUSTOM" && cart.customDiscountReason.isNotBlank()) cart.customDiscountReason else cart.discountType
            sb.columns("Discount ($reason)", money(-cart.discountAmount, settings), width)
        }
        if (cart.serviceCharge > 0) sb.columns("Service Charge (${percent(cart.serviceChargePercentage)}%)", money(cart.serviceCharge, settings), width)
        if (cart.tax > 0) {
            val splitRate = settings.tax1RatePercentage + settings.tax2RatePercentage
            if (settings.splitTaxEnabled && splitRate > 0) {
                // The cart's tax is shared between the two parts in proportion to their rates.
                sb.columns("${settings.tax1Name} (${percent(settings.tax1RatePercentage)}%)", money(cart.tax * settings.tax1RatePercentage / splitRate, settings), width)
                sb.columns("${settings.tax2Name} (${percent(settings.tax2RatePercentage)}%)", money(cart.tax * settings.tax2RatePercentage / splitRate, settings), width)
            } else {
                sb.columns("Tax (${percent(cart.taxRatePercentage)}%)", money(cart.tax, settings), width)
            }
        }
        if (cart.tipAmount > 0) sb.columns("Tip", money(cart.tipAmount, settings), width)
        sb.appendLine(divider)
        sb.columns("TOTAL", money(cart.grandTotal, settings), width)
        if (cart.splitWays > 1) sb.columns("Split ${cart.splitWays} ways", "${money(cart.splitAmountPerShare, settings)} each", width)
        sb.appendLine(divider)
        if (isEstimate) sb.centered("NOT PAID - FOR REVIEW", width) else sb.appendLine("Payment: ${paymentLabel(paymentMethod)}")
        if (cart.notes.isNotBlank()) sb.appendLine("Notes: ${cart.notes}")
        if (settings.receiptFooterNote.isNotBlank()) {
            sb.appendLine()
            sb.centered(settings.receiptFooterNote, width)
        }
        return sb.toString()
    }

    /**
     * The kitchen ticket: where the order goes and every item with its modifiers and notes, no prices.
     */
    fun formatKitchenOrderTicket(cart: ActiveCartState, settings: PropertySettings): String {
        val width = lineWidth(settings)
        val divider = "=".repeat(width)
        val sb = StringBuilder()
        sb.centered("KITCHEN ORDER TICKET", width)
        sb.appendLine(divider)
        sb.columns("Order #${cart.currentOrderId ?: "-"}", SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date()), width)
        sb.appendLine(formatOrderTargetDisplayName(cart.orderType, cart.tableNumber, cart.roomNumber, cart.currentOrderId))
        sb.appendLine("Guest: ${cart.guestName}")
        sb.appendLine("Server: ${cart.serverName}")
        if (cart.courseStage != "ALL") sb.appendLine("Course: ${cart.courseStage}")
        sb.appendLine(divider)
        for (item in cart.items) {
            sb.appendLine("${item.quantity} x ${item.name}")
            if (item.modifiers.isNotBlank()) sb.appendLine("   + ${item.modifiers}")
            if (!item.notes.isNullOrBlank()) sb.appendLine("   * NOTE: ${item.notes}")
            if (item.isHeld) sb.appendLine("   [HOLD]")
            if (item.preparationStation != "KITCHEN") sb.appendLine("   @ ${item.preparationStation}")
        }
        sb.appendLine(divider)
        if (cart.notes.isNotBlank()) sb.appendLine("Notes: ${cart.notes}")
        if (cart.allergenNotes.isNotBlank()) sb.appendLine("!! ALLERGY: ${cart.allergenNotes}")
        sb.appendLine("Items: ${cart.items.sumOf { it.quantity }}")
        return sb.toString()
    }

    private fun qrCodeCommand(data: String, settings: PropertySettings): ByteArray {
        val payload = data.toByteArray(Charsets.UTF_8)
        val storeLength = payload.size + 3
        val moduleSize: Byte = if (isNarrowPaper(settings)) 5 else 7
        // GS ( k: QR model 2, module size, error correction M, store the data, then print it
        return byteArrayOf(0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00) +
            byteArrayOf(0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, moduleSize) +
            byteArrayOf(0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, 0x31) +
            byteArrayOf(0x1D, 0x28, 0x6B, (storeLength % 256).toByte(), (storeLength / 256).toByte(), 0x31, 0x50, 0x30) + payload +
            byteArrayOf(0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30)
    }

    // Printers take plain ASCII; other characters print as '?'.
    private fun escPosBytes(text: String, settings: PropertySettings, copies: Int, openDrawer: Boolean, qrData: String?, textAfterQr: String): ByteArray {
        val out = ByteArrayOutputStream()
        repeat(copies.coerceAtLeast(1)) {
            out.write(ESC_INIT)
            out.write(text.toByteArray(Charsets.US_ASCII))
            if (qrData != null) {
                out.write(ALIGN_CENTER)
                out.write(qrCodeCommand(qrData, settings))
                out.write(ALIGN_LEFT)
                out.write(textAfterQr.toByteArray(Charsets.US_ASCII))
            }
            out.write(FEED_LINES)
            if (settings.autoCutPaper) out.write(CUT_PAPER)
        }
        if (openDrawer) out.write(KICK_DRAWER)
        return out.toByteArray()
    }

    private suspend fun sendPrintJob(
        context: Context,
        jobName: String,
        text: String,
        settings: PropertySettings,
        copies: Int = 1,
        openDrawer: Boolean = false,
        qrData: String? = null,
        textAfterQr: String = ""
    ): Result<String> = try {
        val rawBytes = { escPosBytes(text, settings, copies, openDrawer, qrData, textAfterQr) }
        when (settings.printerConnectionType.uppercase(Locale.ROOT)) {
            "NETWORK" -> sendToNetworkPrinter(settings.printerIpAddress.trim(), settings.printerPort, rawBytes())
            "BLUETOOTH" -> sendToBluetoothPrinter(settings.printerBluetoothAddress.trim(), rawBytes())
            "USB" -> sendToUsbPrinter(context, settings.printerUsbDeviceName, rawBytes())
            else -> {
                val receiptTitle = jobName
                // A QR code is drawn over blank lines that the text keeps free for it
                val receiptText = text + "\n".repeat(if (qrData != null) QR_CARD_LINES else 0) + textAfterQr
                val is58mm = isNarrowPaper(settings)
                // Native Android print channel
                // Runs the Android print manager call on the main thread, whatever dispatcher the caller uses.
                withContext(Dispatchers.Main) {
                    ThermalPrintManager.printViaAndroidPrintManager(context, receiptTitle, receiptText, is58mm, qrData, text.lines().size - 1)
                }
            }
        }
    } catch (e: Exception) {
        Result.failure(Exception("Print error: ${e.message ?: e.javaClass.simpleName}"))
    }

    /**
     * Prints text made by formatThermalReceipt or formatKitchenOrderTicket; orderId names the job
     * ("Receipt_ORD_42", "KOT_ORD_42"). Receipts print receiptCopies times and open the cash drawer
     * when kickCashDrawer is set; kitchen tickets print once.
     */
    suspend fun printReceipt(context: Context, orderId: String, receiptData: String, settings: PropertySettings): Result<String> {
        val isKitchenTicket = orderId.startsWith("KOT")
        return sendPrintJob(
            context, orderId, receiptData, settings,
            copies = if (isKitchenTicket) 1 else settings.receiptCopies,
            openDrawer = !isKitchenTicket && settings.kickCashDrawer
        )
    }

    suspend fun printKitchenOrderTicket(context: Context, order: OrderEntity, items: List<OrderItemEntity>, settings: PropertySettings): Result<String> {
        val cart = ActiveCartState(
            currentOrderId = order.orderId,
            orderType = order.orderType,
            tableId = order.tableId,
            tableNumber = order.tableNumber,
            roomNumber = order.roomNumber,
            guestName = order.guestName,
            serverName = order.serverName,
            items = items,
            notes = order.notes ?: "",
            courseStage = order.courseStage
        )
        return printReceipt(context, "KOT_ORD_${order.orderId}", formatKitchenOrderTicket(cart, settings), settings)
    }

    suspend fun performTestPrint(context: Context, settings: PropertySettings): Result<String> {
        val width = lineWidth(settings)
        val sb = StringBuilder()
        sb.centered("*** PRINTER TEST ***", width)
        sb.header(settings, width)
        val target = when (settings.printerConnectionType.uppercase(Locale.ROOT)) {
            "NETWORK" -> "${settings.printerIpAddress}:${settings.printerPort}"
            "BLUETOOTH" -> settings.printerBluetoothName.ifBlank { settings.printerBluetoothAddress }
            "USB" -> settings.printerUsbDeviceName.ifBlank { "First USB printer" }
            else -> "Android print service"
        }
        sb.appendLine("Connection: ${settings.printerConnectionType}")
        sb.appendLine("Printer: $target")
        sb.appendLine("Paper: ${settings.printerPaperWidth} ($width chars)")
        sb.appendLine("Time: ${dateTime(System.currentTimeMillis())}")
        sb.appendLine("-".repeat(width))
        sb.appendLine("1234567890".repeat(width / 10 + 1).take(width))
        sb.appendLine("ABCDEFGHIJKLMNOPQRSTUVWXYZ")
        sb.columns("Amount", money(1234.5, settings), width)
        sb.appendLine("-".repeat(width))
        sb.centered("Printer is ready", width)
        return sendPrintJob(context, "Test_Print", sb.toString(), settings)
    }

    suspend fun printRoomFolio(context: Context, room: HotelRoomEntity, charges: List<RoomChargeEntity>, settings: PropertySettings): Result<String> {
        val width = lineWidth(settings)
        val sb = StringBuilder()
        sb.header(settings, width)
        sb.centered("GUEST FOLIO", width)
        sb.appendLine("${formatRoomDisplayName(room.roomNumber)} (${room.roomType})")
        sb.appendLine("Guest: ${room.guestName ?: charges.firstOrNull()?.guestName ?: "-"}")
        room.checkInDate?.let { sb.appendLine("Check-in: ${dateTime(it)}") }
        sb.appendLine("Check-out: ${dateTime(room.checkOutDate ?: System.currentTimeMillis())}")
        sb.appendLine("-".repeat(width))
        for (charge in charges.sortedBy { it.timestamp }) {
            sb.columns("${SimpleDateFormat("dd/MM", Locale.getDefault()).format(Date(charge.timestamp))} ${charge.description}", money(charge.amount, settings), width)
            if (charge.tax > 0) sb.columns("   ${charge.category} tax", money(charge.tax, settings), width) else sb.appendLine("   ${charge.category}")
        }
        sb.appendLine("-".repeat(width))
        val chargesTotal = charges.sumOf { it.amount }
        val taxTotal = charges.sumOf { it.tax }
        sb.columns("Charges", money(chargesTotal, settings), width)
        sb.columns("Taxes", money(taxTotal, settings), width)
        sb.columns("TOTAL", money(chargesTotal + taxTotal, settings), width)
        sb.appendLine("-".repeat(width))
        sb.appendLine()
        sb.appendLine("Guest signature:")
        sb.appendLine()
        sb.appendLine("_".repeat(width))
        if (settings.receiptFooterNote.isNotBlank()) sb.centered(settings.receiptFooterNote, width)
        return sendPrintJob(context, "Folio_Room_${room.roomNumber}", sb.toString(), settings, copies = settings.receiptCopies)
    }

    suspend fun printGuestRegistrationCard(context: Context, room: HotelRoomEntity, settings: PropertySettings): Result<String> {
        val width = lineWidth(settings)
        val sb = StringBuilder()
        sb.header(settings, width)
        sb.centered("GUEST REGISTRATION CARD", width)
        sb.appendLine("${formatRoomDisplayName(room.roomNumber)} (${room.roomType})")
        sb.appendLine("Guest: ${room.guestName ?: "-"}")
        if (!room.guestContact.isNullOrBlank()) sb.appendLine("Contact: ${room.guestContact}")
        if (!room.idDocument.isNullOrBlank()) sb.appendLine("ID document: ${room.idDocument}")
        if (!room.carPlate.isNullOrBlank()) sb.appendLine("Vehicle: ${room.carPlate}")
        sb.appendLine("Check-in: ${dateTime(room.checkInDate ?: System.currentTimeMillis())}")
        room.checkOutDate?.let { sb.appendLine("Expected check-out: ${dateTime(it)}") }
        sb.columns("Rate per night", money(room.nightlyRate, settings), width)
        sb.appendLine("Check-out time: ${settings.hotelCheckOutTime}")
        sb.appendLine("-".repeat(width))
        sb.appendLine()
        sb.appendLine("Guest signature:")
        sb.appendLine()
        sb.appendLine("_".repeat(width))
        return sendPrintJob(context, "Registration_Room_${room.roomNumber}", sb.toString(), settings)
    }

    // The part of a QR card under the code: the URL in words and the guest Wi-Fi.
    private fun qrCardFooter(orderingUrl: String, settings: PropertySettings, width: Int): String {
        val sb = StringBuilder("\n")
        sb.centered("Scan with your phone camera", width)
        sb.centered(orderingUrl, width)
        if (settings.qrWifiSsid.isNotBlank()) {
            sb.appendLine("-".repeat(width))
            sb.centered("Wi-Fi: ${settings.qrWifiSsid}", width)
            if (settings.qrWifiPassword.isNotBlank()) sb.centered("Password: ${settings.qrWifiPassword}", width)
        }
        return sb.toString()
    }

    suspend fun printQrTableTent(context: Context, tableNumber: String, section: String?, orderingUrl: String, settings: PropertySettings): Result<String> {
        val width = lineWidth(settings)
        val sb = StringBuilder()
        sb.centered(settings.propertyName.uppercase(Locale.getDefault()), width)
        if (settings.propertyTagline.isNotBlank()) sb.centered(settings.propertyTagline, width)
        sb.appendLine("-".repeat(width))
        sb.centered("SCAN TO ORDER", width)
        sb.centered(formatTableDisplayName(tableNumber), width)
        if (!section.isNullOrBlank()) sb.centered(section, width)
        return sendPrintJob(context, "QR_Table_$tableNumber", sb.toString(), settings, qrData = orderingUrl, textAfterQr = qrCardFooter(orderingUrl, settings, width))
    }

    suspend fun printQrRoomCard(context: Context, roomNumber: String, roomType: String, orderingUrl: String, settings: PropertySettings): Result<String> {
        val width = lineWidth(settings)
        val sb = StringBuilder()
        sb.centered(settings.propertyName.uppercase(Locale.getDefault()), width)
        if (settings.propertyTagline.isNotBlank()) sb.centered(settings.propertyTagline, width)
        sb.appendLine("-".repeat(width))
        sb.centered("IN-ROOM DINING", width)
        sb.centered(formatRoomDisplayName(roomNumber), width)
        if (roomType.isNotBlank()) sb.centered(roomType, width)
        return sendPrintJob(context, "QR_Room_$roomNumber", sb.toString(), settings, qrData = orderingUrl, textAfterQr = qrCardFooter(orderingUrl, settings, width))
    }

    /**
     * Hands the text to the Android print framework as a one-page PDF (ReceiptPrintAdapter), with
     * qrData drawn as a QR code from line qrAtLine. Call it on the main thread.
     */
    fun printViaAndroidPrintManager(context: Context, receiptTitle: String, receiptText: String, is58mm: Boolean, qrData: String? = null, qrAtLine: Int = 0): Result<String> {
        return try {
            val printManager = context.getSystemService(Context.PRINT_SERVICE) as? PrintManager
                ?: return Result.failure(Exception("Android print service not available on this device"))
            val attributes = PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize("RECEIPT_ROLL", "Receipt roll", if (is58mm) 2283 else 3150, 11693))
                .setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build()
            printManager.print(receiptTitle, ReceiptPrintAdapter(receiptTitle, receiptText, qrData, qrAtLine, is58mm), attributes)
            Result.success("Sent to Android print service ($receiptTitle)")
        } catch (e: Exception) {
            Result.failure(Exception("Android print error: ${e.message ?: e.javaClass.simpleName}"))
        }
    }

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
                try {
                    outputStream.write(rawBytes)
                    outputStream.flush()
                } catch (e: Exception) {
                    try { socket?.close() } catch (_: Exception) {}
                    throw e
                }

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

}

/**
 * Both flags default to false, so a bare name and address means unbonded and not a likely printer.
 */
data class BluetoothPrinterCandidate(
    val name: String,
    val address: String,
    val isBonded: Boolean = false,
    val isLikelyPrinter: Boolean = false
)

/**
 * Two devices are equal when both name and address match.
 */
data class PairedPrinterDevice(
    val name: String,
    val address: String
)

/**
 * Manufacturer and product names may be null; equality compares all five fields.
 */
data class UsbPrinterDevice(
    val deviceName: String,
    val vendorId: Int,
    val productId: Int,
    val manufacturerName: String?,
    val productName: String?
)

/**
 * Returns 0 whenever both flags match, leaving such ties to a wrapping comparator.
 */
class LikelyPrinterFirst : Comparator<BluetoothPrinterCandidate> {
    override fun compare(a: BluetoothPrinterCandidate, b: BluetoothPrinterCandidate): Int {
        // Descending by isLikelyPrinter, so likely printers come first
        return compareValues(b.isLikelyPrinter, a.isLikelyPrinter)
    }
}

/**
 * The wrapped comparator decides first; name is compared only when it returns 0.
 */
class NameTieBreak(private val comparator: Comparator<BluetoothPrinterCandidate>) : Comparator<BluetoothPrinterCandidate> {
    override fun compare(a: BluetoothPrinterCandidate, b: BluetoothPrinterCandidate): Int {
        val result = comparator.compare(a, b)
        if (result != 0) return result
        // Ties are broken by name
        return compareValues(a.name, b.name)
    }
}

/** Blank lines a printed QR card keeps free for its code on the Android print service. */
private const val QR_CARD_LINES = 12

/**
 * Renders receiptText as one monospaced PDF page sized to its line count; the print attributes
 * never affect the page size.
 * A QR code of qrData, if given, is drawn over the QR_CARD_LINES blank lines from line qrAtLine.
 */
class ReceiptPrintAdapter(
    private val receiptTitle: String,
    private val receiptText: String,
    private val qrData: String?,
    private val qrAtLine: Int,
    private val is58mm: Boolean
) : PrintDocumentAdapter() {

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback,
        metadata: Bundle?
    ) {
        if (cancellationSignal?.isCanceled == true) {
            callback.onLayoutCancelled()
            return
        }

        // Page count is fixed at 1 because onWrite draws every line on a single page.
        val info = PrintDocumentInfo.Builder("${receiptTitle}.pdf")
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(1)
            .build()

        // true marks the layout as changed, so the framework calls onWrite for fresh content.
        callback.onLayoutFinished(info, true)
    }

    override fun onWrite(
        pages: Array<PageRange>?,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback
    ) {
        val document = PdfDocument()
        
        val lines = receiptText.lines()
        val lineHeight = if (is58mm) 13f else 16f
        val qr = qrData?.let { com.example.util.QrCodeHelper.generateQrBitmap(it, (QR_CARD_LINES * lineHeight).toInt()) }
        // Top margin 24, bottom margin 32. Example: 30 lines at 58 mm give 24 + 390 + 32 = 446; 10
        // lines give 186, raised to the 400 minimum.
        val contentHeight = (24f + lines.size * lineHeight + 32f).toInt().coerceAtLeast(400)
        // PdfDocument sizes are in PostScript points (1/72 inch).
        val contentWidth = if (is58mm) 240 else 340

        val pageInfo = PdfDocument.PageInfo.Builder(contentWidth, contentHeight, 1).create()
        val page = document.startPage(pageInfo)

        val canvas: Canvas = page.canvas
        val paint = Paint().apply {
            color = Color.BLACK
            textSize = if (is58mm) 8.5f else 10.5f
            typeface = Typeface.MONOSPACE
            isAntiAlias = true
        }

        var yPos = 24f
        qr?.let { canvas.drawBitmap(it, (contentWidth - it.width) / 2f, yPos + (qrAtLine - 0.7f) * lineHeight, null) }
        for (line in lines) {
            // Cancellation is checked before each line, and the document is closed before
            // returning.
            if (cancellationSignal?.isCanceled == true) {
                callback.onWriteCancelled()
                document.close()
                return
            }
            canvas.drawText(line, 20f, yPos, paint)
            yPos += lineHeight
        }

        document.finishPage(page)

        try {
            document.writeTo(FileOutputStream(destination.fileDescriptor))
            // ALL_PAGES is reported whatever ranges were requested, since only one page exists.
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: IOException) {
            callback.onWriteFailed(e.message)
        } finally {
            // Runs after both success and IOException, so the document is always released here.
            document.close()
        }
    }
}
