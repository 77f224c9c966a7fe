/*
 * Exercises the dining tables screen on a fresh seeded database through the Compose test rule,
 * using the base class's view model, DAO and polling helpers. show() feeds the screen the view
 * model's table flow and records in opened whatever table the screen passes to its open callback.
 * table() reads a row by number and gives null once that row is deleted. The tests cover a table
 * from adding to deleting, moving an order and merging tables, booking and seating reservations,
 * and the QR tent card with its printed job.
 */
package com.example.ui.screens

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.test.*
import com.example.data.model.DiningTableEntity
import com.example.ui.theme.MyApplicationTheme
import com.example.util.QrCodeHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
class TablesManagementScreenTest : Screens2TestBase() {
    private var opened: DiningTableEntity? = null

    private fun show() = compose.setContent {
        MyApplicationTheme {
            val tables by vm.tables.collectAsState()
            TablesManagementScreen(vm, tables) { opened = it }
        }
    }

    private fun table(number: String) = q { dao.getAllTablesList() }.firstOrNull { it.tableNumber == number }

    /**
     * For dialogs whose confirm button repeats the label of the button that opened them: the last
     * match is clicked.
     */
    private fun clickText(text: String) = compose.onAllNodesWithText(text).onLast().performClick()

    @Test
    fun tableAddedEditedSeatedReleasedCleanedDeleted() {
        show()
        compose.onNodeWithText("Add Table").performClick()
        compose.onNodeWithText("Table Name / Number *").performTextInput("Z-9")
        compose.onNodeWithText("Section / Zone").performTextReplacement("Skybar")
        clickText("Add Table")
        awaitUi { table("Z-9") != null }
        assertEquals("Skybar", table("Z-9")!!.section)
        // Seats were not typed, so the table gets the default capacity of 4.
        assertEquals(4, table("Z-9")!!.seats)
        awaitText("Skybar")
        // The section chip limits the list to that zone, so seeded T-1 disappears.
        compose.onNodeWithText("Skybar").performClick()
        awaitText("Table Z-9")
        compose.onNodeWithText("Table T-1").assertDoesNotExist()

        compose.onNodeWithContentDescription("Edit Table").performClick()
        compose.onNodeWithText("Seating Capacity").performTextReplacement("8")
        compose.onNodeWithText("Save Changes").performClick()
        awaitUi { table("Z-9")!!.seats == 8 }

        compose.onNodeWithText("Seat Guest").performClick()
        compose.onNodeWithText("Guest Name").performTextInput("Ada")
        clickText("Seat Guest")
        awaitUi { table("Z-9")!!.status == "OCCUPIED" }
        assertEquals("Ada", table("Z-9")!!.currentGuestName)
        // Once occupied, the card offers Move / Merge, where the table can also be released.
        awaitText("Move / Merge")

        compose.onNodeWithText("Move / Merge").performClick()
        compose.onNodeWithText("Release Table (Set Available)").performClick()
        awaitUi { table("Z-9")!!.status == "AVAILABLE" }
        awaitText("Take Order")

        // A table being cleaned offers Open Table instead of Take Order; pressing it only hands
        // the entity to the callback.
        compose.onNodeWithText("Clean").performClick()
        awaitUi { table("Z-9")!!.status == "CLEANING" }
        awaitText("Open Table")
        compose.onNodeWithText("Take Order").assertDoesNotExist()
        compose.onNodeWithText("Open Table").performClick()
        assertEquals("Z-9", opened?.tableNumber)

        compose.onNodeWithContentDescription("Delete Table").performClick()
        clickText("Delete Table")
        awaitUi { table("Z-9") == null }
    }

