/*
 * Holds per-category record counts plus media file count and byte total for one backup, with newer
 * categories defaulting to zero so callers may omit them.
 */
package com.example.util

/**
 * Record counts and media totals for a backup.
 */
data class BackupDataStats(
    val propertyName: String,
    val menuItemsCount: Int,
    val tablesCount: Int,
    val roomsCount: Int,
    val ordersCount: Int,
    val guestsCount: Int,
    val shiftsCount: Int,
    val mediaFilesCount: Int,
    val totalMediaSizeBytes: Long,
    val hotelReservationsCount: Int = 0,
    val cashTransactionsCount: Int = 0,
    val voidLogsCount: Int = 0,
    val staffUsersCount: Int = 0,
    val staffTimecardsCount: Int = 0,
    val hotelBookingHistoryCount: Int = 0
) {
    /**
     * Always one more than staffUsersCount, so zero staff users gives 1 and three give 4.
     */
    val totalUsersCount: Int
        get() = 1 + staffUsersCount
}
