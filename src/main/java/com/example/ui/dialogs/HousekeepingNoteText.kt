/*
 * Renders a quick-note label as small primary-coloured text prefixed with a plus, padded 8dp
 * horizontally and 4dp vertically.
 */
package com.example.ui.dialogs

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun HousekeepingNoteText(qNote: String) {
    // For qNote "Towels" the label reads "+ Towels".
    Text(
        text = "+ $qNote",
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        color = MaterialTheme.colorScheme.primary,
        fontSize = 11.sp
    )
}
