/*
 * Holds the fixed slot content for a point-of-sale order screen as composable lambdas: button
 * labels, text-field labels and placeholders, icons, badges and empty-state panels. Each is a
 * `val` inside an `object`, so every lambda is built once when the object first loads and the same
 * instance is handed out on every use. Lambdas with a `RowScope` receiver match the content slot
 * of Material3 buttons, and the plain `() -> Unit` ones fit title, label, placeholder and icon
 * slots. Nothing here holds state. Theme colours, typography and the imported `currencySymbol` are
 * read each time a lambda composes, so they follow whatever value is current at that moment. The
 * file-level opt-in lets any Material3 API marked experimental be called here without annotating
 * each declaration.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.DriveFileMove
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Fastfood
import androidx.compose.material.icons.filled.Hotel
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SoupKitchen
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material.icons.filled.TableBar
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.components.currencySymbol

/**
 * Each property is independent, and callers pick the one that fits their slot. Reordering or
 * renaming them changes nothing at runtime, as long as references elsewhere are updated to match.
 * Several share identical bodies, such as the "Cancel" button labels, but each is still its own
 * separate instance.
 */
internal object ComposableSingletonsPosOrderScreen {

    // -----------------------------------------------------------------------
    // Cached slot composables for PosOrderScreen and its sub-composables.
    // These are singleton objects (object ... {}) so their lambdas are never
    // recreated across recompositions and never capture mutable state.
    // -----------------------------------------------------------------------

    // ReusableContent_SF_Search
    internal val composable: @Composable () -> Unit = { Text("Search dishes, wines, cocktails...", maxLines = 1, overflow = TextOverflow.Ellipsis) }

    // ReusableContent_SF_leadingIcon
    internal val lambda_2: @Composable () -> Unit = { Icon(Icons.Default.Search, "Search", tint = MaterialTheme.colorScheme.primary) }

    // ReusableContent_SF_trailingIcon
    internal val lambda_3: @Composable () -> Unit = { Icon(Icons.Default.Close, "Clear") }

    // ReusableContent_B_openFee
    internal val lambda_4: @Composable RowScope.() -> Unit = { Icon(Icons.Default.Add, null, Modifier.size(14.dp))
    Spacer(Modifier.width(4.dp))
    Text("Open Fee", fontSize = 11.sp, fontWeight = FontWeight.SemiBold, softWrap = false, maxLines = 1) }

    // ReusableContent_B_addCustomer
    internal val lambda_5: @Composable RowScope.() -> Unit = { Icon(Icons.Default.People, null, Modifier.size(14.dp))
    Spacer(Modifier.width(4.dp))
    Text("VIP CRM", fontSize = 11.sp, fontWeight = FontWeight.SemiBold, softWrap = false, maxLines = 1) }

    // ReusableContent_B_save
    internal val lambda_6: @Composable RowScope.() -> Unit = { Icon(Icons.Default.Add, null, Modifier.size(16.dp))
    Spacer(Modifier.width(6.dp))
    Text("Add Open Fee") }

    // ReusableContent_B_reset
    internal val lambda_7: @Composable RowScope.() -> Unit = { Text("Reset Filters") }

    // ReusableContent_B_primaryNav
    internal val lambda_8: @Composable RowScope.() -> Unit = { Icon(Icons.Default.ReceiptLong, null, Modifier.size(16.dp))
    Spacer(Modifier.width(4.dp))
    Text("View Ticket", fontSize = 12.sp, fontWeight = FontWeight.SemiBold, softWrap = false, maxLines = 1) }

