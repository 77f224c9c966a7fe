/*
 * Holds UPI payment fields; only the ID is required, and currency defaults to INR.
 */
package com.example.util

data class UpiDetails(
    val upiId: String,
    val payeeName: String? = null,
    val amount: Double? = null,
    val note: String? = null,
    val currency: String? = "INR"
)
