package com.example.ui.components

/**
 * Manufacturer and product names may be null; equality compares all five fields.
 */
data class UsbPrinterDevice(
    val deviceName: String,
    val vendorId: Int,
    val productId: Int,
    val manufacturerName: String?,
    val productName: String?
)
