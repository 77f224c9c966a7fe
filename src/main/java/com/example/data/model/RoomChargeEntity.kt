package com.example.data.model

/**
 * A charge posted against a guest's room account.
 */
data class RoomChargeEntity(
    val chargeId: Long = 0,
    val roomNumber: String,
    val guestName: String,
    val category: String,
    val description: String,
    val amount: Double,
    val tax: Double = 0.0,
    val relatedOrderId: Long? = null, // Id of the related order, if any
    val timestamp: Long = System.currentTimeMillis(),
    val isSettled: Boolean = false
)
