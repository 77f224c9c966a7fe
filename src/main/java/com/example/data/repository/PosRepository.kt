/*
 * Runs the data side of a combined restaurant and hotel point-of-sale on top of PosDao. It covers
 * menus, dining tables, reservations, guests, room stays and charges, orders, shifts, cash drawer
 * entries, void logs and staff time clocks. Flow properties are taken from the DAO once, at
 * construction; suspend methods either forward one call or chain several DAO reads and writes. A
 * hotel stay runs through checkInGuest (room row, ROOM_RATE charge, CHECKED_IN stay), then
 * postChargeToRoom or settleOrder (more folio charges), then checkOutGuestWithPayment (folio
 * order, closed stay, DIRTY room). Each charge insert or delete moves the room's folioBalance by
 * amount plus tax, and syncRoomFolioBalance can recompute it from the charges.
 */
package com.example.data.repository

import com.example.data.dao.PosDao
import com.example.data.model.CashDrawerTransactionEntity
import com.example.data.model.DiningTableEntity
import com.example.data.model.GuestProfileEntity
import com.example.data.model.HotelReservationEntity
import com.example.data.model.HotelRoomEntity
import com.example.data.model.MenuItemEntity
import com.example.data.model.OrderEntity
import com.example.data.model.OrderItemEntity
import com.example.data.model.RoomBookingHistoryEntity
import com.example.data.model.RoomChargeEntity
import com.example.data.model.ShiftReportEntity
import com.example.data.model.StaffTimecardEntity
import com.example.data.model.StaffUserEntity
import com.example.data.model.TableReservationEntity
import com.example.data.model.VoidLogEntity
import com.example.data.util.SeedDataHelper
import java.util.Calendar
import kotlin.math.abs
import kotlinx.coroutines.flow.Flow

/**
 * Passes most calls straight through to PosDao; the table seeding, table merging, stay backfill
 * and check-out methods contain their own logic. The Flow properties are taken once, when the
 * repository is built.
 */
class PosRepository(private val posDao: PosDao) {

    // Menu Operations
    val allMenuItems: Flow<List<MenuItemEntity>> = posDao.getAllMenuItems()
    val availableMenuItems: Flow<List<MenuItemEntity>> = posDao.getAvailableMenuItems()

    suspend fun insertMenuItems(items: List<MenuItemEntity>) {
        posDao.insertMenuItems(items)
    }

    suspend fun insertMenuItem(item: MenuItemEntity): Long = posDao.insertMenuItem(item)

    suspend fun updateMenuItem(item: MenuItemEntity) {
        posDao.updateMenuItem(item)
    }

    suspend fun deleteMenuItem(id: Long) {
        posDao.deleteMenuItem(id)
    }

    suspend fun setMenuItemAvailable(id: Long, isAvailable: Boolean) {
        posDao.updateMenuItemAvailability(id, isAvailable)
    }

    /**
     * A null stockQuantity is forwarded unchanged; what null means for stock is decided by the DAO
     * update.
     */
    suspend fun updateMenuItemStock(id: Long, stockQuantity: Int?) {
        posDao.updateMenuItemStock(id, stockQuantity)
    }

    suspend fun updateMenuItemImageUrl(id: Long, imageUrl: String) {
        posDao.updateMenuItemImageUrl(id, imageUrl)
    }

    // Table Map Operations
    @get:JvmName("allTablesFlow")
    val allTables: Flow<List<DiningTableEntity>> = posDao.getAllTables()

    /**
     * Returns the same Flow instance as the allTables property. The JvmName on that property's
     * getter keeps it from compiling to getAllTables() on the JVM, which would clash with this
     * function's signature.
     */
    fun getAllTables(): Flow<List<DiningTableEntity>> = allTables

    suspend fun getTableById(tableId: Int): DiningTableEntity? = posDao.getTableById(tableId)

    suspend fun insertTables(tables: List<DiningTableEntity>) {
        posDao.insertTables(tables)
    }

    suspend fun insertTable(table: DiningTableEntity): Long = posDao.insertTable(table)

    suspend fun deleteTable(tableId: Int) {
        posDao.deleteTable(tableId)
    }

    suspend fun updateTable(table: DiningTableEntity) {
        posDao.updateTable(table)
    }

    /**
     * Stamps seatedAt with the current time on every call, so calling this again on an occupied
     * table resets the seated time and replaces the order and guest.
     */
    suspend fun occupyTable(tableId: Int, orderId: Long, guestName: String?) {
        posDao.updateTableOccupancy(
            tableId = tableId,
            status = "OCCUPIED",
            currentOrderId = orderId,
            currentGuestName = guestName,
            seatedAt = System.currentTimeMillis()
        )
    }

    /**
     * Returns the table to AVAILABLE with no order, guest or seated time. settleOrder,
     * cancelOrder, markOrderAsSettled and markAllActiveOrdersAsSettled call this after closing an
     * order that has a tableId.
     */
    suspend fun releaseTable(tableId: Int) {
        // Every occupancy argument is passed explicitly, including the last one
        posDao.updateTableOccupancy(tableId, "AVAILABLE", null, null, null, null)
    }

    /**
     * Updates the status of a table, if it exists.
     */
    suspend fun setTableStatus(tableId: Int, status: String) {
        // A missing table makes this a no-op. Otherwise the whole row read here is written back,
        // and only its status differs.
        val table = posDao.getTableById(tableId) ?: return
        posDao.updateTable(table.copy(status = status))
    }

    /**
     * Moves the current order and seated guest from one table to another.
     */
    suspend fun transferTableOrder(sourceTableId: Int, targetTableId: Int): Boolean {
        // Returns false without any write if either table is missing or the source has no current
        // order; true means all three steps below were issued.
        val sourceTable = posDao.getTableById(sourceTableId) ?: return false
        val targetTable = posDao.getTableById(targetTableId) ?: return false

        val orderId = sourceTable.currentOrderId ?: return false

        // 1. Retrieve and update the original order to represent target table
        val order = posDao.getOrderById(orderId)
        // If the order row is gone, the occupancy is still moved to the target; only the order's
        // table link is skipped.
        if (order != null) {
            posDao.updateOrder(
                order.copy(
                    tableId = targetTable.id,
                    tableNumber = targetTable.tableNumber
                )
            )
        }

        // 2. Occupy target table
        posDao.updateTableOccupancy(
            tableId = targetTable.id,
            status = "OCCUPIED",
            currentOrderId = orderId,
            currentGuestName = sourceTable.currentGuestName,
            seatedAt = sourceTable.seatedAt ?: System.currentTimeMillis()
        )

        // 3. Release source table
        posDao.updateTableOccupancy(
            tableId = sourceTable.id,
            status = "AVAILABLE",
            currentOrderId = null,
            currentGuestName = null,
            seatedAt = null
        )

        // The target is not checked for being free. Its occupancy fields are overwritten with the
        // source's order, guest and original seated time, falling back to now when the source had
        // none.
        return true
    }

    /**
     * Emits the hotel rooms from the DAO; checkInGuest, checkOutGuestWithPayment and the transfer
     * and housekeeping methods change these rows.
     */
    val allRooms: Flow<List<HotelRoomEntity>> = posDao.getAllRooms()

