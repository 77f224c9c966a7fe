package com.example

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.model.AppWindows
import com.example.util.UserSession
import androidx.compose.material3.AlertDialog

@Composable
fun UserProfileDialog(
    session: UserSession,
    onDismiss: () -> Unit,
    onSwitchStaff: () -> Unit,
    onOpenSettings: () -> Unit,
    onLogout: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = ComposableSingletonsMainActivity.`lambda$_1876444174`,
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(session.displayName, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                Text("@${session.username} · ${session.roleBadge}", color = MaterialTheme.colorScheme.onSurfaceVariant)
                Text(
                    "Windows: " + AppWindows.ALL_WINDOWS.filter { session.canAccess(it) }.joinToString(", ") { AppWindows.getLabel(it) },
                    style = MaterialTheme.typography.bodySmall
                )
                OutlinedButton(onClick = onSwitchStaff, modifier = Modifier.fillMaxWidth(), content = ComposableSingletonsMainActivity.`lambda$_2014370194`)
                OutlinedButton(onClick = onOpenSettings, modifier = Modifier.fillMaxWidth()) {
                    Icon(Icons.Default.Settings, contentDescription = null, modifier = Modifier.size(16.dp))
                    Spacer(modifier = Modifier.width(6.dp))
                    Text("Settings & Admin", fontWeight = FontWeight.SemiBold)
                }
                Button(
                    onClick = onLogout,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
                ) {
                    Icon(Icons.Default.Logout, contentDescription = null, modifier = Modifier.size(16.dp))
                    Spacer(modifier = Modifier.width(6.dp))
                    Text("Log Out", fontWeight = FontWeight.SemiBold)
                }
            }
        },
        confirmButton = ComposableSingletonsMainActivity.`lambda$1358436726`,
        dismissButton = { TextButton(onClick = onDismiss, content = ComposableSingletonsMainActivity.`lambda$_1811165865`) }
    )
}
