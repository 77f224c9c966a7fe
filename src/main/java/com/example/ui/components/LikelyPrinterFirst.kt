package com.example.ui.components

/**
 * Returns 0 whenever both flags match, leaving such ties to a wrapping comparator.
 */
class LikelyPrinterFirst : Comparator<BluetoothPrinterCandidate> {
    override fun compare(a: BluetoothPrinterCandidate, b: BluetoothPrinterCandidate): Int {
        // Descending by isLikelyPrinter, so likely printers come first
        return compareValues(b.isLikelyPrinter, a.isLikelyPrinter)
    }
}
