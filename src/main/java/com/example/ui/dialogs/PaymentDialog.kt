/*
 * Renders a modal that settles the open ticket by cash, card, UPI or a charge to an occupied room,
 * and passes only the chosen method (plus the room number for a room charge) back through
 * onConfirm. The amount comes from ActiveCartState: the per-share amount when the bill is split,
 * otherwise the grand total. Remembered local state holds the method, the tendered cash, the UTR,
 * the room, the QR choice and the preview flag; tendered cash and UTR are only shown and never
 * passed to onConfirm. upiPaymentLink builds one link that feeds the generated QR, openUpiApp and
 * copyText. The receipt preview is a separate AlertDialog that ThermalPrintManager fills.
 */
package com.example.ui.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import com.example.data.model.HotelRoomEntity
import com.example.data.settings.PropertySettings
import com.example.ui.components.ThermalPrintManager
import com.example.ui.components.formatCurrency
import com.example.ui.components.formatOrderTargetDisplayName
import com.example.ui.components.formatRoomDisplayName
import com.example.ui.components.getCurrencySymbol
import com.example.ui.viewmodel.ActiveCartState
import com.example.util.QrCodeHelper
import com.example.util.UpiDetails

// Extracted / Sub-composables
private val closeIconContent = @Composable {
                // Every top-level lambda in this group is passed into a slot of PaymentDialog
                // (content, label, placeholder or leadingIcon), and none of them holds state.
                Icon(Icons.Default.Close, "Close")
            }

/**
 * Shown in the UPI branch only when neither a UPI ID nor a merchant QR image URL is set in
 * settings.
 */
