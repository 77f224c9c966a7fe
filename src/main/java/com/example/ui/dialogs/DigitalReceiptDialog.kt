/*
 * Shows the text receipt of a settled order and sends it out through WhatsApp, the clipboard, the
 * system share sheet or a thermal printer. The order's items arrive as a flow from PosViewModel.
 * ReceiptShareHelper rebuilds the receipt text on each recomposition, so every action uses the
 * text for the items collected so far. Printing rebuilds an ActiveCartState from the stored order,
 * formats it with ThermalPrintManager and runs DigitalReceiptPrintTask on the main dispatcher,
 * while isPrinting keeps the Print button disabled.
 */
package com.example.ui.dialogs

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.data.model.OrderEntity
import com.example.data.settings.PropertySettings
import com.example.ui.components.ThermalPrintManager
import com.example.ui.viewmodel.ActiveCartState
import com.example.ui.viewmodel.PosViewModel
import com.example.util.ReceiptShareHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The e-receipt of a settled order: WhatsApp (to the guest's number when it has one), copy, share
 * and print.
 */
@Composable
fun DigitalReceiptDialog(order: OrderEntity, settings: PropertySettings, viewModel: PosViewModel, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The flow is remembered per orderId, so recompositions reuse one subscription and a new order
    // id creates a new one. Until the first emission items is the empty list, so the first frame
    // formats a receipt with no item lines.
    val items by remember(order.orderId) { viewModel.getOrderItems(order.orderId) }.collectAsState(initial = emptyList())
    // Not remembered, so it is recomputed from order, items and settings on every recomposition
    // and always matches the latest collected items.
    val receiptText = ReceiptShareHelper.formatWhatsAppReceipt(order, items, settings)
    // Kept as a raw MutableState so the holder itself can be handed to the print task. It is set
    // to true on click, and no code in this dialog sets it back to false.
    val isPrinting = remember { mutableStateOf(false) }

    // Turning off the platform default width lets the Surface choose its own width: at most 640dp,
    // with the 24dp padding applied inside that cap.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(shape = RoundedCornerShape(20.dp), modifier = Modifier.widthIn(max = 640.dp).padding(24.dp)) {
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Digital Receipt #${order.orderId}", Modifier.weight(1f), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    IconButton(onClick = onDismiss, content = closeIconFourth)
                }
                Surface(shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)) {
                    // The receipt box stops growing at 380dp and scrolls on its own, so a long
                    // receipt keeps the button row in view.
                    Text(receiptText, fontSize = 12.sp, modifier = Modifier.heightIn(max = 380.dp).verticalScroll(rememberScrollState()).padding(12.dp))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Sends exactly the text shown in the preview above, together with the order's
                    // stored phone.
                    Button(
                        onClick = { ReceiptShareHelper.shareViaWhatsApp(context, receiptText, order.customerPhone) },
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF25D366)),
                        content = whatsAppContent
                    )
                    OutlinedButton(onClick = { copyText(context, "Receipt", receiptText) }, content = copyTextContent)
                    // A plain-text ACTION_SEND wrapped in a chooser. FLAG_ACTIVITY_NEW_TASK lets
                    // it start even when the context is not an Activity.
                    OutlinedButton(onClick = {
                        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, receiptText)
                        context.startActivity(Intent.createChooser(send, "Share e-Receipt via...").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }, content = shareContent)
                    // The cart is rebuilt from the saved order, not from live cart state. The tip
                    // comes from order.tipAmount as a custom tip, and the tax and service charge
                    // percentages come from the current settings rather than the order. items is
                    // whatever list has been collected at the moment of the click, and a null
                    // payment method prints as PAID.
                    OutlinedButton(
                        onClick = {
                            isPrinting.value = true
                            val cart = ActiveCartState(
                                currentOrderId = order.orderId, orderType = order.orderType, tableId = order.tableId,
                                tableNumber = order.tableNumber, roomNumber = order.roomNumber, guestName = order.guestName,
                                customerPhone = order.customerPhone, partySize = order.partySize, serverName = order.serverName,
                                items = items, discountType = order.discountType, customTipAmount = order.tipAmount,
                                taxRatePercentage = settings.effectiveTaxRatePercentage, serviceChargePercentage = settings.serviceChargePercentage
                            )
                            val escPos = ThermalPrintManager.formatThermalReceipt(cart, order.paymentMethod ?: "PAID", settings)
                            // The task shows its result as a Toast, so it resumes on the main thread.
                            scope.launch(Dispatchers.Main) { DigitalReceiptPrintTask(context, order, escPos, settings, isPrinting)(this) }
                        },
                        enabled = !isPrinting.value
                    ) { Text(if (isPrinting.value) "Printing..." else "Print", fontSize = 11.sp) }
                    TextButton(onClick = onDismiss, content = closeTextContent)
                }
            }
        }
    }
}
