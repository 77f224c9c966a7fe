/*
 * Holds one dining table's state. status defaults to "AVAILABLE" and isReserved to false, while
 * the guest, order, server, merge and reservation fields stay null until set.
 */
package com.example.data.model

data class DiningTableEntity(
    val id: Int = 0,
    val tableNumber: String,
    val section: String,
    val seats: Int,
    val status: String = "AVAILABLE",
    val currentGuestName: String? = null,
    val currentOrderId: Long? = null,
    val serverName: String? = null,
    val seatedAt: Long? = null,
    val mergedWithTableId: Int? = null,
    val isReserved: Boolean = false,
    val reservedGuestName: String? = null,
    val reservedTime: String? = null,
    val reservedPartySize: Int? = null
)
