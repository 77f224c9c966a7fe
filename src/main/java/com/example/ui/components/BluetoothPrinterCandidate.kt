package com.example.ui.components

/**
 * Both flags default to false, so a bare name and address means unbonded and not a likely printer.
 */
data class BluetoothPrinterCandidate(
    val name: String,
    val address: String,
    val isBonded: Boolean = false,
    val isLikelyPrinter: Boolean = false
)
