/*
 * Holds one cash drawer movement; timestamp defaults to the creation time in milliseconds, and
 * shiftId may be null.
 */
package com.example.data.model

data class CashDrawerTransactionEntity(
    val transactionId: Long = 0,
    val type: String,
    val amount: Double,
    val reason: String,
    val staffName: String = "Manager",
    val shiftId: Long? = null,
    val timestamp: Long = System.currentTimeMillis(),
    val referenceNote: String? = null
)
