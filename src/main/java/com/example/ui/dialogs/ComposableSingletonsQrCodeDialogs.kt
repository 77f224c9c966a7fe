/*
 * Holds fixed pieces of dialog UI as composable lambdas, each stored in a property so callers get
 * one shared instance rather than a new lambda on each use. They come in groups of three: a close
 * icon, a copy or QR icon, and an icon-plus-label row. Lambdas 1 to 3 match 4 to 6, and 7 to 9
 * match 10 to 12. None takes parameters, and only the QR icons read state, through the theme
 * colour.
 */
package com.example.ui.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Marked internal, so only code in this module can use these slots.
 */
internal object ComposableSingletonsQrCodeDialogs {
    val `lambda-1`: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Close")
    }
    val `lambda-2`: @Composable () -> Unit = {
        Icon(Icons.Default.ContentCopy, "Copy", Modifier.size(16.dp))
    }
    /**
     * The RowScope receiver means this can only run inside a row scope, which places the icon, 6
     * dp spacer and label side by side. The icon has a null description because the label next to
     * it carries the meaning.
     */
    val `lambda-3`: @Composable RowScope.() -> Unit = { -> 
        Icon(Icons.Default.Share, null, Modifier.size(16.dp))
        Spacer(Modifier.width(6.dp))
        Text("Share Card", fontSize = 13.sp)
    }
    val `lambda-4`: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Close")
    }
    val `lambda-5`: @Composable () -> Unit = {
        Icon(Icons.Default.ContentCopy, "Copy", Modifier.size(16.dp))
    }
    val `lambda-6`: @Composable RowScope.() -> Unit = { -> 
        Icon(Icons.Default.Share, null, Modifier.size(16.dp))
        Spacer(Modifier.width(6.dp))
        Text("Share Card", fontSize = 13.sp)
    }
    val `lambda-7`: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Close")
    }
    /**
     * Tinted with the theme's primary colour, so it changes with the active MaterialTheme.
     */
    val `lambda-8`: @Composable () -> Unit = {
        Icon(Icons.Default.QrCode2, "View QR", tint = MaterialTheme.colorScheme.primary)
    }
    /**
     * Sized smaller than the Share row: a 14 dp icon, 4 dp gap and 12 sp text, against 16, 6 and
     * 13.
     */
    val `lambda-9`: @Composable RowScope.() -> Unit = { -> 
        Icon(Icons.Default.Print, null, Modifier.size(14.dp))
        Spacer(Modifier.width(4.dp))
        Text("Print", fontSize = 12.sp)
    }
    val `lambda-10`: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Close")
    }
    val `lambda-11`: @Composable () -> Unit = {
        Icon(Icons.Default.QrCode2, "View QR", tint = MaterialTheme.colorScheme.primary)
    }
    val `lambda-12`: @Composable RowScope.() -> Unit = { -> 
        Icon(Icons.Default.Print, null, Modifier.size(14.dp))
        Spacer(Modifier.width(4.dp))
        Text("Print", fontSize = 12.sp)
    }
}
