package com.example.data.model

/**
 * Personnel timecard log entry.
 */
data class StaffTimecardEntity(
    val timecardId: Long = 0,
    val staffId: Long,
    val staffName: String,
    val role: String,
    val clockInTime: Long,
    val clockOutTime: Long? = null,
    val durationMinutes: Long = 0, // Minutes worked
    val notes: String? = null
)
