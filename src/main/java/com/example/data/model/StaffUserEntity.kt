/*
 * Defines the Room row for a staff member, holding login fields, role, allowed windows, clock-in
 * state and hourly rate.
 */
package com.example.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Rows live in staff_users; leaving staffId at 0 lets Room assign the key on insert, and createdAt
 * takes the construction time in epoch milliseconds.
 */
@Entity(tableName = "staff_users")
data class StaffUserEntity(
    @PrimaryKey(autoGenerate = true) val staffId: Long = 0,
    val name: String,
    val username: String = "",
    val password: String = "1234",
    val role: String = "WAITER",
    val pin: String = "1234",
    val phone: String = "",
    val allowedWindows: String = "POS_ORDER,FLOOR_PLAN", // Comma-separated list of window names
    val isActive: Boolean = true,
    val isClockedIn: Boolean = false,
    val currentClockInTime: Long? = null,
    val hourlyRate: Double = 0.0,
    val createdAt: Long = System.currentTimeMillis()
)
