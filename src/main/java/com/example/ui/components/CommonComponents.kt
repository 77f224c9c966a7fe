/*
 * Formats values for display in a hospitality UI: money amounts using the global CurrencyConfig,
 * printer-friendly ASCII currency codes, table, room and order labels, an icon per order type, and
 * a colored status pill. formatOrderTargetDisplayName builds on the table and room name
 * formatters, so changing their prefix rules also changes order labels. None of these helpers
 * keeps state; the currency helpers read CurrencyConfig's volatile fields each time they are
 * called.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.filled.Fastfood
import androidx.compose.material.icons.filled.Hotel
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.StatusAvailable
import com.example.ui.theme.StatusBilled
import com.example.ui.theme.StatusCleaning
import com.example.ui.theme.StatusDirty
import com.example.ui.theme.StatusOccupied
import com.example.ui.theme.StatusReady
import com.example.ui.theme.StatusReserved
import java.util.Locale

/**
 * The defaults are read at each call, so later changes to CurrencyConfig affect the next call. Any
 * position other than "SUFFIX" (in any case) is treated as a prefix. For example, -1234.5 with
 * prefix "₹" gives "-₹1,234.50", and with suffix "EUR" it gives "-1,234.50 EUR".
 */
fun formatCurrency(amount: Double, symbol: String = CurrencyConfig.symbol, position: String = CurrencyConfig.position): String {
    val sign = if (amount < 0) "-" else ""
    val absAmount = Math.abs(amount)
    // Locale.US fixes comma grouping and a dot decimal separator whatever the device locale is.
    val formatted = String.format(Locale.US, "%,.2f", absAmount)
    // With a suffix, trim drops the trailing space when the symbol is empty.
    return if (position.equals("SUFFIX", ignoreCase = true)) {
        "${sign}${formatted} $symbol".trim()
    } else {
        "${sign}${symbol}${formatted}"
    }
}

/**
 * Returns the live value on each call, without caching it.
 */
fun getCurrencySymbol(): String {
    return CurrencyConfig.symbol
}

/**
 * Generates a printer-safe version of the active currency symbol.
 * Unicode symbols like Rupee (₹), Euro (€), Pound (£), etc. are mapped
 * to ASCII equivalents (e.g. ₹ -> Rs.).
 */
fun getPrinterSafeCurrencySymbol(symbol: String): String {
    val s = symbol.trim()
    return when {
        // The first matching branch wins. The contains checks also catch a known symbol mixed with
        // other text, such as "INR ₹".
        s == "₹" || s.equals("INR", ignoreCase = true) || s.contains("₹") -> "Rs."
        s == "€" || s.equals("EUR", ignoreCase = true) || s.contains("€") -> "EUR"
        s == "£" || s.equals("GBP", ignoreCase = true) || s.contains("£") -> "GBP"
        s == "¥" || s.equals("JPY", ignoreCase = true) || s.equals("CNY", ignoreCase = true) || s.contains("¥") -> "JPY"
        s.contains("د.إ") || s.equals("AED", ignoreCase = true) -> "AED"
        s.contains("﷼") || s.equals("SAR", ignoreCase = true) -> "SAR"
        s == "₽" || s.equals("RUB", ignoreCase = true) -> "RUB"
        s == "₩" || s.equals("KRW", ignoreCase = true) -> "KRW"
        s == "฿" || s.equals("THB", ignoreCase = true) -> "THB"
        s == "₫" || s.equals("VND", ignoreCase = true) -> "VND"
        s == "₱" || s.equals("PHP", ignoreCase = true) -> "PHP"
        // The range ' '..'~' is printable ASCII, so any tab or non-ASCII character in an unlisted
        // symbol, such as "₺", lands here.
        s.isBlank() || !s.all { it in ' '..'~' } -> "Rs." // Default safe symbol for blank or non-ASCII input
        else -> s // Keep ASCII-only codes ("USD") or symbols ($)
    }
}

/**
 * Collapses repeated "Table Table" prefixes and ensures the result
 * starts with "Table" or "T-".
 */
fun formatTableDisplayName(raw: String?): String {
    if (raw.isNullOrBlank()) return ""
    var stripped = raw.trim()
    
    // Drop duplicated leading "Table " words (e.g. "Table Table 5" -> "Table 5")
    while (stripped.startsWith("Table Table", ignoreCase = true)) {
        // Index 6 is where the second "Table" begins, so each pass removes one repeat: "Table
        // Table Table 5" becomes "Table 5". Because the match ignores case, "TABLE table 5"
        // becomes "table 5".
        stripped = stripped.substring(6).trim()
    }
    
    // A value that already has a prefix, such as "T-3" or "table 5", is returned unchanged; a bare
    // "5" becomes "Table 5".
    return if (stripped.startsWith("Table", ignoreCase = true) || stripped.startsWith("T-", ignoreCase = true)) {
        stripped
    } else {
        "Table $stripped"
    }
}

