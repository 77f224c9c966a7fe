/*
 * Checks the accounting exports against three orders: the sales journal lists each order, the tax
 * report keeps only the two paid ones, and the CSV is written to a file and shared through a
 * chooser intent carrying a content Uri.
 */
package com.example.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.example.data.model.OrderEntity
import com.example.data.settings.PropertySettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountingExportHelperTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun salesAndTaxCsv_ofTwoPaidAndOneCancelledOrder_andItsShare() {
        val orders = listOf(
            OrderEntity(orderId = 11, status = "PAID", paymentMethod = "CASH", subtotal = 100.0, tax = 5.0, totalAmount = 105.0, tableNumber = "4"),
            OrderEntity(orderId = 12, status = "PAID", paymentMethod = "UPI", subtotal = 200.0, tax = 10.0, totalAmount = 210.0, guestName = "Rao, K"),
            OrderEntity(orderId = 13, status = "CANCELLED", subtotal = 50.0, totalAmount = 50.0)
        )
        val settings = PropertySettings()

        val sales = AccountingExportHelper.generateSalesCsv(orders, settings)
        // Order rows start with # and the order ID; header and summary lines do not.
        val rows = sales.lines().filter { it.startsWith("#") }
        assertEquals(3, rows.size)
        // The cash order shows its table as "Table 4", and its amount columns run from subtotal
        // 100.00 through tax 5.00 to total 105.00.
        assertTrue(rows[0].contains(",Table 4,") && rows[0].endsWith(",PAID,CASH,100.00,0.00,5.00,0.00,0.00,105.00"))
        // A guest name containing a comma is quoted, so it stays one field.
        assertTrue(rows[1].contains(",\"Rao, K\","))
        // A cancelled order with no payment method is listed as UNPAID.
        assertTrue(rows[2].contains(",CANCELLED,UNPAID,"))

        // The tax report keeps the settled invoices only
        val tax = AccountingExportHelper.generateTaxReportCsv(orders, settings)
        assertTrue(tax.contains("Total Settled Invoices,2\n"))
        // Only orders 11 and 12 count: 105 + 210 = 315.00.
        assertTrue(tax.contains("Gross Revenue,315.00\n"))
        assertEquals(listOf("#11", "#12"), tax.lines().filter { it.startsWith("#") }.map { it.substringBefore(',') })
        assertFalse(tax.contains("#13"))

        val file = AccountingExportHelper.createShareableCsvFile(context, "Sales_Journal", sales)
        assertEquals(sales, file.readText())
        // Shared from the screen's Activity
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AccountingExportHelper.shareCsvFile(activity, file)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val stream = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared stream is a content Uri under the provider's exports path, not the raw file
        // path.
        assertEquals("content://com.example.provider/exports/${file.name}", stream.toString())
    }
}
