package com.example.ui.dialogs

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.util.UpdateInfo

@Composable
fun InAppUpdateDialog(
    updateInfo: UpdateInfo,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Update Available: v${updateInfo.latestVersion}", fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text("Installed version: ${updateInfo.currentVersion}")
                if (updateInfo.minRequirements.isNotBlank()) Text("Requires: ${updateInfo.minRequirements}")
                if (updateInfo.fileSize.isNotBlank()) Text("Download size: ${updateInfo.fileSize}")
                if (updateInfo.features.isNotBlank()) {
                    Text("What's new", fontWeight = FontWeight.SemiBold)
                    Text(updateInfo.features, style = MaterialTheme.typography.bodySmall)
                }
            }
        },
        confirmButton = {
            Button(onClick = {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.downloadUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                onDismiss()
            }) { Text("Download Update") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Later") } }
    )
}
