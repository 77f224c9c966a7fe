/*
 * Builds the point-of-sale order screen. A filterable menu grid on the left feeds dishes into the
 * cart kept by PosViewModel, and a ticket panel on the right shows the lines, discount, tip, split
 * and totals and starts firing or payment. The view model's flows (rooms, guests, active orders,
 * staff, fired-order state, property settings) are collected at the top. Local remembered flags
 * decide which sheet or dialog is open. User actions only call view-model methods; the updated
 * cart and lists come back through the parameters and flows on the next recomposition. Voids and
 * discount changes pass through guarded, which runs them at once or parks them behind a manager
 * PIN dialog.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.TableBar
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.DiningTableEntity
import com.example.data.model.HotelRoomEntity
import com.example.data.model.MenuItemEntity
import com.example.data.model.OrderEntity
import com.example.ui.components.StatusBadge
import com.example.ui.components.formatCurrency
import com.example.ui.components.formatOrderTargetDisplayName
import com.example.ui.components.formatRoomDisplayName
import com.example.ui.components.formatTableDisplayName
import com.example.ui.dialogs.GuestCrmDialog
import com.example.ui.dialogs.ManagerPinDialog
import com.example.ui.screens.ComposableSingletonsPosOrderScreen as Slots
import com.example.ui.viewmodel.ActiveCartState
import com.example.ui.viewmodel.PosTab
import com.example.ui.viewmodel.PosViewModel
import kotlinx.coroutines.delay

/**
 * POS terminal: menu (search, category chips, grid) on the left, the open ticket on the right,
 * with the target picker, modifier, open fee, customer, move table, active orders, void and
 * "fired" dialogs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PosOrderScreen(
    viewModel: PosViewModel,
    cartState: ActiveCartState,
    menuItems: List<MenuItemEntity>,
    tables: List<DiningTableEntity>,
    selectedCategory: String,
    menuSearchQuery: String,
    onOpenPayment: () -> Unit
) {
    // collectAsState keeps each flow subscribed while the screen is composed and recomposes it
    // whenever a new value arrives.
    val rooms by viewModel.rooms.collectAsState()
    val guests by viewModel.guests.collectAsState()
    val activeOrders by viewModel.activeOrders.collectAsState()
    val activeStaff by viewModel.activeStaff.collectAsState()
    // A non-null value shows the fired-to-kitchen dialog at the end of this function.
    val firedDialog by viewModel.orderFiredDialogState.collectAsState()
    val settings by viewModel.propertySettings.collectAsState()
    // An action held back until the manager PIN is entered (voids and discounts when locked).
    var pinGateFeature by remember { mutableStateOf("") }
    // Pairs the PIN to check with the deferred action. While this is non-null the ManagerPinDialog
    // below is shown, and pinGateFeature names the locked feature in its message.
    var pinGate by remember { mutableStateOf<Pair<String, () -> Unit>?>(null) }
    // When locked is false the action runs right away. Otherwise it is stored with the PIN: the
    // feature's own PIN after trimming, or settings.managerPin when that trimmed PIN is blank. The
    // action then runs only after the PIN dialog confirms.
    fun guarded(locked: Boolean, featurePin: String, feature: String, action: () -> Unit) {
        if (locked) {
            pinGateFeature = feature
            pinGate = featurePin.trim().ifBlank { settings.managerPin } to action
        } else {
            action()
        }
    }

    // Kept as MutableState objects rather than delegated vars because they are handed to
    // TicketPanel, the grid and row content, and the action classes, which set them directly.
    val itemForModifier = remember { mutableStateOf<MenuItemEntity?>(null) }
    val showTableTransferDialog = remember { mutableStateOf(false) }
    val orderToVoid = remember { mutableStateOf<OrderEntity?>(null) }
    var showTargetPicker by remember { mutableStateOf(false) }
    var showOpenFee by remember { mutableStateOf(false) }
    var showCustomer by remember { mutableStateOf(false) }
    var showCrm by remember { mutableStateOf(false) }
    var showActiveOrders by remember { mutableStateOf(false) }

    // Recomputed only when menuItems changes. "All" always comes first, followed by each category
    // once, in the order it first appears in the menu.
    val categories = remember(menuItems) { listOf("All") + menuItems.map { it.category }.distinct() }
    // Filtered on every recomposition. An item passes when the selected category is "All" (in any
    // case) or equals the item's category, and when the query is blank or occurs, ignoring case,
    // in its name, description or category. For example, a query of "soup" under "All" keeps a
    // dish whose description mentions soup even if its name does not.
    val filtered = menuItems.filter { item ->
        (selectedCategory.equals("All", ignoreCase = true) || item.category == selectedCategory) &&
            (menuSearchQuery.isBlank() || item.name.contains(menuSearchQuery, ignoreCase = true) ||
                item.description.contains(menuSearchQuery, ignoreCase = true) ||
                item.category.contains(menuSearchQuery, ignoreCase = true))
    }
    // Only rooms whose status is exactly "OCCUPIED" are offered as room-service targets.
    val occupiedRooms = rooms.filter { it.status == "OCCUPIED" }

    // The menu takes 0.6 of the width and the ticket 0.4.
    Row(Modifier.fillMaxSize().padding(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // ---------------- Menu ----------------
        Column(Modifier.weight(0.6f).fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The query lives in the view model: each keystroke calls updateSearchQuery and comes
            // back as menuSearchQuery. The trailing clear button exists only while the query is
            // non-empty.
            OutlinedTextField(
                value = menuSearchQuery,
                onValueChange = { viewModel.updateSearchQuery(it) },
                modifier = Modifier.fillMaxWidth().testTag("menu_search"),
                placeholder = Slots.composable,
                leadingIcon = Slots.lambda_2,
                trailingIcon = if (menuSearchQuery.isNotEmpty()) {
                    { IconButton(onClick = { viewModel.updateSearchQuery("") }, content = Slots.lambda_3) }
                } else null,
                singleLine = true,
                shape = RoundedCornerShape(12.dp)
            )
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Category chips are built from the remembered category list and the current
                // selection. The lazy row is given the chip count, a key lookup over categories
                // and a content-type lookup, and each slot is drawn by calling chipContent with
                // its index and the current composer.
                val chipContent = PosOrderCategoryChipContent(categories, selectedCategory, viewModel)
                LazyRow(Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    items(
                        categories.size,
                        PosOrderCategoryKeyLookup({ it }, categories),
                        PosOrderCategoryTypeLookup(PosOrderCategoryKeyNull, categories)
                    ) { index -> chipContent(this, index, currentComposer, 0) }
                }
                // These three buttons only raise the flags for the open-fee, guest CRM and
                // active-orders dialogs.
                OutlinedButton(onClick = { showOpenFee = true }, contentPadding = SmallPadding, content = Slots.lambda_4)
                OutlinedButton(onClick = { showCrm = true }, contentPadding = SmallPadding, content = Slots.lambda_5)
                OutlinedButton(onClick = { showActiveOrders = true }, contentPadding = SmallPadding, content = Slots.lambda_8)
            }
            // The empty state repeats the query and category. One button resets both to a blank
            // query and "All"; the other opens the open-fee dialog.
            if (filtered.isEmpty()) {
                Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("No dishes match \"$menuSearchQuery\" in $selectedCategory", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    Button(onClick = { viewModel.updateSearchQuery(""); viewModel.selectCategory("All") }, content = Slots.lambda_7)
                    OutlinedButton(onClick = { showOpenFee = true }, content = Slots.lambda_6)
                }
            } else {
                // The grid content gets the filtered list, the cart, the view model and
                // itemForModifier, so a card tap can open the modifier dialog.
                val gridContent = PosOrderGridItemContent(filtered, cartState, viewModel, itemForModifier)
                // Adaptive(150.dp) fits as many columns of at least 150dp as the width allows.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(150.dp),
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Cards are keyed by menu item id, so they keep their identity when the filter
                    // changes. Lazy grids need unique keys, so each id may appear only once in
                    // filtered.
                    items(filtered.size, key = { filtered[it].id }) { index -> gridContent(this, index, currentComposer, 0) }
                }
            }
        }

        // ---------------- Ticket ----------------
        Surface(
            modifier = Modifier.weight(0.4f).fillMaxSize(),
            shape = RoundedCornerShape(16.dp),
            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.35f),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
        ) {
            // Discount chips reach the view model only through guarded, using
            // settings.lockDiscounts and its PIN.
            TicketPanel(
                viewModel, cartState, activeOrders, orderToVoid, showTableTransferDialog, onOpenPayment,
                onPickTarget = { showTargetPicker = true },
                onCustomer = { showCustomer = true },
                onDiscount = { type -> guarded(settings.lockDiscounts, settings.lockDiscountsPin, "Discounts") { viewModel.setDiscountType(type) } }
            )
        }
    }

    // ---------------- Target picker: walk-in, tables, occupied rooms ----------------
    if (showTargetPicker) {
        // skipPartiallyExpanded opens the sheet straight to full height.
        ModalBottomSheet(
            onDismissRequest = { showTargetPicker = false },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            dragHandle = Slots.lambda_12
        ) {
            Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Choosing walk-in calls selectWalkInDineIn and closes the sheet in the same tap.
                Surface(
                    modifier = Modifier.fillMaxWidth().clickable { viewModel.selectWalkInDineIn(); showTargetPicker = false },
                    shape = RoundedCornerShape(10.dp),
                    color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.4f),
                    content = Slots.lambda_15
                )
                Text("Dining Tables", fontWeight = FontWeight.Bold)
                if (tables.isEmpty()) {
                    Slots.lambda_16()
                } else {
                    // The table matching cartState.tableId is passed in as the current pick.
                    // Picking a table selects it for the order and closes the sheet.
                    val tableItem = TableSelectionGridItem(tables, cartState.tableId) {
                        viewModel.selectTableForOrder(it)
                        showTargetPicker = false
                    }
                    // Height is capped at 260dp so the room list below stays reachable inside the
                    // sheet.
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(110.dp),
                        modifier = Modifier.heightIn(max = 260.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        items(
                            tables.size,
                            TableSelectionKeyLookup({ (it as DiningTableEntity).id }, tables),
                            null,
                            TableSelectionContentTypeLookup(TableSelectionNullKey, tables)
                        ) { index -> tableItem(this, index) }
                    }
                }
                Text("Room Service (Occupied Rooms)", fontWeight = FontWeight.Bold)
                if (occupiedRooms.isEmpty()) {
                    Slots.lambda_17()
                } else {
                    // The room whose number equals cartState.roomNumber is passed as the current
                    // pick. Picking opens a room-service order and closes the sheet.
                    val roomItem = TableSelectionListItem(occupiedRooms, cartState.roomNumber) {
                        viewModel.openRoomServiceOrder(it)
                        showTargetPicker = false
                    }
                    LazyColumn(Modifier.heightIn(max = 220.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        items(
                            occupiedRooms.size,
                            AnyItemKeyAt({ (it as HotelRoomEntity).id }, occupiedRooms),
                            AnyItemContentTypeAt(ItemContentTypeDefault, occupiedRooms)
                        ) { index -> roomItem(this, index) }
                    }
                }
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = { showTargetPicker = false }, content = Slots.lambda_19)
                }
            }
        }
    }

    // The modifier dialog is shown while itemForModifier holds a dish; its dismiss callback, also
    // used after adding, sets it back to null.
    itemForModifier.value?.let { item -> ModifierDialog(item, viewModel) { itemForModifier.value = null } }
    if (showOpenFee) OpenFeeDialog(viewModel) { showOpenFee = false }
    if (showCustomer) CustomerDetailsDialog(cartState, viewModel) { showCustomer = false }
    // Choosing a guest attaches it to the current order and closes the dialog. Adding a profile
    // only calls addGuestProfile and leaves the dialog open.
    if (showCrm) {
        GuestCrmDialog(
            guests,
            { showCrm = false },
            { guest -> viewModel.attachGuestToCurrentOrder(guest); showCrm = false },
            { name, phone, email, tier, allergies, roomPref, notes ->
                viewModel.addGuestProfile(name, phone, email, tier, allergies, roomPref, notes)
            }
        )
    }

    // ---------------- Move order to another table ----------------
    if (showTableTransferDialog.value) {
        // Move targets exclude the order's current table and any table whose status is "OCCUPIED".
        // For example, with tables 1 (current), 2 (OCCUPIED) and 3 (free), only table 3 is listed.
        val targets = tables.filter { it.id != cartState.tableId && it.status != "OCCUPIED" }
        val tableContent = PosOrderTableItemContent(targets, cartState, viewModel, showTableTransferDialog)
        // The confirm slot is empty, so tapping a target row is the only way to move; the dismiss
        // button just lowers the flag.
        AlertDialog(
            onDismissRequest = { showTableTransferDialog.value = false },
            title = Slots.lambda_13,
            text = {
                LazyColumn(Modifier.heightIn(max = 360.dp)) {
                    items(
                        targets.size,
                        PosOrderTableKeyLookup({ (it as DiningTableEntity).id }, targets),
                        PosOrderTableTypeLookup(PosOrderTableKeyNull, targets)
                    ) { index -> tableContent(this, index, currentComposer, 0) }
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { showTableTransferDialog.value = false }, content = Slots.lambda_14) }
        )
    }

    // ---------------- Active orders ----------------
    if (showActiveOrders) {
        // Both callbacks load the order into the cart and close the list; settling also passes
        // openPaymentDirectly = true. orderToVoid is passed so a card's void button can raise the
        // void dialog below.
        ActiveOrdersDialog(
            activeOrders,
            onSelectOrder = { viewModel.loadOrderIntoCart(it.orderId); showActiveOrders = false },
            onSettleOrder = { viewModel.loadOrderIntoCart(it.orderId, openPaymentDirectly = true); showActiveOrders = false },
            orderToVoid = orderToVoid,
            onDismiss = { showActiveOrders = false }
        )
    }

    // On confirm the void goes through guarded with settings.lockVoids, and orderToVoid is cleared
    // immediately either way. When voids are locked, this dialog closes and the PIN dialog takes
    // over, holding a lambda that captured this order, the reason and activeStaff.
    orderToVoid.value?.let { order ->
        VoidOrderDialog(order, onDismiss = { orderToVoid.value = null }) { reason ->
            guarded(settings.lockVoids, settings.lockVoidsPin, "Voids") { viewModel.cancelOrVoidOrder(order.orderId, reason, activeStaff) }
            orderToVoid.value = null
        }
    }

    // Cancel only clears the gate. Success clears it first and then runs the held action, so the
    // PIN dialog leaves composition and the action is not kept for a second run.
    pinGate?.let { (pin, action) ->
        ManagerPinDialog(
            "Manager Approval", "$pinGateFeature are locked. Enter the manager PIN to continue.", pin,
            { pinGate = null }, { pinGate = null; action() }
        )
    }

    // ---------------- Fired to kitchen ----------------
    firedDialog?.let { fired ->
        // Room service tickets close on their own.
        LaunchedEffect(fired) {
            // Keyed on the fired value, so each new fired order restarts the timer. Room-service
            // tickets dismiss themselves after 2500 ms. If the dialog is dismissed sooner,
            // firedDialog becomes null, this block leaves composition and the pending delay is
            // cancelled.
            if (fired.isRoomService) {
                delay(2500)
                viewModel.dismissOrderFiredDialog()
            }
        }
        // Confirming dismisses the dialog and clears the cart. The dismiss button dismisses it and
        // switches to the KITCHEN_KDS tab without clearing the cart. Tapping outside only
        // dismisses.
        AlertDialog(
            onDismissRequest = { viewModel.dismissOrderFiredDialog() },
            title = Slots.lambda_70,
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("Order #${fired.orderId} • ${fired.targetDisplayName}", fontWeight = FontWeight.SemiBold)
                    Text("Ticket total: ${formatCurrency(fired.totalAmount)}")
                }
            },
            confirmButton = {
                Button(onClick = { viewModel.dismissOrderFiredDialog(); viewModel.clearCart() }, content = Slots.lambda_71)
            },
            dismissButton = {
                TextButton(onClick = { viewModel.dismissOrderFiredDialog(); viewModel.selectTab(PosTab.KITCHEN_KDS) }, content = Slots.lambda_72)
            }
        )
    }
}

/**
 * Compact padding shared by the small outlined buttons in the chip row, ticket header and order
 * cards.
 */
