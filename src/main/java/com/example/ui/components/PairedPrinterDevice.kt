package com.example.ui.components

/**
 * Two devices are equal when both name and address match.
 */
data class PairedPrinterDevice(
    val name: String,
    val address: String
)
