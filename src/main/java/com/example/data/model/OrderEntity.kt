/*
 * Holds one order as an immutable record: where it is served, who it is for, its status, its money
 * amounts and how much of a split bill is paid. Every field has a default, and createdAt reads the
 * clock each time an instance is built without one.
 */
package com.example.data.model

/**
 * As a data class with only val fields, equality and copy() cover every field, so an order changes
 * only by copying it.
 */
data class OrderEntity(
    val orderId: Long = 0,
    val orderType: String = "DINE_IN",
    val tableId: Int? = null,
    val tableNumber: String? = null,
    val roomNumber: String? = null,
    val guestName: String = "Walk-in Guest",
    val customerPhone: String? = null,
    val serverName: String = "Manager",
    val partySize: Int? = null, // Number of guests seated at table
    val status: String = "OPEN",
    val subtotal: Double = 0.0,
    val discountAmount: Double = 0.0,
    val discountType: String = "NONE",
    val customDiscountReason: String? = null,
    val serviceCharge: Double = 0.0,
    val tax: Double = 0.0,
    val tipAmount: Double = 0.0,
    val totalAmount: Double = 0.0,
    val paymentMethod: String? = null,
    val chargedToRoomNumber: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val closedAt: Long? = null,
    val notes: String? = null,
    val courseStage: String = "ALL",
    val splitWays: Int = 1,             // Number of parts the bill is split into
    val splitPaidWays: Int = 0          // Number of split parts already paid
)