    @Test
    fun orderMovedAndTablesMerged() {
        // An order on T-1 and a party at T-3 are set up through the view model before the screen
        // is shown, so both tables appear occupied.
        val t1 = table("T-1")!!
        vm.openOrderForTable(t1)
        await { vm.cartState.value.tableId == t1.id }
        vm.addItemToCart(q { dao.getAllMenuItemsList() }.first())
        vm.sendOrderToKitchen()
        await { table("T-1")!!.currentOrderId != null }
        val orderId = table("T-1")!!.currentOrderId!!
        vm.occupyTableDirectly(table("T-3")!!.id, "Party of 10")
        await { table("T-3")!!.status == "OCCUPIED" }

        show()
        awaitText("Main Dining")
        compose.onNodeWithText("Main Dining").performClick()
        // Two buttons, one for each occupied table.
        awaitText("Move / Merge", 2)
        // The cards' button labels show whole, each on one line
        for (label in listOf("Seat Guest", "Take Order", "Open Order", "Move / Merge")) {
            // GetTextLayoutResult fills the list with the label's layout. A width at least the
            // text's max intrinsic width means the label was laid out on one line without
            // clipping.
            val layout = mutableListOf<TextLayoutResult>()
            compose.onAllNodesWithText(label, useUnmergedTree = true)[0].fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
            assertTrue(label, layout.single().size.width >= layout.single().multiParagraph.intrinsics.maxIntrinsicWidth.toInt())
        }
        // T-1 holds the order and T-3 the party: merge T-3 with T-4, then move T-1's order to T-2.
        compose.onAllNodesWithText("Move / Merge")[1].performClick()
        compose.onNodeWithText("Merge / Combine with Neighbor Table").performClick()
        clickText("T-4")
        // The merge links each table to the other.
        awaitUi { table("T-3")!!.mergedWithTableId == table("T-4")!!.id && table("T-4")!!.mergedWithTableId == table("T-3")!!.id }
        assertEquals(table("T-3")!!.id, table("T-4")!!.mergedWithTableId)

        // Index 0 is the button of T-1, which holds the order.
        compose.onAllNodesWithText("Move / Merge")[0].performClick()
        compose.onNodeWithText("Transfer / Move Order to Another Table").performClick()
        clickText("T-2")
        // The order is repointed at T-2, which becomes occupied while T-1 is freed.
        awaitUi { q { dao.getOrderById(orderId) }!!.tableId == table("T-2")!!.id }
        awaitUi { table("T-2")!!.status == "OCCUPIED" && table("T-1")!!.status == "AVAILABLE" }
    }

    @Test
    fun reservationsBookedSeatedAndCancelled() {
        show()
        // Fills the reservation form; the table chip is optional and is skipped when table is
        // null.
        fun book(name: String, time: String, table: String? = null) {
            compose.onNodeWithText("New Booking").performClick()
            compose.onNodeWithText("Guest Name *").performTextInput(name)
            compose.onNodeWithText("Phone *").performTextInput("555-0100")
            compose.onNodeWithText("Time *").performTextInput(time)
            if (table != null) clickText(table)
            compose.onNodeWithText("Confirm Booking").performClick()
            awaitUi { q { dao.getAllReservationsList() }.any { it.guestName == name } }
        }
        compose.onNodeWithText("Reservations").performClick()
        // Booked at T-3, which the booking holds as RESERVED; she is seated there, not at the first free table
        book("Grace", "19:30", "T-3")
        awaitUi { table("T-3")!!.status == "RESERVED" }
        awaitText("Seat Now", unmerged = true)
        compose.onNodeWithText("Seat Now", useUnmergedTree = true).performClick()
        awaitUi { q { dao.getAllReservationsList() }.first { it.guestName == "Grace" }.status == "SEATED" }
        // Seating writes the reservation's name with its party size, 2 as the form's untouched
        // default, as the table's current guest.
        awaitUi { table("T-3")!!.status == "OCCUPIED" && table("T-3")!!.currentGuestName == "Grace (2p)" }

        book("Linus", "20:00")
        awaitText("Linus (2p)", unmerged = true)
        // onNodeWithText fails on more than one match, so this relies on the seated booking no
        // longer showing Cancel.
        compose.onNodeWithText("Cancel", useUnmergedTree = true).performClick()
        awaitUi { q { dao.getAllReservationsList() }.first { it.guestName == "Linus" }.status == "CANCELLED" }
    }

    @Test
    fun qrTentShowsTokenAndLinkAndPrints() {
        // Set up first so the tent card's Print reaches this listener.
        val (server, job) = printerListener()
        server.use {
            show()
            awaitText("T-1")
            val salt = vm.propertySettings.value.qrSecuritySalt
            // Same helper, table number and salt as the screen, so the expected token and the
            // /order link are built independently.
            val token = QrCodeHelper.generateToken("TABLE", "T-1", salt)
            compose.onAllNodesWithContentDescription("Table QR Tent Card")[0].performClick()
            compose.onNodeWithText("Token: $token").assertExists()
            compose.onNode(hasText("/order?type=TABLE&id=T-1&token=$token", substring = true)).assertExists()
            compose.onNodeWithText("Print").performClick()
            // Blocks until the printer connection closes, then decodes byte for byte.
            val printed = String(job.get(), Charsets.ISO_8859_1)
            assertTrue(printed.contains("T-1"))
            assertTrue(printed.contains("T-1&token=$token"))
        }
        compose.onNodeWithContentDescription("Close").performClick()
        compose.onNodeWithText("QR Tents").performClick()
        // One tent card per seeded table. Index 1 of View QR opens T-2, whose token then shows on
        // both the list card and the preview.
        compose.onNodeWithText("Table QR Tent Cards (12)").assertExists()
        compose.onAllNodesWithContentDescription("View QR")[1].performClick()
        // The card in the list and the preview both show the token.
        compose.onAllNodesWithText("Token: ${QrCodeHelper.generateToken("TABLE", "T-2", vm.propertySettings.value.qrSecuritySalt)}").assertCountEquals(2)
        // None of the QR actions opened a table.
        assertNull(opened)
    }
}
