/*
 * Robolectric tests that run the repository against a Room database, driving each flow through
 * repository calls and reading the results back through `first()` on flows or through suspend list
 * queries. `setUp` gives every test a fresh in-memory database and repository, and `tearDown`
 * closes it. One test instead uses the app's shared database singleton and clears it before and
 * after use. The last test skips Room and runs two schema migrations by hand on a raw SQLite
 * database.
 */
package com.example.data

import android.content.Context
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import com.example.data.db.AppDatabase
import com.example.data.db.AppDatabase_Impl
import com.example.data.model.CashDrawerTransactionEntity
import com.example.data.model.DiningTableEntity
import com.example.data.model.GuestProfileEntity
import com.example.data.model.HotelReservationEntity
import com.example.data.model.HotelRoomEntity
import com.example.data.model.MenuItemEntity
import com.example.data.model.OrderEntity
import com.example.data.model.OrderItemEntity
import com.example.data.model.StaffUserEntity
import com.example.data.model.TableReservationEntity
import com.example.data.model.VoidLogEntity
import com.example.data.repository.PosRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Robolectric runner supplies an Android `Context` on the JVM, which Room and the framework
 * SQLite helper need.
 */
@RunWith(RobolectricTestRunner::class)
class PosRepositoryTest {
    /**
     * Rebuilt before every test and closed after it, so no rows carry over between tests.
     */
    private lateinit var db: AppDatabase
    private lateinit var repo: PosRepository

