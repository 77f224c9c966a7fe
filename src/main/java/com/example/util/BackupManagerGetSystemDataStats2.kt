package com.example.util

import android.content.Context
import com.example.data.db.AppDatabase

/**
 * Retrieves the live stats of database entities and counts the files (and their total size) in the app's files directory.
 */
suspend fun getSystemDataStats2(database: AppDatabase, context: Context, propertyName: String): BackupDataStats {
    val dao = database.posDao()
    // Each count loads the full list from the DAO and takes its size.
    val mi = dao.getAllMenuItemsList().size
    val ts = dao.getAllTablesList().size
    val rm = dao.getAllRoomsList().size
    val od = dao.getAllOrdersList().size
    val gt = dao.getAllGuestsList().size
    val sh = dao.getAllShiftsList().size
    val hr = dao.getAllHotelReservationsList().size
    val cdt = dao.getAllCashDrawerTransactionsList().size
    val vl = dao.getAllVoidLogsList().size
    val su = dao.getAllStaffUsersList().size
    val tc = dao.getAllStaffTimecardsList().size
    val rb = dao.getAllRoomBookingHistoryList().size

    var fc = 0
    var totalB = 0L
    // This walk recurses into subdirectories. The isFile check skips the directories themselves,
    // and every remaining file counts, not just images.
    context.filesDir.walkTopDown().forEach { file ->
        if (file.isFile) {
            val name = file.name
            // Skip temporary, lock and SQLite journal files
            if (!name.endsWith(".tmp") && !name.endsWith(".temp") && 
                !name.endsWith(".lock") && !name.endsWith("-journal")) {
                fc++
                totalB += file.length()
            }
        }
    }

    // fc and totalB fill the image fields, so they cover all counted files under filesDir.
    return BackupDataStats(
        propertyName = propertyName,
        menuItemsCount = mi,
        tablesCount = ts,
        roomsCount = rm,
        orderHistoryCount = od,
        guestProfilesCount = gt,
        shiftsCount = sh,
        imagesCount = fc,
        totalImagesSizeBytes = totalB,
        hotelReservationsCount = hr,
        cashDrawerTransactionsCount = cdt,
        voidLogsCount = vl,
        staffUsersCount = su,
        staffTimecardsCount = tc,
        roomBookingHistoryCount = rb
    )
}
