package com.example.data.repository

import com.example.data.dao.PosDao
import com.example.data.model.DiningTableEntity
import com.example.data.model.GuestProfileEntity
import com.example.data.model.HotelRoomEntity
import com.example.data.model.RoomBookingHistoryEntity
import com.example.data.model.TableReservationEntity
import kotlinx.coroutines.flow.Flow

/**
 * Passes most calls straight through to PosDao; the table seeding, table merging, stay backfill
 * and check-out methods contain their own logic.
 */
class PosRepository(
    private val posDao: PosDao,
    val allRooms: Flow<List<HotelRoomEntity>>
) {

    // 6. Table Management
    // --------------------------
    val allTables: Flow<List<DiningTableEntity>> = posDao.getAllTables()

    suspend fun initializeDefaultTables() {
        // Seeds the default layout only when there are no tables, so tables users have added or
        // edited are never replaced.
        if (posDao.getTableCount() == 0) {
            posDao.clearAllTables()
            val defaultTables = listOf(
                DiningTableEntity(tableNumber = "T01", capacity = 2, sectionName = "Main Section", xOffset = 0.10f, yOffset = 0.15f, shapeType = "SQUARE"),
                DiningTableEntity(tableNumber = "T02", capacity = 2, sectionName = "Main Section", xOffset = 0.35f, yOffset = 0.15f, shapeType = "SQUARE"),
                DiningTableEntity(tableNumber = "T03", capacity = 2, sectionName = "Main Section", xOffset = 0.60f, yOffset = 0.15f, shapeType = "SQUARE"),
                DiningTableEntity(tableNumber = "T04", capacity = 2, sectionName = "Main Section", xOffset = 0.85f, yOffset = 0.15f, shapeType = "SQUARE"),
                
                DiningTableEntity(tableNumber = "T05", capacity = 4, sectionName = "Main Section", xOffset = 0.10f, yOffset = 0.35f, shapeType = "SQUARE"),
                DiningTableEntity(tableNumber = "T06", capacity = 4, sectionName = "Main Section", xOffset = 0.35f, yOffset = 0.35f, shapeType = "SQUARE"),
                DiningTableEntity(tableNumber = "T07", capacity = 4, sectionName = "Main Section", xOffset = 0.60f, yOffset = 0.35f, shapeType = "SQUARE"),
                DiningTableEntity(tableNumber = "T08", capacity = 4, sectionName = "Main Section", xOffset = 0.85f, yOffset = 0.35f, shapeType = "SQUARE"),
                
                DiningTableEntity(tableNumber = "T09", capacity = 6, sectionName = "Main Section", xOffset = 0.25f, yOffset = 0.60f, shapeType = "SQUARE", widthMultiplier = 1.25f, heightMultiplier = 1.0f),
                DiningTableEntity(tableNumber = "T10", capacity = 6, sectionName = "Main Section", xOffset = 0.65f, yOffset = 0.60f, shapeType = "SQUARE", widthMultiplier = 1.25f, heightMultiplier = 1.0f),
                
                DiningTableEntity(tableNumber = "C01", capacity = 8, sectionName = "Conference Room", xOffset = 0.25f, yOffset = 0.85f, shapeType = "SQUARE", widthMultiplier = 1.8f, heightMultiplier = 1.6f),
                DiningTableEntity(tableNumber = "C02", capacity = 8, sectionName = "Conference Room", xOffset = 0.65f, yOffset = 0.85f, shapeType = "SQUARE", widthMultiplier = 1.8f, heightMultiplier = 1.6f)
            )
            posDao.insertTables(defaultTables)
        }
    }

    suspend fun getTableById(id: Int): DiningTableEntity? {
        return posDao.getTableById(id)
    }

    suspend fun insertTable(table: DiningTableEntity) {
        posDao.insertTable(table)
    }

    suspend fun updateTable(table: DiningTableEntity) {
        posDao.updateTable(table)
    }

    /**
     * Does nothing if either id is not found; otherwise each table is updated to point at the
     * other.
     */
    suspend fun mergeTables(sourceTableId: Int, targetTableId: Int) {
        val source = posDao.getTableById(sourceTableId) ?: return
        val target = posDao.getTableById(targetTableId) ?: return
        // Link each table to the other
        posDao.updateTable(source.copy(mergedWithTableId = target.id))
        posDao.updateTable(target.copy(mergedWithTableId = source.id))
    }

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

    fun searchGuests(query: String): Flow<List<GuestProfileEntity>> {
        return posDao.searchGuests(query)
    }

    // --------------------------
    // 9. Room Booking History & Stays Management
    // --------------------------
    val allRoomBookingHistory: Flow<List<RoomBookingHistoryEntity>> = posDao.getAllRoomBookingHistory()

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
     * Creates a checked-in history record for each occupied room that lacks one, using the room's
     * current guest and folio data.
     */
    suspend fun backfillExistingStays() {
        val rooms = posDao.getAllRoomsList()
        val now = System.currentTimeMillis()
        for (room in rooms) {
            // Only occupied rooms with a non-blank guest name get a stay record, so the "Guest"
            // fallback below never applies.
            if (room.status == "OCCUPIED" && !room.guestName.isNullOrBlank()) {
                val existing = posDao.getActiveStayForRoom(room.roomNumber)
                // Skipping rooms that already have an active stay means running this again adds no
                // duplicate records.
                if (existing == null) {
                    // Strips "Room " and spaces from the room number and appends the last six
                    // digits of the current time: "Room 101" at 1700000123456 gives
                    // "BK-101-123456". Every room in one pass shares the same `now`, so only the
                    // room part tells them apart.
                    val bookingId = "BK-${room.roomNumber.replace("Room ", "").replace(" ", "")}-${now.toString().takeLast(6)}"
                    // With no check-in date, the stay starts now; with no check-out date, it is
                    // expected to end 86400000 ms (24 × 60 × 60 × 1000, one day) later. createdAt
                    // uses the same check-in fallback.
                    val stay = RoomBookingHistoryEntity(
                        bookingId = bookingId,
                        roomId = room.id,
                        roomNumber = room.roomNumber,
                        roomType = room.roomType,
                        guestName = room.guestName ?: "Guest",
                        guestContact = room.guestContact ?: "",
                        checkInTime = room.checkInDate ?: now,
                        expectedCheckOutTime = room.checkOutDate ?: (now + 86400000L),
                        checkOutTime = null,
                        numberOfGuests = 1,
                        idDocument = room.idDocument,
                        carPlate = room.carPlate,
                        idDocumentPhoto = room.idDocumentPhoto,
                        nightlyRate = room.nightlyRate,
                        amountDue = room.folioBalance,
                        amountPaid = 0.0,
                        paymentMethod = "CASH",
                        checkedInByStaff = "Staff",
                        checkedOutByStaff = null,
                        status = "CHECKED_IN",
                        notes = "Active stay auto-recorded",
                        createdAt = room.checkInDate ?: now
                    )
                    posDao.insertRoomBookingHistory(stay)
                }
            }
        }
    }

    suspend fun getActiveStayForRoom(roomNumber: String): RoomBookingHistoryEntity? {
        return posDao.getActiveStayForRoom(roomNumber)
    }

    /**
     * The default checkOutTime is read at each call, not once.
     */
    suspend fun updateStayCheckOut(roomNumber: String, checkOutTime: Long = System.currentTimeMillis(), staffName: String? = null) {
        val stay = posDao.getActiveStayForRoom(roomNumber)
        // A room with no active stay is left unchanged.
        if (stay != null) {
            // A null staffName keeps whatever checkedOutByStaff the stay already holds instead of
            // clearing it.
            val staff = staffName ?: stay.checkedOutByStaff
            val updatedStay = stay.copy(
                checkOutTime = checkOutTime,
                checkedOutByStaff = staff,
                status = "CHECKED_OUT"
            )
            posDao.updateRoomBookingHistory(updatedStay)
        }
    }

}
