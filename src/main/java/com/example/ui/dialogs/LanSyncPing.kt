/*
 * Pings a sync hub at the given address and port, clears the in-progress flag, and reports the
 * outcome through the result state and a toast.
 */
package com.example.ui.dialogs

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.util.LocalSyncManager

suspend fun lanSyncPing(
        targetHubIp: String,
        port: Int,
        isPinging: MutableState<Boolean>,
        context: Context,
        pingResult: MutableState<String>
    ) {
        // The address is trimmed for the ping, but the failure toast shows it as the caller passed
        // it.
        val result = LocalSyncManager.sendPing(targetHubIp.trim(), port)
        // The flag is cleared once the ping returns, before either outcome is handled.
        isPinging.value = false
        result.onSuccess { resp ->
            pingResult.value = "✅ Connected to Hub! Response: $resp"
            Toast.makeText(context, "Hub connection verified!", Toast.LENGTH_SHORT).show()
        }
        // When the error carries no message, "Hub unreachable" is shown instead.
        result.onFailure { err ->
            pingResult.value = "❌ Connection Failed: ${err.message ?: "Hub unreachable"}"
            Toast.makeText(context, "Cannot reach Hub at $targetHubIp:$port", Toast.LENGTH_LONG).show()
        }
}
