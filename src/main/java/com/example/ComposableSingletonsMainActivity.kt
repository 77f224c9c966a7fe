/*
 * Holds fixed pieces of composable UI as properties of one object: icon and label pairs for six
 * sections (POS, Tables, Catalog, Rooms, Kitchen, Reports), a settings icon, a compact Mode chip,
 * dialog titles, button labels and two empty blocks. A val on an object is initialised once, so
 * every reference gets the same lambda instance. None of the lambdas reads parameters or state
 * beyond the current theme, so each draws the same content wherever it is placed. Lambdas typed
 * with a RowScope or BoxScope receiver can only be passed to slots that provide that scope.
 */
package com.example

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.Hotel
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SoupKitchen
import androidx.compose.material.icons.filled.TableBar
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsMainActivity {
    internal val `lambda$74500289`: @Composable RowScope.() -> Unit = {
        Text("Open Assigned Workspace")
    }

    internal val `lambda$_2071838744`: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            // The tint reads MaterialTheme.colorScheme.primary during composition, so it follows
            // whichever theme wraps the caller.
            Icon(Icons.Default.Settings, contentDescription = "Settings", modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.primary)
        }
    }

    /**
     * The horizontal padding adds 8dp on each side, so the chip is 16dp wider than its content.
     * The text starts 13dp (icon) plus 4dp (spacer), which is 17dp, after the inner left edge.
     */
    internal val `lambda$390657141`: @Composable () -> Unit = {
        Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.Tune, contentDescription = "Switch Mode", modifier = Modifier.size(13.dp))
            Spacer(modifier = Modifier.width(4.dp))
            // softWrap false with maxLines 1 keeps the label on one line, and any overflow is
            // clipped rather than wrapped.
            Text(text = "Mode", fontSize = 11.sp, fontWeight = FontWeight.SemiBold, softWrap = false, maxLines = 1)
        }
    }

    /**
     * This icon and the Kitchen icon use a BoxScope receiver, while the other section icons take
     * none, so the two kinds fit different slot types.
     */
    internal val `lambda$1165471787`: @Composable BoxScope.() -> Unit = {
        Icon(Icons.Default.PointOfSale, contentDescription = "Order POS")
    }

    internal val `lambda$953520969`: @Composable () -> Unit = {
        Text(text = "POS", fontSize = 11.sp, softWrap = false, maxLines = 1)
    }

    internal val `lambda$808660323`: @Composable () -> Unit = {
        Icon(Icons.Default.TableBar, contentDescription = "Tables")
    }

    internal val `lambda$_1424121344`: @Composable () -> Unit = {
        Text(text = "Tables", fontSize = 11.sp, softWrap = false, maxLines = 1)
    }

    internal val `lambda$_460009756`: @Composable () -> Unit = {
        Icon(Icons.Default.MenuBook, contentDescription = "Catalog")
    }

    internal val `lambda$1602175873`: @Composable () -> Unit = {
        Text(text = "Catalog", fontSize = 11.sp, softWrap = false, maxLines = 1)
    }

    internal val `lambda$_1728679835`: @Composable () -> Unit = {
        Icon(Icons.Default.Hotel, contentDescription = "Rooms")
    }

    internal val `lambda$333505794`: @Composable () -> Unit = {
        Text(text = "Rooms", fontSize = 11.sp, softWrap = false, maxLines = 1)
    }

    internal val `lambda$886108901`: @Composable BoxScope.() -> Unit = {
        Icon(Icons.Default.SoupKitchen, contentDescription = "Kitchen")
    }

    /**
     * The Kitchen label is set at 10sp, one size below the 11sp used by the other section labels.
     */
    internal val `lambda$_935164285`: @Composable () -> Unit = {
        Text(text = "Kitchen", fontSize = 10.sp, softWrap = false, maxLines = 1)
    }

    internal val `lambda$28947303`: @Composable () -> Unit = {
        Icon(Icons.Default.Assessment, contentDescription = "Reports")
    }

    internal val `lambda$2091132932`: @Composable () -> Unit = {
        Text(text = "Reports", fontSize = 11.sp, softWrap = false, maxLines = 1)
    }

    /**
     * Emits no UI, so any slot given this lambda renders empty.
     */
    internal val `lambda$1260167401`: @Composable () -> Unit = {}

    internal val `lambda$_1145190616`: @Composable RowScope.() -> Unit = {
        Text("Close")
    }

    internal val `lambda$_1304177171`: @Composable () -> Unit = {
        Text(text = "Select Property Mode", fontWeight = FontWeight.Bold)
    }

    internal val `lambda$_1876444174`: @Composable () -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null contentDescription marks the icon as decorative for accessibility services,
            // so the bold title beside it is what gets announced.
            Icon(Icons.Default.AccountCircle, contentDescription = null, modifier = Modifier.size(26.dp), tint = MaterialTheme.colorScheme.primary)
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = "User Profile & Session", fontWeight = FontWeight.Bold)
        }
    }

    /**
     * The content sits in a RowScope, so the icon, the 6dp spacer and the text are laid out left
     * to right in that order.
     */
    internal val `lambda$_2014370194`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.People, contentDescription = null, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(6.dp))
        Text(text = "Switch Active Staff Profile", fontWeight = FontWeight.SemiBold)
    }

    /**
     * Unlike the People icon above, this 16dp icon carries the primary tint, so it is the only
     * colour-accented one of the two rows.
     */
    internal val `lambda$_1387363415`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.QrCodeScanner, contentDescription = null, modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.primary)
        Spacer(modifier = Modifier.width(6.dp))
        Text(text = "Scan Hub Pairing QR with Camera", fontWeight = FontWeight.SemiBold)
    }

    /**
     * Also emits nothing. It is a separate instance from the other empty lambda, so the two are
     * not the same object.
     */
    internal val `lambda$1358436726`: @Composable () -> Unit = {}

    /**
     * This has the same content as the earlier Close label but is a separate property, so each
     * reference uses its own instance.
     */
    internal val `lambda$_1811165865`: @Composable RowScope.() -> Unit = {
        Text("Close")
    }
}
