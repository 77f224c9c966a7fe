/*
 * Room entity for guest profile rows; only fullName and phone lack defaults, so every other column
 * may be omitted when building one.
 */
package com.example.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * createdAt takes the current epoch milliseconds when the object is built, not when it is
 * inserted.
 */
@Entity(tableName = "guest_profiles")
data class GuestProfileEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val fullName: String,
    val phone: String,
    val email: String = "",
    val vipTier: String = "STANDARD",
    val foodAllergies: String = "",
    val roomPreferences: String = "",
    val privateNotes: String = "",
    val totalVisits: Int = 1,
    val totalSpent: Double = 0.0,
    val createdAt: Long = System.currentTimeMillis()
)