    /**
     * The builder adds no callback, so each test starts with empty tables, unlike the seeded
     * shared database read in the first test.
     */
    @Before
    fun setUp() {
        // Room finds AppDatabase_Impl for AppDatabase, as it does for the app's own database file
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), AppDatabase::class.java).build()
        repo = PosRepository(db.posDao())
    }

    /**
     * Closing an in-memory database discards all its data.
     */
    @After
    fun tearDown() = db.close()

    @Test
    fun catalogTablesRoomsAndStaff_storedAndReadBack() = runBlocking {
        // The app's own database: one shared instance, seeded on first start by its create callback
        val instance = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        // The field is static, so the receiver is null; clearing it forces `getDatabase` to build
        // a new instance and run first-start seeding even if another test already created one.
        instance.set(null, null)
        val appDb = AppDatabase.getDatabase(ApplicationProvider.getApplicationContext())
        // The overload that takes a scope, here the `runBlocking` scope, must return the same
        // instance already built.
        assertSame(appDb, AppDatabase.getDatabase(ApplicationProvider.getApplicationContext(), this))
        assertTrue(appDb is AppDatabase_Impl)
        val repo = PosRepository(appDb.posDao())
        // Seeding runs asynchronously, so the test waits up to 10 seconds until the menu flow
        // emits exactly 14 items.
        withTimeout(10_000) { repo.allMenuItems.first { it.size == 14 } }
        // Staff seeding is polled every 20 ms until at least 6 accounts exist.
        withTimeout(10_000) { while (repo.getAllStaffUsersList().size < 6) delay(20) }
        assertEquals(12, repo.getAllTables().first().size)
        assertEquals(8, repo.allRooms.first().size)
        assertEquals("manager", repo.getStaffUserByLoginId("manager")?.username)
        assertNotNull(repo.getLatestShift())

        val dishId = repo.insertMenuItem(MenuItemEntity(name = "Masala Dosa", category = "Mains", price = 9.5, description = "Rice crepe", stockQuantity = 5, preparationStation = "PANTRY"))
        // The item is re-read and copied, so only price and availability change; stock and station
        // keep their inserted values.
        repo.updateMenuItem(repo.allMenuItems.first().first { it.id == dishId }.copy(price = 10.0, isAvailable = false))
        val dish = repo.allMenuItems.first().first { it.id == dishId }
        assertEquals(10.0, dish.price, 0.001)
        assertEquals(5, dish.stockQuantity)
        assertEquals("PANTRY", dish.preparationStation)
        // Marking an item unavailable removes it from `availableMenuItems` while it stays in
        // `allMenuItems`.
        assertFalse(repo.availableMenuItems.first().any { it.id == dishId })

        // `insert` returns a Long row id, while table ids are Int.
        val tableId = repo.insertTable(DiningTableEntity(tableNumber = "T-9", section = "Patio", seats = 6)).toInt()
        // Table 1 is a seeded table; merging stores its id on T-9 and leaves T-9's seat count of 6
        // unchanged.
        repo.mergeTables(tableId, 1)
        assertEquals(1, repo.getTableById(tableId)?.mergedWithTableId)
        assertEquals(6, repo.getTableById(tableId)?.seats)
        // The reservation row and the table's RESERVED status are set by two separate calls;
        // `single()` also checks that seeding created no reservations.
        repo.insertReservation(TableReservationEntity(guestName = "Ana", guestPhone = "555", partySize = 4, reservationTime = "19:30", reservationDate = "2026-12-24", tableNumber = "T-9"))
        repo.reserveTable(tableId, "Ana", "19:30", 4)
        assertEquals("Ana", repo.allReservations.first().single().guestName)
        assertEquals("RESERVED", repo.getTableById(tableId)?.status)

        val roomId = repo.addRoom(HotelRoomEntity(roomNumber = "501", roomType = "Suite", nightlyRate = 300.0)).toInt()
        assertEquals("Suite", repo.getRoomById(roomId)?.roomType)
        repo.deleteRoom(repo.getRoomById(roomId)!!)
        assertNull(repo.getRoomByNumber("501"))

        val guestId = repo.insertGuest(GuestProfileEntity(fullName = "Vera Lind", phone = "555-0101", vipTier = "GOLD"))
        assertEquals(guestId, repo.searchGuests("Lind").first().single().id)

        val staffId = repo.insertStaffUser(StaffUserEntity(name = "Ravi", username = "ravi", password = "pw", pin = "9876", role = "WAITER"))
        assertEquals(staffId, repo.getStaffUserByPin("9876")?.staffId)
        // The staff row is read again before each clock call, so the repository receives the
        // current row.
        repo.clockInStaff(repo.getStaffUserById(staffId)!!)
        assertTrue(repo.getStaffUserById(staffId)!!.isClockedIn)
        assertEquals(staffId, repo.activeClockedInTimecards.first().single().staffId)
        repo.clockOutStaff(repo.getStaffUserById(staffId)!!)
        assertFalse(repo.getStaffUserById(staffId)!!.isClockedIn)
        // A clock-out moments after clock-in is expected to record a duration of 1 minute.
        assertEquals(1L, repo.getAllTimecardsList().single().durationMinutes)
        assertTrue(repo.activeClockedInTimecards.first().isEmpty())
        // The instance is closed and the singleton cleared, so later tests never receive a closed
        // database.
        appDb.close()
        instance.set(null, null)
    }

    @Test
    fun orderFiredThenSettled_releasesTable() = runBlocking {
        val tableId = repo.insertTable(DiningTableEntity(tableNumber = "T-1", section = "Main", seats = 4)).toInt()
        val orderId = repo.createOrder(OrderEntity(tableId = tableId, tableNumber = "T-1", subtotal = 30.0, tax = 2.4, totalAmount = 32.4))
        // Occupying the table links it to the order; `settleOrder` later clears this link.
        repo.occupyTable(tableId, orderId, "Walk-in Guest")
        repo.addOrderItem(OrderItemEntity(orderId = orderId, menuItemId = 1, name = "Soup", unitPrice = 10.0, quantity = 1))
        repo.addOrderItem(OrderItemEntity(orderId = orderId, menuItemId = 2, name = "Pizza", unitPrice = 20.0, quantity = 1, preparationStation = "KITCHEN"))
        assertEquals("OCCUPIED", repo.getTableById(tableId)?.status)
        assertEquals(orderId, repo.getTableById(tableId)?.currentOrderId)

        repo.fireOrderToKitchen(orderId)
        assertEquals("KITCHEN_SENT", repo.getOrderById(orderId)?.status)
        assertTrue(repo.getOrderItemsList(orderId).all { it.status == "SENT_TO_KITCHEN" })
        assertEquals(listOf(orderId), repo.kdsActiveOrders.first().map { it.orderId })

        // Tip 3.0 is passed with the final total 35.4, which is the order's 32.4 plus the tip.
        repo.settleOrder(orderId, "CASH", null, 3.0, 35.4)
        val paid = repo.getOrderById(orderId)!!
        assertEquals("PAID", paid.status)
        assertEquals(35.4, paid.totalAmount, 0.001)
        assertEquals(3.0, paid.tipAmount, 0.001)
        assertEquals("CASH", paid.paymentMethod)
        assertNotNull(paid.closedAt)
        assertTrue(repo.activeOrders.first().isEmpty())
        val table = repo.getTableById(tableId)!!
        assertEquals("AVAILABLE", table.status)
        assertNull(table.currentOrderId)

        // Void of another ticket: cancelled, stock restored, void logged
        val dishId = repo.insertMenuItem(MenuItemEntity(name = "Cake", category = "Desserts", price = 5.0, description = "", stockQuantity = 2))
        // An order with all default values is enough to test a void.
        val voided = repo.createOrder(OrderEntity())
        repo.addOrderItem(OrderItemEntity(orderId = voided, menuItemId = dishId, name = "Cake", unitPrice = 5.0, quantity = 3))
        // Cancelling restores stock for each item on the order: 2 in stock plus quantity 3 gives
        // the 5 checked below.
        repo.cancelOrder(voided, "Spilled")
        // The void log comes only from this call; `single()` below shows that `cancelOrder` writes
        // none of its own.
        repo.recordVoidLog(VoidLogEntity(entityType = "ORDER", entityId = voided, description = "Cake x3", amount = 15.0, reason = "Spilled"))
        assertEquals("CANCELLED", repo.getOrderById(voided)?.status)
        assertEquals(5, repo.allMenuItems.first().single { it.id == dishId }.stockQuantity)
        assertEquals("Spilled", repo.allVoidLogs.first().single().reason)
    }

    @Test
    fun guestCheckedIn_chargedAndCheckedOutWithPayment() = runBlocking {
        val roomId = repo.addRoom(HotelRoomEntity(roomNumber = "101", roomType = "King", nightlyRate = 100.0)).toInt()
        // The arguments are room id, room number, guest name, phone, nights (2), then identity
        // details, time and the staff member who checked the guest in.
        repo.checkInGuest(roomId, "101", "Mia Chen", "555-0199", 2, "P1234", "KA-01", "/photos/id.jpg", "11:00", "Desk")
        var room = repo.getRoomById(roomId)!!
        assertEquals("OCCUPIED", room.status)
        assertEquals("Mia Chen", room.guestName)
        val stay = repo.getActiveStayForRoom("101")!!
        assertEquals(2, stay.nights)
        assertEquals("CHECKED_IN", stay.status)
        assertEquals("Desk", stay.checkedInByStaff)

        repo.postChargeToRoom("101", "Mia Chen", "MINIBAR", "Water", 10.0, 1.0, null)
        room = repo.getRoomById(roomId)!!
        val charges = repo.getChargesForRoomList("101", room.checkInDate)
        // Check-in posts a ROOM_RATE charge, which lists before the MINIBAR charge posted
        // afterward.
        assertEquals(listOf("ROOM_RATE", "MINIBAR"), charges.map { it.category })
        // The folio balance is what the charges add up to
        assertEquals(charges.sumOf { it.amount + it.tax }, room.folioBalance, 0.001)
        // Recomputing the balance from the charges returns the stored value unchanged.
        assertEquals(room.folioBalance, repo.syncRoomFolioBalance("101", room.checkInDate), 0.001)

        // A room-service tab still open at checkout is closed then, keeping the time it was opened
        repo.createOrder(OrderEntity(orderId = 77L, orderType = "ROOM_SERVICE", roomNumber = "101", guestName = "Mia Chen",
            serverName = "Desk", status = "KITCHEN_SENT", createdAt = 1_000L))
        // Checkout pays the whole folio balance and returns the id of a new settlement order.
        val orderId = repo.checkOutGuestWithPayment(roomId, "101", "Mia Chen", room.folioBalance, "CARD", "Desk", "TX-9")
        val tab = repo.getOrderById(77L)!!
        assertEquals("PAID" to 1_000L, tab.status to tab.createdAt)
        assertNotNull(tab.closedAt)
        room = repo.getRoomById(roomId)!!
        assertEquals("DIRTY", room.status)
        assertNull(room.guestName)
        assertEquals(0.0, room.folioBalance, 0.001)
        // After checkout, no charges remain for the room.
        assertTrue(repo.getChargesForRoomList("101", null).isEmpty())
        val folioOrder = repo.getOrderById(orderId)!!
        assertEquals("PAID", folioOrder.status)
        // The folio total is 227: the minibar line is 10 + 1 = 11, so the ROOM_RATE line from
        // check-in adds up to 216.
        assertEquals(227.0, folioOrder.totalAmount, 0.001)
        val history = repo.getAllRoomBookingHistoryList().single()
        assertEquals("CHECKED_OUT", history.status)
        assertEquals(227.0, history.amountPaid, 0.001)
        assertEquals("CARD", history.paymentMethod)
        assertEquals(orderId, history.settlementOrderId)
        assertNotNull(history.actualCheckOutDate)
        assertNull(repo.getActiveStayForRoom("101"))
        // The lowercase status "clean" is stored as VACANT_CLEAN, together with the housekeeping
        // note.
        repo.updateHousekeepingStatus(roomId, "clean", "Turned over")
        assertEquals("VACANT_CLEAN", repo.getRoomById(roomId)?.status)
        assertEquals("Turned over", repo.getRoomById(roomId)?.housekeepingNotes)

        // A hotel reservation booked, edited and cancelled
        val resId = repo.insertHotelReservation(HotelReservationEntity(guestName = "Tom", guestPhone = "555", roomNumber = "101", checkInDate = 1L, checkOutDate = 2L))
        repo.updateHotelReservation(repo.getHotelReservationById(resId)!!.copy(adults = 2))
        // Cancelling keeps the row with status CANCELLED, so it still appears in
        // `allHotelReservations` together with the edited adult count.
        repo.cancelHotelReservation(resId)
        val res = repo.allHotelReservations.first().single()
        assertEquals(2, res.adults)
        assertEquals("CANCELLED", res.status)
    }

    @Test
    fun shiftOpened_latestShiftRead_andClosed() = runBlocking {
        val shiftId = repo.openNewShift("Sofia", 150.0)
        // The `latestShift` flow emits the shift just opened; `!!` asserts that one exists.
        val latest = repo.latestShift.first()!!
        assertEquals(shiftId, latest.shiftId)
        assertEquals("Sofia", latest.staffName)
        assertEquals(150.0, latest.openingFloat, 0.001)
        assertFalse(latest.isClosed)

        repo.recordCashDrawerTransaction(CashDrawerTransactionEntity(type = "PAID_OUT", amount = 20.0, reason = "Ice", shiftId = shiftId))
        assertEquals(20.0, repo.getCashDrawerTransactionsForShift(shiftId).first().single().amount, 0.001)

        // A shift is closed by writing back a copy of the row; no separate close call exists.
        repo.updateShift(latest.copy(isClosed = true, countedCash = 130.0, endTime = System.currentTimeMillis()))
        // `getLatestShift` still returns the shift after it is closed.
        val closed = repo.getLatestShift()!!
        assertTrue(closed.isClosed)
        assertEquals(130.0, closed.countedCash, 0.001)
    }

    @Test
    fun upgradeFromVersion4_givesEachStaffAccountItsOwnPinAsPassword() {
        // A version-4 callback that does nothing, so the helper opens a blank database and only
        // the migrations create tables.
        val noop = object : SupportSQLiteOpenHelper.Callback(4) {
            override fun onCreate(db: SupportSQLiteDatabase) {}
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        // `name(null)` makes the helper open an in-memory database.
        val helper = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(ApplicationProvider.getApplicationContext()).name(null).callback(noop).build()
        )
        val old = helper.writableDatabase
        // The 3-to-4 migration, run on a blank database, leaves `staff_users` in its version-4
        // shape, which the insert below writes to without any password value.
        AppDatabase.MIGRATION_3_4.migrate(old)
        old.execSQL("INSERT INTO staff_users (name, role, pin, phone, isActive, isClockedIn, hourlyRate, createdAt) VALUES ('Marco Bellini', 'WAITER', '4821', '', 1, 0, 0, 0)")
        // The 4-to-5 migration is expected to set each account's password to its own PIN, here
        // "4821".
        AppDatabase.MIGRATION_4_5.migrate(old)
        // `use` closes the cursor after the single row is checked.
        old.query("SELECT password FROM staff_users").use { it.moveToFirst(); assertEquals("4821", it.getString(0)) }
        helper.close()
    }
}
