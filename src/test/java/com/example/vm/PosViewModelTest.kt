/*
 * Runs whole point-of-sale flows through the view model under Robolectric against a freshly
 * deleted and reseeded database. The flows cover login, table and room-service tickets, hotel
 * stays, kitchen bumps, shifts, staff PINs, LAN sync, folios and split payments. setUp clears the
 * database and settings singletons by reflection, builds the view model, and waits for seeded
 * staff and rooms. View-model actions complete later, so each one is followed by await, which
 * idles the main looper and polls a condition, while q runs suspend DAO calls to read or set rows.
 * fire is the shared path that sends the cart to the kitchen and returns the stored order.
 */
package com.example.vm

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.example.data.dao.PosDao
import com.example.data.db.AppDatabase
import com.example.data.model.GuestProfileEntity
import com.example.data.model.OrderEntity
import com.example.data.model.OrderItemEntity
import com.example.data.settings.PropertySettingsRepository
import com.example.ui.viewmodel.PosTab
import com.example.ui.viewmodel.PosViewModel
import com.example.util.LocalSyncManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Drives the real PosViewModel, built as the app builds it, on a fresh database seeded by the app's own start.
 */
@RunWith(RobolectricTestRunner::class)
class PosViewModelTest {
    private lateinit var app: Application
    private lateinit var vm: PosViewModel
    private lateinit var dao: PosDao

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // Both singletons outlive a Robolectric test; each test starts from a fresh database and settings.
        for (cls in listOf(AppDatabase::class.java, PropertySettingsRepository::class.java)) {
            // Both classes keep their single instance in a static INSTANCE field; only the
            // database instance is closed before the field is cleared.
            val field = cls.getDeclaredField("INSTANCE").apply { isAccessible = true }
            (field.get(null) as? AppDatabase)?.close()
            field.set(null, null)
        }
        // Removing the file means the database is built anew, so the seed rows are written again.
        app.deleteDatabase("inn_table_production.db")
        vm = PosViewModel(app)
        dao = AppDatabase.getDatabase(app).posDao()
        // Seeding finishes in the background; tests log in as seeded users and use seeded rooms,
        // so they wait for at least six staff users and one room.
        await("seed data") { q { dao.getAllStaffUsersList().size >= 6 && dao.getAllRoomsList().isNotEmpty() } }
    }

    @After
    fun tearDown() {
        AppDatabase.getDatabase(app).close()
    }

    /**
     * Runs a suspend DAO call to completion on the test thread so assertions can read rows
     * synchronously.
     */
    private fun <T> q(block: suspend () -> T): T = runBlocking { block() }

    private fun await(what: String, cond: () -> Boolean) {
        // Ten-second cap. Each pass idles the main looper first so posted main-thread work lands
        // before the condition is checked, then sleeps 10 ms to let background coroutines run.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    private fun login(user: String, pass: String): Pair<Boolean, String?> {
        // The callback's ok flag and message are captured here, and await blocks until the
        // callback has fired.
        var result: Pair<Boolean, String?>? = null
        vm.login(user, pass) { ok, msg -> result = ok to msg }
        await("login $user") { result != null }
        return result!!
    }

    /** Fires the open cart and returns the stored order. */
    private fun fire(): OrderEntity {
        // Clearing the previous dialog first makes the wait below see this fire's dialog, not one
        // left over from an earlier fire in the same test.
        vm.dismissOrderFiredDialog()
        vm.sendOrderToKitchen()
        await("fired dialog") { vm.orderFiredDialogState.value != null }
        // The dialog's orderId is what links this fire to the stored row.
        val id = vm.orderFiredDialogState.value!!.orderId
        return q { dao.getOrderById(id) }!!
    }

    @Test
    fun login_ownerAndStaffByPin_wrongPasswordRefused() {
        // Seeded user marco signs in with PIN 1111 further down; 9999 is refused with the shared
        // message, and failed logins leave no session.
        val wrong = login("marco", "9999")
        assertFalse(wrong.first)
        assertEquals("Incorrect password or PIN.", wrong.second)
        assertFalse(login("admin", "nope").first)
        assertNull(vm.currentUserSession.value)

        // The seeded owner account, whose OWNER role counts as owner-or-manager.
        assertTrue(login("admin", "123456").first)
        val owner = vm.currentUserSession.value!!
        assertEquals("OWNER", owner.role)
        assertTrue(owner.isOwnerOrManager())

        vm.logout()
        assertNull(vm.currentUserSession.value)
        assertTrue(login("marco", "1111").first)
        val staff = vm.currentUserSession.value!!
        assertEquals("Marco Bellini", staff.displayName)
        assertFalse(staff.isOwnerOrManager())
        // A staff login also sets the active staff name and the current staff user.
        assertEquals("Marco Bellini", vm.activeStaff.value)
        assertEquals("marco", vm.currentStaffUser.value?.username)
    }

    @Test
    fun tableTicket_firedThenSettledByCash() {
        assertTrue(login("admin", "123456").first)
        val table = q { dao.getAllTablesList() }.first { it.tableNumber == "T-2" }
        // Destructuring needs at least two seeded menu items.
        val (dish, side) = q { dao.getAllMenuItemsList() }.take(2)
        // Guests seated from the floor plan first, then their table is opened for the ticket
        vm.occupyTableDirectly(table.id, "Walk-in party")
        await("seated") { q { dao.getTableById(table.id) }?.status == "OCCUPIED" }
        // Starting from the floor plan checks that opening a table switches the tab to the order
        // screen.
        vm.selectTab(PosTab.FLOOR_PLAN)
        vm.openOrderForTable(q { dao.getTableById(table.id) }!!)
        await("cart on table") { vm.cartState.value.tableId == table.id }
        assertEquals(PosTab.POS_ORDER, vm.selectedTab.value)
        // The same dish added twice merges into one line of quantity 2, as checked after the fire.
        vm.addItemToCart(dish)
        vm.addItemToCart(dish)
        // Read before firing, because both the stored total and the dialog total must match it.
        val cartTotal = vm.cartState.value.grandTotal

        val order = fire()
        assertEquals("KITCHEN_SENT", order.status)
        assertEquals(table.id, order.tableId)
        assertEquals(cartTotal, order.totalAmount, 0.001)
        assertEquals(2, q { dao.getOrderItemsList(order.orderId) }.single().quantity)
        val seated = q { dao.getTableById(table.id) }!!
        // Firing keeps the table occupied and links it to the new ticket.
        assertEquals("OCCUPIED", seated.status)
        assertEquals(order.orderId, seated.currentOrderId)
        val dialog = vm.orderFiredDialogState.value!!
        assertEquals(cartTotal, dialog.totalAmount, 0.001)
        assertFalse(dialog.isRoomService)

        // A second round on the same ticket sends only the new line
        vm.addItemToCart(side)
        // The ticket id is unchanged, and the stored lines read 2 then 1.
        assertEquals(order.orderId, fire().orderId)
        assertEquals(listOf(2, 1), q { dao.getOrderItemsList(order.orderId) }.map { it.quantity })

        // Back at the table later: the open ticket comes back with its lines
        vm.clearCart()
        vm.selectTab(PosTab.FLOOR_PLAN)
        // Opening a table that holds a current order loads that ticket and its lines instead of
        // starting an empty cart.
        vm.openOrderForTable(q { dao.getTableById(table.id) }!!)
        await("ticket reopened") { vm.selectedTab.value == PosTab.POS_ORDER }
        assertEquals(order.orderId, vm.cartState.value.currentOrderId)
        assertEquals(2, vm.cartState.value.items.size)

        // Settling pays the ticket with its method, frees the table and leaves the cart with no
        // current order.
        vm.settleOrder("CASH")
        await("order paid") { vm.cartState.value.currentOrderId == null }
        assertEquals("PAID", q { dao.getOrderById(order.orderId) }!!.status)
        assertEquals("CASH", q { dao.getOrderById(order.orderId) }!!.paymentMethod)
        assertEquals("AVAILABLE", q { dao.getTableById(table.id) }!!.status)
        assertNull(vm.cartState.value.currentOrderId)
    }

    @Test
    fun hotelStay_checkIn_roomServiceOnFolio_checkOutWithPayment() {
        assertTrue(login("admin", "123456").first)
        val room = q { dao.getRoomByNumber("101") }!!
        vm.checkInGuest(room.id, "101", "Ana Guest", "555-0101", 2, "P123", null, null)
        // Check-in creates an active stay for the room number and marks the room OCCUPIED.
        await("checked in") { q { dao.getActiveStayForRoom("101") } != null }
        assertEquals("OCCUPIED", q { dao.getRoomByNumber("101") }!!.status)
        assertEquals("Ana Guest", q { dao.getActiveStayForRoom("101") }!!.guestName)

        // A room-service cart for the checked-in room; the fired dialog flags it as room service.
        vm.openRoomServiceOrder(q { dao.getRoomByNumber("101") }!!)
        vm.addItemToCart(q { dao.getAllMenuItemsList() }.first())
        val order = fire()
        assertTrue(vm.orderFiredDialogState.value!!.isRoomService)
        // The fired order is loaded back and its lines awaited, since settleOrder acts on what the
        // cart holds.
        vm.loadOrderIntoCart(order.orderId)
        await("cart loaded") { vm.cartState.value.currentOrderId == order.orderId && vm.cartState.value.items.isNotEmpty() }
        // ROOM_CHARGE to room 101 marks the order PAID and posts a ROOM_SERVICE charge that raises
        // the room's folio.
        vm.settleOrder("ROOM_CHARGE", "101")
        await("room charge") { q { dao.getRoomChargeByOrderId(order.orderId) } != null }
        assertEquals("PAID", q { dao.getOrderById(order.orderId) }!!.status)
        val charge = q { dao.getRoomChargeByOrderId(order.orderId) }!!
        assertEquals("101", charge.roomNumber)
        assertEquals("ROOM_SERVICE", charge.category)

        val folio = q { dao.getRoomByNumber("101") }!!.folioBalance
        assertTrue(folio > 0)
        var billed: Long? = null
        // Checkout pays the whole folio in cash; the callback's first value being set is the sign
        // it finished.
        vm.checkOutGuestWithPayment(room.id, "101", "Ana Guest", folio, "CASH") { id, _, _ -> billed = id }
        await("checked out") { billed != null }
        val after = q { dao.getRoomByNumber("101") }!!
        // After checkout the room has no guest, a zero folio and no active stay.
        assertTrue(after.guestName.isNullOrBlank())
        assertEquals(0.0, after.folioBalance, 0.001)
        assertNull(q { dao.getActiveStayForRoom("101") })
    }

    @Test
    fun kds_bumpAndRecall() {
        // No login here: a walk-in dine-in ticket is fired without a session.
        vm.selectWalkInDineIn()
        vm.addItemToCart(q { dao.getAllMenuItemsList() }.first())
        val order = fire()
        // Bumping marks every line and the order SERVED.
        vm.bumpOrder(order)
        await("bumped") { q { dao.getOrderItemsList(order.orderId) }.all { it.status == "SERVED" } }
        assertEquals("SERVED", q { dao.getOrderById(order.orderId) }!!.status)

        // Recall puts the order and all its lines back to PREPARING, and the feedback text signals
        // that it finished.
        vm.recallBumpedOrder(order.orderId)
        await("recalled") { vm.userFeedback.value?.contains("recalled") == true }
        assertEquals("PREPARING", q { dao.getOrderById(order.orderId) }!!.status)
        assertTrue(q { dao.getOrderItemsList(order.orderId) }.all { it.status == "PREPARING" })
    }

    @Test
    fun shift_openedAndClosedWithCashCount() {
        assertTrue(login("admin", "123456").first)
        // Opening float of 100.
        vm.openNewShift("Sofia Laurent", 100.0)
        await("shift opened") { q { dao.getLatestShift() }?.staffName == "Sofia Laurent" }
        val shift = q { dao.getLatestShift() }!!
        assertEquals(100.0, shift.openingFloat, 0.001)

        vm.selectWalkInDineIn()
        vm.addItemToCart(q { dao.getAllMenuItemsList() }.first())
        // Cash taken for the one sale, read before settling empties the cart.
        val paid = vm.cartState.value.grandTotal
        vm.settleOrder("CASH")
        await("cart settled") { vm.cartState.value.items.isEmpty() }

        // A paid-out from the drawer during the shift lowers the cash expected at close
        vm.recordCashDrawerTransaction("PAID_OUT", 20.0, "Ice delivery")
        await("drawer entry") { q { dao.getAllCashDrawerTransactionsList() }.isNotEmpty() }
        // Worked count: the expected drawer is float 100 + paid − 20 paid out. The counted amount
        // is 5 below that, so the stored variance is −5.
        vm.closeShiftWithReconciliation("Sofia Laurent", 100.0 + paid - 20.0 - 5.0, "short by 5")
        await("shift closed") { q { dao.getLatestShift() }?.isClosed == true }
        val closed = q { dao.getLatestShift() }!!
        assertEquals(shift.shiftId, closed.shiftId)
        // Cash sales hold just the one settled order.
        assertEquals(paid, closed.cashSales, 0.001)
        assertEquals(1, closed.totalOrders)
        assertEquals(-5.0, closed.cashVariance, 0.001)
        assertEquals("short by 5", closed.closingNotes)
    }

    @Test
    fun staff_createdAndSwitchedToByPin() {
        // The login id comes from the name: Nina Park becomes ninapark.
        vm.createStaffUser("Nina Park", "WAITER", "7788")
        await("staff created") { q { dao.getStaffUserByLoginId("ninapark") } != null }

        var result: Pair<Boolean, String?>? = null
        // An unknown PIN reports false with no user.
        vm.switchStaffByPin("0000") { ok, user -> result = ok to user?.name }
        await("wrong pin") { result != null }
        assertEquals(false to null, result)

        result = null
        // Surrounding spaces are ignored, so the padded PIN matches 7788 and makes Nina Park the
        // active staff member.
        vm.switchStaffByPin(" 7788 ") { ok, user -> result = ok to user?.name }
        await("switch") { result != null }
        assertEquals(true to "Nina Park", result)
        assertEquals("Nina Park", vm.activeStaff.value)
        assertEquals("WAITER", vm.currentStaffUser.value?.role)
    }

    @Test
    fun lanSync_incomingTableUpdateAndOrderApplied() {
        // The view model registered this listener when it was built, and invoking it directly
        // delivers a peer's table update. Table 3 becomes OCCUPIED with guest LAN Guest.
        LocalSyncManager.onTableUpdateListener!!.invoke(3, "OCCUPIED", 77L, "LAN Guest")
        await("table from LAN") { q { dao.getTableById(3) }?.status == "OCCUPIED" }
        assertEquals("LAN Guest", q { dao.getTableById(3) }!!.currentGuestName)

        val dish = q { dao.getAllMenuItemsList() }.first()
        // Ids are fixed so the incoming order and its line can be found by number.
        val order = OrderEntity(orderId = 4242L, tableId = 4, tableNumber = "T-4", guestName = "Peer Guest",
            serverName = "Peer", status = "KITCHEN_SENT", subtotal = dish.price, totalAmount = dish.price)
        val item = OrderItemEntity(orderItemId = 424201L, orderId = 4242L, menuItemId = dish.id, name = dish.name,
            unitPrice = dish.price, status = "SENT_TO_KITCHEN")
        // The listener receives the JSON text produced by orderToJson for the order and its single
        // line.
        LocalSyncManager.onOrderReceivedListener!!.invoke(LocalSyncManager.orderToJson(order, listOf(item)))
        await("order from LAN") { vm.userFeedback.value?.contains("#4242") == true }
        assertEquals(dish.name, q { dao.getOrderItemsList(4242L) }.single().name)
        val table = q { dao.getTableById(4) }!!
        assertEquals("OCCUPIED", table.status)
        // Applying the order also seats table 4 and links it to order 4242.
        assertEquals(4242L, table.currentOrderId)
        assertNotNull(vm.userFeedback.value)
    }

    @Test
    fun folio_keepsTheLastChosenRoom() {
        val shown = mutableListOf<String>()
        // Records every room number that roomCharges emits; the Unconfined dispatcher runs the
        // collector at once on each emission.
        vm.roomCharges.onEach { list -> shown += list.map { it.roomNumber } }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        vm.selectRoomForFolio(q { dao.getRoomByNumber("101") }!!)
        // Choosing 102 after 101 makes 102 the folio being watched.
        vm.selectRoomForFolio(q { dao.getRoomByNumber("102") }!!)
        vm.postManualRoomCharge("102", "Bea Guest", "MINIBAR", "Water", 4.0)
        await("102 folio") { "102" in shown }
        // A charge on the room chosen first must not replace the folio now shown
        vm.postManualRoomCharge("101", "Ana Guest", "MINIBAR", "Juice", 6.0)
        await("101 charge stored") { q { dao.getChargesForRoomList("101") }.isNotEmpty() }
        // About 300 ms of extra idling gives any late emission for 101 the time to appear, before
        // asserting that none did.
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertFalse("101" in shown)
        assertEquals("102", vm.selectedRoomForFolio.value?.roomNumber)
    }

    @Test
    fun roomFolio_postedTicketLeavesTheCart() {
        vm.openRoomServiceOrder(q { dao.getRoomByNumber("101") }!!)
        val dish = q { dao.getAllMenuItemsList() }.first()
        vm.addItemToCart(dish)
        val order = fire()
        // Posting moves the ticket onto room 101's folio and marks it PAID.
        vm.postActiveOrderToRoomFolio(order.orderId, "101")
        await("posted") { vm.userFeedback.value?.contains("posted to Room 101") == true }
        // The next round starts a new ticket; the one on the folio stays paid
        vm.addItemToCart(dish)
        // The cart no longer holds the posted ticket, so the next fire creates a new order.
        assertTrue(fire().orderId != order.orderId)
        assertEquals("PAID", q { dao.getOrderById(order.orderId) }!!.status)
    }

    @Test
    fun tableAndRoomServiceTickets_takeTheSettingsRates() {
        // Worked rates: a dish priced 200 gives tax of 200 × 0.05 = 10 and service of 200 × 0.125
        // = 25, and both table and room-service carts must apply them.
        vm.updatePropertySettings(vm.propertySettings.value.copy(taxRatePercentage = 5.0, serviceChargePercentage = 12.5))
        val dish = q { dao.getAllMenuItemsList() }.first()
        vm.openOrderForTable(q { dao.getTableById(2) }!!)
        await("table cart") { vm.cartState.value.tableId == 2 }
        vm.addItemToCart(dish)
        assertEquals(dish.price * 0.05, vm.cartState.value.tax, 0.001)
        assertEquals(dish.price * 0.125, vm.cartState.value.serviceCharge, 0.001)

        vm.openRoomServiceOrder(q { dao.getRoomByNumber("101") }!!)
        vm.addItemToCart(dish)
        assertEquals(dish.price * 0.05, vm.cartState.value.tax, 0.001)
        assertEquals(dish.price * 0.125, vm.cartState.value.serviceCharge, 0.001)
        // Clearing the cart keeps the service rate from settings instead of resetting it.
        vm.clearCart()
        assertEquals(12.5, vm.cartState.value.serviceChargePercentage, 0.001)
    }

    @Test
    fun secondFire_keepsTheAllergyAndCountsStockOfTheNewLines() {
        val dish = q { dao.getAllMenuItemsList() }.first()
        // Stock is set to 10 in the database, and the wait confirms the view model's menu list has
        // picked it up.
        q { dao.updateMenuItemStock(dish.id, 10) }
        await("stock shown") { vm.menuItems.value.any { it.id == dish.id && it.stockQuantity == 10 } }
        vm.selectWalkInDineIn()
        // The guest's allergy is carried onto the order's notes.
        vm.attachGuestToCurrentOrder(GuestProfileEntity(fullName = "Ana Guest", phone = "555", foodAllergies = "Peanuts"))
        vm.addItemToCart(dish)
        val order = fire()
        await("first line counted") { vm.menuItems.value.any { it.id == dish.id && it.stockQuantity == 9 } }
        vm.addItemToCart(dish)
        fire()
        assertEquals("Peanuts", q { dao.getOrderById(order.orderId) }!!.notes)
        // Each fire counts only its own new line: 10 → 9 → 8, not 7 from counting the first line
        // twice. The allergy note also survives the second fire.
        assertEquals(8, q { dao.getAllMenuItemsList() }.first { it.id == dish.id }.stockQuantity)
    }

    @Test
    fun reopenedTableTicket_keepsItsDiscountTipAndRates() {
        vm.updatePropertySettings(vm.propertySettings.value.copy(taxRatePercentage = 5.0))
        vm.openOrderForTable(q { dao.getTableById(2) }!!)
        await("table cart") { vm.cartState.value.tableId == 2 }
        vm.addItemToCart(q { dao.getAllMenuItemsList() }.first())
        // The custom discount value 15, its reason and a 3.0 tip all shape the total the ticket is
        // stored with.
        vm.setDiscountType("CUSTOM", 15, "Regular")
        vm.setCustomTipAmount(3.0)
        val order = fire()
        vm.clearCart()
        vm.openOrderForTable(q { dao.getTableById(2) }!!)
        await("ticket reopened") { vm.cartState.value.currentOrderId == order.orderId && vm.cartState.value.items.isNotEmpty() }
        // The reopened cart's recomputed grand total must equal the stored total, which shows that
        // discount, tip and tax rate came back with the ticket.
        assertEquals(order.totalAmount, vm.cartState.value.grandTotal, 0.001)
        assertEquals("Regular", vm.cartState.value.customDiscountReason)
    }

    @Test
    fun closedFolio_isNotRefilledByLaterCharges() {
        vm.selectRoomForFolio(q { dao.getRoomByNumber("101") }!!)
        vm.postManualRoomCharge("101", "Ana Guest", "MINIBAR", "Water", 4.0)
        await("folio shown") { vm.roomCharges.value.isNotEmpty() }
        // Once the folio view is closed, roomCharges must stay empty even when room 101 receives a
        // new charge.
        vm.clearSelectedRoomForFolio()
        vm.postManualRoomCharge("101", "Ana Guest", "MINIBAR", "Juice", 6.0)
        await("charge stored") { q { dao.getChargesForRoomList("101") }.size == 2 }
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(vm.roomCharges.value.isEmpty())
    }

    @Test
    fun zReport_countsCashPaidInTheShiftForATicketOpenedBefore() {
        assertTrue(login("admin", "123456").first)
        vm.selectWalkInDineIn()
        vm.addItemToCart(q { dao.getAllMenuItemsList() }.first())
        val order = fire()
        // A few milliseconds' gap so the shift opens strictly after the ticket was created.
        Thread.sleep(5)
        vm.openNewShift("Sofia Laurent", 100.0)
        await("shift opened") { q { dao.getLatestShift() }?.staffName == "Sofia Laurent" }
        vm.loadOrderIntoCart(order.orderId)
        await("ticket loaded") { vm.cartState.value.currentOrderId == order.orderId && vm.cartState.value.items.isNotEmpty() }
        vm.settleOrder("CASH")
        await("paid") { q { dao.getOrderById(order.orderId) }!!.status == "PAID" }
        // Counted = float 100 + the ticket total, so a correct report shows zero variance and the
        // ticket's amount as cash sales.
        vm.closeShiftWithReconciliation("Sofia Laurent", 100.0 + order.totalAmount, "")
        await("shift closed") { q { dao.getLatestShift() }?.isClosed == true }
        assertEquals(order.totalAmount, q { dao.getLatestShift() }!!.cashSales, 0.001)
        assertEquals(0.0, q { dao.getLatestShift() }!!.cashVariance, 0.001)
    }

    @Test
    fun unsavedCartSplitTwoWays_staysOneOpenOrderUntilTheLastShareIsPaid() {
        assertTrue(login("admin", "123456").first)
        vm.selectWalkInDineIn()
        vm.addItemToCart(q { dao.getAllMenuItemsList() }.first())
        // Two ways: the first settle pays one share and keeps the order OPEN with no close time.
        vm.setSplitWays(2)
        vm.settleOrder("CASH")
        await("first share") { vm.cartState.value.splitPaidWays == 1 }
        val open = q { dao.getAllOrdersList() }.single()
        assertEquals("OPEN", open.status)
        assertNull(open.closedAt)
        // The second share, paid by card, closes the same order rather than creating another.
        vm.settleOrder("CARD")
        await("settled") { vm.cartState.value.items.isEmpty() }
        val paid = q { dao.getAllOrdersList() }.single()
        assertEquals(open.orderId, paid.orderId)
        assertEquals("PAID", paid.status)
        assertNotNull(paid.closedAt)
    }
}
