/*
 * Checks ThermalPrintManager's receipt, kitchen ticket, test page and QR card jobs by capturing
 * their raw bytes on a ServerSocket bound to 127.0.0.1. It also checks the error messages for an
 * unreachable or unconfigured network, Bluetooth or USB printer. It checks the order in which
 * paired Bluetooth and attached USB devices are offered. printToListener owns the socket's
 * lifetime: it accepts one connection on a worker thread, runs the job on the test thread, and
 * returns the job's Result together with every byte received up to end of stream. The bytes are
 * decoded as ISO-8859-1, so each byte becomes one character and the ESC/GS control sequences can
 * be matched as text.
 */
package com.example.print

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import androidx.test.core.app.ApplicationProvider
import com.example.data.model.OrderEntity
import com.example.data.model.OrderItemEntity
import com.example.data.settings.PropertySettings
import com.example.ui.components.ThermalPrintManager
import com.example.ui.viewmodel.ActiveCartState
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice

@RunWith(RobolectricTestRunner::class)
class ThermalPrintManagerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * The subtotal is 2 × 120 + 1 × 60 = 300, with one note and one modifier, so both kinds of
     * extra line show up in the output.
     */
    private val items = listOf(
        OrderItemEntity(orderId = 42, menuItemId = 1, name = "Masala Dosa", unitPrice = 120.0, quantity = 2, notes = "extra crispy"),
        OrderItemEntity(orderId = 42, menuItemId = 2, name = "Lime Soda", unitPrice = 60.0, modifiers = "no ice")
    )

    /**
     * NETWORK settings aimed at the socket's port; receiptCopies = 2 is why the receipt test finds
     * the items twice, and "$" is the symbol its TOTAL pattern expects.
     */
    private fun networkPrinter(port: Int) = PropertySettings(
        printerConnectionType = "NETWORK", printerIpAddress = "127.0.0.1", printerPort = port,
        currencySymbol = "$", receiptCopies = 2
    )

    /** Runs one print job against a printer listening on 127.0.0.1 and returns its result and the bytes it got. */
    private fun printToListener(job: suspend (PropertySettings) -> Result<String>): Pair<Result<String>, String> {
        // Port 0 lets the OS pick a free port, and a backlog of 1 is enough because each job opens
        // exactly one connection.
        ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { server ->
            server.soTimeout = 10_000
            val executor = Executors.newSingleThreadExecutor()
            try {
                // readBytes returns only at end of stream, so the print job must close its
                // connection before this future completes.
                val received = executor.submit<ByteArray> { server.accept().use { it.getInputStream().readBytes() } }
                val result = runBlocking { job(networkPrinter(server.localPort)) }
                // Waits up to ten seconds for the captured bytes after the job has returned.
                return result to String(received.get(10, TimeUnit.SECONDS), Charsets.ISO_8859_1)
            } finally {
                // Interrupts the accept thread if the job failed, so the worker thread is not left
                // behind.
                executor.shutdownNow()
            }
        }
    }

    @Test
    fun receipt_reachesTheNetworkPrinterWithItemsTotalAndPayment() {
        val cart = ActiveCartState(currentOrderId = 42, tableNumber = "7", items = items)
        val (result, bytes) = printToListener { settings ->
            val text = ThermalPrintManager.formatThermalReceipt(cart = cart, paymentMethod = "CASH", settings = settings)
            ThermalPrintManager.printReceipt(context, "Receipt_ORD_42", text, settings)
        }
        // On failure getOrThrow throws the job's own exception, so the real cause is reported. On
        // success the returned string only serves as the assertion message.
        assertTrue(result.getOrThrow(), result.isSuccess)
        // The job must begin with the ESC @ command before any text.
        assertTrue(bytes.startsWith("\u001B@"))
        assertTrue(bytes.contains("2 x Masala Dosa"))
        // Modifiers are printed under their item, indented and marked with "+".
        assertTrue(bytes.contains("   + no ice"))
        // 300 + 10 % service + 8 % tax
        assertTrue(bytes.contains(Regex("TOTAL +\\$354\\.00")))
        assertTrue(bytes.contains("Payment: Cash"))
        // receiptCopies = 2
        assertEquals(2, Regex("1 x Lime Soda").findAll(bytes).count())
    }

    @Test
    fun kitchenTicket_holdsTableAndItemsWithNotes_once() {
        val order = OrderEntity(orderId = 42, tableNumber = "7", notes = "birthday")
        val (result, bytes) = printToListener { settings ->
            ThermalPrintManager.printKitchenOrderTicket(context, order, items, settings)
        }
        assertTrue(result.isSuccess)
        assertTrue(bytes.contains("KITCHEN ORDER TICKET"))
        assertTrue(bytes.contains("Table 7"))
        // An item's note follows on the next line, marked "* NOTE:", and a modifier follows the
        // same way, marked "+".
        assertTrue(bytes.contains("2 x Masala Dosa\n   * NOTE: extra crispy"))
        assertTrue(bytes.contains("1 x Lime Soda\n   + no ice"))
        // No price appears on the kitchen ticket.
        assertTrue(!bytes.contains("120.00"))
        // A single match shows the ticket is sent once, even though these settings ask for two
        // receipt copies.
        assertEquals(1, Regex("Masala Dosa").findAll(bytes).count())
    }

    @Test
    fun testPrint_andQrCards_reachTheListener() {
        val (result, bytes) = printToListener { settings -> ThermalPrintManager.performTestPrint(context, settings) }
        assertTrue(result.isSuccess)
        assertTrue(bytes.contains("PRINTER TEST"))
        // The test page names the host and port it was sent to.
        assertTrue(bytes.contains("Printer: 127.0.0.1:"))

        // This URL is 51 characters long, so the store length below is 54.
        val url = "http://127.0.0.1:8089/order?type=TABLE&id=7&sig=abc"
        val (tent, tentBytes) = printToListener { settings ->
            ThermalPrintManager.printQrTableTent(context, tableNumber = "7", section = "Patio", orderingUrl = url, settings = settings)
        }
        assertTrue(tent.isSuccess)
        assertTrue(tentBytes.contains("Table 7") && tentBytes.contains("Patio"))
        // GS ( k stores the URL as QR data (length + 3, little-endian) before it is printed
        val store = "\u001D(k" + (url.length + 3).toChar() + "\u0000" + "1P0" + url
        // The check builds only a low length byte and a zero high byte, so it holds only while the
        // URL is shorter than 253 characters.
        assertTrue(tentBytes.contains(store))

        val (card, cardBytes) = printToListener { settings ->
            ThermalPrintManager.printQrRoomCard(context, "204", "Deluxe", url.replace("TABLE&id=7", "ROOM&id=204"), settings)
        }
        assertTrue(card.isSuccess)
        // The room URL must reach the printer unchanged, query string included.
        assertTrue(cardBytes.contains("Room 204") && cardBytes.contains("type=ROOM&id=204"))
    }

    @Test
    fun noPrinterReachable_failsWithMessage() = runBlocking {
        // Binding and at once closing a socket yields a port with no listener, so the connect is
        // refused.
        val freePort = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        val text = ThermalPrintManager.formatThermalReceipt(ActiveCartState(items = items), "CARD", PropertySettings())

        val refused = ThermalPrintManager.printReceipt(context, "Receipt_ORD_1", text, networkPrinter(freePort))
        // A network failure message names the IP and port that were tried.
        assertTrue(refused.exceptionOrNull()!!.message!!.startsWith("Network Printer error (127.0.0.1:$freePort)"))

        // An IP made only of a space counts as not configured, the same as an empty one.
        val noIp = ThermalPrintManager.performTestPrint(context, networkPrinter(9100).copy(printerIpAddress = " "))
        assertTrue(noIp.exceptionOrNull()!!.message!!.contains("IP address is not configured"))

        // With the shadow adapter turned off, the Bluetooth path has to stop before it tries the
        // configured address.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val bluetooth = ThermalPrintManager.printReceipt(
            context, "Receipt_ORD_1", text, PropertySettings(printerConnectionType = "BLUETOOTH", printerBluetoothAddress = "00:11:22:33:44:55")
        )
        assertTrue(bluetooth.exceptionOrNull()!!.message!!.contains("Bluetooth is turned off"))

        // No USB device is registered with the shadow UsbManager, so this path finds nothing to
        // print to.
        val usb = ThermalPrintManager.printReceipt(context, "Receipt_ORD_1", text, PropertySettings(printerConnectionType = "USB"))
        assertTrue(usb.exceptionOrNull()!!.message!!.startsWith("No USB devices detected"))
    }

    /**
     * Only the device name, vendor id, device class and product name differ between the devices
     * this test builds.
     */
    private fun usbDevice(name: String, vendorId: Int, deviceClass: Int, product: String): UsbDevice =
        UsbDevice.Builder(name, vendorId, 1, deviceClass, 0, 0, "Maker", product, "1.0", arrayOf(), null, false, false, false, false, false)
            .build(android.hardware.usb.IUsbSerialReader.Default())

    @Test
    fun bluetoothAndUsbCandidates_likelyPrintersFirstThenByName() {
        // Grants the permission first, so the paired devices and their names can be read.
        shadowOf(context as Application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        fun device(address: String, name: String, btClass: Int) = ShadowBluetoothDevice.newInstance(address).also {
            shadowOf(it).setName(name)
            shadowOf(it).setBluetoothClass(BluetoothClass(btClass))
        }
        val audio = 0x0404
        val imaging = 0x0680
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(
            setOf(
                device("00:00:00:00:00:01", "Alpha Headset", audio),
                device("00:00:00:00:00:02", "Zeta Thermal", audio),
                device("00:00:00:00:00:03", "Kitchen", imaging),
                device("00:00:00:00:00:04", "Beta Speaker", audio),
                device("00:00:00:00:00:05", "MTP-II", audio)
            )
        )
        // Kitchen has the imaging class, while MTP-II and Zeta Thermal have the same audio class
        // as the headset and speaker. Their place before those two shows that the expected order
        // looks at names as well as class. Each group is in alphabetical order.
        assertEquals(
            listOf("Kitchen", "MTP-II", "Zeta Thermal", "Alpha Headset", "Beta Speaker"),
            ThermalPrintManager.getPairedBluetoothPrinters(context).map { it.name }
        )

        val usbManager = shadowOf(context.getSystemService(Context.USB_SERVICE) as UsbManager)
        usbManager.addOrUpdateUsbDevice(usbDevice("/dev/bus/usb/001/002", 0x1234, UsbConstants.USB_CLASS_AUDIO, "Alpha Audio"), true)
        usbManager.addOrUpdateUsbDevice(usbDevice("/dev/bus/usb/001/003", 0x0416, UsbConstants.USB_CLASS_VENDOR_SPEC, "Zeta POS-80"), true)
        usbManager.addOrUpdateUsbDevice(usbDevice("/dev/bus/usb/001/004", 0x1234, UsbConstants.USB_CLASS_PRINTER, "Beta Printer"), true)
        // Beta Printer has the printer class, and Zeta POS-80 has the vendor-specific class and a
        // different vendor id. Both come before the audio device, and within that group they are
        // alphabetical.
        assertEquals(
            listOf("Beta Printer", "Zeta POS-80", "Alpha Audio"),
            ThermalPrintManager.getUsbPrinterDevices(context).map { it.productName }
        )
    }
}
