/*
 * On effect disposal, unregisters the discovery receiver and then stops Bluetooth discovery
 * through ThermalPrintManager.
 */
package com.example.ui.dialogs

import android.content.BroadcastReceiver
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import com.example.ui.components.ThermalPrintManager

class ReceiverDisposable(
        private val context: Context,
        private val discoveryReceiver: BroadcastReceiver
    ) : DisposableEffectResult {
        override fun dispose() {
            // Unregistering a receiver that is not registered throws; the error is ignored so that
            // discovery is still stopped below.
            try {
                context.unregisterReceiver(discoveryReceiver)
            } catch (e: Exception) {
                // ignore
            }
            ThermalPrintManager.stopBluetoothDiscovery(context)
        }
    }
