/*
 * Shows a guest's VIP tier name as a small bold label, colouring the top tier differently.
 */
package com.example.ui.dialogs

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.model.GuestProfileEntity

class GuestVipTierLabel(
    private val guest: GuestProfileEntity
) {
    @Composable
    operator fun invoke() {
            // The tier string is shown unchanged. Only an exact, case-sensitive "PLATINUM" gets
            // the fixed custom colour. "platinum", "GOLD" or any other value falls back to the
            // theme's primary colour.
            Text(
                    text = guest.vipTier,
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.Bold,
                    color = if (guest.vipTier == "PLATINUM") Color(0xFFB8860B) else MaterialTheme.colorScheme.primary,
                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
                )
        }
    }