private val SmallPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp)

/**
 * Draws the open ticket from cartState: a header for choosing the target, a customer row, the line
 * list, discount and tip chips, split controls, totals and the fire, void and pay buttons. Every
 * change goes to the view model or to the callbacks and MutableStates passed in, so the panel
 * itself keeps no state.
 */
@Composable
private fun TicketPanel(
    viewModel: PosViewModel,
    cartState: ActiveCartState,
    activeOrders: List<OrderEntity>,
    orderToVoid: MutableState<OrderEntity?>,
    showTableTransferDialog: MutableState<Boolean>,
    onOpenPayment: () -> Unit,
    onPickTarget: () -> Unit,
    onCustomer: () -> Unit,
    onDiscount: (String) -> Unit
) {
    Column(Modifier.fillMaxSize().padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The target title is built by formatOrderTargetDisplayName from the order type,
            // table, room and order id; tapping it opens the picker sheet.
            Column(Modifier.weight(1f).clickable(onClick = onPickTarget).testTag("ticket_target")) {
                Text(
                    formatOrderTargetDisplayName(cartState.orderType, cartState.tableNumber, cartState.roomNumber, cartState.currentOrderId),
                    fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium
                )
                Text("Tap to choose table / room", fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // Move-table appears only when the ticket is for a table and already has a saved order
            // id.
            if (cartState.tableId != null && cartState.currentOrderId != null) {
                OutlinedButton(onClick = { showTableTransferDialog.value = true }, contentPadding = SmallPadding, content = Slots.lambda_50)
            }
            IconButton(onClick = { viewModel.clearCart() }, content = Slots.lambda_51)
        }
        Row(
            Modifier.fillMaxWidth().clickable(onClick = onCustomer).testTag("ticket_customer"),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Default.Person, null, Modifier.size(16.dp), tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.width(6.dp))
            // The party size is appended only when set; for example, a guest name with party size
            // 4 reads "<name> • 4p".
            Text(
                cartState.guestName + (cartState.partySize?.let { " • ${it}p" } ?: ""),
                Modifier.weight(1f), fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis
            )
            Icon(Icons.Default.Edit, "Customer Details", Modifier.size(14.dp))
        }
        HorizontalDivider()
        if (cartState.items.isEmpty()) {
            Column(Modifier.weight(1f)) { Slots.lambda_9() }
        } else {
            // Lines are indexed by position, and the indices also feed the dec_/qty_/inc_ test
            // tags.
            LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                itemsIndexed(cartState.items) { index, line ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(line.name, fontWeight = FontWeight.SemiBold, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                // A small error-coloured badge marks lines flagged isHeld.
                                if (line.isHeld) {
                                    Spacer(Modifier.width(4.dp))
                                    Surface(shape = RoundedCornerShape(4.dp), color = MaterialTheme.colorScheme.errorContainer, content = Slots.lambda_52)
                                }
                            }
                            if (line.modifiers.isNotBlank()) {
                                Text(line.modifiers, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                            }
                            // Shows the line total, not the unit price. For example, 2 × 4.50
                            // shows 9.00.
                            Text(formatCurrency(line.unitPrice * line.quantity), fontSize = 11.sp)
                        }
                        // Decrease is remembered per index and passes the index to
                        // decreaseItemQuantity. Increase is remembered per line and calls
                        // addItemToCart with this line's modifiers, so the added portion carries
                        // the same modifiers as the line.
                        val onDecrease = remember(index) { DecreaseItemAction({ viewModel.decreaseItemQuantity(it) }, index) }
                        val onIncrease = remember(line) { IncreaseItemAction({ viewModel.addItemToCart(it, line.modifiers) }, line) }
                        IconButton(onClick = onDecrease, modifier = Modifier.size(30.dp).testTag("dec_$index"), content = Slots.lambda_53)
                        Text("${line.quantity}", fontWeight = FontWeight.Bold, modifier = Modifier.testTag("qty_$index"))
                        IconButton(onClick = onIncrease, modifier = Modifier.size(30.dp).testTag("inc_$index"), content = Slots.lambda_54)
                    }
                }
            }
        }
        HorizontalDivider()
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
            // The selected chip is the one whose code equals cartState.discountType. Every click,
            // including "NONE", goes through onDiscount, so clearing a discount is also PIN-gated
            // when discounts are locked.
            listOf("NONE" to "No Disc.", "PERCENTAGE_10" to "10%", "VIP_20" to "VIP 20%", "STAFF_50" to "Staff 50%", "COMP_100" to "Comp").forEach { (type, label) ->
                FilterChip(selected = cartState.discountType == type, onClick = { onDiscount(type) }, label = { Text(label, fontSize = 10.sp) })
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("Tip", fontSize = 11.sp)
            // A percentage chip reads as selected only when no custom tip amount is set and
            // tipPercentage matches. Once a custom amount is set, none of the chips is
            // highlighted.
            listOf(0, 10, 15, 18).forEach { pct ->
                FilterChip(
                    selected = cartState.customTipAmount == null && cartState.tipPercentage == pct,
                    onClick = { viewModel.setTipPercentage(pct) }, label = { Text("$pct%", fontSize = 10.sp) }
                )
            }
            Spacer(Modifier.weight(1f))
            Text("Split", fontSize = 11.sp)
            // Both buttons send the current split count minus or plus one; any limit on the count
            // is left to setSplitWays.
            TextButton(onClick = { viewModel.setSplitWays(cartState.splitWays - 1) }) { Text("−") }
            Text("${cartState.splitWays}", fontWeight = FontWeight.Bold)
            TextButton(onClick = { viewModel.setSplitWays(cartState.splitWays + 1) }) { Text("+") }
        }
        // The discount is shown negated and only when positive, the tip only when positive, and
        // the per-share line only when the bill is split more than one way.
        TotalLine("Subtotal", cartState.subtotal)
        if (cartState.discountAmount > 0) TotalLine("Discount", -cartState.discountAmount)
        TotalLine("Service Charge", cartState.serviceCharge)
        TotalLine("Tax", cartState.tax)
        if (cartState.tipAmount > 0) TotalLine("Tip", cartState.tipAmount)
        if (cartState.splitWays > 1) TotalLine("Per Share (${cartState.remainingSplitShares} left)", cartState.splitAmountPerShare)
        Row(Modifier.fillMaxWidth()) {
            Text("Total", Modifier.weight(1f), fontWeight = FontWeight.ExtraBold)
            Text(formatCurrency(cartState.grandTotal), fontWeight = FontWeight.ExtraBold, modifier = Modifier.testTag("ticket_total"))
        }
        // Fire is enabled only while at least one line has status "PENDING". The button shows one
        // label for a saved order and FireFirstRound for a new one.
        Button(
            onClick = { viewModel.sendOrderToKitchen() },
            enabled = cartState.items.any { it.status == "PENDING" },
            modifier = Modifier.fillMaxWidth().testTag("fire_button"),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE65100)),
            content = if (cartState.currentOrderId != null) Slots.lambda_11 else FireFirstRound
        )
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // For a saved order the void button looks it up in activeOrders by id; if it is not in
            // that list, the tap does nothing.
            if (cartState.currentOrderId != null) {
                val currentOrder = activeOrders.firstOrNull { it.orderId == cartState.currentOrderId }
                OutlinedButton(
                    onClick = { currentOrder?.let { orderToVoid.value = it } },
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                    content = Slots.lambda_55
                )
                Button(onClick = onOpenPayment, modifier = Modifier.weight(1f), enabled = cartState.items.isNotEmpty(), content = Slots.lambda_56)
            } else {
                // Without a saved order only the pay button is shown, enabled once the cart has
                // items.
                Button(onClick = onOpenPayment, modifier = Modifier.weight(1f), enabled = cartState.items.isNotEmpty(), content = Slots.lambda_10)
            }
        }
    }
}

