/*
 * Builds a plain-text order receipt and hands it to WhatsApp or another sharing app.
 * formatWhatsAppReceipt reads an order, its items and the property settings and returns a single
 * string. shareViaWhatsApp takes that string and tries three routes in turn: a direct chat link to
 * the guest's number, a send intent limited to WhatsApp, and a general share chooser. The object
 * holds one date formatter, used for the receipt timestamp.
 */
package com.example.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.example.data.model.OrderEntity
import com.example.data.model.OrderItemEntity
import com.example.data.settings.PropertySettings
import com.example.ui.components.formatCurrency
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ReceiptShareHelper {
    /**
     * Created once, using the device locale at first use, and prints day, short month, year and
     * 12-hour time with AM/PM.
     */
    private val timeFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())

    /**
     * Lines are appended from top to bottom, so reordering appendLine calls reorders the receipt;
     * asterisks and underscores are WhatsApp's bold and italic markers.
     */
    fun formatWhatsAppReceipt(
        order: OrderEntity,
        items: List<OrderItemEntity>,
        settings: PropertySettings
    ): String {
        val sb = StringBuilder()
        
        val currency = settings.currencySymbol
        val position = settings.currencyPosition
        val timeStr = timeFormat.format(Date(order.createdAt))
        
        // A table takes priority over a room: with table "5" and room "101" the result is "Table
        // 5". With neither, the raw order type is shown.
        val source = when {
            !order.tableNumber.isNullOrBlank() -> "Table ${order.tableNumber}"
            !order.roomNumber.isNullOrBlank() -> "Room ${order.roomNumber}"
            else -> order.orderType
        }

        sb.appendLine("🧾 *${settings.propertyName.uppercase()}*")
        if (settings.propertyTagline.isNotBlank()) {
            sb.appendLine("_${settings.propertyTagline}_")
        }
        sb.appendLine("📍 ${settings.address}")
        sb.appendLine("📞 ${settings.phone}")
        if (settings.taxId.isNotBlank()) {
            sb.appendLine("🏛️ ${settings.taxId}")
        }
        sb.appendLine("━━━━━━━━━━━━━━━━━━━━━━━━━")
        sb.appendLine("📑 *Order #:* ${order.orderId}")
        sb.appendLine("📅 *Date:* $timeStr")
        sb.appendLine("👤 *Guest:* ${order.guestName}")
        sb.appendLine("🍽️ *Location:* $source")
        sb.appendLine("👨‍🍳 *Server:* ${order.serverName}")
        sb.appendLine("━━━━━━━━━━━━━━━━━━━━━━━━━")
        sb.appendLine("*ORDER ITEMS:*")
        
        items.forEach { item ->
            val totalPrice = item.unitPrice * item.quantity
            // The line total is the unit price times the quantity, so 2 at 150.0 shows 300.0
            // before currency formatting.
            sb.appendLine("• ${item.quantity}x ${item.name} — ${formatCurrency(totalPrice, currency, position)}")
            if (item.modifiers.isNotBlank()) {
                sb.appendLine("   ↳ _${item.modifiers}_")
            }
        }

        sb.appendLine("━━━━━━━━━━━━━━━━━━━━━━━━━")
        sb.appendLine("Subtotal: ${formatCurrency(order.subtotal, currency, position)}")
        // These optional rows appear only when the amount is strictly positive, so zero or
        // negative values are left off the receipt.
        if (order.discountAmount > 0.0) {
            sb.appendLine("Discount: -${formatCurrency(order.discountAmount, currency, position)}")
        }
        if (order.serviceCharge > 0.0) {
            sb.appendLine("Service Charge: ${formatCurrency(order.serviceCharge, currency, position)}")
        }
        if (order.tax > 0.0) {
            // The percentage shown comes from the current settings, not from the order, so it can
            // differ from the rate that produced the stored tax.
            sb.appendLine("Tax (${settings.taxRatePercentage}%): ${formatCurrency(order.tax, currency, position)}")
        }
        if (order.tipAmount > 0.0) {
            sb.appendLine("Gratuity / Tip: ${formatCurrency(order.tipAmount, currency, position)}")
        }
        sb.appendLine("━━━━━━━━━━━━━━━━━━━━━━━━━")
        sb.appendLine("*TOTAL PAID: ${formatCurrency(order.totalAmount, currency, position)}*")
        // A null payment method prints "PAID".
        sb.appendLine("Payment Method: ${order.paymentMethod ?: "PAID"}")
        sb.appendLine("━━━━━━━━━━━━━━━━━━━━━━━━━")
        sb.appendLine("💬 ${settings.receiptFooterNote}")
        sb.appendLine("✨ _Thank you for choosing ${settings.propertyName}!_")

        return sb.toString()
    }

    fun shareViaWhatsApp(context: Context, receiptText: String, guestPhone: String? = null) {
        // Ensure phone is digit-only
        val rawDigits = guestPhone?.filter { it.isDigit() }
        
        // A number needs at least 10 digits after stripping, so "+91 98765-43210" becomes
        // "919876543210" and qualifies. Shorter or missing numbers skip straight to the send
        // intent.
        if (!rawDigits.isNullOrBlank() && rawDigits.length >= 10) {
            // Target specific chat using phone number
            try {
                // Encoding keeps newlines, "&" and emoji in the receipt from breaking the query
                // string.
                val encodedText = Uri.encode(receiptText)
                val uri = Uri.parse("https://api.whatsapp.com/send?phone=$rawDigits&text=$encodedText")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // The new-task flag lets this start from a context that is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                // The return stops the fallback share from also opening after a successful launch.
                return
            } catch (e: Exception) {
                // Fallback to normal share below
            }
        }

        // Fallback: Standard share intent, targeting WhatsApp if installed
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            // Limiting the intent to the WhatsApp package makes startActivity throw when that app
            // can't handle it, which sends control to the catch below.
            setPackage("com.whatsapp")
            putExtra(Intent.EXTRA_TEXT, receiptText)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        try {
            context.startActivity(sendIntent)
        } catch (e: Exception) {
            // If WhatsApp is not installed, trigger a general share intent
            val generalShareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, receiptText)
                putExtra(Intent.EXTRA_SUBJECT, "Your Digital Receipt")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The chooser lets the user pick any text-sharing app; this call is not wrapped, so a
            // failure here reaches the caller.
            context.startActivity(Intent.createChooser(generalShareIntent, "Share e-Receipt via..."))
        }
    }
}
