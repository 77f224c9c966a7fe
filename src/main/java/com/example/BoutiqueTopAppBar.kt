package com.example

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.SoupKitchen
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.settings.PropertySettings
import com.example.ui.viewmodel.AppBusinessMode
import com.example.util.LicenseStatusState
import com.example.util.UserSession

/**
 * Property name and mode, occupancy, the trial notice, and the shell's buttons; every button only
 * calls back, MainActivity decides on access.
 */
@Composable
fun BoutiqueTopAppBar(
    businessMode: AppBusinessMode,
    settings: PropertySettings,
    occupiedTables: Int,
    totalTables: Int,
    occupiedRooms: Int,
    totalRooms: Int,
    activeStaff: String,
    currentUserSession: UserSession?,
    pendingKdsCount: Int,
    licenseStatusState: LicenseStatusState,
    trialDaysLeft: Int,
    onOpenLicenseActivation: () -> Unit,
    onOpenKDS: () -> Unit,
    onToggleBusinessMode: () -> Unit,
    onOpenUserProfile: () -> Unit,
    onOpenSettings: () -> Unit,
    onOpenCRM: () -> Unit,
    onOpenInventory: () -> Unit
) {
    val showsTables = businessMode == AppBusinessMode.RESTAURANT_ONLY || businessMode == AppBusinessMode.BOTH
    val showsRooms = businessMode == AppBusinessMode.HOTEL_ONLY || businessMode == AppBusinessMode.BOTH
    Surface(color = MaterialTheme.colorScheme.surface, shadowElevation = 2.dp) {
        Row(
            modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(settings.propertyName, fontWeight = FontWeight.Bold, fontSize = 17.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("${businessMode.icon} ${businessMode.title}", fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
                    if (showsTables) Text("  ·  Tables $occupiedTables/$totalTables", fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
                    if (showsRooms) Text("  ·  Rooms $occupiedRooms/$totalRooms", fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
                }
            }
            when (licenseStatusState) {
                LicenseStatusState.TRIAL_ACTIVE -> TextButton(onClick = onOpenLicenseActivation) {
                    Text("Trial: $trialDaysLeft days left · Activate", fontSize = 12.sp, color = MaterialTheme.colorScheme.error)
                }
                LicenseStatusState.LICENSED_ACTIVE -> Text("Licensed", fontSize = 11.sp, color = MaterialTheme.colorScheme.primary)
                else -> TextButton(onClick = onOpenLicenseActivation) { Text("Activate License", fontSize = 12.sp) }
            }
            Surface(onClick = onToggleBusinessMode, shape = RoundedCornerShape(50), color = MaterialTheme.colorScheme.secondaryContainer) {
                ComposableSingletonsMainActivity.`lambda$390657141`()
            }
            IconButton(onClick = onOpenCRM) { Icon(Icons.Default.People, contentDescription = "Guest CRM") }
            IconButton(onClick = onOpenInventory) { Icon(Icons.Default.Inventory, contentDescription = "Inventory") }
            IconButton(onClick = onOpenKDS) {
                BadgedBox(badge = { if (pendingKdsCount > 0) Badge { Text("$pendingKdsCount") } }) {
                    Icon(Icons.Default.SoupKitchen, contentDescription = "Kitchen KDS")
                }
            }
            Row(
                modifier = Modifier.clickable(onClick = onOpenUserProfile).padding(horizontal = 6.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.AccountCircle, contentDescription = "User Profile", modifier = Modifier.size(28.dp), tint = MaterialTheme.colorScheme.primary)
                Spacer(modifier = Modifier.width(6.dp))
                Column {
                    Text(activeStaff, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                    Text(currentUserSession?.roleBadge ?: "", fontSize = 10.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
                }
            }
            IconButton(onClick = onOpenSettings, content = ComposableSingletonsMainActivity.`lambda$_2071838744`)
        }
    }
}
