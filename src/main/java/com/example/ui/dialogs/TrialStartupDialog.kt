package com.example.ui.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
fun TrialStartupDialog(
    daysRemaining: Int,
    onDismiss: () -> Unit,
    onOpenActivation: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Free Trial Active", fontWeight = FontWeight.Bold) },
        text = { Text("You have $daysRemaining day(s) left in your free trial. Activate a license key at any time to keep using Inn & Table.") },
        confirmButton = { Button(onClick = onOpenActivation) { Text("Activate Now") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Continue Trial") } }
    )
}