    /**
     * Seeds twelve tables, but only when the table list is empty. T01–T04 get 2 seats, T05–T08 get
     * 4 and T09–T10 get 6, all in Main Section; C01–C02 get 8 in Conference Room. Calling it again
     * once any table exists changes nothing.
     */
    suspend fun initializeDefaultTables() {
        if (posDao.getAllTablesList().isEmpty()) {
            posDao.clearAllTables()
            val defaultTables = listOf(
                DiningTableEntity(tableNumber = "T01", seats = 2, section = "Main Section"),
                DiningTableEntity(tableNumber = "T02", seats = 2, section = "Main Section"),
                DiningTableEntity(tableNumber = "T03", seats = 2, section = "Main Section"),
                DiningTableEntity(tableNumber = "T04", seats = 2, section = "Main Section"),
                
                DiningTableEntity(tableNumber = "T05", seats = 4, section = "Main Section"),
                DiningTableEntity(tableNumber = "T06", seats = 4, section = "Main Section"),
                DiningTableEntity(tableNumber = "T07", seats = 4, section = "Main Section"),
                DiningTableEntity(tableNumber = "T08", seats = 4, section = "Main Section"),
                
                DiningTableEntity(tableNumber = "T09", seats = 6, section = "Main Section"),
                DiningTableEntity(tableNumber = "T10", seats = 6, section = "Main Section"),
                
                DiningTableEntity(tableNumber = "C01", seats = 8, section = "Conference Room"),
                DiningTableEntity(tableNumber = "C02", seats = 8, section = "Conference Room")
            )
            // The ids come from the entity defaults and the DAO insert, since none is set here.
            posDao.insertTables(defaultTables)
        }
    }

    /**
     * Sets each table's mergedWithTableId to the other's id and does nothing if either table is
     * missing. Occupancy and orders are not touched, and a table already linked to a third table
     * has that link overwritten.
     */
    suspend fun mergeTables(sourceTableId: Int, targetTableId: Int) {
        val source = posDao.getTableById(sourceTableId) ?: return
        val target = posDao.getTableById(targetTableId) ?: return
        // Link each table to the other
        posDao.updateTable(source.copy(mergedWithTableId = target.id))
        posDao.updateTable(target.copy(mergedWithTableId = source.id))
    }

    /**
     * Passes the reservation fields positionally with a true flag and the status RESERVED. The
     * time is stored as the caller's string and is not parsed.
     */
    suspend fun reserveTable(tableId: Int, guestName: String, time: String, partySize: Int) {
        posDao.updateTableReservation(tableId, true, guestName, time, partySize, "RESERVED")
    }

    // --------------------------
    // 7. Reservation Management
    // --------------------------
    val allReservations: Flow<List<TableReservationEntity>> = posDao.getAllReservations()

    suspend fun insertReservation(res: TableReservationEntity): Long {
        return posDao.insertReservation(res)
    }

    suspend fun updateReservationStatus(id: Long, status: String) {
        posDao.updateReservationStatus(id, status)
    }

    suspend fun deleteReservation(id: Long) {
        posDao.deleteReservation(id)
    }

    // --------------------------
    // 8. Guest CRM Management
    // --------------------------
    val allGuests: Flow<List<GuestProfileEntity>> = posDao.getAllGuests()

    suspend fun insertGuest(guest: GuestProfileEntity): Long {
        return posDao.insertGuest(guest)
    }

    suspend fun updateGuest(guest: GuestProfileEntity) {
        posDao.updateGuest(guest)
    }

    /**
     * The query is passed unmodified, so any partial-match wrapping is up to the DAO query.
     */
    fun searchGuests(query: String): Flow<List<GuestProfileEntity>> {
        return posDao.searchGuests(query)
    }

    // --------------------------
    // 9. Room Booking History & Stays Management
    // --------------------------
    val allRoomBookingHistory: Flow<List<RoomBookingHistoryEntity>> = posDao.getAllRoomBookingHistory()

    /**
     * The query is forwarded as given; the stay fields it matches are chosen by the DAO query.
     */
    fun searchRoomBookingHistory(query: String): Flow<List<RoomBookingHistoryEntity>> {
        return posDao.searchRoomBookingHistory(query)
    }

    suspend fun getRoomBookingHistoryById(id: Long): RoomBookingHistoryEntity? {
        return posDao.getRoomBookingHistoryById(id)
    }

    suspend fun getAllRoomBookingHistoryList(): List<RoomBookingHistoryEntity> {
        return posDao.getAllRoomBookingHistoryList()
    }

    suspend fun insertRoomBookingHistory(stay: RoomBookingHistoryEntity): Long {
        return posDao.insertRoomBookingHistory(stay)
    }

    suspend fun insertRoomBookingHistoryList(list: List<RoomBookingHistoryEntity>) {
        posDao.insertRoomBookingHistoryList(list)
    }

    suspend fun updateRoomBookingHistory(stay: RoomBookingHistoryEntity) {
        posDao.updateRoomBookingHistory(stay)
    }

    suspend fun deleteRoomBookingHistory(id: Long) {
        posDao.deleteRoomBookingHistory(id)
    }

    suspend fun clearAllRoomBookingHistory() {
        posDao.clearAllRoomBookingHistory()
    }

    /**
     * Creates a CHECKED_IN stay for every OCCUPIED room that has a non-blank guest name and no
     * active stay. Rooms that already have one are skipped, so a second run adds nothing. Missing
     * dates fall back to now and to now plus one day, amountPaid starts at 0 and the room's folio
     * balance becomes totalFolioAmount.
     */
    suspend fun backfillExistingStays() {
        val rooms = posDao.getAllRoomsList()
        // A single timestamp serves the whole pass, so every reference created in one run ends in
        // the same six digits.
        val now = System.currentTimeMillis()
        for (room in rooms) {
            if (room.status == "OCCUPIED" && !room.guestName.isNullOrBlank()) {
                val existing = posDao.getActiveStayForRoom(room.roomNumber)
                if (existing == null) {
                    // Reference example: roomNumber "Room 1 02" with now = 987654321 gives
                    // "BK-102-654321". The "Room " prefix is removed first, then every remaining
                    // space, and the last six digits of the millisecond time are appended.
                    val bookingId = "BK-${room.roomNumber.replace("Room ", "").replace(" ", "")}-${now.toString().takeLast(6)}"
                    val stay = RoomBookingHistoryEntity(
                        bookingReference = bookingId,
                        roomId = room.id,
                        roomNumber = room.roomNumber,
                        roomType = room.roomType,
                        guestName = room.guestName ?: "Guest",
                        guestContact = room.guestContact ?: "",
                        checkInDate = room.checkInDate ?: now,
                        checkOutDate = room.checkOutDate ?: (now + 86400000L),
                        actualCheckOutDate = null,
                        idDocument = room.idDocument,
                        carPlate = room.carPlate,
                        idDocumentPhoto = room.idDocumentPhoto,
                        nightlyRate = room.nightlyRate,
                        totalFolioAmount = room.folioBalance,
                        amountPaid = 0.0,
                        paymentMethod = "CASH",
                        checkedInByStaff = "Staff",
                        checkedOutByStaff = null,
                        status = "CHECKED_IN",
                        notes = "Active stay auto-recorded",
                        createdAt = room.checkInDate ?: now
                    )
                    // Unlike backfillBookingHistoryForRoom, this record leaves nights at the
                    // entity default and adds no room charge.
                    posDao.insertRoomBookingHistory(stay)
                }
            }
        }
    }

    suspend fun getActiveStayForRoom(roomNumber: String): RoomBookingHistoryEntity? {
        return posDao.getActiveStayForRoom(roomNumber)
    }

    /**
     * Closes the room's active stay with the given check-out time and CHECKED_OUT. When staffName
     * is null, the stay keeps whatever checkedOutByStaff it already had. With no active stay
     * nothing is written, and the room row is never changed here.
     */
    suspend fun updateStayCheckOut(roomNumber: String, checkOutTime: Long = System.currentTimeMillis(), staffName: String? = null) {
        val stay = posDao.getActiveStayForRoom(roomNumber)
        if (stay != null) {
            val staff = staffName ?: stay.checkedOutByStaff
            val updatedStay = stay.copy(
                actualCheckOutDate = checkOutTime,
                checkedOutByStaff = staff,
                status = "CHECKED_OUT"
            )
            posDao.updateRoomBookingHistory(updatedStay)
        }
    }
    suspend fun settleRoomCharges(roomNumber: String) {
        posDao.settleRoomCharges(roomNumber)
    }

