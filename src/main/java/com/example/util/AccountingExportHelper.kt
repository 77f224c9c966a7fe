/*
 * Builds three CSV reports as strings from lists of orders and the property settings: an itemized
 * sales journal, a tax reconciliation and a cashier shift drawer summary. A report string can then
 * be written to a timestamped file in the cache's exports folder and passed on to share through a
 * chooser, so the calls run generate, then create file, then share. Every method shares the
 * object's two date formatters, which use the device's default locale and time zone.
 */
package com.example.util

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.example.data.model.OrderEntity
import com.example.data.model.ShiftReportEntity
import com.example.data.settings.PropertySettings
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AccountingExportHelper {
    /**
     * Formats every report timestamp and the "Exported At" line with the device's default locale
     * and time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * Stamps file names only to the minute, giving names of the form prefix_yyyyMMdd_HHmm.csv.
     */
    private val fileDateFormat = SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault())

    /**
     * Generates a detailed CSV export of the Itemized Sales Journal.
     * Includes all order metadata, taxes, discounts, and payment methods.
     */
    fun generateSalesCsv(orders: List<OrderEntity>, propertySettings: PropertySettings): String {
        val sb = StringBuilder()
        sb.append("sep=,\n") // Force Excel/Spreadsheet apps to split by comma automatically
        sb.appendLine("Report,Itemized Sales Journal")
        sb.appendLine("Property,${escapeCsv(propertySettings.propertyName)}")
        sb.appendLine("Exported At,${dateFormat.format(Date())}")
        sb.appendLine("Total Orders,${orders.size}")
        // A blank line separates the metadata block from the table below it.
        sb.appendLine()
        
        // Header row
        sb.append("Order ID,Created At,Order Type,Destination,Guest Name,Server,Status,Payment Method,Subtotal,Discount,Tax,Service Charge,Tips,Grand Total\n")

        orders.forEach { order ->
            val destination = when {
                // A table number takes priority over a room number. For example, table "5" with
                // room "201" gives "Table 5", and with both blank the order type is shown.
                !order.tableNumber.isNullOrBlank() -> "Table ${order.tableNumber}"
                !order.roomNumber.isNullOrBlank() -> "Room ${order.roomNumber}"
                else -> order.orderType
            }

            // The order ID gets a '#' prefix and is not escaped. Amounts use Locale.US so the
            // decimal mark is always '.', never a comma that would split the cell; 1234.5 becomes
            // "1234.50". A null payment method is shown as "UNPAID".
            val row = listOf(
                "#${order.orderId}",
                dateFormat.format(Date(order.createdAt)),
                escapeCsv(order.orderType),
                escapeCsv(destination),
                escapeCsv(order.guestName),
                escapeCsv(order.serverName),
                escapeCsv(order.status),
                escapeCsv(order.paymentMethod ?: "UNPAID"),
                String.format(Locale.US, "%.2f", order.subtotal),
                String.format(Locale.US, "%.2f", order.discountAmount),
                String.format(Locale.US, "%.2f", order.tax),
                String.format(Locale.US, "%.2f", order.serviceCharge),
                String.format(Locale.US, "%.2f", order.tipAmount),
                String.format(Locale.US, "%.2f", order.totalAmount)
            )
            sb.append(row.joinToString(",")).append("\n")
        }

        return sb.toString()
    }

    /**
     * Generates GST / Tax Collection Reconciliation Report.
     */
    fun generateTaxReportCsv(orders: List<OrderEntity>, propertySettings: PropertySettings): String {
        val sb = StringBuilder()
        sb.append("sep=,\n") // Force Excel/Spreadsheet apps to split by comma automatically
        sb.appendLine("Report,Tax Collected & GST Reconciliation")
        sb.appendLine("Property,${escapeCsv(propertySettings.propertyName)}")
        sb.appendLine("Tax ID / GSTIN,${escapeCsv(propertySettings.taxId)}")
        sb.appendLine("Configured Tax Rate,${propertySettings.taxRatePercentage}%")
        sb.appendLine("Exported At,${dateFormat.format(Date())}")
        sb.appendLine()

        // Summary aggregations
        val paidOrders = orders.filter { it.status == "PAID" }
        // Only orders whose status exactly equals "PAID" are counted. Net taxable is subtotal
        // minus discount, clamped at zero, so subtotal 100 with discount 120 adds 0, not -20.
        val netTaxableSales = paidOrders.sumOf { (it.subtotal - it.discountAmount).coerceAtLeast(0.0) }
        val totalTaxCollected = paidOrders.sumOf { it.tax }
        val totalServiceCharge = paidOrders.sumOf { it.serviceCharge }
        // Gross revenue sums the stored totalAmount and is not rebuilt from the other parts, so
        // the summary figures need not add up to it.
        val grossRevenue = paidOrders.sumOf { it.totalAmount }

        sb.appendLine("Metric,Amount")
        sb.appendLine("Total Settled Invoices,${paidOrders.size}")
        sb.appendLine("Total Net Taxable Sales,${String.format(Locale.US, "%.2f", netTaxableSales)}")
        sb.appendLine("Total Tax Collected,${String.format(Locale.US, "%.2f", totalTaxCollected)}")
        sb.appendLine("Total Service Charges,${String.format(Locale.US, "%.2f", totalServiceCharge)}")
        sb.appendLine("Gross Revenue,${String.format(Locale.US, "%.2f", grossRevenue)}")
        sb.appendLine()

        sb.append("Invoice #,Date,Payment Method,Net Taxable Sales,Tax Collected,Service Charge,Invoice Total\n")
        // Detail rows cover the same paid orders and use the same clamped formula as the summary.
        // Their rounded values can still differ from the summary total by rounding.
        paidOrders.forEach { order ->
            val taxableAmount = (order.subtotal - order.discountAmount).coerceAtLeast(0.0)
            val row = listOf(
                "#${order.orderId}",
                dateFormat.format(Date(order.createdAt)),
                escapeCsv(order.paymentMethod ?: "PAID"),
                String.format(Locale.US, "%.2f", taxableAmount),
                String.format(Locale.US, "%.2f", order.tax),
                String.format(Locale.US, "%.2f", order.serviceCharge),
                String.format(Locale.US, "%.2f", order.totalAmount)
            )
            sb.append(row.joinToString(",")).append("\n")
        }

        return sb.toString()
    }

    /**
     * Generates a Shift / Cashier Drawer Reconciliation Summary in CSV.
     */
    fun generateShiftSummaryCsv(
        shift: ShiftReportEntity?,
        orders: List<OrderEntity>,
        propertySettings: PropertySettings
    ): String {
        val sb = StringBuilder()
        sb.append("sep=,\n") // Force Excel/Spreadsheet apps to split by comma automatically
        sb.appendLine("Report,Cashier Shift & Drawer Reconciliation")
        sb.appendLine("Property,${escapeCsv(propertySettings.propertyName)}")
        // With no shift, the header shows "#0", staff "Manager", the current time as the open
        // time, and "ACTIVE SHIFT" as the close.
        sb.appendLine("Shift ID,#${shift?.shiftId ?: 0L}")
        sb.appendLine("Duty Staff,${escapeCsv(shift?.staffName ?: "Manager")}")
        sb.appendLine("Shift Opened,${dateFormat.format(Date(shift?.startTime ?: System.currentTimeMillis()))}")
        sb.appendLine("Shift Closed,${shift?.endTime?.let { dateFormat.format(Date(it)) } ?: "ACTIVE SHIFT"}")
        sb.appendLine()

        // Restrict to orders created within the shift window
        val shiftOrders = if (shift != null) {
            // The window includes both ends: with start 1000 and end 2000, an order at 2000 is
            // kept and one at 2001 is dropped. A shift with no end time keeps everything from its
            // start onward, and with no shift every order is used.
            orders.filter { it.createdAt >= shift.startTime && (shift.endTime == null || it.createdAt <= shift.endTime!!) }
        } else {
            orders
        }

        val paidInShift = shiftOrders.filter { it.status == "PAID" }
        // Tender buckets match exact method strings, and UPI and UPI_QR are combined. Paid orders
        // with any other method still count toward totalRevenue, so the buckets may not add up to
        // it.
        val cashSales = paidInShift.filter { it.paymentMethod == "CASH" }.sumOf { it.totalAmount }
        val cardSales = paidInShift.filter { it.paymentMethod == "CARD" }.sumOf { it.totalAmount }
        val upiSales = paidInShift.filter { it.paymentMethod == "UPI" || it.paymentMethod == "UPI_QR" }.sumOf { it.totalAmount }
        val roomChargeSales = paidInShift.filter { it.paymentMethod == "ROOM_CHARGE" }.sumOf { it.totalAmount }
        val totalRevenue = paidInShift.sumOf { it.totalAmount }
        val totalTips = paidInShift.sumOf { it.tipAmount }

        val openingFloat = shift?.openingFloat ?: 0.0
        // Expected drawer cash is the float plus cash sales only; tips are not added.
        val expectedCash = openingFloat + cashSales
        val countedCash = shift?.countedCash ?: 0.0
        // A closed shift reports its stored variance. Otherwise the variance is computed live:
        // float 500 plus cash sales 1200 against a count of 1650 gives -50.
        val variance = if (shift != null && shift.isClosed) {
            shift.cashVariance
        } else {
            countedCash - expectedCash
        }

        sb.appendLine("Tender Breakdown,Amount")
        sb.appendLine("Opening Cash Float,${String.format(Locale.US, "%.2f", openingFloat)}")
        sb.appendLine("Cash Sales,${String.format(Locale.US, "%.2f", cashSales)}")
        sb.appendLine("Card Sales,${String.format(Locale.US, "%.2f", cardSales)}")
        sb.appendLine("UPI / QR Sales,${String.format(Locale.US, "%.2f", upiSales)}")
        sb.appendLine("Hotel Room Folio Cross-Charges,${String.format(Locale.US, "%.2f", roomChargeSales)}")
        sb.appendLine("Total Shift Revenue,${String.format(Locale.US, "%.2f", totalRevenue)}")
        sb.appendLine("Total Tips Collected,${String.format(Locale.US, "%.2f", totalTips)}")

        sb.appendLine("Expected Drawer Cash (Float + Cash Sales),${String.format(Locale.US, "%.2f", expectedCash)}")
        sb.appendLine("Counted Drawer Cash,${String.format(Locale.US, "%.2f", countedCash)}")
        sb.appendLine("Drawer Cash Variance,${String.format(Locale.US, "%.2f", variance)}")
        sb.appendLine("Shift Status,${if (shift?.isClosed == true) "CLOSED / BALANCED" else "OPEN & ACTIVE"}")
        // Closing notes are written only when they are present and not blank.
        if (!shift?.closingNotes.isNullOrBlank()) {
            sb.appendLine("Closing Notes,${escapeCsv(shift?.closingNotes ?: "")}")
        }

        return sb.toString()
    }

    /**
     * Wraps the value in quotes when it holds a comma, quote or newline, and doubles any inner
     * quotes. For example, He said "hi" becomes "He said ""hi""".
     */
    private fun escapeCsv(value: String): String {
        return if (value.contains(",") || value.contains("\"") || value.contains("\n")) {
            "\"${value.replace("\"", "\"\"")}\""
        } else {
            value
        }
    }

    /**
     * Saves the CSV string to a file in the cache directory
     * under a subfolder 'exports/', for FileProvider sharing.
     */
    fun createShareableCsvFile(context: Context, fileNamePrefix: String, csvContent: String): File {
        // Files go to cacheDir/exports. mkdirs returning false for an existing folder is ignored,
        // and writeText throws an IOException if the write fails.
        val exportDir = File(context.cacheDir, "exports")
        exportDir.mkdirs()

        // Using the same prefix within the same minute produces the same file name, and writeText
        // replaces that file's contents.
        val fileName = "${fileNamePrefix}_${fileDateFormat.format(Date())}.csv"
        val file = File(exportDir, fileName)
        file.writeText(csvContent, Charsets.UTF_8)
        return file
    }

    /**
     * Shares the generated CSV file via Intent.ACTION_SEND using a FileProvider URI.
     */
    fun shareCsvFile(context: Context, file: File, subject: String = "Accounting Export CSV") {
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // exports cache folder. Otherwise getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.provider",
            file
        )

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/csv"
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_STREAM, uri)
            // The read grant lets the receiving app open the content URI, and NEW_TASK allows
            // starting from a non-activity context.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // Wrapping the intent in a chooser makes the user pick a target app each time, instead of
        // it going straight to a default handler.
        context.startActivity(Intent.createChooser(intent, "Share Accounting CSV with..."))
    }
}
