/*
 * Collects Bluetooth devices reported during discovery into a shared Compose list and reports when
 * the scan ends. On each found-device broadcast it reads the device's address, name, class and
 * bond state, and guards each read against errors. It builds a candidate and adds it only if its
 * address is new, then re-sorts the list. On the finished broadcast it clears the scanning flag
 * and toasts the device count. Both MutableState objects belong to the caller, which observes
 * them.
 */
package com.example.ui.dialogs

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.ui.components.BluetoothPrinterCandidate
import com.example.ui.components.ThermalPrintManager

// Bluetooth discovery BroadcastReceiver
    class DiscoveryReceiver(
        private val context: Context,
        private val discoveredBtDevices: MutableState<List<BluetoothPrinterCandidate>>,
        private val isScanningBt: MutableState<Boolean>
    ) : BroadcastReceiver() {
        /**
         * A null intent gives a null action, which matches neither branch, so the broadcast is
         * ignored.
         */
        override fun onReceive(ctx: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothDevice.ACTION_FOUND -> {
                    try {
                        // On API 33 and later the typed overload is used; older releases only
                        // offer the untyped, deprecated one.
                        val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                        }
                        // A SecurityException here yields null, and a null or blank address skips
                        // the device entirely, because the address is the de-duplication key.
                        val address = try {
                            device?.address
                        } catch (e: SecurityException) {
                            null
                        }
                        if (!address.isNullOrBlank()) {
                            val name = try {
                                device?.name
                            } catch (e: SecurityException) {
                                null
                            }
                            // This read catches any Exception, not only SecurityException, so a
                            // failure leaves the class null and the device is still listed.
                            val btClass = try {
                                device?.bluetoothClass
                            } catch (e: Exception) {
                                null
                            }
                            val likelyPrinter = ThermalPrintManager.isLikelyPrinter(name, btClass)
                            val bondState = try {
                                device?.bondState == BluetoothDevice.BOND_BONDED
                            } catch (e: SecurityException) {
                                false
                            }
                            // When the name is missing, the last five address characters are used:
                            // "AA:BB:CC:DD:EE:FF" gives "Bluetooth Device [EE:FF]".
                            val candidate = BluetoothPrinterCandidate(
                                name = if (name.isNullOrBlank()) "Bluetooth Device [${address.takeLast(5)}]" else name,
                                address = address,
                                isBonded = bondState,
                                isLikelyPrinter = likelyPrinter
                            )
                            // A repeat report for an address already listed is dropped, so the
                            // first report's name and flags stay even if a later one differs.
                            if (!discoveredBtDevices.value.any { it.address == candidate.address }) {
                                val updatedList = discoveredBtDevices.value + candidate
                                // Likely printers come first, then bonded devices, then names in
                                // ascending order; this is the same order likelyPrinter() builds.
                                val sortedList = updatedList.sortedWith(
                                    compareByDescending<BluetoothPrinterCandidate> { it.isLikelyPrinter }
                                        .thenByDescending { it.isBonded }
                                        .thenBy { it.name }
                                )
                                discoveredBtDevices.value = sortedList
                            }
                        }
                    } catch (e: Exception) {
                        // ignore
                    }
                }
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    // The flag is cleared before the toast, so the UI leaves its scanning state
                    // even if showing the toast fails.
                    isScanningBt.value = false
                    Toast.makeText(
                        context, 
                        "Bluetooth search finished (${discoveredBtDevices.value.size} nearby devices found)", 
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
