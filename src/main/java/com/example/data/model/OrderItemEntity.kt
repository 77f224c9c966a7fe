/*
 * Immutable record of one order line, tying an order to a menu item with price, quantity and
 * preparation details.
 */
package com.example.data.model

/**
 * An omitted createdAt takes the current clock time each time an instance is constructed.
 */
data class OrderItemEntity(
    val orderItemId: Long = 0,
    val orderId: Long,
    val menuItemId: Long,
    val name: String,
    val unitPrice: Double,
    val quantity: Int = 1,
    val course: String = "Main",
    val modifiers: String = "",
    val status: String = "PENDING",
    val isHeld: Boolean = false,
    val preparationStation: String = "KITCHEN",
    val notes: String? = null,
    val createdAt: Long = System.currentTimeMillis()
)
