/*
 * Builds a comparator that puts likely printers first, then bonded devices, then orders by name
 * ascending.
 */
package com.example.ui.dialogs

import com.example.ui.components.BluetoothPrinterCandidate

fun Comparator<BluetoothPrinterCandidate>.likelyPrinter() =
    compareByDescending<BluetoothPrinterCandidate> { candidate -> candidate.isLikelyPrinter }
        .then(compareByDescending { candidate -> candidate.isBonded })
        .then(compareBy { candidate -> candidate.name })
