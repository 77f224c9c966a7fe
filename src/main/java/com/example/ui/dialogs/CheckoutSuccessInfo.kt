/*
 * Bundles a finished checkout's room, charges, amount and payment method, with the timestamp
 * defaulting to when the object is built.
 */
package com.example.ui.dialogs

import com.example.data.model.HotelRoomEntity
import com.example.data.model.RoomChargeEntity

data class CheckoutSuccessInfo(
    val room: HotelRoomEntity,
    val charges: List<RoomChargeEntity>,
    val amount: Double,
    val paymentMethod: String,
    val upiRef: String? = null,
    val settlementOrderId: Long = 0L,
    val timestamp: Long = System.currentTimeMillis()
)
