package com.example.data.model

/**
 * Cash register shift summary report.
 * Holds the opening float, sales by payment type, tips and the counted cash of a shift.
 */
data class ShiftReportEntity(
    val shiftId: Long = 0,
    val staffName: String = "Duty Manager",
    val startTime: Long = System.currentTimeMillis(),
    val endTime: Long? = null,
    val openingFloat: Double = 300.0,
    val cashSales: Double = 0.0,
    val cardSales: Double = 0.0,
    val roomChargeSales: Double = 0.0,
    val totalRevenue: Double = 0.0,
    val totalOrders: Int = 0,
    val totalTips: Double = 0.0,
    val countedCash: Double = 0.0,      // Cash found actually in the register
    val cashVariance: Double = 0.0,
    val closingNotes: String? = null,
    val isClosed: Boolean = false
)
