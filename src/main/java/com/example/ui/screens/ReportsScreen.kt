/*
 * Shows a tabbed reports screen built from PosViewModel state and the order, shift and menu lists
 * passed in by the caller. ReportsScreen keeps only the selected tab and hands off to one of five
 * private report composables. Each report collects its own view-model flows and works out its
 * totals from allOrders again on every recomposition. Shift, drawer and time-clock actions go back
 * to the view model, and exports go to AccountingExportHelper, so the only local state is input
 * text and selections. Figure is the shared label/value row, and its test tags are what UI tests
 * look up.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.MenuItemEntity
import com.example.data.model.OrderEntity
import com.example.data.model.ShiftReportEntity
import com.example.ui.components.formatCurrency
import com.example.ui.components.formatOrderTargetDisplayName
import com.example.ui.dialogs.DigitalReceiptDialog
import com.example.ui.viewmodel.PosViewModel
import com.example.ui.viewmodel.netDrawerCash
import com.example.util.AccountingExportHelper
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reports and shift: sales by payment method and top dishes, shift open / close with the cash
 * count (Z report), cash drawer paid in / out, void log, staff time clock and the accounting CSV
 * exports.
 */
@Composable
fun ReportsScreen(
    viewModel: PosViewModel,
    latestShift: ShiftReportEntity?,
    allOrders: List<OrderEntity>,
    menuItems: List<MenuItemEntity>
) {
    // The tab index lives in remember, so it survives recomposition and starts again at 0 (Sales)
    // when the composable leaves and re-enters composition.
    var tab by remember { mutableIntStateOf(0) }
    val tabs = listOf("Sales", "Shift & Drawer", "Void Log", "Time Clock", "Exports")
    Column(Modifier.fillMaxSize()) {
        TabRow(selectedTabIndex = tab) {
            tabs.forEachIndexed { i, title -> Tab(selected = tab == i, onClick = { tab = i }, text = { Text(title) }) }
        }
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            // The branch order must match the positions in tabs; a new tab needs an entry in both
            // places, otherwise its title opens the wrong report, and any index past 3 falls to
            // Exports.
            when (tab) {
                0 -> SalesReport(viewModel, allOrders, menuItems)
                1 -> ShiftReport(viewModel, latestShift, allOrders)
                2 -> VoidLogReport(viewModel)
                3 -> TimeClockReport(viewModel)
                else -> ExportsReport(viewModel, latestShift, allOrders)
            }
        }
    }
}

/**
 * A single formatter is shared by every report here; the default locale is read once, when this
 * file's top-level values are first loaded, so it does not follow a later locale change.
 */
private val timeFormat = SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault())

@Composable
private fun Figure(label: String, value: String, tag: String = label) {
    Row(Modifier.fillMaxWidth().padding(vertical = 3.dp)) {
        Text(label, Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, fontWeight = FontWeight.Bold, modifier = Modifier.testTag("figure_$tag"))
    }
}