    // ReusableComposable_cartEmpty
    internal val lambda_9: @Composable () -> Unit = { Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The null content description makes the icon decorative, so screen readers skip it and
        // read only the message beside it. It uses the same `onSurfaceVariant` tint as the text,
        // so the pair reads as one muted hint. The enclosing Row fills its parent and centres on
        // both axes, so the pair sits in the middle of whatever area the caller gives.
        Icon(Icons.Default.Fastfood, null, Modifier.size(18.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
        // This fixed 8dp gap keeps the icon from touching the text. The Row uses
        // `Arrangement.Center` rather than spaced arrangement, so this spacer is the only
        // separation between them.
        Spacer(modifier = Modifier.width(8.dp))
        // The explicit `fontWeight` takes precedence over the weight in `bodyMedium`, so the text
        // keeps the body size but is drawn at medium weight. If `style` were removed, the colour
        // and weight would still apply over the ambient `LocalTextStyle`.
        Text(
            text = "Select items from menu catalog above",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyMedium
        )
    } }

    // ReusableContent_B_payFirst
    internal val lambda_10: @Composable RowScope.() -> Unit = { Icon(Icons.Default.Payment, null, Modifier.size(16.dp))
    Spacer(Modifier.width(4.dp))
    Text("Pay Upfront", fontSize = 11.sp, fontWeight = FontWeight.SemiBold, softWrap = false, maxLines = 1) }

    // ReusableContent_B_placeOrder
    internal val lambda_11: @Composable RowScope.() -> Unit = { Icon(Icons.Default.SoupKitchen, null, Modifier.size(16.dp), tint = Color.White)
    Spacer(Modifier.width(6.dp))
    Text(text = "🔥 Fire Round 2 to Kitchen", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1) }

    // ReusableContent_dragHandle
    internal val lambda_12: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }

    // ReusableContent_moveTableTitle
    internal val lambda_13: @Composable () -> Unit = { Row(verticalAlignment = Alignment.CenterVertically) {
        // The icon is tinted with the theme's primary colour and has no content description,
        // because the title text next to it already names the action.
        Icon(Icons.Default.DriveFileMove, null, tint = MaterialTheme.colorScheme.primary)
        // This 8dp gap matches the icon-to-text spacing in the cart empty state, which keeps
        // headings across the screen visually consistent.
        Spacer(Modifier.width(8.dp))
        // Only the weight is set here. Size and other style come from the ambient text style of
        // whatever slot hosts this Row, such as a dialog title.
        Text("Move Order to Another Table", fontWeight = FontWeight.Bold)
    } }

    // ReusableContent_B_cancel
    internal val lambda_14: @Composable RowScope.() -> Unit = { Text("Cancel") }