private val configureWarningContent = @Composable {
                    Column(
                        modifier = Modifier.padding(12.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // contentDescription is null because the error text next to it carries
                            // the meaning.
                            Icon(Icons.Default.Warning, null, modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.error)
                            Spacer(modifier = Modifier.width(6.dp))
                            Text("UPI / QR Not Configured", color = MaterialTheme.colorScheme.error, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                        }
                        Text(
                            "Please configure your UPI ID or upload your payment accept QR code in Settings > 'UPI / QR' tab. Dynamic bill amounts will be generated automatically upon checkout.",
                            color = MaterialTheme.colorScheme.onErrorContainer,
                            fontSize = 11.sp
                        )
                    }
                }

private val dynamicBillQrLabel = @Composable {
                            Text("Dynamic Bill QR", fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                        }

/**
 * Passed as leadingIcon only while the dynamic-QR chip is selected, so the check follows the
 * selection.
 */
private val dynamicBillCheckIcon = @Composable {
                            Icon(Icons.Default.Check, null, modifier = Modifier.size(13.dp))
                        }

private val ownerMerchantQrLabel = @Composable {
                            Text("Owner's Merchant QR", fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                        }

/**
 * Shown only while the merchant-QR chip counts as selected, which includes the case where no UPI
 * ID exists.
 */
private val ownerMerchantCheckIcon = @Composable {
                            Icon(Icons.Default.Check, null, modifier = Modifier.size(13.dp))
                        }

/**
 * The RowScope receiver matches the content type Button and OutlinedButton expect, so icon and
 * text sit in one row.
 */
private val payViaAppContent: @Composable RowScope.() -> Unit = {
                                Icon(Icons.Default.PhoneAndroid, null, modifier = Modifier.size(14.dp))
                                Spacer(modifier = Modifier.width(4.dp))
                                Text("Pay via App", fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                            }

private val copyLinkContent: @Composable RowScope.() -> Unit = {
                                Icon(Icons.Default.ContentCopy, null, modifier = Modifier.size(14.dp))
                                Spacer(modifier = Modifier.width(4.dp))
                                Text("Copy Link", fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                            }

private val bankUtrLabel = @Composable {
                            Text("Bank UTR / UPI Reference No. (Optional)")
                        }

private val utrPlaceholder = @Composable {
                                Text("e.g. 402819283719 (Last 6-12 digits)")
                            }

/**
 * The text is fixed; selecting CARD reads nothing from a device here, it only shows this banner.
 */
private val emvReadyRow = @Composable {
                                Row(
                                    modifier = Modifier.padding(10.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Icon(Icons.Default.Check, null, modifier = Modifier.size(16.dp), tint = Color(0xFF0F766E))
                                    Spacer(modifier = Modifier.width(6.dp))
                                    Text(
                                        "EMV Chip & Contactless Terminal Ready • Approved",
                                        color = Color(0xFF0F766E),
                                        fontWeight = FontWeight.SemiBold,
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                }
                            }

/**
 * The currency symbol is read from getCurrencySymbol each time the label composes.
 */
private val tenderedCashLabel = @Composable {
                                    Text("Tendered Cash (${getCurrencySymbol()})")
                                }

/**
 * softWrap false and maxLines 1 keep the label on one line when the weighted spacer beside it
 * squeezes the button.
 */
private val previewReceiptContent: @Composable RowScope.() -> Unit = {
                                Icon(Icons.Default.Receipt, null, modifier = Modifier.size(16.dp))
                                Spacer(modifier = Modifier.width(4.dp))
                                Text("Preview Receipt", fontSize = 11.sp, softWrap = false, maxLines = 1)
                            }

/**
 * Settles the open ticket: cash (tendered and change), card, UPI (dynamic bill QR or the owner's
 * merchant QR, app link, UTR) or a charge to an occupied room. onConfirm gets the method and, for a
 * room charge, the room number.
 */
@Composable
fun PaymentDialog(
    cartState: ActiveCartState,
    occupiedRooms: List<HotelRoomEntity>,
    settings: PropertySettings,
    onDismiss: () -> Unit,
    onConfirm: (String, String?) -> Unit
) {
    val context = LocalContext.current
    // When splitWays is 3 and splitAmountPerShare is 300, the dialog charges 300, and the split
    // line below still cites the full bill.
    val due = if (cartState.splitWays > 1) cartState.splitAmountPerShare else cartState.grandTotal
    // remember computes the default only once: ROOM_SERVICE orders open on ROOM_CHARGE, everything
    // else on CASH, and later changes to orderType do not reset the user's choice.
    var method by remember { mutableStateOf(if (cartState.orderType == "ROOM_SERVICE") "ROOM_CHARGE" else "CASH") }
    var tendered by remember { mutableStateOf("") }
    var utr by remember { mutableStateOf("") }
    // The cart's room is preselected only if it appears among occupiedRooms; otherwise roomNumber
    // starts null, which keeps Confirm disabled under ROOM_CHARGE.
    var roomNumber by remember { mutableStateOf(cartState.roomNumber?.takeIf { r -> occupiedRooms.any { it.roomNumber == r } }) }
    var useMerchantQr by remember { mutableStateOf(false) }
    var showPreview by remember { mutableStateOf(false) }
    // Either source is enough to count as configured; which one is displayed is decided further
    // down.
    val upiConfigured = settings.upiId.isNotBlank() || !settings.upiQrImageUrl.isNullOrBlank()
    // Rebuilt on every recomposition from the current due amount; the payee name falls back to the
    // property name when blank, and the note reads "Order #0" when there is no order id.
    val upiLink = upiPaymentLink(
        UpiDetails(settings.upiId, settings.upiPayeeName.ifBlank { settings.propertyName }, due, "Order #${cartState.currentOrderId ?: 0}")
    )

    // Turning off the platform default width lets widthIn(max = 640.dp) decide the dialog width
    // instead.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(shape = RoundedCornerShape(20.dp), modifier = Modifier.widthIn(max = 640.dp).padding(24.dp)) {
            // The column scrolls so that long content, such as the QR plus the UTR field, still
            // fits on short screens.
            Column(
                Modifier.padding(20.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text("Settle Payment", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                        Text(
                            formatOrderTargetDisplayName(cartState.orderType, cartState.tableNumber, cartState.roomNumber, cartState.currentOrderId) +
                                " • " + cartState.guestName,
                            fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                    IconButton(onClick = onDismiss, content = closeIconContent)
                }
                Text(formatCurrency(due), style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.ExtraBold, modifier = Modifier.testTag("payment_due"))
                if (cartState.splitWays > 1) {
                    // splitPaidWays + 1 is the share being paid now, so with 1 of 3 shares already
                    // paid this reads "Split share 2 of 3".
                    Text("Split share ${cartState.splitPaidWays + 1} of ${cartState.splitWays} (bill ${formatCurrency(cartState.grandTotal)})", fontSize = 12.sp)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The keys are the strings handed to onConfirm and compared throughout; the
                    // labels are only for display. The Room Charge chip is offered even when no
                    // rooms are occupied.
                    listOf("CASH" to "Cash", "CARD" to "Card", "UPI" to "UPI / QR", "ROOM_CHARGE" to "Room Charge").forEach { (key, label) ->
                        FilterChip(selected = method == key, onClick = { method = key }, label = { Text(label) }, modifier = Modifier.testTag("pay_method_$key"))
                    }
                }
                // The else branch serves ROOM_CHARGE, the only remaining key.
                when (method) {
                    "CASH" -> {
                        OutlinedTextField(
                            value = tendered, onValueChange = { tendered = it }, label = tenderedCashLabel, singleLine = true,
                            modifier = Modifier.fillMaxWidth().testTag("tendered_cash"),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                        )
                        // Empty or unparseable input shows nothing. With due 450, "500" shows
                        // change of 50 and "400" shows short by 50; a shortfall does not disable
                        // Confirm.
                        tendered.toDoubleOrNull()?.let { cash ->
                            if (cash >= due) {
                                Text("Change Due: ${formatCurrency(cash - due)}", fontWeight = FontWeight.Bold, color = Color(0xFF0F766E))
                            } else {
                                Text("Short by ${formatCurrency(due - cash)}", fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.error)
                            }
                        }
                    }
                    "CARD" -> Surface(shape = RoundedCornerShape(10.dp), color = Color(0xFF0F766E).copy(alpha = 0.1f), content = emvReadyRow)
                    "UPI" -> if (!upiConfigured) {
                        Surface(shape = RoundedCornerShape(10.dp), color = MaterialTheme.colorScheme.errorContainer, content = configureWarningContent)
                    } else {
                        // A chip appears only for each source that exists, so with only one source
                        // there is a single chip.
                        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            if (settings.upiId.isNotBlank()) {
                                FilterChip(
                                    selected = !useMerchantQr, onClick = { useMerchantQr = false }, label = dynamicBillQrLabel,
                                    leadingIcon = if (!useMerchantQr) dynamicBillCheckIcon else null
                                )
                            }
                            if (!settings.upiQrImageUrl.isNullOrBlank()) {
                                // This chip also counts as selected when the UPI ID is blank,
                                // matching the display rule below, where the merchant image is the
                                // only option.
                                FilterChip(
                                    selected = useMerchantQr || settings.upiId.isBlank(), onClick = { useMerchantQr = true }, label = ownerMerchantQrLabel,
                                    leadingIcon = if (useMerchantQr || settings.upiId.isBlank()) ownerMerchantCheckIcon else null
                                )
                            }
                        }
                        // The merchant image shows when it was picked or when no UPI ID exists,
                        // even if useMerchantQr is still false.
                        if (useMerchantQr || settings.upiId.isBlank()) {
                            AsyncImage(model = settings.upiQrImageUrl, contentDescription = "Merchant QR", modifier = Modifier.size(200.dp))
                        } else {
                            // Keyed on upiLink, so the bitmap is regenerated only when the link
                            // text changes; any failure yields null, which hides the QR while the
                            // app and copy buttons stay.
                            val qr = remember(upiLink) { runCatching { QrCodeHelper.generateQrBitmap(upiLink, 400) }.getOrNull() }
                            if (qr != null) Image(qr.asImageBitmap(), "UPI QR", Modifier.size(200.dp))
                            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                                // Both buttons use the same link that the QR encodes.
                                Button(onClick = { openUpiApp(context, upiLink) }, content = payViaAppContent)
                                OutlinedButton(onClick = { copyText(context, "UPI Link", upiLink) }, content = copyLinkContent)
                            }
                        }
                        // The UTR is kept in local state and shown only here; it is not part of
                        // the onConfirm call.
                        OutlinedTextField(value = utr, onValueChange = { utr = it }, label = bankUtrLabel, placeholder = utrPlaceholder, singleLine = true, modifier = Modifier.fillMaxWidth())
                    }
                    else -> if (occupiedRooms.isEmpty()) {
                        // roomNumber must be null in this case because the preselection needs a
                        // match in occupiedRooms, so Confirm stays disabled.
                        Text("No occupied rooms to charge.", color = MaterialTheme.colorScheme.error)
                    } else {
                        // The selection is single: tapping a chip replaces roomNumber, and a chip
                        // is selected by equal room number.
                        occupiedRooms.forEach { room ->
                            FilterChip(
                                selected = roomNumber == room.roomNumber, onClick = { roomNumber = room.roomNumber },
                                label = { Text("${formatRoomDisplayName(room.roomNumber)} • ${room.guestName ?: "Guest"}") },
                                modifier = Modifier.testTag("charge_room_${room.roomNumber}")
                            )
                        }
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The preview is available for every method and uses the currently selected
                    // one.
                    OutlinedButton(onClick = { showPreview = true }, content = previewReceiptContent)
                    Spacer(Modifier.weight(1f))
                    // Confirm is disabled only for ROOM_CHARGE without a chosen room; the room
                    // number is sent only for ROOM_CHARGE, and null otherwise.
                    Button(
                        onClick = { onConfirm(method, if (method == "ROOM_CHARGE") roomNumber else null) },
                        enabled = method != "ROOM_CHARGE" || roomNumber != null,
                        modifier = Modifier.testTag("confirm_payment")
                    ) { Text("Confirm Payment", fontWeight = FontWeight.Bold) }
                }
            }
        }
    }

    // Declared outside the Dialog body, so it opens as its own window stacked over the payment
    // dialog.
    if (showPreview) {
        // Keyed on cartState and method only; a change to settings while the preview stays
        // composed does not rebuild the text.
        val preview = remember(cartState, method) { ThermalPrintManager.formatThermalReceipt(cartState, method, settings) }
        AlertDialog(
            onDismissRequest = { showPreview = false },
            title = { Text("Receipt Preview", fontWeight = FontWeight.Bold) },
            text = { Text(preview, fontFamily = FontFamily.Monospace, fontSize = 10.sp, modifier = Modifier.verticalScroll(rememberScrollState())) },
            confirmButton = { TextButton(onClick = { showPreview = false }) { Text("Close") } }
        )
    }
}

/** The upi://pay link that UPI apps open and that the dynamic bill QR holds. */
internal fun upiPaymentLink(details: UpiDetails): String {
    // listOfNotNull drops each optional parameter that is null, while pa is always present. The
    // amount uses Locale.US with two decimals so the separator is a point, for example 1234.5
    // becomes "1234.50".
    val params = listOfNotNull(
        "pa" to details.upiId,
        details.payeeName?.let { "pn" to it },
        details.amount?.let { "am" to String.format(java.util.Locale.US, "%.2f", it) },
        details.currency?.let { "cu" to it },
        details.note?.let { "tn" to it }
    )
    // Values are percent-encoded with Uri.encode and keys are left as they are, so a note of
    // "Order #12" becomes tn=Order%20%2312. Parameters keep the order pa, pn, am, cu, tn.
    return "upi://pay?" + params.joinToString("&") { (k, v) -> k + "=" + Uri.encode(v) }
}

private fun openUpiApp(context: Context, link: String) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: Exception) {
        android.widget.Toast.makeText(context, "No UPI app found", android.widget.Toast.LENGTH_SHORT).show()
    }
}

internal fun copyText(context: Context, label: String, text: String) {
    // The clip replaces whatever is on the primary clipboard, and the toast confirms the copy to
    // the user.
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
    android.widget.Toast.makeText(context, "Copied to clipboard", android.widget.Toast.LENGTH_SHORT).show()
}
