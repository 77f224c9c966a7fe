/*
 * Holds one menu item as immutable data; only name, category, price and description lack defaults
 * and must be supplied.
 */
package com.example.data.model

/**
 * Data class equality compares all twelve properties, so two items differing only in stockQuantity
 * are unequal.
 */
data class MenuItemEntity(
    val id: Long = 0,
    val name: String,
    val category: String,
    val price: Double,
    val description: String,
    val imageUrl: String? = null,
    val course: String = "Main",
    val taxRate: Double = 0.08,
    val isAvailable: Boolean = true,
    val isPopular: Boolean = false,
    val stockQuantity: Int? = null,
    val preparationStation: String = "KITCHEN"
)