/**
 * Button label for the first firing of an order that has no saved id yet.
 */
private val FireFirstRound: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
    Text("🔥 Fire to Kitchen", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1)
}

/**
 * One label and amount row of the totals block; the amount is formatted with formatCurrency.
 */
@Composable
private fun TotalLine(label: String, amount: Double) {
    Row(Modifier.fillMaxWidth()) {
        Text(label, Modifier.weight(1f), fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(formatCurrency(amount), fontSize = 12.sp)
    }
}

/** One menu card of the grid: tap for modifiers, "+" adds one at once. */
@Composable
internal fun MenuItemCard(
    item: MenuItemEntity,
    quantity: Int,
    onAddWithModifiers: () -> Unit,
    onAdjustQuantity: (Int) -> Unit,
) {
    // Sold out means unavailable or stock exactly 0. A null stock counts as in stock, and the "N
    // left" suffix below appears only when stock is non-null.
    val soldOut = !item.isAvailable || item.stockQuantity == 0
    // Card taps are disabled while sold out. A 2dp primary border marks dishes already in the
    // cart.
    Card(
        modifier = Modifier.fillMaxWidth().testTag("menu_item_${item.name}").clickable(enabled = !soldOut, onClick = onAddWithModifiers),
        shape = RoundedCornerShape(12.dp),
        border = if (quantity > 0) BorderStroke(2.dp, MaterialTheme.colorScheme.primary) else null
    ) {
        Column(Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            if (soldOut) {
                Surface(shape = RoundedCornerShape(6.dp), color = MaterialTheme.colorScheme.error, content = Slots.lambda_35)
            }
            Text(item.name, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Text(item.category + (item.stockQuantity?.let { " • $it left" } ?: ""), fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(formatCurrency(item.price), Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                if (quantity > 0) Text("×$quantity", fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
                // The quick-add button sends a step of +1 and is disabled under the same sold-out
                // rule as the card.
                Surface(
                    onClick = { onAdjustQuantity(1) },
                    enabled = !soldOut,
                    modifier = Modifier.padding(start = 6.dp).size(30.dp).testTag("quick_add_${item.name}"),
                    shape = RoundedCornerShape(8.dp),
                    color = MaterialTheme.colorScheme.primaryContainer
                ) { Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) { Slots.lambda_36() } }
            }
        }
    }
}

/** Chip click: select the category. */
internal class CategoryChipAction(private val viewModel: PosViewModel, private val category: String) : () -> Unit {
    /**
     * Each call selects the category captured at construction.
     */
    override fun invoke() = viewModel.selectCategory(category)
}

/** Card click: open the modifier dialog for the dish, or say that it is sold out. */
internal class CartItemModifierAction(
    private val menuItem: MenuItemEntity,
    private val viewModel: PosViewModel,
    private val itemForModifier: MutableState<MenuItemEntity?>,
) : () -> Unit {
    override fun invoke() {
        // Only isAvailable is checked here. An unavailable dish posts feedback instead of opening
        // the dialog; otherwise setting itemForModifier makes the screen show ModifierDialog.
        if (!menuItem.isAvailable) viewModel.postFeedback("${menuItem.name} is 86'd (out of stock)")
        else itemForModifier.value = menuItem
    }
}

/** "+" adds one plain portion; a negative step takes one off the dish's last line. */
internal class CartItemQuantityAction(
    private val menuItem: MenuItemEntity,
    private val viewModel: PosViewModel,
    private val quantityInCart: Int,
) : (Int) -> Unit {
    /**
     * A positive step adds one portion with no modifiers. Any other step removes one from the last
     * cart line with this menu item's id, read from viewModel.cartState at click time, and only
     * when quantityInCart is above zero.
     */
    override fun invoke(step: Int) {
        if (step > 0) {
            viewModel.addItemToCart(menuItem)
        } else if (quantityInCart > 0) {
            viewModel.decreaseItemQuantity(viewModel.cartState.value.items.indexOfLast { it.menuItemId == menuItem.id })
        }
    }
}

/** Move-table row click: move the open order to this table. */
internal class TableCardAction(
    private val cartState: ActiveCartState,
    private val viewModel: PosViewModel,
    private val table: DiningTableEntity,
    private val showTableTransferDialog: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The transfer runs only when the cart has a table id. The dialog flag is cleared either way,
     * so the tap always closes the move dialog.
     */
    override fun invoke() {
        cartState.tableId?.let { viewModel.transferTable(it, table.id) }
        showTableTransferDialog.value = false
    }
}

/** Row content of one move-table target, in the composer-taking form its caller passes on. */
internal class TableCardContent(private val table: DiningTableEntity) : Function2<Composer, Int, Unit> {
    /**
     * Builds the row as a composable lambda and invokes it with the composer it is given. The row
     * shows the table's name, its section and seats, and a status badge.
     */
    override fun invoke(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { Row(Modifier.padding(12.dp).testTag("move_table_${table.tableNumber}"), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.TableBar, null, tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(formatTableDisplayName(table.tableNumber), fontWeight = FontWeight.Bold)
                Text("${table.section} • ${table.seats} seats", fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            StatusBadge(table.status)
        } }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, 0)
    }
}

/**
 * Table tile for the picker; the status text uses the colour chosen by the caller.
 */
@Composable
internal fun TableSelectionContent(table: DiningTableEntity, statusColor: Color) {
    Column(Modifier.padding(10.dp).testTag("pick_table_${table.tableNumber}")) {
        Text(formatTableDisplayName(table.tableNumber), fontWeight = FontWeight.Bold, fontSize = 13.sp)
        Text("${table.seats} seats", fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(table.status, fontSize = 10.sp, color = statusColor, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Room row for the picker. A missing guest name shows as "Guest", and "Selected" marks the room
 * already on the ticket.
 */
@Composable
internal fun TableSelectionRoomContent(room: HotelRoomEntity, isSelected: Boolean) {
    Row(Modifier.padding(10.dp).testTag("pick_room_${room.roomNumber}"), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(formatRoomDisplayName(room.roomNumber), fontWeight = FontWeight.Bold, fontSize = 13.sp)
            Text("${room.guestName ?: "Guest"} • ${room.roomType}", fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        if (isSelected) Text("Selected", fontSize = 11.sp, color = MaterialTheme.colorScheme.tertiary, fontWeight = FontWeight.Bold)
    }
}

/**
 * One card of the active-orders list. The icon, name, status colour and label come from the
 * caller, and the three buttons settle the order, void it through orderToVoid, or load it into the
 * cart.
 */
@Composable
internal fun OrderCardContent(
    order: OrderEntity,
    iconVal: androidx.compose.ui.graphics.vector.ImageVector,
    nameStr: String,
    statusColor: Color,
    statusLabel: String,
    onSelectOrder: (OrderEntity) -> Unit,
    onSettleOrder: (OrderEntity) -> Unit,
    orderToVoid: MutableState<OrderEntity?>,
) {
    Column(Modifier.padding(12.dp).testTag("active_order_${order.orderId}"), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(iconVal, null, Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.width(8.dp))
            Column(Modifier.weight(1f)) {
                Text(nameStr, fontWeight = FontWeight.Bold)
                Text("${order.guestName} • #${order.orderId}", fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // The badge content is remembered per label and colour, so it is rebuilt only when
            // either changes.
            val label = remember(statusLabel, statusColor) { OrderStatusLabel(statusLabel, statusColor) }
            Surface(shape = RoundedCornerShape(6.dp), color = statusColor.copy(alpha = 0.12f)) { label() }
        }
        Text(formatCurrency(order.totalAmount), fontWeight = FontWeight.SemiBold)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // The actions are remembered per order, so a recomposition with the same order reuses
            // them.
            val onSettle = remember(order) { SettleOrderAction(onSettleOrder, order) }
            val onVoid = remember(order) { VoidOrderAction(order, orderToVoid) }
            val onSelect = remember(order) { SelectOrderAction(onSelectOrder, order) }
            Button(onClick = onSettle, contentPadding = SmallPadding, content = Slots.lambda_57)
            OutlinedButton(
                onClick = onVoid, contentPadding = SmallPadding, modifier = Modifier.testTag("void_${order.orderId}"),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                content = Slots.lambda_58
            )
            OutlinedButton(onClick = onSelect, contentPadding = SmallPadding, content = Slots.lambda_59)
        }
    }
}

@Composable
private fun ActiveOrdersDialog(
    activeOrders: List<OrderEntity>,
    onSelectOrder: (OrderEntity) -> Unit,
    onSettleOrder: (OrderEntity) -> Unit,
    orderToVoid: MutableState<OrderEntity?>,
    onDismiss: () -> Unit
) {
    // The filter matches, ignoring case, the table number, room number, guest name or the order id
    // as text; listOfNotNull drops null fields before matching. The title still counts all active
    // orders, not just the shown ones.
    var filter by remember { mutableStateOf("") }
    val shown = activeOrders.filter {
        filter.isBlank() || listOfNotNull(it.tableNumber, it.roomNumber, it.guestName, it.orderId.toString())
            .any { field -> field.contains(filter, ignoreCase = true) }
    }
    val orderContent = OrderItemContent(shown, onSelectOrder, onSettleOrder, orderToVoid)
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Slots.lambda_60()
                Spacer(Modifier.width(8.dp))
                Text("Active Orders (${activeOrders.size})", Modifier.weight(1f), fontWeight = FontWeight.Bold)
                IconButton(onClick = onDismiss, content = Slots.lambda_62)
            }
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = filter, onValueChange = { filter = it }, singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = Slots.lambda_63, leadingIcon = Slots.lambda_64,
                    trailingIcon = if (filter.isNotEmpty()) { { IconButton(onClick = { filter = "" }, content = Slots.lambda_65) } } else null
                )
                LazyColumn(Modifier.heightIn(max = 420.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Orders are keyed by orderId, so each card keeps its identity while the
                    // filter narrows the list.
                    items(shown.size, ItemKeyAt({ it.orderId }, shown), ItemContentTypeAt(NullContentType, shown)) { index ->
                        orderContent(this, index)
                    }
                }
            }
        },
        confirmButton = {}
    )
}

@Composable
private fun VoidOrderDialog(order: OrderEntity, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    var reason by remember { mutableStateOf("") }
    var notes by remember { mutableStateOf("") }
    // The reason sent on confirm joins the chosen chip and the trimmed notes with " - ", dropping
    // blank parts. For example, "Kitchen Error" with notes " cold " gives "Kitchen Error - cold",
    // and no chip with no notes gives an empty string.
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = Slots.lambda_68,
        title = { Text("Void Order #${order.orderId}?", fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    "${formatOrderTargetDisplayName(order.orderType, order.tableNumber, order.roomNumber, order.orderId)} • " +
                        formatCurrency(order.totalAmount)
                )
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Chips act as a single choice: tapping the selected one clears it, and
                    // tapping another replaces it.
                    listOf("Guest Request", "Kitchen Error", "Duplicate Ticket").forEach { r ->
                        FilterChip(selected = reason == r, onClick = { reason = if (reason == r) "" else r }, label = { Text(r, fontSize = 11.sp) })
                    }
                }
                OutlinedTextField(value = notes, onValueChange = { notes = it }, label = Slots.lambda_69, modifier = Modifier.fillMaxWidth().testTag("void_notes"))
            }
        },
        confirmButton = {
            Button(
                onClick = { onConfirm(listOf(reason, notes.trim()).filter { it.isNotBlank() }.joinToString(" - ")) },
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
                content = Slots.lambda_66
            )
        },
        dismissButton = { TextButton(onClick = onDismiss, content = Slots.lambda_67) }
    )
}

@Composable
private fun ModifierDialog(item: MenuItemEntity, viewModel: PosViewModel, onDismiss: () -> Unit) {
    // Option order here fixes the order of the chosen modifiers in the text sent to the cart.
    val options = listOf("Extra Sauce" to Slots.lambda_43, "No Alliums / Garlic" to Slots.lambda_44, "Gluten-Free" to Slots.lambda_45)
    var chosen by remember { mutableStateOf(setOf<String>()) }
    var note by remember { mutableStateOf("") }
    // Confirming joins the chosen options, in list order, and the trimmed note with ", ", dropping
    // blanks. For example, Gluten-Free and Extra Sauce with note " mild " give "Extra Sauce,
    // Gluten-Free, mild". The dish is added with that text and the dialog closes.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(item.name, fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(formatCurrency(item.price) + if (item.description.isNotBlank()) " • ${item.description}" else "", fontSize = 12.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    options.forEach { (key, label) ->
                        FilterChip(selected = key in chosen, onClick = { chosen = if (key in chosen) chosen - key else chosen + key }, label = label)
                    }
                }
                OutlinedTextField(
                    value = note, onValueChange = { note = it }, modifier = Modifier.fillMaxWidth().testTag("modifier_note"),
                    label = Slots.lambda_46, placeholder = Slots.lambda_47
                )
            }
        },
        confirmButton = {
            Button(onClick = {
                val modifiers = (options.map { it.first }.filter { it in chosen } + note.trim()).filter { it.isNotBlank() }.joinToString(", ")
                viewModel.addItemToCart(item, modifiers)
                onDismiss()
            }, content = Slots.lambda_49)
        },
        dismissButton = { TextButton(onClick = onDismiss, content = Slots.lambda_48) }
    )
}

