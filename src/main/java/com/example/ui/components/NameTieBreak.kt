package com.example.ui.components

/**
 * The wrapped comparator decides first; name is compared only when it returns 0.
 */
class NameTieBreak(private val comparator: Comparator<BluetoothPrinterCandidate>) : Comparator<BluetoothPrinterCandidate> {
    override fun compare(a: BluetoothPrinterCandidate, b: BluetoothPrinterCandidate): Int {
        val result = comparator.compare(a, b)
        if (result != 0) return result
        // Ties are broken by name
        return compareValues(a.name, b.name)
    }
}