@Composable
private fun SalesReport(viewModel: PosViewModel, allOrders: List<OrderEntity>, menuItems: List<MenuItemEntity>) {
    val settings by viewModel.propertySettings.collectAsState()
    // Only orders whose status string is exactly "PAID" count toward revenue, payment-method
    // totals and top dishes.
    val paid = allOrders.filter { it.status == "PAID" }
    // The flow is rebuilt only when the paid list changes. An empty list uses flowOf, so the
    // sold-item list is set to empty instead of relying on combine over no sources, and the
    // flattening merges every order's item lines into one list.
    val itemsFlow = remember(paid) {
        if (paid.isEmpty()) flowOf(emptyList()) else combine(paid.map { viewModel.getOrderItems(it.orderId) }) { lists -> lists.flatMap { it } }
    }
    // Starts empty, and combine emits only after every order's item flow has produced a value, so
    // top dishes can show as empty for a moment.
    val soldItems by itemsFlow.collectAsState(initial = emptyList())
    // Sums quantities per menu item by matching menuItemId, drops dishes with zero sold, sorts by
    // quantity descending and keeps five. For example, lines of 2 and 3 for one dish give 5. Sold
    // lines whose menuItemId matches no menu item are ignored, and ties keep menu order because
    // the sort is stable.
    val topDishes = menuItems.map { dish -> dish to soldItems.filter { it.menuItemId == dish.id }.sumOf { it.quantity } }
        .filter { it.second > 0 }.sortedByDescending { it.second }.take(5)
    var receiptOrder by remember { mutableStateOf<OrderEntity?>(null) }

    LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item {
            Card(shape = RoundedCornerShape(14.dp)) {
                Column(Modifier.padding(14.dp)) {
                    Text("Sales Summary", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                    Figure("Gross Revenue", formatCurrency(paid.sumOf { it.totalAmount }), "gross")
                    Figure("Settled Orders", "${paid.size}", "orders")
                    Figure("Tax Collected", formatCurrency(paid.sumOf { it.tax }), "tax")
                    Figure("Tips", formatCurrency(paid.sumOf { it.tipAmount }), "tips")
                    // Open orders are counted from the full list and include every status except
                    // PAID and CANCELLED.
                    Figure("Open Orders", "${allOrders.count { it.status != "PAID" && it.status != "CANCELLED" }}", "open")
                }
            }
        }
        item {
            Card(shape = RoundedCornerShape(14.dp)) {
                Column(Modifier.padding(14.dp)) {
                    Text("By Payment Method", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                    // Orders with no payment method are grouped under "OTHER", and groups appear
                    // in the order their method is first met in the paid list.
                    paid.groupBy { it.paymentMethod ?: "OTHER" }.forEach { (method, orders) ->
                        Figure("$method (${orders.size})", formatCurrency(orders.sumOf { it.totalAmount }), "method_$method")
                    }
                }
            }
        }
        item {
            Card(shape = RoundedCornerShape(14.dp)) {
                Column(Modifier.padding(14.dp)) {
                    Text("Top Dishes", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                    if (topDishes.isEmpty()) Text("No dishes sold yet.", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    // Test tags run top_0 to top_4 by rank, not by dish id.
                    topDishes.forEachIndexed { i, (dish, qty) ->
                        Figure("${i + 1}. ${dish.name} (${dish.category})", "$qty sold", "top_$i")
                    }
                }
            }
        }
        item { Text("Settled Orders", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium) }
        // Newest first, using the close time or the creation time when the order was never closed;
        // orderId is the lazy key, so paid orders must have distinct ids.
        items(paid.sortedByDescending { it.closedAt ?: it.createdAt }, key = { it.orderId }) { order ->
            Row(Modifier.fillMaxWidth()) {
                Column(Modifier.weight(1f)) {
                    Text(formatOrderTargetDisplayName(order.orderType, order.tableNumber, order.roomNumber, order.orderId), fontWeight = FontWeight.SemiBold)
                    // A missing payment method shows here as "PAID", while the summary above
                    // groups the same orders under "OTHER".
                    Text("#${order.orderId} • ${order.paymentMethod ?: "PAID"} • ${timeFormat.format(Date(order.closedAt ?: order.createdAt))}", fontSize = 11.sp)
                }
                Text(formatCurrency(order.totalAmount), fontWeight = FontWeight.Bold)
                TextButton(onClick = { receiptOrder = order }, modifier = Modifier.testTag("receipt_${order.orderId}")) { Text("Receipt", fontSize = 11.sp) }
            }
        }
    }
    // The receipt dialog sits outside the list and stays open while receiptOrder is set; its
    // dismiss callback clears it.
    receiptOrder?.let { DigitalReceiptDialog(it, settings, viewModel) { receiptOrder = null } }
}

@Composable
private fun ShiftReport(viewModel: PosViewModel, latestShift: ShiftReportEntity?, allOrders: List<OrderEntity>) {
    val activeStaff by viewModel.activeStaff.collectAsState()
    val drawer by viewModel.cashDrawerTransactions.collectAsState()
    // The opening-float text starts at "300" and is only local input until Open New Shift is
    // pressed.
    var openingFloat by remember { mutableStateOf("300") }
    var counted by remember { mutableStateOf("") }
    var notes by remember { mutableStateOf("") }
    var drawerType by remember { mutableStateOf("PAID_OUT") }
    var drawerAmount by remember { mutableStateOf("") }
    var drawerReason by remember { mutableStateOf("") }
    // A shift counts as open only if one exists and is not closed; with no shift at all, the
    // open-shift form is shown.
    val shiftOpen = latestShift != null && !latestShift.isClosed

    LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item {
            Card(shape = RoundedCornerShape(14.dp)) {
                Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // latestShift is null-checked again here because the compiler cannot
                    // smart-cast it through the shiftOpen value.
                    if (shiftOpen && latestShift != null) {
                        // Cash sales are PAID orders paid by CASH whose close time, or creation
                        // time if not closed, is at or after the shift start, summed by
                        // totalAmount.
                        val cashSales = allOrders.filter { it.status == "PAID" && it.paymentMethod == "CASH" && (it.closedAt ?: it.createdAt) >= latestShift.startTime }.sumOf { it.totalAmount }
                        Text("Shift #${latestShift.shiftId} open (${latestShift.staffName})", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                        Figure("Opened", timeFormat.format(Date(latestShift.startTime)))
                        Figure("Opening Float", formatCurrency(latestShift.openingFloat))
                        Figure("Cash Sales", formatCurrency(cashSales), "shift_cash")
                        // Only drawer entries from this shift's start onward are netted. For
                        // example, a float of 300, cash sales of 120 and a netDrawerCash result of
                        // -20 give an expected 400.
                        val drawerNet = drawer.filter { it.timestamp >= latestShift.startTime }.netDrawerCash()
                        Figure("Expected Cash in Drawer", formatCurrency(latestShift.openingFloat + cashSales + drawerNet), "expected")
                        OutlinedTextField(
                            value = counted, onValueChange = { counted = it }, label = { Text("Counted Cash") }, singleLine = true,
                            modifier = Modifier.fillMaxWidth().testTag("counted_cash"), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                        )
                        OutlinedTextField(value = notes, onValueChange = { notes = it }, label = { Text("Closing Notes") }, modifier = Modifier.fillMaxWidth())
                        Button(
                            onClick = {
                                val countedCash = counted.toDoubleOrNull()
                                if (countedCash == null) {
                                    viewModel.postFeedback("Enter a valid counted cash amount")
                                } else {
                                    viewModel.closeShiftWithReconciliation(activeStaff, countedCash, notes)
                                }
                            },
                            modifier = Modifier.testTag("close_shift")
                        ) { Text("Close Shift (Z Report)") }
                    } else {
                        if (latestShift != null) {
                            Text("Z Report: Shift #${latestShift.shiftId} (${latestShift.staffName})", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                            // The Z report shows the figures stored on the closed shift and does
                            // not recompute them from allOrders.
                            Figure("Closed", latestShift.endTime?.let { timeFormat.format(Date(it)) } ?: "-")
                            Figure("Orders", "${latestShift.totalOrders}")
                            Figure("Cash Sales", formatCurrency(latestShift.cashSales))
                            Figure("Card Sales", formatCurrency(latestShift.cardSales))
                            Figure("Room Charges", formatCurrency(latestShift.roomChargeSales))
                            Figure("Total Revenue", formatCurrency(latestShift.totalRevenue))
                            Figure("Counted Cash", formatCurrency(latestShift.countedCash), "z_counted")
                            Figure("Variance", formatCurrency(latestShift.cashVariance), "z_variance")
                        } else {
                            Text("No shift opened yet.", fontWeight = FontWeight.Bold)
                        }
                        OutlinedTextField(
                            value = openingFloat, onValueChange = { openingFloat = it }, label = { Text("Opening Float") }, singleLine = true,
                            modifier = Modifier.fillMaxWidth().testTag("opening_float"), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                        )
                        // Unlike closing, an opening float that will not parse is not rejected: it
                        // becomes 0.0 and the shift opens anyway.
                        Button(onClick = { viewModel.openNewShift(activeStaff, openingFloat.toDoubleOrNull() ?: 0.0) }, modifier = Modifier.testTag("open_shift")) {
                            Text("Open New Shift")
                        }
                    }
                }
            }
        }
        item {
            Card(shape = RoundedCornerShape(14.dp)) {
                Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text("Cash Drawer", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        FilterChip(selected = drawerType == "PAID_IN", onClick = { drawerType = "PAID_IN" }, label = { Text("Paid In") })
                        FilterChip(selected = drawerType == "PAID_OUT", onClick = { drawerType = "PAID_OUT" }, label = { Text("Paid Out") })
                    }
                    OutlinedTextField(
                        value = drawerAmount, onValueChange = { drawerAmount = it }, label = { Text("Amount") }, singleLine = true,
                        modifier = Modifier.fillMaxWidth().testTag("drawer_amount"), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                    )
                    OutlinedTextField(value = drawerReason, onValueChange = { drawerReason = it }, label = { Text("Reason") }, singleLine = true, modifier = Modifier.fillMaxWidth().testTag("drawer_reason"))
                    // The amount must parse and be above zero; the amount and reason fields are
                    // cleared only after a successful record, so bad input stays visible for
                    // correction.
                    OutlinedButton(onClick = {
                        val amount = drawerAmount.toDoubleOrNull()
                        if (amount == null || amount <= 0.0) {
                            viewModel.postFeedback("Enter a valid amount for the cash drawer entry")
                        } else {
                            // drawerType is passed as the raw string "PAID_IN" or "PAID_OUT"
                            // picked by the chips.
                            viewModel.recordCashDrawerTransaction(drawerType, amount, drawerReason)
                            drawerAmount = ""; drawerReason = ""
                        }
                    }, modifier = Modifier.testTag("record_drawer")) { Text("Record Entry") }
                }
            }
        }
        // Every drawer transaction is listed here, not only those in the current shift, unlike the
        // expected-cash figure. Any type other than PAID_OUT is labelled Paid In.
        items(drawer, key = { it.transactionId }) { tx ->
            Figure("${if (tx.type == "PAID_OUT") "Paid Out" else "Paid In"} • ${tx.reason} • ${tx.staffName}", formatCurrency(tx.amount), "drawer_${tx.transactionId}")
        }
    }
}

@Composable
private fun VoidLogReport(viewModel: PosViewModel) {
    val voids by viewModel.voidLogs.collectAsState()
    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { Text("Void Log (${voids.size})", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium) }
        // voidId is the lazy key, so void entries must have distinct ids.
        items(voids, key = { it.voidId }) { v ->
            Column(Modifier.fillMaxWidth().testTag("void_${v.voidId}")) {
                Row {
                    Text(v.description, Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                    Text(formatCurrency(v.amount), fontWeight = FontWeight.Bold)
                }
                // A blank reason is shown as "-"; both the authorizing name and the staff name are
                // shown.
                Text("Reason: ${v.reason.ifBlank { "-" }} • By ${v.authorizedBy} (${v.staffName}) • ${timeFormat.format(Date(v.timestamp))}", fontSize = 11.sp)
            }
        }
    }
}

@Composable
private fun TimeClockReport(viewModel: PosViewModel) {
    val staff by viewModel.allStaffUsers.collectAsState()
    val cards by viewModel.allStaffTimecards.collectAsState()
    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { Text("Staff Time Clock", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium) }
        // The staff and timecard lists share one LazyColumn, so their keys are prefixed "staff_"
        // and "card_" to keep equal numeric ids from clashing.
        items(staff, key = { "staff_${it.staffId}" }) { s ->
            Row(Modifier.fillMaxWidth()) {
                Column(Modifier.weight(1f)) {
                    Text(s.name, fontWeight = FontWeight.SemiBold)
                    // A clocked-in user shows the clock-in time, or "-" when it is missing;
                    // otherwise the line shows their role.
                    Text(if (s.isClockedIn) "On shift since ${s.currentClockInTime?.let { timeFormat.format(Date(it)) } ?: "-"}" else s.role, fontSize = 11.sp)
                }
                // Which button appears depends on isClockedIn. The row switches only when
                // allStaffUsers emits the updated user.
                if (s.isClockedIn) {
                    OutlinedButton(onClick = { viewModel.clockOutStaff(s) }, modifier = Modifier.testTag("clock_out_${s.staffId}")) { Text("Clock Out") }
                } else {
                    Button(onClick = { viewModel.clockInStaff(s) }, modifier = Modifier.testTag("clock_in_${s.staffId}")) { Text("Clock In") }
                }
            }
        }
        item { Text("Timecards", fontWeight = FontWeight.Bold) }
        items(cards, key = { "card_${it.timecardId}" }) { c ->
            Figure(
                "${c.staffName} • ${timeFormat.format(Date(c.clockInTime))} - ${c.clockOutTime?.let { timeFormat.format(Date(it)) } ?: "on shift"}",
                "${c.durationMinutes} min", "timecard_${c.timecardId}"
            )
        }
    }
}

@Composable
private fun ExportsReport(viewModel: PosViewModel, latestShift: ShiftReportEntity?, allOrders: List<OrderEntity>) {
    val context = LocalContext.current
    val settings by viewModel.propertySettings.collectAsState()
    // Writes the CSV to a shareable file and then opens sharing for it. Each button builds its CSV
    // at click time from the current orders and settings.
    fun export(prefix: String, subject: String, csv: String) {
        val file = AccountingExportHelper.createShareableCsvFile(context, prefix, csv)
        AccountingExportHelper.shareCsvFile(context, file, subject)
    }
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("Accounting Exports (CSV)", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Button(onClick = { export("Sales_Journal", "Itemized Sales Journal", AccountingExportHelper.generateSalesCsv(allOrders, settings)) }, modifier = Modifier.testTag("export_sales")) {
            Text("Export Sales Journal")
        }
        Button(onClick = { export("Tax_Report", "Tax Collected & GST Reconciliation", AccountingExportHelper.generateTaxReportCsv(allOrders, settings)) }) {
            Text("Export Tax Report")
        }
        // latestShift may be null here, and it is passed on as is to the shift summary generator.
        Button(onClick = { export("Shift_Summary", "Cashier Shift & Drawer Reconciliation", AccountingExportHelper.generateShiftSummaryCsv(latestShift, allOrders, settings)) }) {
            Text("Export Shift Summary")
        }
    }
}