@Composable
private fun OpenFeeDialog(viewModel: PosViewModel, onDismiss: () -> Unit) {
    var name by remember { mutableStateOf("") }
    var price by remember { mutableStateOf("") }
    // Parsed on every recomposition; any text that is not a valid number gives null.
    val amount = price.toDoubleOrNull()
    // Confirm is enabled only when the name is non-blank and the price parses. It adds a custom
    // item with the trimmed name and the fixed values "Custom" and "Main".
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Open Fee", fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(value = name, onValueChange = { name = it }, label = Slots.lambda_37, placeholder = Slots.lambda_38, singleLine = true)
                OutlinedTextField(
                    value = price, onValueChange = { price = it }, label = Slots.lambda_39, placeholder = Slots.lambda_40, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                )
            }
        },
        confirmButton = {
            Button(
                onClick = { viewModel.addCustomItem(name.trim(), amount ?: 0.0, "Custom", "Main"); onDismiss() },
                enabled = name.isNotBlank() && amount != null,
                content = Slots.lambda_42
            )
        },
        dismissButton = { TextButton(onClick = onDismiss, content = Slots.lambda_41) }
    )
}

@Composable
private fun CustomerDetailsDialog(cartState: ActiveCartState, viewModel: PosViewModel, onDismiss: () -> Unit) {
    // The fields start from the current cart. The default "Walk-in Guest" name shows as an empty
    // field, and a missing phone or party size shows as empty.
    var name by remember { mutableStateOf(if (cartState.guestName == "Walk-in Guest") "" else cartState.guestName) }
    var phone by remember { mutableStateOf(cartState.customerPhone ?: "") }
    var party by remember { mutableStateOf(cartState.partySize?.toString() ?: "") }
    var notes by remember { mutableStateOf(cartState.notes) }
    // Save passes the name, phone and notes as typed and the party size as parsed, where an empty
    // field gives null. "Reset" sets the guest back to "Walk-in Guest" with null phone and notes.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = Slots.lambda_22,
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(value = name, onValueChange = { name = it }, label = Slots.lambda_23, placeholder = Slots.lambda_24, leadingIcon = Slots.lambda_25, singleLine = true)
                OutlinedTextField(
                    value = phone, onValueChange = { phone = it }, label = Slots.lambda_26, placeholder = Slots.lambda_27, leadingIcon = Slots.lambda_28,
                    singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
                )
                // Non-digits are stripped as the user types, so parsing fails only on an empty
                // field or a value too large for Int.
                OutlinedTextField(
                    value = party, onValueChange = { party = it.filter(Char::isDigit) }, label = Slots.lambda_29, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
                OutlinedTextField(value = notes, onValueChange = { notes = it }, label = Slots.lambda_30, placeholder = Slots.lambda_31)
            }
        },
        confirmButton = {
            Button(onClick = { viewModel.setCustomerDetails(name, phone, notes, party.toIntOrNull()); onDismiss() }, content = Slots.lambda_33)
        },
        dismissButton = {
            Row {
                TextButton(onClick = { viewModel.setCustomerDetails("Walk-in Guest", null, null); onDismiss() }, content = Slots.lambda_32)
                TextButton(onClick = onDismiss, content = Slots.lambda_34)
            }
        }
    )
}
