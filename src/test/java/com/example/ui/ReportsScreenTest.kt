/*
 * Tests the reports screen's sales figures, receipt printing, CSV export, shift drawer and time
 * clock on the real view model. paidOrder builds and settles an order through view-model calls.
 * host composes ReportsScreen from the latestShift, allOrders and menuItems flows. Expected
 * figures are derived from stored orders through formatCurrency, so they follow the app's currency
 * format rather than a fixed string. Each action is followed by a poll on DAO rows or view-model
 * state, because writes land asynchronously.
 */
package com.example.ui

import android.content.Intent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.ui.components.formatCurrency
import com.example.ui.screens.ReportsScreen
import com.example.ui.theme.MyApplicationTheme
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class ReportsScreenTest {
    @get:Rule val rule = createComposeRule()
    private val t by lazy { ScreenTestSupport(rule) }
    private val vm get() = t.vm

    @After fun end() = t.close()

    /**
     * Opens a table, adds the dish qty times and settles the cart with the given payment method
     * string.
     */
    private fun paidOrder(table: String, dishId: Long, qty: Int, method: String) {
        vm.openOrderForTable(t.table(table))
        t.await("table $table") { vm.cartState.value.tableNumber == table }
        repeat(qty) { vm.addItemToCart(t.dish(dishId)) }
        // The PAID count taken first lets the wait below pass only for this order. The empty-cart
        // check means the next call starts on a clean cart.
        val before = t.q { t.dao.getAllOrdersList() }.count { it.status == "PAID" }
        vm.settleOrder(method)
        t.await("paid $table") { t.q { t.dao.getAllOrdersList() }.count { it.status == "PAID" } == before + 1 && vm.cartState.value.items.isEmpty() }
    }

    private fun host() = rule.setContent {
        MyApplicationTheme {
            val shift by vm.latestShift.collectAsState()
            val orders by vm.allOrders.collectAsState()
            val menu by vm.menuItems.collectAsState()
            ReportsScreen(vm, shift, orders, menu)
        }
    }

    @Test
    fun salesByMethodTopDishAndCsvExport() {
        // Three of dish 5 paid in cash and one of dish 4 paid by card, so dish 5 leads the
        // top-dish list with 3 sold.
        paidOrder("T-1", 5L, 3, "CASH")
        paidOrder("T-2", 4L, 1, "CARD")
        host()
        t.await("orders") { vm.allOrders.value.count { it.status == "PAID" } == 2 }
        val paid = vm.allOrders.value.filter { it.status == "PAID" }
        // Each per-method figure must equal that order's stored total after formatting.
        rule.onNodeWithTag("figure_method_CASH").assertTextEquals(formatCurrency(paid.first { it.paymentMethod == "CASH" }.totalAmount))
        rule.onNodeWithTag("figure_method_CARD").assertTextEquals(formatCurrency(paid.first { it.paymentMethod == "CARD" }.totalAmount))
        t.awaitTag("figure_top_0")
        rule.onNodeWithText("1. Wood-Fired Margherita Pizza (Mains)").assertExists()
        rule.onNodeWithTag("figure_top_0").assertTextEquals("3 sold")

        // the e-receipt of the cash order, printed to a printer on 127.0.0.1
        val cash = paid.first { it.paymentMethod == "CASH" }
        // The order list is scrolled to the cash order's key so its receipt row is composed before
        // it is clicked.
        rule.onNode(hasScrollToKeyAction()).performScrollToKey(cash.orderId)
        rule.onNodeWithTag("receipt_${cash.orderId}").performClick()
        rule.onNodeWithText("TOTAL PAID", substring = true).assertExists()
        val (server, received) = t.printerListener()
        server.use {
            // Print sends the receipt to the local listener, whose text must name the dish.
            rule.onNodeWithText("Print").performClick()
            t.await("receipt at the printer") { received.isDone }
            assertTrue(received.get().contains("Margherita"))
        }
        rule.onNodeWithText("Close").performClick()

        rule.onNodeWithText("Exports").performClick()
        rule.onNodeWithTag("export_sales").performClick()
        // Export hands the file to a share chooser; Robolectric records the started activity
        // instead of showing it.
        val chooser = shadowOf(t.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // single needs exactly one Sales_Journal file in the exports folder, which holds because
        // each test gets a fresh cache dir.
        val csv = File(t.app.cacheDir, "exports").listFiles()!!.single { it.name.startsWith("Sales_Journal") }.readText()
        // Every paid order appears in the CSV as "#<id>," at the start of a field.
        paid.forEach { assertTrue(csv.contains("#${it.orderId},")) }
    }

    @Test
    fun shiftDrawerAndTimeClock() {
        host()
        rule.onNodeWithText("Shift & Drawer").performClick()
        // the seeded shift is open: record a paid-out, refuse one with no amount, close with a count
        rule.onNodeWithTag("drawer_amount").performScrollTo().performTextInput("25")
        rule.onNodeWithTag("drawer_reason").performScrollTo().performTextInput("Ice delivery")
        rule.onNodeWithTag("record_drawer").performScrollTo().performClick()
        // The paid-out is stored as a PAID_OUT drawer transaction of 25.0.
        t.await("paid out") { t.q { t.dao.getAllCashDrawerTransactionsList() }.any { it.type == "PAID_OUT" && it.amount == 25.0 } }
        // Only a reason is entered this time. The view model refuses it with feedback about a
        // valid amount, and the transaction count stays at one.
        rule.onNodeWithTag("drawer_reason").performScrollTo().performTextInput("No amount")
        rule.onNodeWithTag("record_drawer").performScrollTo().performClick()
        t.await("refused") { vm.userFeedback.value?.contains("valid amount") == true }
        assertEquals(1, t.q { t.dao.getAllCashDrawerTransactionsList() }.size)

        // Taken before closing; its float and id are used for the expected figures and for telling
        // the next shift apart.
        val shift = vm.latestShift.value!!
        // the paid-out lowers the cash expected in the drawer
        rule.onNodeWithTag("figure_expected").performScrollTo().assertTextEquals(formatCurrency(shift.openingFloat - 25))
        // A blank count does not close the shift
        rule.onNodeWithTag("close_shift").performScrollTo().performClick()
        t.await("count asked") { vm.userFeedback.value?.contains("counted cash") == true }
        assertFalse(t.q { t.dao.getLatestShift() }!!.isClosed)
        // Counted cash is the expected drawer less 10. With a float of 100, that is 75 expected
        // and 65 counted, so the variance is −10.
        rule.onNodeWithTag("counted_cash").performScrollTo().performTextInput("${shift.openingFloat - 25 - 10}")
        rule.onNodeWithTag("close_shift").performScrollTo().performClick()
        t.await("closed") { t.q { t.dao.getLatestShift() }!!.isClosed }
        assertEquals(-10.0, t.q { t.dao.getLatestShift() }!!.cashVariance, 0.001)
        t.awaitTag("figure_z_variance")
        rule.onNodeWithTag("figure_z_variance").assertTextEquals(formatCurrency(-10.0))
        // Opening a shift after the close must store a new, open shift with a different id.
        rule.onNodeWithTag("open_shift").performScrollTo().performClick()
        t.await("new shift") { t.q { t.dao.getLatestShift() }!!.let { !it.isClosed && it.shiftId != shift.shiftId } }

        rule.onNodeWithText("Time Clock").performClick()
        // A seeded staff member is looked up by name to build the clock-in and clock-out tags.
        val marco = t.q { t.dao.getAllStaffUsersList() }.first { it.name == "Marco Bellini" }
        t.awaitTag("clock_in_${marco.staffId}")
        rule.onNodeWithTag("clock_in_${marco.staffId}").performClick()
        t.await("clocked in") { vm.allStaffUsers.value.first { it.staffId == marco.staffId }.isClockedIn }
        rule.onNodeWithTag("clock_out_${marco.staffId}").performClick()
        // Clocking out is confirmed by a stored timecard with a clock-out time.
        t.await("clocked out") { t.q { t.dao.getAllStaffTimecardsList() }.any { it.staffId == marco.staffId && it.clockOutTime != null } }
    }
}
