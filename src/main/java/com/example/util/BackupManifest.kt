package com.example.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Metadata describing a backup: app and schema versions, entity counts and media totals.
 */
data class BackupManifest(
    val appVersion: String = "1.0.0",
    val appName: String = "Inn & Table POS & PMS",
    val createdAt: Long = System.currentTimeMillis(),
    val propertyName: String = "Inn & Table",
    val schemaVersion: Int = 6,
    val entityCounts: Map<String, Int> = emptyMap(),
    val mediaFilesCount: Int = 0,
    val totalMediaSizeBytes: Long = 0L,
    val notes: String = "Complete Business Data, Users, Credentials & Media Snapshot"
) {
    fun getFormattedDate(): String {
        val sdf = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())
        return sdf.format(Date(createdAt))
    }

    fun getTotalRecords(): Int {
        // An empty map gives 0. "users_and_credentials" re-counts the staff rows plus the owner, so it is left out.
        return entityCounts.filterKeys { it != "users_and_credentials" }.values.sum()
    }

    /** The same total, read as a property by the view model. */
    @get:JvmName("totalRecordsValue")
    val totalRecords: Int get() = getTotalRecords()

    // Falls back to the staff user count plus one when no combined count is recorded.
    fun getTotalUsersCount(): Int {
        // With no combined key, staff_users of 4 yields 5, and with neither key it yields 1. The
        // +1 applies only to the fallback, never to a recorded combined count.
        return entityCounts["users_and_credentials"] ?: (entityCounts["staff_users"] ?: 0) + 1
    }
}
