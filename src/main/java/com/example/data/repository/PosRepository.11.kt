package com.example.data.repository

import com.example.data.dao.PosDao
import com.example.data.model.CashDrawerTransactionEntity
import com.example.data.model.GuestProfileEntity
import com.example.data.model.HotelReservationEntity
import com.example.data.model.ShiftReportEntity
import com.example.data.model.StaffTimecardEntity
import com.example.data.model.StaffUserEntity
import com.example.data.model.TableReservationEntity
import com.example.data.model.VoidLogEntity
import com.example.data.util.SeedDataHelper
import kotlinx.coroutines.flow.Flow

/**
 * The Flow properties come from the constructor, not from posDao, so they stay whatever the caller
 * supplied.
 */
class PosRepository(
    private val posDao: PosDao,
    val allHotelReservations: Flow<List<HotelReservationEntity>>,
    val activeHotelReservations: Flow<List<HotelReservationEntity>>,
    val allCashDrawerTransactions: Flow<List<CashDrawerTransactionEntity>>,
    val allVoidLogs: Flow<List<VoidLogEntity>>,
    val allStaffUsers: Flow<List<StaffUserEntity>>,
    val allStaffTimecards: Flow<List<StaffTimecardEntity>>,
    val activeClockedInTimecards: Flow<List<StaffTimecardEntity>>
) {

    suspend fun insertReservations(reservations: List<TableReservationEntity>) = posDao.insertReservations(reservations)
    suspend fun insertGuests(guests: List<GuestProfileEntity>) = posDao.insertGuests(guests)

    /**
     * Clears only orders, order items, room charges and table reservations. Shifts, hotel
     * reservations, cash drawer entries, void logs, timecards, guests, staff and the catalog are
     * kept.
     */
    suspend fun resetBusinessTransactions() {
        posDao.clearAllOrders()
        posDao.clearAllOrderItems()
        posDao.clearAllRoomCharges()
        posDao.clearAllReservations()

        // Existing shifts are not cleared, so this adds a new shift alongside them, opened as
        // "Manager" at the current time.
        val craftFallbackShift = ShiftReportEntity(
            waiterName = "Manager",
            startTime = System.currentTimeMillis()
        )
        posDao.insertShift(craftFallbackShift)
    }

    /**
     * Wipes all transactional data and guests but never staff users. The catalog is removed as
     * well unless deleteCatalog is false.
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
            // When the catalog is kept, tables and rooms survive, so only their occupancy is
            // reset.
            posDao.resetAllTableOccupancies()
            posDao.resetAllRoomOccupancies()
        }

        // Every shift was cleared above, so this seeded shift becomes the only one.
        val startShift = SeedDataHelper.createInitialShift()
        posDao.insertShift(startShift)
    }

    suspend fun getHotelReservationById(id: Long): HotelReservationEntity? = posDao.getHotelReservationById(id)
    suspend fun insertHotelReservation(reservation: HotelReservationEntity): Long = posDao.insertHotelReservation(reservation)
    suspend fun updateHotelReservation(reservation: HotelReservationEntity) = posDao.updateHotelReservation(reservation)
    /**
     * Keeps the row and only sets its status to "CANCELLED". deleteHotelReservation removes the
     * row instead.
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
}