    /**
     * Repairs one occupied room. It adds a stay if none is active, and a ROOM_RATE charge if the
     * folio is positive and no charges are found for the room's check-in date. Unlike
     * backfillExistingStays, both the reference suffix and createdAt come from the check-in time,
     * so repeated runs for one stay produce the same reference. Vacant rooms and rooms with a
     * blank guest name return at once.
     */
    suspend fun backfillBookingHistoryForRoom(room: HotelRoomEntity) {
        if (room.status != "OCCUPIED" || room.guestName.isNullOrBlank()) return
        
        // Try to find if there's an active booking history stay for this room
        var activeStay = posDao.getActiveStayForRoom(room.roomNumber)
        // This fallback applies to the stay and the charge; the charge lookup below still uses the
        // room's raw checkInDate, which may be null.
        val baseCheckIn = room.checkInDate ?: System.currentTimeMillis()
        
        // Backfill booking history if missing
        if (activeStay == null) {
            val bookingRef = "BK-${room.roomNumber.replace("Room ", "").replace(" ", "")}-${baseCheckIn.toString().takeLast(6)}"
            // nights is the whole number of days between check-in and check-out, rounded down,
            // with a minimum of 1. A 36-hour stay gives 1, a 72-hour stay gives 3, and a check-out
            // earlier than check-in still gives 1.
            val backfilledStay = RoomBookingHistoryEntity(
                bookingReference = bookingRef,
                roomId = room.id,
                roomNumber = room.roomNumber,
                roomType = room.roomType,
                guestName = room.guestName ?: "Guest",
                guestContact = room.guestContact ?: "",
                checkInDate = baseCheckIn,
                checkOutDate = room.checkOutDate ?: (baseCheckIn + 86400000L),
                nights = maxOf(1, ((room.checkOutDate ?: (baseCheckIn + 86400000L)) - baseCheckIn).let { (it / (24 * 60 * 60 * 1000L)).toInt() }),
                idDocument = room.idDocument,
                carPlate = room.carPlate,
                idDocumentPhoto = room.idDocumentPhoto,
                nightlyRate = room.nightlyRate,
                totalFolioAmount = room.folioBalance,
                amountPaid = 0.0,
                paymentMethod = "CASH",
                checkedInByStaff = "Staff",
                status = "CHECKED_IN",
                notes = "Synced from active room status",
                createdAt = baseCheckIn
            )
            posDao.insertRoomBookingHistory(backfilledStay)
        }
        
        // Ensure room charges are present for room folio items
        val existingCharges = posDao.getChargesForRoomList(room.roomNumber, room.checkInDate)
        // A room with a zero folio, or with any existing charge for this check-in, gets no new
        // charge, so the folio is never split into a second ROOM_RATE line.
        if (existingCharges.isEmpty() && room.folioBalance > 0.0) {
            val durationMillis = (room.checkOutDate ?: (baseCheckIn + 86400000L)) - baseCheckIn
            // Uses the same rounding and minimum of 1 as the stay record above, so the description
            // agrees with the stay's nights.
            val nights = maxOf(1, (durationMillis / (24 * 60 * 60 * 1000L)).toInt())
            
            // Split the tax-inclusive folio balance into base amount and tax
            val roomBaseTotal = room.folioBalance / 1.08
            // Dividing by 1.08 treats the folio as including 8% tax, the rate checkInGuest adds. A
            // folio of 108.0 gives a base of 100.0 and tax of 8.0, and the two always add back to
            // the folio.
            val roomTaxSum = room.folioBalance - roomBaseTotal
            
            // The charge is timestamped at the check-in time rather than now. The description
            // becomes "Accommodation (1 night)" or, for example, "Accommodation (3 nights)".
            val roomCharge = RoomChargeEntity(
                roomNumber = room.roomNumber,
                guestName = room.guestName ?: "Guest",
                category = "ROOM_RATE",
                description = "Accommodation (${nights} night${if (nights > 1) "s" else ""})",
                amount = roomBaseTotal,
                tax = roomTaxSum,
                timestamp = baseCheckIn
            )
            // The folio balance is not raised here, since the charge only itemises an amount
            // already in folioBalance.
            posDao.insertRoomCharge(roomCharge)
        }
    }

    suspend fun getRoomByNumber(roomNumber: String) = posDao.getRoomByNumber(roomNumber)
    suspend fun updateRoom(room: HotelRoomEntity) {
        posDao.updateRoom(room)
    }

