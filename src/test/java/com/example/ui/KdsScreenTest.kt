/*
 * Drives the kitchen display screen under Robolectric, on the real view model that
 * ScreenTestSupport builds on a freshly seeded database for each test. Each test first fires
 * orders through the view model's cart calls. It then hosts KdsScreen fed from the kdsActiveOrders
 * flow and taps test-tagged controls. Results are checked in the database through the DAO or in
 * view-model flows. Every step is followed by a polling await, because the view model's writes
 * land asynchronously and the screen recomposes only after the main looper and Compose go idle.
 */
package com.example.ui

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.ui.screens.KdsScreen
import com.example.ui.theme.MyApplicationTheme
import com.example.util.AudioAlertHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToneGenerator

/**
 * Robolectric lays the screen out at 1280 by 800 dp in landscape, the same qualifiers every screen
 * test here uses.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class KdsScreenTest {
    @get:Rule val rule = createComposeRule()
    /**
     * Lazy, so the database reset, seeding and login in ScreenTestSupport's constructor run when a
     * test body first touches it, while the compose rule is active.
     */
    private val t by lazy { ScreenTestSupport(rule) }
    /**
     * A getter with no state of its own; each read goes back to the support object's view model.
     */
    private val vm get() = t.vm

    /**
     * Stops the view model's work and closes the database after each test, so nothing carries into
     * the next one.
     */
    @After fun end() = t.close()

    /**
     * Opens the named table, waits until the cart shows it, adds one of each dish id, fires the
     * ticket and returns the new order's id.
     */
    private fun fire(table: String, vararg dishIds: Long): Long {
        vm.openOrderForTable(t.table(table))
        t.await("table $table") { vm.cartState.value.tableNumber == table }
        dishIds.forEach { id -> vm.addItemToCart(t.dish(id)) }
        // The fired dialog is dismissed before sending, so a non-null dialog state seen by the
        // await below comes from this send.
        vm.dismissOrderFiredDialog(); vm.sendOrderToKitchen()
        t.await("fired $table") { vm.orderFiredDialogState.value != null }
        // Dismissing the dialog and clearing the cart leave the view model ready for the next fire
        // or for the screen.
        return vm.orderFiredDialogState.value!!.orderId.also { vm.dismissOrderFiredDialog(); vm.clearCart() }
    }

    private fun click(tag: String) = rule.onNodeWithTag(tag, useUnmergedTree = true).performClick()

    @Test
    fun ticketsFilteredHeldFiredBumpedRecalledAndReprinted() {
        val first = fire("T-1", 1L, 11L) // Burrata (KITCHEN), Old Fashioned (BAR)
        val second = fire("T-2", 4L)     // Ribeye (KITCHEN)
        // Initialised before the screen composes; the chime check at the end reads the tones
        // Robolectric's ShadowToneGenerator records.
        AudioAlertHelper.init(t.app)
        rule.setContent {
            MyApplicationTheme {
                val kds by vm.kdsActiveOrders.collectAsState()
                KdsScreen(vm, kds)
            }
        }
        // The later ticket is awaited so that both tickets have reached the screen before the
        // assertions.
        t.awaitTag("kds_ticket_$second")
        rule.onNodeWithTag("kds_ticket_$first").assertIsDisplayed()
        rule.onNodeWithTag("kds_ticket_$second").assertIsDisplayed()
        // Item tags use orderItemId, not the menu id, so the stored lines of the first order are
        // looked up to build them.
        val items = t.q { t.dao.getOrderItemsList(first) }
        val burrata = items.first { it.menuItemId == 1L }
        val bar = items.first { it.menuItemId == 11L }

        // Under the BAR filter the second ticket, whose only dish is a KITCHEN one, disappears,
        // and the first shows only its bar line.
        click("kds_station_BAR")
        t.await("bar only") { rule.onAllNodesWithTag("kds_ticket_$second").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithTag("kds_item_${bar.orderItemId}").assertIsDisplayed()
        rule.onNodeWithTag("kds_item_${burrata.orderItemId}").assertDoesNotExist()
        // Back to ALL, because the KITCHEN line to be held is hidden under the BAR filter.
        click("kds_station_ALL")

        rule.onNodeWithTag("kds_item_${burrata.orderItemId}").assertIsDisplayed()
        click("hold_${burrata.orderItemId}")
        t.await("held") { t.q { t.dao.getOrderItemsList(first) }.first { it.orderItemId == burrata.orderItemId }.isHeld }
        // The fire-now control is awaited only after the hold is stored, and it is then used to
        // clear the hold again.
        t.awaitTag("fire_now_${burrata.orderItemId}")
        click("fire_now_${burrata.orderItemId}")
        t.await("fired") { !t.q { t.dao.getOrderItemsList(first) }.first { it.orderItemId == burrata.orderItemId }.isHeld }
        // One tap on the bar line's status control is expected to move it to PREPARING in the
        // database.
        click("kds_status_${bar.orderItemId}")
        t.await("status") { t.q { t.dao.getOrderItemsList(first) }.first { it.orderItemId == bar.orderItemId }.status == "PREPARING" }

        click("bump_$first")
        // A bump must both drop the order from the active list and add it to the recently bumped
        // list.
        t.await("bumped") { vm.kdsActiveOrders.value.none { it.orderId == first } && vm.recentBumpedOrders.value.any { it.orderId == first } }
        rule.onNodeWithText("Recently Bumped", substring = true).performClick()
        // The local printer listener stands in for the network printer; use closes its socket even
        // if an assertion inside fails.
        val (server, received) = t.printerListener()
        server.use {
            rule.onNodeWithTag("recent_$first").assertIsDisplayed()
            rule.onNodeWithContentDescription("Reprint KOT").performClick()
            t.await("KOT at the printer") { received.isDone }
            assertTrue(received.get().contains("Old Fashioned"))
        }
        // Recall brings the bumped order back into the active list.
        rule.onNodeWithText("Recall", useUnmergedTree = true).performClick()
        t.await("recalled") { vm.kdsActiveOrders.value.any { it.orderId == first } }

        // Clears tones recorded earlier in the process, so the await only passes on this chime.
        ShadowToneGenerator.reset()
        rule.onNodeWithText("Test Chime", useUnmergedTree = true).performClick()
        t.await("chime") { ShadowToneGenerator.getPlayedTones().isNotEmpty() }
        // Two active orders: the first one recalled and the second one never bumped.
        assertEquals(2, vm.kdsActiveOrders.value.size)
    }

    @Test
    fun ticketAgeKeepsCountingWhileNothingElseChanges() {
        val id = fire("T-1", 4L)
        val order = t.q { t.dao.getOrderById(id) }!!
        // Worked number: 20 × 60,000 − 1,500 = 1,198,500 ms of age, just under 20 minutes, so the
        // ticket first shows 19 min.
        t.q { t.dao.updateOrder(order.copy(createdAt = System.currentTimeMillis() - 20 * 60_000 + 1_500)) }
        rule.setContent {
            MyApplicationTheme {
                val kds by vm.kdsActiveOrders.collectAsState()
                KdsScreen(vm, kds)
            }
        }
        t.await("19 min") { rule.onAllNodesWithText("19 min", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // Two real seconds push the wall-clock age past 20 minutes. Advancing the compose clock
        // then lets time-driven recomposition run, since the order data itself never changes.
        Thread.sleep(2_000)
        rule.mainClock.advanceTimeBy(31_000)
        t.await("20 min") { rule.onAllNodesWithText("20 min", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }
}
