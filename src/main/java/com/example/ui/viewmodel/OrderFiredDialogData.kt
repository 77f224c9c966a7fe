/*
 * Holds a fired order's id, destination name, total amount and room-service flag.
 */
package com.example.ui.viewmodel

data class OrderFiredDialogData(
    val orderId: Long,
    val targetDisplayName: String,
    val totalAmount: Double,
    val isRoomService: Boolean
)