/**
 * Ensures the room name starts with "Room" or "Rm".
 */
fun formatRoomDisplayName(raw: String?): String {
    if (raw.isNullOrBlank()) return ""
    val stripped = raw.trim()
    
    // The prefix check ignores case, so "room 204" is kept as it is while "204" becomes "Room
    // 204".
    return if (stripped.startsWith("Room", ignoreCase = true) || stripped.startsWith("Rm", ignoreCase = true)) {
        stripped
    } else {
        "Room $stripped"
    }
}

/**
 * Builds display names for orders based on their type.
 * e.g. "Table 01", "Room Service (Room 204)", "Dine-In #502", "Takeaway #81"
 */
fun formatOrderTargetDisplayName(
    orderType: String?,
    tableNumber: String?,
    roomNumber: String?,
    orderId: Long? = null
): String {
    // Only the exact upper-case strings are matched; null and any other type fall through to the
    // dine-in branch.
    return when (orderType) {
        "ROOM_SERVICE" -> {
            if (!roomNumber.isNullOrBlank()) {
                "Room Service (${formatRoomDisplayName(roomNumber)})"
            } else {
                "Room Service"
            }
        }
        "TAKEAWAY" -> {
            // An id of zero or less is treated as missing.
            if (orderId != null && orderId > 0) "Takeaway #$orderId" else "Takeaway Order"
        }
        else -> {
            // A table number wins over the order id, so table "5" with id 502 gives "Table 5", not
            // "Dine-In #502".
            if (!tableNumber.isNullOrBlank()) {
                formatTableDisplayName(tableNumber)
            } else if (orderId != null && orderId > 0) {
                "Dine-In #$orderId"
            } else {
                "Dine-In"
            }
        }
    }
}

/**
 * Maps the order/room booking type to its default icon.
 */
fun getOrderTypeIcon(orderType: String?): androidx.compose.ui.graphics.vector.ImageVector {
    return when (orderType) {
        "ROOM_SERVICE" -> androidx.compose.material.icons.Icons.Default.Hotel
        "TAKEAWAY" -> androidx.compose.material.icons.Icons.Default.Fastfood
        else -> androidx.compose.material.icons.Icons.Default.Restaurant
    }
}

@Composable
fun StatusBadge(status: String, modifier: Modifier = Modifier) {
    // Each status maps to a faded background, a text color and a label. Some statuses share
    // colors, for example PAID and AVAILABLE. An unknown status shows its raw text in gray, so
    // "VOID" displays as "VOID".
    val (bgColor, textColor, text) = when (status) {
        "AVAILABLE" -> Triple(StatusAvailable.copy(alpha = 0.15f), StatusAvailable, "Available")
        "RESERVED" -> Triple(StatusReserved.copy(alpha = 0.15f), StatusReserved, "Reserved")
        "CLEANING" -> Triple(StatusCleaning.copy(alpha = 0.15f), StatusCleaning, "Cleaning")
        "DIRTY" -> Triple(StatusDirty.copy(alpha = 0.15f), StatusDirty, "Needs Housekeeping")
        "OCCUPIED" -> Triple(StatusOccupied.copy(alpha = 0.15f), StatusOccupied, "Occupied")
        "MAINTENANCE" -> Triple(Color(0xFF6C757D).copy(alpha = 0.15f), Color(0xFF495057), "Maintenance")
        "PREPARING" -> Triple(StatusOccupied.copy(alpha = 0.15f), StatusOccupied, "Preparing")
        "READY" -> Triple(StatusReady.copy(alpha = 0.15f), StatusReady, "Ready to Serve")
        "SERVED" -> Triple(Color(0xFF2E7D32).copy(alpha = 0.15f), Color(0xFF2E7D32), "Served (Eating)")
        "BILLED" -> Triple(StatusBilled.copy(alpha = 0.15f), StatusBilled, "Bill Printed")
        "VACANT_CLEAN" -> Triple(StatusAvailable.copy(alpha = 0.15f), StatusAvailable, "Vacant Clean")
        "KITCHEN_SENT", "SENT_TO_KITCHEN" -> Triple(StatusReserved.copy(alpha = 0.15f), StatusReserved, "In Kitchen")
        "PAID" -> Triple(StatusAvailable.copy(alpha = 0.15f), StatusAvailable, "Paid")
        else -> Triple(Color.LightGray.copy(alpha = 0.3f), Color.DarkGray, status)
    }

    // background comes before padding, so the rounded fill also covers the padded area around the
    // text.
    Box(
        modifier = modifier
            .background(bgColor, RoundedCornerShape(6.dp))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        // softWrap is off and maxLines is 1, so a long label such as "Needs Housekeeping" stays on
        // one line and may be cut off in a narrow parent rather than growing taller.
        Text(
            text = text,
            style = MaterialTheme.typography.labelSmall,
            color = textColor,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.3.sp,
            softWrap = false,
            maxLines = 1
        )
    }
}