    /**
     * Checks a guest in. It computes the check-out instant, settles leftover charges, writes the
     * room as OCCUPIED with a folio of nights × rate plus 8%, posts one ROOM_RATE charge and
     * inserts a CHECKED_IN stay. Settling runs before the new charge is inserted, so the new
     * charge is not itself settled by that call. The steps are separate DAO writes, and a failure
     * part way through keeps the earlier ones.
     */
    suspend fun checkInGuest(
        roomId: Int,
        roomNumber: String,
        guestName: String,
        guestContact: String,
        nights: Int,
        idDocument: String?,
        carPlate: String?,
        idDocumentPhoto: String?,
        checkOutTimeStr: String,
        staffName: String?
    ) {
        // This single timestamp is shared by the room's check-in date, the stay's check-in and
        // createdAt, and the booking reference suffix.
        val currentTime = System.currentTimeMillis()
        // Parse "HH:mm" into hour and minute; unparsable input falls back to 11:00
        val parsedTime = try {
            val parts = checkOutTimeStr.split(":")
            val h = parts[0].trim().toInt().coerceIn(0, 23)
            val m = parts.getOrNull(1)?.trim()?.toInt()?.coerceIn(0, 59) ?: 0
            // Examples: "14:30" gives (14, 30), "7" gives (7, 0) because the minute is missing,
            // and "25:99" is clamped to (23, 59). Text such as "ab:cd" throws
            // NumberFormatException and falls back to (11, 0).
            h to m
        } catch (e: Exception) {
            11 to 0
        }

        // Check-out is the given number of calendar days after now, at the parsed hour and minute,
        // with seconds and milliseconds cleared, in the default time zone. For example, checking
        // in at 22:00 for 2 nights with "11:00" gives 11:00 two days later. With nights = 0 and an
        // hour earlier than now, the result falls before the check-in time.
        val outCal = Calendar.getInstance().apply {
            timeInMillis = currentTime
            add(Calendar.DAY_OF_YEAR, nights)
            set(Calendar.HOUR_OF_DAY, parsedTime.first)
            set(Calendar.MINUTE, parsedTime.second)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val checkOutTime = outCal.timeInMillis

        // Look up the room's nightly rate, by id first and then by number
        var roomEntity: HotelRoomEntity? = posDao.getRoomById(roomId)
        // The room is looked up by id, then by number. If neither finds it, the rate defaults to
        // 250.0 and the stay's room type to "Standard".
        if (roomEntity == null) {
            roomEntity = posDao.getRoomByNumber(roomNumber)
        }
        val nightlyRate = roomEntity?.nightlyRate ?: 250.0
        // Example: 3 nights at 120.0 gives totalCost 360.0. The room folio becomes 388.8, and the
        // charge records amount 360.0 and tax 28.8, which matches the 1.08 split used in
        // backfillBookingHistoryForRoom.
        val totalCost = nights * nightlyRate

        // 1. Settle any existing charges for this room
        posDao.settleRoomCharges(roomNumber)

        // 2. Mark room as occupied
        posDao.updateRoomCheckIn(
            roomId = roomId,
            status = "OCCUPIED",
            guestName = guestName,
            guestContact = guestContact,
            checkInDate = currentTime,
            checkOutDate = checkOutTime,
            folioBalance = totalCost + totalCost * 0.08,
            idDoc = idDocument,
            carPlate = carPlate,
            idDocPhoto = idDocumentPhoto
        )

        // 3. Insert bill item
        posDao.insertRoomCharge(
            RoomChargeEntity(
                roomNumber = roomNumber,
                guestName = guestName,
                category = "ROOM_RATE",
                description = "Accommodation (${nights} ${if (nights > 1) "nights" else "night"})",
                amount = totalCost,
                tax = totalCost * 0.08
            )
        )

        // 4. Log historical booking detail
        val cleanRoom = roomNumber.replace("Room ", "").replace(" ", "")
        // Same BK-<room>-<last six digits of the time> shape as the backfill methods. Here "Room "
        // and spaces are stripped from the passed roomNumber.
        val bookingRef = "BK-$cleanRoom-${currentTime.toString().takeLast(6)}"
        // Positional values sit between named arguments. Kotlin allows this only when every named
        // argument is in its own position, so this call depends on the entity's exact parameter
        // order. totalFolioAmount records totalCost without the 8% tax that went into the room
        // folio.
        posDao.insertRoomBookingHistory(
            RoomBookingHistoryEntity(
                0L,
                bookingReference = bookingRef,
                roomId = roomId,
                roomNumber = roomNumber,
                roomType = roomEntity?.roomType ?: "Standard",
                guestName = guestName,
                guestContact = guestContact,
                null,
                checkInDate = currentTime,
                checkOutDate = checkOutTime,
                null,
                nights = nights,
                idDocument = idDocument,
                carPlate = carPlate,
                idDocumentPhoto = idDocumentPhoto,
                nightlyRate = nightlyRate,
                totalFolioAmount = totalCost,
                0.0,
                paymentMethod = "CASH",
                null,
                null,
                checkedInByStaff = staffName ?: "Staff",
                null,
                status = "CHECKED_IN",
                null,
                currentTime
            )
        )
    }

    /**
     * Writes the photo path to both the room row and its stay record, each matched by room number,
     * so the two copies hold the same path.
     */
    suspend fun updateGuestDocumentPhoto(roomNumber: String, photoPath: String) {
        posDao.updateGuestDocumentPhoto(roomNumber, photoPath)
        posDao.updateStayIdDocumentPhoto(roomNumber, photoPath)
    }

    // Checks a guest out: settles the folio when it has an amount, closes or archives the room stay,
    // marks the room dirty for housekeeping and closes the room's orders.
    // Returns the id of the folio order, or 0 when no folio order was written.
    suspend fun checkOutGuestWithPayment(
        roomId: Int,
        roomNumber: String,
        guestName: String,
        folioAmount: Double,
        paymentMethod: String?,
        staffName: String?,
        paymentReference: String?
    ): Long {
        // Stays 0 when the folio is zero or negative; the stay record then gets a null
        // settlementOrderId and the caller gets 0.
        var orderId: Long = 0L
        if (folioAmount > 0.0) {
            // The folio becomes a PAID HOTEL_FOLIO order, with the room number stored in
            // tableNumber. Its single SERVED line has menuItemId 0, which cancelOrder skips when
            // restoring stock. " • Ref: …" is appended to the notes only when paymentReference is
            // non-blank.
            val satelliteOrder = com.example.data.model.OrderEntity(
                orderType = "HOTEL_FOLIO",
                guestName = guestName.ifBlank { "Room $roomNumber Guest" },
                tableNumber = roomNumber,
                serverName = staffName ?: "Manager",
                subtotal = folioAmount,
                status = "PAID",
                paymentMethod = paymentMethod,
                totalAmount = folioAmount,
                createdAt = System.currentTimeMillis(),
                notes = "Hotel Checkout Folio Settlement (Rm $roomNumber)" + if (!paymentReference.isNullOrBlank()) " • Ref: $paymentReference" else ""
            )
            // The inserted order's id is needed before the line item can be linked to it, and it
            // is later stored on the stay as settlementOrderId.
            orderId = posDao.insertOrder(satelliteOrder)
            posDao.insertOrderItem(
                com.example.data.model.OrderItemEntity(
                    orderId = orderId,
                    menuItemId = 0L,
                    name = "Room $roomNumber Stay & Incidentals Folio Settlement",
                    unitPrice = folioAmount,
                    quantity = 1,
                    status = "SERVED"
                )
            )
        }

        // Archive HotelRoomBooking history
        val room = posDao.getRoomById(roomId) ?: posDao.getRoomByNumber(roomNumber)
        // The room and the active stay are read before the room row is cleared below, because the
        // archived stay copies guest and document data from the room.
        val existingActiveBooking = posDao.getActiveStayForRoom(roomNumber)
        val now = System.currentTimeMillis()

        // With no active stay, a closed record is created after the fact. Missing room data falls
        // back to a one-day stay ending now, nights is fixed at 1 and amountPaid equals the folio.
        if (existingActiveBooking == null) {
            val bookingCode = "BK-${roomNumber.replace("Room ", "").replace(" ", "")}-${now.toString().takeLast(6)}"
            val bookingEntity = com.example.data.model.RoomBookingHistoryEntity(
                bookingReference = bookingCode,
                roomId = roomId,
                roomNumber = roomNumber,
                roomType = room?.roomType ?: "Standard",
                guestName = room?.guestName ?: guestName.ifBlank { "Guest" },
                guestContact = room?.guestContact ?: "",
                guestEmail = null,
                idDocument = room?.idDocument,
                checkInDate = room?.checkInDate ?: (now - 86400000L),
                checkOutDate = room?.checkOutDate ?: now,
                actualCheckOutDate = now,
                nights = 1,
                nightlyRate = room?.nightlyRate ?: 250.0,
                totalFolioAmount = folioAmount,
                amountPaid = folioAmount,
                paymentMethod = paymentMethod ?: "CASH",
                paymentReference = paymentReference,
                settlementOrderId = if (orderId > 0) orderId else null,
                checkedOutByStaff = staffName,
                status = "CHECKED_OUT",
                notes = "Checkout archived",
                createdAt = now,
                carPlate = room?.carPlate,
                idDocumentPhoto = room?.idDocumentPhoto
            )
            posDao.insertRoomBookingHistory(bookingEntity)
        } else {
            // An existing stay keeps its own guest name unless it is blank, in which case the
            // passed name is used. Identity fields are filled from the room only when the stay
            // lacks them. Payment fields, staff, status and the actual check-out time are always
            // overwritten.
            posDao.updateRoomBookingHistory(
                existingActiveBooking.copy(
                    guestName = existingActiveBooking.guestName.ifBlank { guestName.ifBlank { existingActiveBooking.guestName } },
                    idDocument = existingActiveBooking.idDocument ?: room?.idDocument,
                    carPlate = existingActiveBooking.carPlate ?: room?.carPlate,
                    idDocumentPhoto = existingActiveBooking.idDocumentPhoto ?: room?.idDocumentPhoto,
                    totalFolioAmount = folioAmount,
                    amountPaid = folioAmount,
                    paymentMethod = paymentMethod ?: "CASH",
                    paymentReference = paymentReference,
                    settlementOrderId = if (orderId > 0) orderId else null,
                    checkedOutByStaff = staffName,
                    status = "CHECKED_OUT",
                    actualCheckOutDate = now
                )
            )
        }

        // Set room to DIRTY (guest departed, requires turnover cleaning)
        posDao.updateRoomCheckIn(roomId, "DIRTY", null, null, null, null, 0.0, null, null, null)
        // The room's guest fields are set to null, its folio to 0.0 and its status to DIRTY, and
        // then the housekeeping status and note are written. This runs after the stay is archived
        // so that the room data read above is still current.
        posDao.updateHousekeepingStatus(roomId, "DIRTY", "Guest departed. Turnover cleaning required.")

        // Also mark any active room charge satellite tab orders for this room as PAID so they are cleared
        val roomTabs = posDao.getActiveOrdersForRoomList(roomNumber)
        // Each open tab is marked paid, keeping its createdAt, with closedAt set to the current time.
        roomTabs.forEach { tab ->
            posDao.updateOrder(
                tab.copy(
                    status = "PAID",
                    paymentMethod = "ROOM_CHARGE",
                    closedAt = System.currentTimeMillis()
                )
            )
        }

        // Open orders for the room are closed as PAID by ROOM_CHARGE, each keeping its createdAt.
        // After that, every room charge and room reservation is closed by room number rather than
        // by id.
        posDao.settleRoomCharges(roomNumber)
        posDao.checkOutReservationsForRoom(roomNumber)
        return orderId
    }

    /**
     * Checks out with a zero folio, so no folio order is written and the stay is archived with
     * zero amounts and CASH. The passed "Guest" is used only where the room and stay supply no
     * name, and the returned id is discarded.
     */
    suspend fun checkOutGuest(roomId: Int, roomNumber: String) {
        checkOutGuestWithPayment(roomId, roomNumber, "Guest", 0.0, "CASH", null, null)
    }

    /**
     * Sets the housekeeping status and, for a room that is not in use, derives the room status
     * from it. A room that is OCCUPIED or still has a guest name keeps OCCUPIED whatever status is
     * passed.
     */
    suspend fun updateHousekeepingStatus(roomId: Int, status: String, notes: String?, roomNumber: String? = null) {
        // Look up by room number first, then by id; the id is only tried as a room number when no number was given
        val room = (if (!roomNumber.isNullOrBlank()) posDao.getRoomByNumber(roomNumber) else null)
                   ?: posDao.getRoomById(roomId)
                   ?: if (roomNumber.isNullOrBlank()) posDao.getRoomByNumber(roomId.toString()) else null

        if (room != null) {
            val targetStatus = status.uppercase().trim()
            // Examples for a vacant room with no guest: "clean " or "INSPECTED" give VACANT_CLEAN,
            // "maintenance" gives MAINTENANCE, and "DIRTY" or any unknown word gives DIRTY. The
            // trimmed, upper-cased value is also stored as the housekeeping status.
            val newStatus = if (room.status == "OCCUPIED" || !room.guestName.isNullOrBlank()) "OCCUPIED" else {
                when (targetStatus) {
                    "CLEAN", "INSPECTED" -> "VACANT_CLEAN"
                    "MAINTENANCE" -> "MAINTENANCE"
                    else -> "DIRTY"
                }
            }
            posDao.updateRoom(
                room.copy(
                    status = newStatus,
                    housekeepingStatus = targetStatus,
                    housekeepingNotes = notes
                )
            )
            // The room is written twice, first the full copy and then the DAO housekeeping update
            // with the same status and notes, using the id of the room actually found.
            posDao.updateHousekeepingStatus(room.id, targetStatus, notes)
        } else {
            val targetStatus = status.uppercase().trim()
            // With no room found, the DAO housekeeping update is still issued for the raw roomId.
            posDao.updateHousekeepingStatus(roomId, targetStatus, notes)
        }
    }

    suspend fun setRoomStatus(roomId: Int, status: String) {
        // If the id lookup fails, the id is tried as a room number; for example, 101 looks up the
        // room numbered "101".
        val room = posDao.getRoomById(roomId) ?: posDao.getRoomByNumber(roomId.toString())
        if (room != null) {
            val targetStatus = status.uppercase().trim()
            // VACANT_CLEAN sets housekeeping to CLEAN and DIRTY sets it to DIRTY. Any other
            // status, such as OCCUPIED or MAINTENANCE, keeps the current housekeeping status.
            // Unlike updateHousekeepingStatus, the status is written as given, even for an
            // occupied room.
            val hkStatus = when (targetStatus) {
                "VACANT_CLEAN" -> "CLEAN"
                "DIRTY" -> "DIRTY"
                else -> room.housekeepingStatus
            }
            posDao.updateRoom(
                room.copy(
                    status = targetStatus,
                    housekeepingStatus = hkStatus
                )
            )
        }
    }

    /**
     * Re-assigns a guest from one room to another. Moves the active
     * booking history, transfers outstanding room-folio charges & open order
     * plates to the new room, frees the old room (marked DIRTY for turnover),
     * and syncs connected room reservations.
     */
    suspend fun transferGuestRoom(sourceRoomId: Int, targetRoomId: Int): Boolean {
        // Returns false with no writes if either room id is missing. The target's own occupancy is
        // not checked, and it is overwritten with the source's guest.
        val sourceRoom = posDao.getRoomById(sourceRoomId) ?: return false
        val targetRoom = posDao.getRoomById(targetRoomId) ?: return false

        // 1. Relocate the active stay history record to the new room
        val stays = posDao.getActiveStayForRoom(sourceRoom.roomNumber)
        // Only the active stay moves; its dates and amounts stay as they were. The transfer note
        // starts the notes when they are blank and is otherwise appended after " | ".
        if (stays != null) {
            posDao.updateRoomBookingHistory(
                stays.copy(
                    roomId = targetRoom.id,
                    roomNumber = targetRoom.roomNumber,
                    roomType = targetRoom.roomType,
                    notes = if (stays.notes.isNullOrBlank()) "Transferred from ${sourceRoom.roomNumber} to ${targetRoom.roomNumber}" else "${stays.notes} | Transferred from ${sourceRoom.roomNumber} to ${targetRoom.roomNumber}"
                )
            )
        }

        // 2. Occupy the new room using guest/folio profile of the old room
        posDao.updateRoomCheckIn(
            roomId = targetRoom.id,
            status = "OCCUPIED",
            guestName = sourceRoom.guestName,
            guestContact = sourceRoom.guestContact,
            checkInDate = sourceRoom.checkInDate,
            checkOutDate = sourceRoom.checkOutDate,
            folioBalance = sourceRoom.folioBalance,
            idDoc = sourceRoom.idDocument,
            carPlate = sourceRoom.carPlate,
            idDocPhoto = sourceRoom.idDocumentPhoto
        )

        // 3. Vacate the old room marked DIRTY and leave a housekeeping note
        posDao.updateRoomCheckIn(
            roomId = sourceRoom.id,
            status = "DIRTY",
            guestName = null,
            guestContact = null,
            checkInDate = null,
            checkOutDate = null,
            folioBalance = 0.0,
            idDoc = null,
            carPlate = null,
            idDocPhoto = null
        )
        // The source's folio is set to 0.0 only after the target has taken over the same balance,
        // so the total across both rooms is unchanged.
        posDao.updateHousekeepingStatus(
            roomId = sourceRoom.id,
            status = "DIRTY",
            notes = "Guest transferred to Room ${targetRoom.roomNumber}. Turnover required."
        )

        // 4. Transfer outstanding charges, open orders and reservations
        posDao.transferUnsettledRoomCharges(
            sourceRoomNumber = sourceRoom.roomNumber,
            targetRoomNumber = targetRoom.roomNumber
        )
        // Charges, open orders and reservations are matched by room number. That is why these
        // calls pass the old number even though the room rows have already been swapped above.
        posDao.transferOpenOrdersToRoom(
            sourceRoomNumber = sourceRoom.roomNumber,
            targetRoomNumber = targetRoom.roomNumber
        )
        posDao.transferReservationRoom(
            sourceRoomNumber = sourceRoom.roomNumber,
            targetRoomNumber = targetRoom.roomNumber
        )

        // Returns true once every step has been issued; the DAO calls report no results here.
        return true
    }

    /**
     * Inserts an unsettled charge and raises the room's folio by amount plus tax, which keeps
     * folioBalance as the running sum that syncRoomFolioBalance can recompute. Example: an amount
     * of 50.0 with tax 4.0 adds 54.0.
     */
    suspend fun postChargeToRoom(
        roomNumber: String,
        guestName: String,
        category: String,
        description: String,
        amount: Double,
        tax: Double = 0.0,
        relatedOrderId: Long? = null
    ) {
        // Skip if a charge for this order has already been posted
        if (relatedOrderId != null && relatedOrderId > 0) {
            // Null, zero or negative order ids skip this check, so charges without an order are
            // never treated as duplicates.
            val existing = posDao.getRoomChargeByOrderId(relatedOrderId)
            if (existing != null) {
                return
            }
        }

        // The charge is timestamped now and starts unsettled, so settleRoomCharges and the folio
        // arithmetic both apply to it.
        posDao.insertRoomCharge(
            RoomChargeEntity(
                roomNumber = roomNumber,
                guestName = guestName,
                category = category,
                description = description,
                amount = amount,
                tax = tax,
                relatedOrderId = relatedOrderId,
                timestamp = System.currentTimeMillis(),
                isSettled = false
            )
        )
        // Add the charge total to the room's folio balance
        posDao.addChargeToRoomFolio(roomNumber, amount + tax)
    }

    /**
     * Deleting an unsettled charge subtracts its amount plus tax from the folio, reversing
     * postChargeToRoom. A settled charge is deleted with no folio change.
     */
    suspend fun removeRoomCharge(charge: RoomChargeEntity) {
        posDao.deleteRoomChargeById(charge.chargeId)
        if (!charge.isSettled) {
            posDao.addChargeToRoomFolio(charge.roomNumber, -(charge.amount + charge.tax))
        }
    }
    val activeOrders: Flow<List<OrderEntity>> = posDao.getActiveOrders()
    val allOrders: Flow<List<OrderEntity>> = posDao.getAllOrders()
    val recentBumpedOrders: Flow<List<OrderEntity>> = posDao.getRecentBumpedOrders()
    val kdsActiveOrders: Flow<List<OrderEntity>> = posDao.getKdsActiveOrders()

    // Keeps the first charge per related order; later duplicates are deleted and credited back to the folio.
    suspend fun cleanupDuplicateRoomCharges(roomNumber: String) {
        // Which copy counts as first depends on the order in which the DAO returns charges. A null
        // check-in date is passed here, unlike syncRoomFolioBalance, which passes the stay's date.
        val charges = posDao.getChargesForRoomList(roomNumber, null)
        val seen = mutableSetOf<Long>()
        for (charge in charges) {
            // Charges with no related order, or with an order id of 0 or less, are never treated
            // as duplicates. Each deleted duplicate takes its amount plus tax off the folio, the
            // same way removeRoomCharge does.
            charge.relatedOrderId?.let { orderId ->
                if (orderId > 0L) {
                    if (orderId in seen) {
                        posDao.deleteRoomChargeById(charge.chargeId)
                        posDao.addChargeToRoomFolio(charge.roomNumber, -(charge.amount + charge.tax))
                    } else {
                        seen.add(orderId)
                    }
                }
            }
        }
    }

    suspend fun insertRoomCharge(charge: RoomChargeEntity) = posDao.insertRoomCharge(charge)
    suspend fun insertRoomCharges(charges: List<RoomChargeEntity>) = posDao.insertRoomCharges(charges)
    suspend fun getChargesForRoomList(roomNumber: String, checkInDate: Long? = null) = posDao.getChargesForRoomList(roomNumber, checkInDate)
    fun getChargesForRoom(roomNumber: String, checkInDate: Long? = null) = posDao.getChargesForRoom(roomNumber, checkInDate)
    fun getActiveOrdersForRoom(roomNumber: String) = posDao.getActiveOrdersForRoom(roomNumber)
    suspend fun getActiveOrdersForRoomList(roomNumber: String) = posDao.getActiveOrdersForRoomList(roomNumber)

    /**
     * Recomputes the folio as the sum of amount plus tax over the charges returned for this room
     * and check-in date. It writes the new value only when it differs from the stored balance by
     * more than 0.01. Example: a stored 100.00 with charges summing to 100.004 is left alone and
     * 100.00 is returned; charges summing to 120.0 update the room and return 120.0. With no room
     * row, the sum is returned and nothing is written.
     */
    suspend fun syncRoomFolioBalance(roomNumber: String, checkInDate: Long?): Double {
        val activeCharges = posDao.getChargesForRoomList(roomNumber, checkInDate)
        val calculatedFolio = activeCharges.sumOf { charge ->
            charge.amount + charge.tax
        }
        val room = posDao.getRoomByNumber(roomNumber)
        return if (room != null && abs(room.folioBalance - calculatedFolio) > 0.01) {
            posDao.updateRoom(room.copy(folioBalance = calculatedFolio))
            calculatedFolio
        } else {
            room?.folioBalance ?: calculatedFolio
        }
    }
    suspend fun getOrderById(orderId: Long) = posDao.getOrderById(orderId)
    fun getOrderFlow(orderId: Long) = posDao.getOrderFlow(orderId)
    fun getOrderItems(orderId: Long) = posDao.getOrderItems(orderId)
    suspend fun getOrderItemsList(orderId: Long) = posDao.getOrderItemsList(orderId)

    suspend fun createOrder(order: OrderEntity): Long = posDao.insertOrder(order)
    suspend fun updateOrder(order: OrderEntity) = posDao.updateOrder(order)

    suspend fun addOrderItem(item: OrderItemEntity): Long = posDao.insertOrderItem(item)
    suspend fun removeOrderItem(itemId: Long) = posDao.deleteOrderItemById(itemId)

    suspend fun updateOrderItemStatus(itemId: Long, status: String) = posDao.updateOrderItemStatus(itemId, status)
    suspend fun updateOrderItemHeld(itemId: Long, isHeld: Boolean) = posDao.updateOrderItemHeld(itemId, isHeld)
    suspend fun updateOrderCourseStage(orderId: Long, stage: String) = posDao.updateOrderCourseStage(orderId, stage)
    suspend fun updateSplitProgress(orderId: Long, ways: Int, paidWays: Int) = posDao.updateOrderSplitProgress(orderId, ways, paidWays)

    /**
     * Puts the order and all its items back to PREPARING. If the order is missing, nothing is
     * written, including the items.
     */
    suspend fun recallOrder(orderId: Long) {
        val order = posDao.getOrderById(orderId)
        if (order != null) {
            val newOrder = order.copy(status = "PREPARING")
            posDao.updateOrder(newOrder)
            posDao.updateOrderItemsStatusForOrder(orderId, "PREPARING")
        }
    }

    // ── Order Items ──

    suspend fun fireOrderToKitchen(orderId: Long) {
        // Update all items of this order to "Sent to Kitchen"
        posDao.updateOrderItemsStatusForOrder(orderId, "SENT_TO_KITCHEN")
        // Update order status to "Kitchen Sent"
        val order = posDao.getOrderById(orderId)
        // The items are updated before the order is read, so they become SENT_TO_KITCHEN even if
        // the order row is missing.
        if (order != null) {
            posDao.updateOrder(order.copy(status = "KITCHEN_SENT"))
        }
    }

    /**
     * Marks the order PAID with its tip, payment method, room and close time. For a ROOM_CHARGE
     * payment it posts the order to the room folio once, then frees the order's table.
     */
    suspend fun settleOrder(
        orderId: Long,
        paymentMethod: String?,
        chargedToRoomNumber: String?,
        tipAmount: Double,
        totalPaid: Double
    ) {
        // For an unknown id, a minimal PAID order is inserted with that id. The method returns
        // before any room charge or table release.
        val order = posDao.getOrderById(orderId) ?: run {
            // Create a paid order if none exists yet
            val standaloneOrder = OrderEntity(
                orderId = orderId,
                status = "PAID",
                tipAmount = tipAmount,
                totalAmount = totalPaid,
                paymentMethod = paymentMethod,
                chargedToRoomNumber = chargedToRoomNumber,
                closedAt = System.currentTimeMillis()
            )
            posDao.insertOrder(standaloneOrder)
            return
        }
        
        // A totalPaid of 0 or less keeps the order's existing totalAmount; the tip and payment
        // method are always replaced.
        val updatedOrder = order.copy(
            status = "PAID",
            tipAmount = tipAmount,
            totalAmount = if (totalPaid > 0) totalPaid else order.totalAmount,
            paymentMethod = paymentMethod,
            chargedToRoomNumber = chargedToRoomNumber,
            closedAt = System.currentTimeMillis()
        )
        posDao.updateOrder(updatedOrder)
        
        // If paid via Room Charge, automatically post it as a billable charge to the room
        if (paymentMethod == "ROOM_CHARGE" && chargedToRoomNumber != null && chargedToRoomNumber.isNotBlank()) {
            // Avoid duplicating posting if one exists already!
            val existing = posDao.getRoomChargeByOrderId(order.orderId)
            // postChargeToRoom checks the same order id again, so both guards have to pass before
            // a charge is inserted.
            if (existing == null) {
                val room = posDao.getRoomByNumber(chargedToRoomNumber)
                val guestName = room?.guestName ?: order.guestName
                // The category is ROOM_SERVICE when the order type says so or the order carries a
                // room number, otherwise RESTAURANT_POS. The guest name comes from the room and
                // falls back to the order.
                val categoryValue = if (order.orderType == "ROOM_SERVICE" || !order.roomNumber.isNullOrBlank()) "ROOM_SERVICE" else "RESTAURANT_POS"
                val items = posDao.getOrderItemsList(order.orderId)
                // The item summary looks like "2x Burger, 1x Tea". A room service description
                // keeps only its first 80 characters, while a restaurant description shows just
                // the table and order number.
                val desc = if (items.isNotEmpty()) {
                    items.joinToString(", ") { "${it.quantity}x ${it.name}" }
                } else {
                    "Order #${order.orderId}"
                }
                
                val displayDesc = if (categoryValue == "ROOM_SERVICE") {
                    "In-Room Dining: ${desc.take(80)} (Order #${order.orderId})"
                } else {
                    "Restaurant Dining (${if (order.tableNumber != null) "Table ${order.tableNumber}" else "Dine-in"} • Order #${order.orderId})"
                }
                
                // Amount charged to room = subtotal - discount + serviceCharge + tip; tax is posted separately
                val baseCharge = order.subtotal - order.discountAmount + order.serviceCharge + tipAmount
                // Example: subtotal 100, discount 10, service charge 5 and tip 8 give an amount of
                // 103, posted with order.tax as the tax. The order's totalAmount is not used here.
                postChargeToRoom(
                    roomNumber = chargedToRoomNumber,
                    guestName = guestName,
                    category = categoryValue,
                    description = displayDesc,
                    amount = baseCharge,
                    tax = order.tax,
                    relatedOrderId = order.orderId
                )
            }
        }

        // Release the order's table
        if (order.tableId != null) {
            // The table id comes from the order as read before the update; an order with no table
            // frees nothing.
            releaseTable(order.tableId)
        }
    }

    // --- Orders & Order Items ---

    suspend fun cancelOrder(orderId: Long, reason: String) {
        val order = posDao.getOrderById(orderId)
        // An unknown id still gets a CANCELLED order row holding the void reason, and no stock or
        // table is touched.
        if (order == null) {
            posDao.insertOrder(
                OrderEntity(
                    orderId = orderId,
                    status = "CANCELLED",
                    closedAt = System.currentTimeMillis(),
                    notes = "VOID REASON: $reason"
                )
            )
            return
        }

        // Restore stock for items in the order
        val items = posDao.getOrderItemsList(orderId)
        // Stock is restored for each item by its full quantity, whatever the item's status. Lines
        // with a menuItemId of 0 or less, such as folio settlement lines, are skipped.
        items.forEach { item ->
            if (item.menuItemId > 0) {
                posDao.restoreMenuItemStock(item.menuItemId, item.quantity)
            }
        }

        // Mark all items as cancelled
        posDao.updateOrderItemsStatusForOrder(orderId, "CANCELLED")

        // Update order status
        val currentNotes = order.notes?.takeIf { it.isNotBlank() }
        // Example: notes "No onions" and reason "Wrong table" give "No onions | VOID REASON: Wrong
        // table". Null or blank notes give only the reason part.
        val updatedNotes = listOfNotNull(
            currentNotes,
            "VOID REASON: $reason"
        ).joinToString(" | ")

        posDao.cancelOrder(orderId, updatedNotes, System.currentTimeMillis())

        // Release table if assigned
        order.tableId?.let { tableId ->
            releaseTable(tableId)
        }
    }

    suspend fun getActiveOrdersList(): List<OrderEntity> = posDao.getActiveOrdersList()

    /**
     * Unlike settleOrder, only the status and closedAt change; no tip, payment method or room
     * charge is recorded. A missing order is a no-op.
     */
    suspend fun markOrderAsSettled(orderId: Long, closedAt: Long = System.currentTimeMillis()) {
        val order = posDao.getOrderById(orderId) ?: return
        posDao.updateOrder(order.copy(status = "PAID", closedAt = closedAt))
        order.tableId?.let { releaseTable(it) }
    }

    /**
     * Closes every order the DAO returns as active with one shared closedAt, and frees each
     * order's table in turn.
     */
    suspend fun markAllActiveOrdersAsSettled(closedAt: Long = System.currentTimeMillis()) {
        posDao.getActiveOrdersList().forEach { order ->
            posDao.updateOrder(order.copy(status = "PAID", closedAt = closedAt))
            order.tableId?.let { releaseTable(it) }
        }
    }

    suspend fun updateOrderItemsStatusForOrder(orderId: Long, status: String) {
        posDao.updateOrderItemsStatusForOrder(orderId, status)
    }

    // --- Shift Management ---
    val latestShift: Flow<ShiftReportEntity?> = posDao.getLatestShiftFlow()
    val allShifts: Flow<List<ShiftReportEntity>> = posDao.getAllShifts()

    suspend fun insertShift(shift: ShiftReportEntity): Long = posDao.insertShift(shift)
    suspend fun updateShift(shift: ShiftReportEntity) = posDao.updateShift(shift)
    suspend fun getLatestShift(): ShiftReportEntity? = posDao.getLatestShift()
    suspend fun getOrdersBetween(startTime: Long, endTime: Long?): List<OrderEntity> {
        return posDao.getOrdersBetween(startTime, endTime)
    }

    /**
     * Inserts an open shift starting now with the given float; earlier shifts are left as they
     * are.
     */
    suspend fun openNewShift(staffName: String, openingFloat: Double): Long {
        return posDao.insertShift(
            ShiftReportEntity(
                staffName = staffName,
                startTime = System.currentTimeMillis(),
                openingFloat = openingFloat,
                isClosed = false
            )
        )
    }

    // --- Hotel Rooms ---
    suspend fun addRoom(room: com.example.data.model.HotelRoomEntity) = posDao.insertRoom(room)
    suspend fun deleteRoom(room: com.example.data.model.HotelRoomEntity) = posDao.deleteRoom(room)
    suspend fun getRoomById(roomId: Int) = posDao.getRoomById(roomId)
    suspend fun insertRooms(rooms: List<com.example.data.model.HotelRoomEntity>) = posDao.insertRooms(rooms)

    val allHotelReservations: Flow<List<HotelReservationEntity>> = posDao.getAllHotelReservations()
    val activeHotelReservations: Flow<List<HotelReservationEntity>> = posDao.getActiveHotelReservations()
    val allCashDrawerTransactions: Flow<List<CashDrawerTransactionEntity>> = posDao.getAllCashDrawerTransactions()
    val allVoidLogs: Flow<List<VoidLogEntity>> = posDao.getAllVoidLogs()
    val allStaffUsers: Flow<List<StaffUserEntity>> = posDao.getAllStaffUsers()
    val allStaffTimecards: Flow<List<StaffTimecardEntity>> = posDao.getAllStaffTimecards()
    val activeClockedInTimecards: Flow<List<StaffTimecardEntity>> = posDao.getActiveClockedInTimecards()

    suspend fun insertReservations(reservations: List<TableReservationEntity>) = posDao.insertReservations(reservations)
    suspend fun insertGuests(guests: List<GuestProfileEntity>) = posDao.insertGuests(guests)

    /**
     * Clears orders, order items, room charges and table reservations, then inserts a new Manager
     * shift starting now. Menu, tables, rooms, guests, staff, stays, hotel reservations, cash
     * drawer entries, void logs and earlier shifts are kept.
     */
    suspend fun resetBusinessTransactions() {
        posDao.clearAllOrders()
        posDao.clearAllOrderItems()
        posDao.clearAllRoomCharges()
        posDao.clearAllReservations()

        val craftFallbackShift = ShiftReportEntity(
            staffName = "Manager",
            startTime = System.currentTimeMillis()
        )
        posDao.insertShift(craftFallbackShift)
    }

    /**
     * Clears all transactional data, guests and shifts. With deleteCatalog the menu, tables and
     * rooms are deleted too; otherwise tables and rooms stay and only their occupancy is reset.
     * Staff users and room booking history are kept in both cases, and the shift from
     * SeedDataHelper is inserted last.
     */
    suspend fun ownerFreshStart(deleteCatalog: Boolean = true) {
        posDao.clearAllOrders()
        posDao.clearAllOrderItems()
        posDao.clearAllRoomCharges()
        posDao.clearAllReservations()
        posDao.clearAllShifts()
        posDao.clearAllHotelReservations()
        posDao.clearAllCashDrawerTransactions()
        posDao.clearAllVoidLogs()
        posDao.clearAllStaffTimecards()
        posDao.clearAllGuests()

        if (deleteCatalog) {
            posDao.clearAllMenuItems()
            posDao.clearAllTables()
            posDao.clearAllRooms()
        } else {
            posDao.resetAllTableOccupancies()
            posDao.resetAllRoomOccupancies()
        }

        val startShift = SeedDataHelper.createInitialShift()
        posDao.insertShift(startShift)
    }

    suspend fun getHotelReservationById(id: Long): HotelReservationEntity? = posDao.getHotelReservationById(id)
    suspend fun insertHotelReservation(reservation: HotelReservationEntity): Long = posDao.insertHotelReservation(reservation)
    suspend fun updateHotelReservation(reservation: HotelReservationEntity) = posDao.updateHotelReservation(reservation)
    /**
     * Cancelling only changes the status to CANCELLED; deleteHotelReservation removes the row.
     */
    suspend fun cancelHotelReservation(id: Long) = posDao.updateHotelReservationStatus(id, "CANCELLED")
    suspend fun deleteHotelReservation(id: Long) = posDao.deleteHotelReservation(id)

    suspend fun getAllHotelReservationsList(): List<HotelReservationEntity> = posDao.getAllHotelReservationsList()
    suspend fun insertHotelReservations(list: List<HotelReservationEntity>) = posDao.insertHotelReservations(list)

    fun getCashDrawerTransactionsForShift(shiftId: Long): Flow<List<CashDrawerTransactionEntity>> =
        posDao.getCashDrawerTransactionsForShift(shiftId)

    suspend fun recordCashDrawerTransaction(tx: CashDrawerTransactionEntity): Long =
        posDao.insertCashDrawerTransaction(tx)

    suspend fun getCashDrawerTransactionsBetween(start: Long, end: Long?): List<CashDrawerTransactionEntity> =
        posDao.getCashDrawerTransactionsBetween(start, end)

    suspend fun getAllCashDrawerTransactionsList(): List<CashDrawerTransactionEntity> = posDao.getAllCashDrawerTransactionsList()
    suspend fun insertCashDrawerTransactions(list: List<CashDrawerTransactionEntity>) = posDao.insertCashDrawerTransactions(list)

    suspend fun recordVoidLog(log: VoidLogEntity): Long = posDao.insertVoidLog(log)

    suspend fun getAllVoidLogsList(): List<VoidLogEntity> = posDao.getAllVoidLogsList()
    suspend fun insertVoidLogs(list: List<VoidLogEntity>) = posDao.insertVoidLogs(list)

    suspend fun getStaffUserByPin(pin: String): StaffUserEntity? = posDao.getStaffUserByPin(pin)
    suspend fun getStaffUserByLoginId(loginId: String): StaffUserEntity? = posDao.getStaffUserByLoginId(loginId)
    suspend fun getStaffUserById(id: Long): StaffUserEntity? = posDao.getStaffUserById(id)
    suspend fun insertStaffUser(staff: StaffUserEntity): Long = posDao.insertStaffUser(staff)
    suspend fun updateStaffUser(staff: StaffUserEntity) = posDao.updateStaffUser(staff)
    suspend fun deleteStaffUser(id: Long) = posDao.deleteStaffUser(id)
    suspend fun clearAllStaffUsers() = posDao.clearAllStaffUsers()

    // ==================== STAFF USERS & TIME CLOCKS ====================

    suspend fun replaceAllStaffUsers(list: List<StaffUserEntity>) {
        // All staff are cleared first, so an empty list leaves no staff users at all.
        posDao.clearAllStaffUsers()
        if (list.isNotEmpty()) {
            posDao.insertStaffUsers(list)
        }
    }

    suspend fun getAllStaffUsersList(): List<StaffUserEntity> = posDao.getAllStaffUsersList()

    suspend fun insertStaffUsers(list: List<StaffUserEntity>) {
        posDao.insertStaffUsers(list)
    }

    /**
     * Writes the staff row as clocked in, using the passed object, and opens a new timecard with a
     * duration of 0. Each call opens another card, whatever the staff's current state.
     */
    suspend fun clockInStaff(staff: StaffUserEntity, notes: String? = null): Long {
        val timeNow = System.currentTimeMillis()
        // Mark currently on shift in staff table
        posDao.updateStaffUser(staff.copy(isClockedIn = true, currentClockInTime = timeNow))

        val timecard = StaffTimecardEntity(
            staffId = staff.staffId,
            staffName = staff.name,
            role = staff.role,
            clockInTime = timeNow,
            clockOutTime = null,
            durationMinutes = 0L,
            notes = notes
        )
        return posDao.insertStaffTimecard(timecard)
    }

    suspend fun clockOutStaff(staff: StaffUserEntity): Boolean {
        val timeNow = System.currentTimeMillis()
        val activeCard = posDao.getActiveTimecardForStaff(staff.staffId)

        if (activeCard != null) {
            // Duration is in whole minutes, rounded down, with a minimum of 1. For example, 90
            // seconds gives 1 and 45 minutes 59 seconds gives 45.
            val durationMins = ((timeNow - activeCard.clockInTime) / 60000L).coerceAtLeast(1L)
            posDao.updateStaffTimecard(
                activeCard.copy(
                    clockOutTime = timeNow,
                    durationMinutes = durationMins
                )
            )
        }

        // The staff row is marked clocked out whether or not an open timecard was found, and the
        // method always returns true.
        posDao.updateStaffUser(staff.copy(isClockedIn = false, currentClockInTime = null))
        return true
    }

    suspend fun getAllTimecardsList(): List<StaffTimecardEntity> = posDao.getAllStaffTimecardsList()

    suspend fun insertStaffTimecards(list: List<StaffTimecardEntity>) {
        posDao.insertStaffTimecards(list)
    }
}