    // ReusableContent_walkInOption
    internal val lambda_15: @Composable () -> Unit = { Row(
        modifier = Modifier
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The person icon is decorative (null description) and primary-tinted. The surrounding Row
        // has 12dp padding on every side, so the whole option gets its own inset without the
        // caller adding one.
        Icon(Icons.Default.Person, null, tint = MaterialTheme.colorScheme.primary)
        // The gap is 10dp here rather than the 8dp used elsewhere, which gives a little more room
        // beside the two-line text block.
        Spacer(Modifier.width(10.dp))
        // The Column stacks the heading above the hint. Because the parent Row centres vertically,
        // the icon lines up with the middle of the two lines, not with the first line.
        Column {
            // At 13sp bold, this heading stands apart from the 11sp subtitle below it. The rest of
            // the style comes from the ambient text style.
            Text("🍽️ Walk-In Dine-In (Counter / Table)", fontSize = 13.sp, fontWeight = FontWeight.Bold)
            // The subtitle uses the muted `onSurfaceVariant` colour and a smaller size, so it
            // reads as secondary to the heading.
            Text(
                text = "Seat at counter or table without pre-assignment",
                fontSize = 11.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    } }

    // ReusableComposable_noTables
    internal val lambda_16: @Composable () -> Unit = { Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This panel uses a 32dp primary-tinted icon, while the room variant below uses 36dp and
        // the tertiary colour. That difference lets the two empty states be told apart at a
        // glance.
        Icon(Icons.Default.TableBar, null, Modifier.size(32.dp), tint = MaterialTheme.colorScheme.primary)
        // The 8dp spacer separates the icon from the title. Because the Column uses
        // `Arrangement.Top`, these spacers alone set the vertical rhythm.
        Spacer(Modifier.height(8.dp))
        // `titleSmall` provides the size, and the explicit Bold weight overrides the weight that
        // style defines.
        Text("No Dining Tables Configured", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
        // A 4dp gap sits between the title and the explanation, which is tighter than the 8dp gap
        // above so that the two texts group together.
        Spacer(Modifier.height(4.dp))
        // `horizontalAlignment` on the Column only centres each child's box. `TextAlign.Center` is
        // still needed so that wrapped lines inside this multi-line message are centred too.
        Text(
            text = "Select 'Direct Walk-In' above to continue ordering.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
            style = MaterialTheme.typography.bodySmall
        )
    } }

    // ReusableComposable_noRooms
    internal val lambda_17: @Composable () -> Unit = { Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This follows the same layout as the no-tables panel but uses a 36dp icon and the
        // tertiary colour, so the room case is visually distinct.
        Icon(Icons.Default.Hotel, null, Modifier.size(36.dp), tint = MaterialTheme.colorScheme.tertiary)
        // An 8dp spacer separates the icon and the title, matching the tables panel.
        Spacer(Modifier.height(8.dp))
        // `titleSmall` with a Bold override is used here, identical to the tables panel title.
        Text("No Occupied Guest Rooms", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
        // A 4dp gap keeps the title and its explanation grouped.
        Spacer(Modifier.height(4.dp))
        // This message is long enough to wrap on narrow sheets, so `TextAlign.Center` keeps every
        // wrapped line centred under the title. Without it, the lines would start at the left edge
        // of a centred box.
        Text(
            text = "Check in guests from the Hotel Front Desk tab to enable direct room service delivery and folio billing.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
            style = MaterialTheme.typography.bodySmall
        )
    } }

    // ReusableComposable_empty
    internal val lambda_18: @Composable () -> Unit = {  }

    // ReusableContent_B_close
    internal val lambda_19: @Composable RowScope.() -> Unit = { Text("Close") }

    // ReusableContent_Title
    internal val lambda_22: @Composable () -> Unit = { Text("Customer Details", fontWeight = FontWeight.Bold) }

    // ReusableContent_Label
    internal val lambda_23: @Composable () -> Unit = { Text("Customer / Guest Name") }

    // ReusableContent_hint
    internal val lambda_24: @Composable () -> Unit = { Text("e.g. Eleanor Vance") }

    // ReusableContent_leadingIcon
    internal val lambda_25: @Composable () -> Unit = { Icon(Icons.Default.Person, null) }

    // ReusableContent_Label
    internal val lambda_26: @Composable () -> Unit = { Text("Phone Number") }

    // ReusableContent_hint
    internal val lambda_27: @Composable () -> Unit = { Text("e.g. (555) 234-5678") }

    // ReusableContent_leadingIcon
    internal val lambda_28: @Composable () -> Unit = { Icon(Icons.Default.Phone, null) }

    // ReusableContent_Label
    internal val lambda_29: @Composable () -> Unit = { Text("Party Size (Seats)") }

    // ReusableContent_Label
    internal val lambda_30: @Composable () -> Unit = { Text("Dietary & Special Requests") }

    // ReusableContent_hint
    internal val lambda_31: @Composable () -> Unit = { Text("e.g. Shellfish allergy, Window seat") }

    // ReusableContent_B_useDefault
    internal val lambda_32: @Composable RowScope.() -> Unit = { Text("Set as Standard Walk-in") }

    // ReusableContent_B_save
    internal val lambda_33: @Composable RowScope.() -> Unit = { Text("Save Details") }

    // ReusableContent_B_cancel
    internal val lambda_34: @Composable RowScope.() -> Unit = { Text("Cancel") }

    // ReusableComposable_outOfStockBadge
    internal val lambda_35: @Composable () -> Unit = { Text(
        text = "OUT OF STOCK (86)",
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        color = Color.White,
        fontSize = 10.sp,
        fontWeight = FontWeight.ExtraBold,
        style = MaterialTheme.typography.labelSmall
    ) }

    // ReusableComposable_addIcon
    internal val lambda_36: @Composable () -> Unit = { Icon(
        imageVector = Icons.Default.Add,
        contentDescription = "Add",
        modifier = Modifier
            .size(18.dp),
        tint = MaterialTheme.colorScheme.onPrimaryContainer
    ) }

    // ReusableContent_Label
    internal val lambda_37: @Composable () -> Unit = { Text("Item / Charge Name *") }

    // ReusableContent_hint
    internal val lambda_38: @Composable () -> Unit = { Text("e.g. Private Sommelier Pairing") }

    // ReusableContent_Label
    internal val lambda_39: @Composable () -> Unit = { Text("Price (" + currencySymbol + ") *") }

    // ReusableContent_hint
    internal val lambda_40: @Composable () -> Unit = { Text("0.00") }

    // ReusableContent_B_cancel
    internal val lambda_41: @Composable RowScope.() -> Unit = { Text("Cancel") }

    // ReusableContent_B_save
    internal val lambda_42: @Composable RowScope.() -> Unit = { Text("Add Charge") }

    // ReusableContent_FC_extraSauce
    internal val lambda_43: @Composable () -> Unit = { Text("Extra Sauce", fontSize = 11.sp, softWrap = false, maxLines = 1) }

    // ReusableContent_FC_noGarlic
    internal val lambda_44: @Composable () -> Unit = { Text("No Alliums / Garlic", fontSize = 11.sp, softWrap = false, maxLines = 1) }

    // ReusableContent_FC_glutenFree
    internal val lambda_45: @Composable () -> Unit = { Text("Gluten-Free", fontSize = 11.sp, softWrap = false, maxLines = 1) }

    // ReusableContent_Label
    internal val lambda_46: @Composable () -> Unit = { Text("Custom Plating / Guest Note") }

    // ReusableContent_hint
    internal val lambda_47: @Composable () -> Unit = { Text("e.g. Dressing on side, dressing separate") }

    // ReusableContent_B_cancel
    internal val lambda_48: @Composable RowScope.() -> Unit = { Text("Cancel", softWrap = false, maxLines = 1) }

    // ReusableContent_B_customize
    internal val lambda_49: @Composable RowScope.() -> Unit = { Text("Add to Ticket", softWrap = false, maxLines = 1) }

    // ReusableContent_B_MoveTable
    internal val lambda_50: @Composable RowScope.() -> Unit = { Icon(Icons.Default.DriveFileMove, null, Modifier.size(14.dp))
    Spacer(Modifier.width(4.dp))
    Text("Move Table", fontSize = 11.sp) }

    // ReusableContent_B_clear
    internal val lambda_51: @Composable () -> Unit = { Icon(Icons.Default.DeleteOutline, "Clear Ticket", tint = MaterialTheme.colorScheme.error) }

    // ReusableComposable_heldBadge
    internal val lambda_52: @Composable () -> Unit = { Text(
        text = "HELD",
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.dp),
        color = MaterialTheme.colorScheme.error,
        fontSize = 9.sp,
        fontWeight = FontWeight.Bold
    ) }

    // ReusableContent_B_dec
    internal val lambda_53: @Composable () -> Unit = { Icon(Icons.Default.Remove, "Minus", Modifier.size(16.dp)) }

    // ReusableContent_B_inc
    internal val lambda_54: @Composable () -> Unit = { Icon(Icons.Default.Add, "Add", Modifier.size(16.dp)) }

    // ReusableContent_B_void
    internal val lambda_55: @Composable RowScope.() -> Unit = { Icon(Icons.Default.DeleteOutline, null, Modifier.size(16.dp))
    Spacer(Modifier.width(4.dp))
    Text("Void", fontWeight = FontWeight.SemiBold) }

    // ReusableContent_B_settleBill
    internal val lambda_56: @Composable RowScope.() -> Unit = { Icon(Icons.Default.Payments, null)
    Spacer(Modifier.width(6.dp))
    Text("Pay / Settle Bill", fontWeight = FontWeight.Bold) }

    // ReusableContent_settleBill
    internal val lambda_57: @Composable RowScope.() -> Unit = { Icon(Icons.Default.Payment, null, Modifier.size(13.dp))
    Spacer(Modifier.width(3.dp))
    Text("Settle Bill", fontSize = 11.sp, fontWeight = FontWeight.Bold, softWrap = false, maxLines = 1) }

    // ReusableContent_void
    internal val lambda_58: @Composable RowScope.() -> Unit = { Icon(Icons.Default.DeleteOutline, null, Modifier.size(13.dp))
    Spacer(Modifier.width(3.dp))
    Text("Void", fontSize = 11.sp, fontWeight = FontWeight.SemiBold, softWrap = false, maxLines = 1) }

    // ReusableContent_B_staffHub
    internal val lambda_59: @Composable RowScope.() -> Unit = { Icon(Icons.Default.Edit, null, Modifier.size(13.dp))
    Spacer(Modifier.width(3.dp))
    Text("View POS", fontSize = 11.sp, fontWeight = FontWeight.SemiBold, softWrap = false, maxLines = 1) }

    // ReusableComposable_ticketIcon
    internal val lambda_60: @Composable () -> Unit = { Box(contentAlignment = Alignment.Center) {
        // The Box takes no modifier, so it wraps the 22dp icon tightly. If the hosting slot
        // imposes a minimum size, the Box grows to that size and `contentAlignment` keeps the icon
        // centred inside it.
        Icon(Icons.Default.ReceiptLong, null, Modifier.size(22.dp), tint = MaterialTheme.colorScheme.onPrimaryContainer)
    } }

    // ReusableContent_B_refreshOrders
    internal val lambda_61: @Composable () -> Unit = { Icon(Icons.Default.Sync, "Sync from Hub", tint = MaterialTheme.colorScheme.primary) }

    // ReusableContent_B_dismiss
    internal val lambda_62: @Composable () -> Unit = { Icon(Icons.Default.Close, "Close") }

    // ReusableContent_B_filterByTable
    internal val lambda_63: @Composable () -> Unit = { Text("Filter by Table, Room, or Guest...", fontSize = 12.sp) }

    // ReusableContent_filterByTable
    internal val lambda_64: @Composable () -> Unit = { Icon(Icons.Default.Search, null, Modifier.size(16.dp)) }

    // ReusableContent_clearFilter
    internal val lambda_65: @Composable () -> Unit = { Icon(Icons.Default.Close, "Clear", Modifier.size(14.dp)) }

    // ReusableContent_B_void
    internal val lambda_66: @Composable RowScope.() -> Unit = { Text("Confirm Void", fontWeight = FontWeight.Bold) }

    // ReusableContent_B_cancel
    internal val lambda_67: @Composable RowScope.() -> Unit = { Text("Cancel") }

    // ReusableContent_icon
    internal val lambda_68: @Composable () -> Unit = { Icon(Icons.Default.DeleteOutline, null, Modifier.size(32.dp), tint = MaterialTheme.colorScheme.error) }

    // ReusableContent_Label
    internal val lambda_69: @Composable () -> Unit = { Text("Additional notes (Optional)") }

    // ReusableComposable_firedSuccess
    internal val lambda_70: @Composable () -> Unit = { Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The tint is a fixed ARGB colour literal rather than a MaterialTheme colour, so it stays
        // the same under every theme and in both light and dark schemes.
        Icon(Icons.Default.CheckCircle, null, Modifier.size(24.dp), tint = Color(0xFF2E7D32))
        // An 8dp spacer separates the 24dp icon from the text, matching the icon-text spacing used
        // in the other headings in this object.
        Spacer(Modifier.width(8.dp))
        // This bold text sits in a Row with start arrangement, so the icon and text hug the
        // leading edge of whatever slot hosts them.
        Text("🔥 Fired to Kitchen (KDS)", fontWeight = FontWeight.Bold)
    } }

    // ReusableContent_B_readyNext
    internal val lambda_71: @Composable RowScope.() -> Unit = { Icon(Icons.Default.Add, null, Modifier.size(16.dp))
    Spacer(Modifier.width(4.dp))
    Text("Ready for Next Order") }

    // ReusableContent_B_openKdsOrBack
    internal val lambda_72: @Composable RowScope.() -> Unit = { Text("View KDS") }
}
