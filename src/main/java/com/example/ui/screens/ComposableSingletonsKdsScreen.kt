/*
 * Holds fixed composable content blocks for a screen's buttons, badges and icon buttons, each
 * created once as a field of a singleton object so every caller shares the same lambda instance.
 * Blocks typed with a RowScope receiver lay out an icon, a spacer and a label side by side and fit
 * slots that expect row content. The other blocks are receiver-less and draw a single icon or a
 * text badge. Nothing here holds state; the blocks only read theme colours and typography when
 * they are composed.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object ComposableSingletonsKdsScreen {
    @JvmField
    val `lambda-1`: @Composable RowScope.() -> Unit = @Composable {
        // A null description leaves this icon unannounced by accessibility services, so the text
        // beside it serves as the label.
        Icon(Icons.Default.Restaurant, null, modifier = Modifier.size(13.dp))
        Spacer(Modifier.width(4.dp))
        // With maxLines set to 1, a narrow button cuts the label off instead of wrapping it onto a
        // second line.
        Text("All-Day Count", fontSize = 11.sp, maxLines = 1)
    }
    @JvmField
    val `lambda-2`: @Composable RowScope.() -> Unit = @Composable {
        Icon(Icons.Default.NotificationsActive, null, modifier = Modifier.size(12.dp))
        Spacer(Modifier.width(3.dp))
        Text("Test Chime", fontSize = 10.sp, maxLines = 1)
    }
    @JvmField
    val `lambda-3`: @Composable () -> Unit = @Composable {
        // This icon stands alone, so unlike the row blocks it carries its own content description
        // and takes the theme's primary tint.
        Icon(Icons.Default.Print, contentDescription = "Print KOT Ticket", modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.primary)
    }
    @JvmField
    val `lambda-4`: @Composable () -> Unit = @Composable {
        // A fixed amber colour is used here instead of a theme colour, so it stays the same in
        // every colour scheme.
        Text(
            "HELD",
            style = MaterialTheme.typography.labelSmall,
            color = Color(0xFFD97706),
            fontWeight = FontWeight.Bold,
            fontSize = 9.sp,
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.dp)
        )
    }
    @JvmField
    val `lambda-5`: @Composable RowScope.() -> Unit = @Composable {
        Text("Fire Now", fontSize = 10.sp, fontWeight = FontWeight.Bold)
    }
    @JvmField
    val `lambda-6`: @Composable RowScope.() -> Unit = @Composable {
        Icon(Icons.Default.Print, null, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(6.dp))
        Text("Print KOT", fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1)
    }
    @JvmField
    val `lambda-7`: @Composable RowScope.() -> Unit = @Composable {
        Icon(Icons.Default.DoneAll, null, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(6.dp))
        Text("Bump Ticket", fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1)
    }
    @JvmField
    val `lambda-8`: @Composable () -> Unit = @Composable {
        // This close icon has no description; any accessible label must come from the surrounding
        // button.
        Icon(Icons.Default.Close, null)
    }
    @JvmField
    val `lambda-9`: @Composable () -> Unit = @Composable {
        Icon(Icons.Default.Print, contentDescription = "Reprint KOT", modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.primary)
    }
    @JvmField
    val `lambda-10`: @Composable RowScope.() -> Unit = @Composable {
        Text("Recall", fontSize = 11.sp)
    }
    @JvmField
    val `lambda-11`: @Composable () -> Unit = @Composable {
        Icon(Icons.Default.Close, null)
    }
}
