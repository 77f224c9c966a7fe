package com.example.data.repository

import com.example.data.dao.PosDao
import com.example.data.model.StaffTimecardEntity
import com.example.data.model.StaffUserEntity

class PosRepository(private val posDao: PosDao) {

    // ==================== STAFF USERS & TIME CLOCKS ====================

    suspend fun replaceAllStaffUsers(list: List<StaffUserEntity>) {
        // An empty list leaves the staff table empty.
        posDao.clearAllStaffUsers()
        if (list.isNotEmpty()) {
            posDao.insertStaffUsers(list)
        }
    }

    suspend fun getAllStaffUsersList(): List<StaffUserEntity> = posDao.getAllStaffUsersList()

    suspend fun insertStaffUsers(list: List<StaffUserEntity>) {
        posDao.insertStaffUsers(list)
    }

    suspend fun clockInStaff(staff: StaffUserEntity, notes: String? = null): Long {
        // One timestamp feeds both the staff row and the timecard, so their clock-in times match.
        val timeNow = System.currentTimeMillis()
        // Mark currently on shift in staff table
        posDao.updateStaffUser(staff.copy(isOnShift = true, clockInTime = timeNow))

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
            // Whole minutes, rounded down, never below 1: a 90-second shift gives 90000 / 60000 =
            // 1, and a 20-second shift gives 0, raised to 1.
            val durationMins = ((timeNow - activeCard.clockInTime) / 60000L).coerceAtLeast(1L)
            posDao.updateStaffTimecard(
                activeCard.copy(
                    clockOutTime = timeNow,
                    durationMinutes = durationMins
                )
            )
        }

        // The staff row goes off shift even when no open timecard exists, so this always returns
        // true.
        posDao.updateStaffUser(staff.copy(isOnShift = false, clockInTime = null))
        return true
    }

    suspend fun getAllTimecardsList(): List<StaffTimecardEntity> = posDao.getAllStaffTimecardsList()

    suspend fun insertStaffTimecards(list: List<StaffTimecardEntity>) {
        posDao.insertStaffTimecards(list)
    }

}
