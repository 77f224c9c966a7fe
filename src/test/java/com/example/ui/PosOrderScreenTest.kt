/*
 * Takes the order-taking screen end to end on the real view model, with each test starting from
 * the freshly seeded database of ScreenTestSupport. host() composes the screen from the view
 * model's flows and keeps a local flag for the payment dialog. The screen's pay callback sets that
 * flag, and the dialog's confirm path settles the order and clears it. Tests act through tagged or
 * labelled nodes and, where typing would be awkward, through view-model calls directly. Each
 * action is followed by a poll on DAO rows or view-model state, because writes land
 * asynchronously.
 */
package com.example.ui

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.ui.dialogs.PaymentDialog
import com.example.ui.screens.PosOrderScreen
import com.example.ui.theme.MyApplicationTheme
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** PosOrderScreen with PaymentDialog and GuestCrmDialog, hosted as MainActivity hosts them, on the real view model. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class PosOrderScreenTest {
    @get:Rule val rule = createComposeRule()
    private val t by lazy { ScreenTestSupport(rule) }
    private val vm get() = t.vm

    @After fun end() = t.close()

    /**
     * Each collectAsState recomposes the screen whenever its flow emits, so the screen always
     * shows the view model's current cart, menu and settings.
     */
    private fun host() = rule.setContent {
        MyApplicationTheme {
            val cart by vm.cartState.collectAsState()
            val menu by vm.menuItems.collectAsState()
            val tables by vm.tables.collectAsState()
            val rooms by vm.rooms.collectAsState()
            val category by vm.selectedCategory.collectAsState()
            val query by vm.menuSearchQuery.collectAsState()
            val settings by vm.propertySettings.collectAsState()
            // Local UI state; only PosOrderScreen's trailing callback turns it on.
            var pay by remember { mutableStateOf(false) }
            PosOrderScreen(vm, cart, menu, tables, category, query) { pay = true }
            // Only occupied rooms are offered as charge targets. The first lambda closes the
            // dialog without settling; confirming settles with the chosen method and target, then
            // closes it.
            if (pay) PaymentDialog(cart, rooms.filter { it.status == "OCCUPIED" }, settings, { pay = false }) { m, target ->
                vm.settleOrder(m, target); pay = false
            }
        }
    }

    /**
     * useUnmergedTree lets tags and texts inside merged parents, such as button contents, be found
     * and clicked.
     */
    private fun click(tag: String) = rule.onNodeWithTag(tag, useUnmergedTree = true).performClick()
    private fun clickText(text: String) = rule.onNodeWithText(text, useUnmergedTree = true).performClick()

    @Test
    fun tableTicketFiredMovedAndSettledByCash() {
        host()
        // The ticket target picker is opened and table T-2 is chosen, which the await confirms
        // through the cart's table number.
        click("ticket_target"); click("pick_table_T-2")
        t.await("table T-2") { vm.cartState.value.tableNumber == "T-2" }
        rule.onNodeWithTag("menu_search").performTextInput("Soup")
        // Tapping the dish itself opens its modifier choice, while quick_add further down adds a
        // line directly.
        click("menu_item_Truffle Wild Mushroom Soup"); clickText("Extra Sauce"); clickText("Add to Ticket")
        // The search is set through the view model rather than typed, because performTextInput
        // appends and would leave "SoupPizza" in the field.
        vm.updateSearchQuery("Pizza")
        click("quick_add_Wood-Fired Margherita Pizza")
        t.await("two lines") { vm.cartState.value.items.size == 2 }
        // inc_1 and dec_1 address cart line index 1, which is the pizza, the second line added.
        click("inc_1"); t.await("qty 2") { vm.cartState.value.items[1].quantity == 2 }
        click("dec_1"); t.await("qty 1") { vm.cartState.value.items[1].quantity == 1 }
        // The chosen modifier is stored on the first line as its text.
        assertEquals("Extra Sauce", vm.cartState.value.items[0].modifiers)

        click("fire_button")
        t.await("fired dialog") { vm.orderFiredDialogState.value != null }
        rule.onNodeWithText("🔥 Fired to Kitchen (KDS)").assertIsDisplayed()
        val id = vm.orderFiredDialogState.value!!.orderId
        // Firing creates the order in the database with status KITCHEN_SENT and both cart lines as
        // order items.
        assertEquals("KITCHEN_SENT", t.q { t.dao.getOrderById(id) }!!.status)
        assertEquals(2, t.q { t.dao.getOrderItemsList(id) }.size)
        vm.dismissOrderFiredDialog()

        // Moving the ticket changes the stored order's table number, not the order id.
        clickText("Move Table"); click("move_table_T-3")
        t.await("moved") { t.q { t.dao.getOrderById(id) }!!.tableNumber == "T-3" }

        clickText("Pay / Settle Bill")
        // Once a tendered cash amount is typed, the dialog shows a Change Due line.
        rule.onNodeWithTag("tendered_cash").performTextInput("200")
        rule.onNodeWithText("Change Due", substring = true).assertIsDisplayed()
        click("confirm_payment")
        // Confirming settles the fired order in place: the same id turns PAID, with CASH as its
        // method.
        t.await("paid") { t.q { t.dao.getOrderById(id) }!!.status == "PAID" }
        assertEquals("CASH", t.q { t.dao.getOrderById(id) }!!.paymentMethod)
    }

    @Test
    fun roomServiceTicketChargedToOccupiedRoom() {
        // Room 101 comes from the seed data; checking a guest in makes it OCCUPIED, so host's
        // filter offers it as a charge target.
        val room = t.q { t.dao.getAllRoomsList() }.first { it.roomNumber == "101" }
        vm.checkInGuest(room.id, "101", "Ada Guest", "555", 2, null, null, null)
        t.await("checked in") { t.q { t.dao.getAllRoomsList() }.any { it.roomNumber == "101" && it.status == "OCCUPIED" } }
        host()
        // Choosing the room makes this a room-service ticket, with the room number on the cart
        // instead of a table.
        click("ticket_target"); click("pick_room_101")
        t.await("room service") { vm.cartState.value.roomNumber == "101" }
        vm.updateSearchQuery("Pizza")
        click("quick_add_Wood-Fired Margherita Pizza")
        t.await("line") { vm.cartState.value.items.size == 1 }
        // The payment dialog is reached through Pay Upfront, and confirming it is expected to
        // charge the order to room 101.
        clickText("Pay Upfront")
        click("confirm_payment")
        t.await("charged") { t.q { t.dao.getAllOrdersList() }.any { it.paymentMethod == "ROOM_CHARGE" } }
        assertEquals("101", t.q { t.dao.getAllOrdersList() }.first { it.paymentMethod == "ROOM_CHARGE" }.chargedToRoomNumber)
    }

    @Test
    fun activeOrdersVoidedWithAndWithoutReason() {
        // Fires one order on each of two tables with the same steps as a fire helper, and keeps
        // the ids in table order.
        val ids = listOf("T-1", "T-4").map { num ->
            vm.openOrderForTable(t.table(num))
            t.await("table $num") { vm.cartState.value.tableNumber == num }
            vm.addItemToCart(t.dish(1L))
            vm.dismissOrderFiredDialog(); vm.sendOrderToKitchen()
            t.await("fired $num") { vm.orderFiredDialogState.value != null }
            vm.orderFiredDialogState.value!!.orderId.also { vm.dismissOrderFiredDialog(); vm.clearCart() }
        }
        host()
        clickText("View Ticket")
        // At least two, so the wait holds whatever else the seed data leaves active.
        t.await("active orders") { vm.activeOrders.value.size >= 2 }
        rule.onNodeWithTag("active_order_${ids[0]}").assertIsDisplayed()
        rule.onAllNodesWithText("🔥 In Kitchen", useUnmergedTree = true).onFirst().assertIsDisplayed()
        // The first void is given a preset reason plus a typed note.
        rule.onNodeWithTag("void_${ids[0]}", useUnmergedTree = true).performClick()
        clickText("Kitchen Error")
        rule.onNodeWithTag("void_notes").performTextInput("burnt")
        // Lock is turned on after the void dialog opens but before confirming, so Confirm Void
        // asks for a PIN first.
        vm.updatePropertySettings(vm.propertySettings.value.copy(lockVoids = true)) // PIN: the manager PIN
        clickText("Confirm Void")
        // The PIN field is found as the editable node labelled Security PIN. The typed value is
        // the one ScreenTestSupport logs in with.
        rule.onNode(hasText("Security PIN") and hasSetTextAction()).performTextInput("123456")
        clickText("Unlock")
        t.await("void 1") { t.q { t.dao.getAllVoidLogsList() }.any { it.entityId == ids[0] } }
        // The stored reason joins the preset and the note with " - ".
        assertEquals("Kitchen Error - burnt", t.q { t.dao.getAllVoidLogsList() }.first { it.entityId == ids[0] }.reason)

        // With the lock off, confirming voids at once without a PIN. With no reason chosen and no
        // note, the log's reason is empty.
        rule.onNodeWithTag("void_${ids[1]}", useUnmergedTree = true).performClick()
        vm.updatePropertySettings(vm.propertySettings.value.copy(lockVoids = false))
        clickText("Confirm Void")
        t.await("void 2") { t.q { t.dao.getAllVoidLogsList() }.any { it.entityId == ids[1] } }
        assertEquals("CANCELLED", t.q { t.dao.getOrderById(ids[1]) }!!.status)
        assertEquals("", t.q { t.dao.getAllVoidLogsList() }.first { it.entityId == ids[1] }.reason)
    }

    @Test
    fun guestAddedInCrmAndAttachedToTicket() {
        host()
        // Opens the guest CRM from the order screen and starts a new profile form.
        clickText("VIP CRM"); clickText("New VIP")
        rule.onNodeWithTag("crm_name").performTextInput("Eleanor Vance")
        rule.onNodeWithTag("crm_phone").performTextInput("5552345678")
        rule.onNodeWithTag("crm_allergies").performTextInput("Peanuts")
        // PLATINUM picks the tier chip before saving.
        clickText("PLATINUM"); clickText("Save Profile")
        t.await("guest stored") { vm.guests.value.any { it.fullName == "Eleanor Vance" } }
        // The saved profile's card shows the allergy text under its label, and the tier.
        rule.onNodeWithText("Allergy / Diet: Peanuts").assertIsDisplayed()
        rule.onNodeWithText("PLATINUM").assertIsDisplayed()
        // Selecting a stored guest by id attaches that guest's name to the current cart.
        click("select_guest_${vm.guests.value.first { it.fullName == "Eleanor Vance" }.id}")
        t.await("attached") { vm.cartState.value.guestName == "Eleanor Vance" }
    }
}
