/*
 * Represents the order being built and derives its bill on every read: subtotal minus discount,
 * floored at zero, gives the taxable base, and service charge, tax and percentage tip each apply
 * to that base before being summed into the grand total.
 */
package com.example.ui.viewmodel

import com.example.data.model.OrderItemEntity

data class ActiveCartState(
    val currentOrderId: Long? = null,
    val orderType: String = "DINE_IN",
    val tableId: Int? = null,
    val tableNumber: String? = null,
    val roomNumber: String? = null,
    val guestName: String = "Walk-in Guest",
    val customerPhone: String? = null,
    val partySize: Int? = null,
    val serverName: String = "Manager",
    val items: List<OrderItemEntity> = emptyList(),
    val discountType: String = "NONE", // NONE, COMP_100, STAFF_50, VIP_20, PERCENTAGE_10, CUSTOM
    val customDiscountPercentage: Int = 0,
    val customDiscountReason: String = "",
    val tipPercentage: Int = 0,
    val customTipAmount: Double? = null,
    val notes: String = "",
    val allergenNotes: String = "",
    val courseStage: String = "ALL",
    val splitWays: Int = 1,
    val splitPaidWays: Int = 0,
    val taxRatePercentage: Double = 8.0,
    val serviceChargePercentage: Double = 10.0
) {
    val subtotal: Double get() = items.sumOf { it.unitPrice * it.quantity }

    /**
     * Unrecognised discount types give no discount; with a subtotal of 50, STAFF_50 takes off 25.
     */
    val discountAmount: Double get() = when (discountType) {
        "COMP_100" -> subtotal * 1.0
        "STAFF_50" -> subtotal * 0.5
        "VIP_20" -> subtotal * 0.20
        "PERCENTAGE_10" -> subtotal * 0.10
        "CUSTOM" -> subtotal * (customDiscountPercentage / 100.0)
        else -> 0.0
    }

    val taxableAmount: Double get() = (subtotal - discountAmount).coerceAtLeast(0.0)

    val serviceCharge: Double get() = taxableAmount * (serviceChargePercentage / 100.0)
    val tax: Double get() = taxableAmount * (taxRatePercentage / 100.0)
    /**
     * A non-null custom tip replaces the percentage tip entirely.
     */
    val tipAmount: Double get() = customTipAmount ?: (taxableAmount * (tipPercentage / 100.0))

    /**
     * With the default rates, no discount and a subtotal of 100: 100 + 10 service + 8 tax + 0 tip
     * = 118.
     */
    val grandTotal: Double get() = taxableAmount + serviceCharge + tax + tipAmount

    /**
     * A split count of 1 or less leaves the full total as a single share.
     */
    val splitAmountPerShare: Double get() = if (splitWays > 1) grandTotal / splitWays else grandTotal
    val remainingSplitShares: Int get() = (splitWays - splitPaidWays).coerceAtLeast(0)
}
