/*
 * Room row recording a voided amount: which kind of record and which id, with reason, authorizer
 * and staff name.
 */
package com.example.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * timestamp is the construction time in epoch milliseconds.
 */
@Entity(tableName = "void_logs")
data class VoidLogEntity(
    @PrimaryKey(autoGenerate = true) val voidId: Long = 0,
    val entityType: String,
    val entityId: Long,
    val description: String,
    val amount: Double,
    val reason: String,
    val authorizedBy: String = "Manager",
    val staffName: String = "Staff",
    val timestamp: Long = System.currentTimeMillis()
)
