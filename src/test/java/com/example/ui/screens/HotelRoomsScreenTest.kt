/*
 * Drives the hotel rooms screen end to end, on the base class's freshly seeded database with the
 * owner logged in, through the Compose test rule under Robolectric. Each test puts the screen up
 * with show(), which feeds it the view model's room, folio and charge flows. It then acts on the
 * UI and polls the database through q and awaitUi until the view model's writes land. The tests
 * cover adding a room and filtering, a walk-in check-in with an ID photo and a printed card,
 * housekeeping, folio charges, room service, relocation, checkout, bookings, history and the room
 * QR card.
 */
package com.example.ui.screens

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.*
import androidx.core.app.ActivityOptionsCompat
import com.example.data.model.HotelRoomEntity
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
import java.io.File
import kotlinx.coroutines.Dispatchers

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
// Effects run on the main thread, as in the app: a print's Toast after the printer answers needs its Looper.
class HotelRoomsScreenTest : Screens2TestBase(Dispatchers.Main) {
    /**
     * Set by the room-service callback passed in show(); it stays null until the Room Svc button
     * is pressed, so the second test can read which room the screen handed over.
     */
    private var roomServiceFor: HotelRoomEntity? = null

    /** Answers every "pick a file" with this ID photo, as the system picker would. */
    private val photoPicker = object : ActivityResultRegistryOwner {
        override val activityResultRegistry = object : ActivityResultRegistry() {
            // Stands in for the system picker on every launch: writes a 120×80 white JPEG with a
            // dark grey block over x 20–99 and y 20–59 into the cache, then returns its file Uri
            // through dispatchResult for the same request code.
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                val file = File(app.cacheDir, "passport.jpg")
                val bmp = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
                for (x in 20 until 100) for (y in 20 until 60) bmp.setPixel(x, y, Color.DKGRAY)
                // The use block closes the stream, so the JPEG is complete on disk before its Uri
                // is dispatched.
                file.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                dispatchResult(requestCode, Uri.fromFile(file))
            }
        }
    }

    /**
     * The three collectAsState calls recompose the screen whenever the room list, the folio room
     * or the charges change. The photo picker is provided through
     * LocalActivityResultRegistryOwner, so any file launch inside the screen reaches it.
     */
    private fun show() = compose.setContent {
        MyApplicationTheme {
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides photoPicker) {
                val rooms by vm.rooms.collectAsState()
                val folio by vm.selectedRoomForFolio.collectAsState()
                val charges by vm.roomCharges.collectAsState()
                HotelRoomsScreen(vm, rooms, folio, charges) { roomServiceFor = it }
            }
        }
    }

    /**
     * Blocks on the DAO; the !! fails the test at once if the room number is absent.
     */
    private fun room(number: String) = q { dao.getRoomByNumber(number) }!!
    /**
     * Loads every room charge and keeps one room's, so a deleted charge shows up as an absent
     * entry.
     */
    private fun charges(number: String) = q { dao.getAllRoomChargesList() }.filter { it.roomNumber == number }
    /**
     * For dialogs whose confirm button repeats the label of the button that opened them: of all
     * nodes with the text, the last is clicked.
     */
    private fun clickLast(text: String) = compose.onAllNodesWithText(text).onLast().performClick()

    @Test
    fun roomAddedFilteredAndWalkInCheckedInWithIdPhotoAndHousekeeping() {
        // Started before the screen, so the check-in's registration card is sent to this loopback
        // listener; card completes with that one job's bytes.
        val (server, card) = printerListener()
        show()
        awaitText("Room 101")
        compose.onNodeWithText("Add Room").performClick()
        compose.onNodeWithText("Room Number (e.g. 101, 204)").performTextInput("501")
        compose.onNodeWithText("Nightly Base Rate").performTextInput("199")
        clickLast("Add Room")
        awaitUi { q { dao.getRoomByNumber("501") } != null }
        // Chip counts follow the database: room 501 brings the vacant clean count to 9.
        awaitText("Vacant Clean (9)")
        // No room is occupied yet, so the Occupied filter is empty and offers a way back to all
        // rooms.
        compose.onNodeWithText("Occupied (0)").performClick()
        compose.onNodeWithText("Show All Rooms").assertExists()
        compose.onNodeWithText("Vacant Clean (9)").performClick()
        compose.onNodeWithText("Room 501").assertExists()

        // Index 0 is room 101's button, as the dialog title asserted next confirms.
        compose.onAllNodesWithText("Guest Check-In")[0].performClick()
        compose.onNodeWithText("Guest Check-In • Room 101").assertExists()
        // No name, no check-in: the button stays disabled.
        compose.onNodeWithText("Check In Guest").assertIsNotEnabled()
        compose.onNodeWithText("Guest Full Name *").performTextInput("Ada Lovelace")
        // Replacement rather than input, because Nights already holds a value.
        compose.onNodeWithText("Nights").performTextReplacement("2")
        compose.onNodeWithText("ID Document # (Passport / National ID)").performTextInput("P-1815")
        compose.onNodeWithText("Car Plate").performTextInput("EL 12345")
        compose.onNodeWithText("Upload ID Photo").performClick()
        // The picker result is handled asynchronously; the processed preview appearing shows the
        // photo was read.
        awaitUi { compose.onAllNodesWithContentDescription("Processed ID photo").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Sharp B&W").performClick()
        // Finds the switch that is off beside the print label in the unmerged tree and turns it
        // on, so the check-in also prints the registration card.
        compose.onNode(isOff() and hasAnySibling(hasText("Print guest registration card")), useUnmergedTree = true).performScrollTo().performClick()
        compose.onNodeWithText("Check In Guest").performScrollTo().performClick()
        awaitUi { room("101").status == "OCCUPIED" }
        // card.get() blocks until the printer connection closes. ISO-8859-1 maps each byte to one
        // character, so the typed car plate can be searched in the raw job. use then closes the
        // listener.
        server.use { assertTrue(String(card.get(), Charsets.ISO_8859_1).contains("Vehicle: EL 12345")) }
        val photo = room("101").idDocumentPhoto!!
        // The room stores a file path; a non-empty file there shows the photo was written.
        assertTrue(File(photo).length() > 0)
        awaitUi { q { dao.getAllRoomBookingHistoryList() }.any { it.roomNumber == "101" } }
        // single fails unless exactly one history row exists for room 101, and that row must carry
        // the room's name, ID number and photo path.
        val stay = q { dao.getAllRoomBookingHistoryList() }.single { it.roomNumber == "101" }
        assertEquals("Ada Lovelace", stay.guestName)
        assertEquals(photo, stay.idDocumentPhoto)
        assertEquals("P-1815", stay.idDocument)

        // In the full list, the now occupied room 101 offers the stayover housekeeping button.
        compose.onNodeWithText("All Rooms (9)").performClick()
        awaitText("Stayover HK • Update")
        compose.onNodeWithText("Stayover HK • Update").performClick()
        compose.onNodeWithText("Dirty").performClick()
        compose.onNodeWithText("+ Fresh towels").performClick()
        compose.onNodeWithText("Save Status").performClick()
        // Housekeeping is kept apart from occupancy. Marking the room dirty with the quick note
        // stores the note without its + prefix and leaves OCCUPIED as it was.
        awaitUi { room("101").housekeepingStatus == "DIRTY" }
        assertEquals("Fresh towels", room("101").housekeepingNotes)
        assertEquals("OCCUPIED", room("101").status)
    }

    @Test
    fun folioChargesRoomServiceRelocationAndCheckout() {
        // The stay and a room-service order are set up through the view model before any content
        // is shown, hence await rather than awaitUi.
        vm.checkInGuest(room("101").id, "101", "Grace Hopper", "555-0199", 1, null, null, null)
        await { room("101").status == "OCCUPIED" }
        vm.openRoomServiceOrder(room("101"))
        await { vm.cartState.value.roomNumber == "101" }
        vm.addItemToCart(q { dao.getAllMenuItemsList() }.first())
        vm.sendOrderToKitchen()
        await { q { dao.getAllOrdersList() }.any { it.roomNumber == "101" } }
        // Kept so the folio line posted later can be matched through relatedOrderId.
        val order = q { dao.getAllOrdersList() }.first { it.roomNumber == "101" }

        show()
        awaitText("Room Svc")
        // The button hands the room to the callback given in show() instead of navigating.
        compose.onNodeWithText("Room Svc").performClick()
        assertEquals("101", roomServiceFor?.roomNumber)
        compose.onNodeWithText("Folio").performClick()
        // Each charge is awaited in the database before the next is typed, since the same
        // Description and Amount fields are reused.
        for ((desc, amount) in listOf("Minibar snacks" to "12", "Laundry" to "8")) {
            compose.onNodeWithText("Description").performTextInput(desc)
            compose.onNodeWithText("Amount").performTextInput(amount)
            compose.onNodeWithText("Post").performClick()
            awaitUi { charges("101").any { it.description == desc } }
        }
        awaitText("Laundry", unmerged = true)
        compose.onNodeWithContentDescription("Delete charge Laundry").performClick()
        awaitUi { charges("101").none { it.description == "Laundry" } }
        // The remaining charge keeps its typed amount, "12" parsed to 12.0.
        assertTrue(charges("101").any { it.description == "Minibar snacks" && it.amount == 12.0 })

        awaitText("Post to Folio", unmerged = true)
        // Posts the room-service order to the folio as a charge carrying the order's ID.
        compose.onNodeWithText("Post to Folio", useUnmergedTree = true).performClick()
        awaitUi { charges("101").any { it.relatedOrderId == order.orderId } }
        compose.onNodeWithText("Taxes", useUnmergedTree = true).assertExists()

        compose.onNodeWithText("Relocate").performClick()
        clickLast("Room 102")
        compose.onNodeWithText("Move Guest").performClick()
        awaitUi { room("102").guestName == "Grace Hopper" }
        awaitUi { room("101").status != "OCCUPIED" }
        // After the move, wait for the Folio button again and reopen it, now for room 102.
        awaitText("Folio")
        compose.onNodeWithText("Folio").performClick()
        // The label goes on with the amount due, so it is matched by substring and scrolled into
        // view first.
        compose.onNode(hasText("Check Out • Collect", substring = true)).performScrollTo().performClick()
        // Checkout frees room 102 and clears its guest name; the completion summary then shows the
        // paid state and the taxes line.
        awaitUi { room("102").status != "OCCUPIED" }
        assertNull(room("102").guestName)
        awaitText("Checkout Complete • Room 102", unmerged = true)
        compose.onNodeWithText("Paid", substring = true, useUnmergedTree = true).assertExists()
        compose.onNodeWithText("Taxes", useUnmergedTree = true).assertExists()
    }

    @Test
    fun bookingsHistoryAndRoomQrCard() {
        show()
        // Fills and confirms the booking form, picking the room chip by number, then waits for the
        // reservation row; daysAhead is typed over the field's existing value.
        fun book(name: String, roomNumber: String, daysAhead: String = "0") {
            compose.onNodeWithText("New Booking").performClick()
            compose.onNodeWithText("Guest Name *").performTextInput(name)
            compose.onNodeWithText("Phone *").performTextInput("555-0142")
            compose.onNodeWithText("Arrives in (days)").performTextReplacement(daysAhead)
            compose.onNodeWithText(roomNumber).performClick()
            compose.onNodeWithText("Confirm Booking").performClick()
            awaitUi { q { dao.getAllHotelReservationsList() }.any { it.guestName == name } }
        }
        // Null once a booking row is deleted, which the removal of the cancelled card below relies
        // on.
        fun booking(name: String) = q { dao.getAllHotelReservationsList() }.firstOrNull { it.guestName == name }
        compose.onNodeWithText("Bookings").performClick()
        book("Katherine Johnson", "103", daysAhead = "5")
        awaitText("Katherine Johnson")
        val arrival = booking("Katherine Johnson")!!.checkInDate
        compose.onNodeWithText("Katherine Johnson").performClick()
        compose.onNodeWithText("Nights").performTextReplacement("3")
        compose.onNodeWithText("Save Booking").performClick()
        awaitUi { booking("Katherine Johnson")!!.numberOfNights == 3 }
        // Only the nights changed: the arrival stays where it was booked
        assertEquals(arrival, booking("Katherine Johnson")!!.checkInDate)
        // Checking in from the booking marks it CHECKED_IN and puts the guest into room 103.
        compose.onNodeWithText("Check In Now").performClick()
        awaitUi { booking("Katherine Johnson")!!.status == "CHECKED_IN" }
        assertEquals("Katherine Johnson", room("103").guestName)

        book("Alan Turing", "201")
        awaitText("Alan Turing")
        // Cancelling asks for confirmation; the cancelled booking then stays as a card until it is
        // removed, which deletes its row.
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Yes, Cancel Booking").performClick()
        awaitUi { booking("Alan Turing")!!.status == "CANCELLED" }
        awaitText("Remove Cancelled Card")
        compose.onNodeWithText("Remove Cancelled Card").performClick()
        awaitUi { booking("Alan Turing") == null }

        compose.onNodeWithText("History").performClick()
        compose.onNodeWithText("Search past bookings by client name, phone, room, ID document, car plate...").performTextInput("Katherine")
        awaitUi { compose.onAllNodesWithText("Katherine Johnson").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Full Dossier →").performClick()
        compose.onNode(hasText("Stay Dossier", substring = true)).assertExists()
        compose.onNodeWithText("Close").performClick()

        // A fresh listener for this job; the settings now point the printer at its port.
        val (server, job) = printerListener()
        server.use {
            compose.onNodeWithText("Rooms").performClick()
            compose.onAllNodesWithContentDescription("Room QR Card")[0].performClick()
            // Built with the same helper, type, room number and salt as the card, so matching text
            // shows the screen uses that token.
            val token = QrCodeHelper.generateToken("ROOM", "101", vm.propertySettings.value.qrSecuritySalt)
            compose.onNodeWithText("Token: $token").assertExists()
            compose.onNodeWithText("Print").performClick()
            val printed = String(job.get(), Charsets.ISO_8859_1)
            assertTrue(printed.contains("Room 101"))
            // The printed card carries the QR link's query with type, room number and token.
            assertTrue(printed.contains("type=ROOM&id=101&token=$token"))
        }
        compose.onNodeWithContentDescription("Close").performClick()
        // One card per seeded room, 8 in all; the second Preview selects room 102.
        compose.onNodeWithText("Room QRs").performClick()
        compose.onNodeWithText("Room QR Cards (8)").assertExists()
        compose.onAllNodesWithContentDescription("Preview")[1].performClick()
        compose.onNodeWithText("Selected: Room 102").assertExists()
    }
}
