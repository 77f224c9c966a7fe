/*
 * Builds a two-line room order and formats it as chat-markup receipt text, then checks the lines,
 * modifier note and totals in that text. It then shares the text and inspects the view intent that
 * Robolectric records instead of opening a chat.
 */
package com.example.util

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.example.data.model.OrderEntity
import com.example.data.model.OrderItemEntity
import com.example.data.settings.PropertySettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReceiptShareHelperTest {

    @Test
    fun whatsAppReceipt_holdsTheTicketLinesAndTotal_andOpensTheGuestChat() {
        val order = OrderEntity(orderId = 42, status = "PAID", paymentMethod = "CARD", roomNumber = "204",
            subtotal = 360.0, tax = 18.0, totalAmount = 378.0)
        // Worked totals: 2 × 120 = 240 plus one coffee at 120 gives the 360 subtotal, and 5% of
        // that is 18, so 360 + 18 = 378. The coffee line omits quantity and prints as 1x.
        val items = listOf(
            OrderItemEntity(orderId = 42, menuItemId = 1, name = "Masala Dosa", unitPrice = 120.0, quantity = 2, modifiers = "Extra chutney"),
            OrderItemEntity(orderId = 42, menuItemId = 2, name = "Filter Coffee", unitPrice = 120.0)
        )
        // PREFIX puts the symbol before each amount, as in ₹240.00.
        val settings = PropertySettings(currencySymbol = "₹", currencyPosition = "PREFIX", taxRatePercentage = 5.0)

        val text = ReceiptShareHelper.formatWhatsAppReceipt(order, items, settings)
        assertTrue(text.contains("*Order #:* 42"))
        assertTrue(text.contains("*Location:* Room 204"))
        // Modifiers go on their own indented line, wrapped in underscores for italics.
        assertTrue(text.contains("• 2x Masala Dosa — ₹240.00\n   ↳ _Extra chutney_\n"))
        assertTrue(text.contains("• 1x Filter Coffee — ₹120.00\n"))
        assertTrue(text.contains("Subtotal: ₹360.00\nTax (5.0%): ₹18.00\n"))
        assertTrue(text.contains("*TOTAL PAID: ₹378.00*\nPayment Method: CARD"))

        val app = ApplicationProvider.getApplicationContext<Application>()
        ReceiptShareHelper.shareViaWhatsApp(app, text, "+91 98765-43210")
        // Robolectric keeps the started activity's intent instead of launching it, so it can be
        // read back here.
        val chat = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, chat.action)
        // Only the digits of the number are kept: +91 98765-43210 becomes 919876543210.
        assertEquals("919876543210", chat.data!!.getQueryParameter("phone"))
        assertEquals(text, chat.data!!.getQueryParameter("text"))
    }
}
