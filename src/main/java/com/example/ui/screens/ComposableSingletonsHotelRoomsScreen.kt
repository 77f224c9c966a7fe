/*
 * Holds fixed pieces of Compose UI for a hotel rooms screen as shared lambdas: button row
 * contents, icons, titles and field labels. Each value is built once, when the object is first
 * used, and is then reused, so a caller that passes it into a slot hands over the same instance on
 * every recomposition. Values typed RowScope.() -> Unit fit slots that place children in a row,
 * such as Material3 button content. The others infer as plain @Composable () -> Unit for icon,
 * label and title slots. None reads parameters or state; the only input some of them have is the
 * current MaterialTheme.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * As a Kotlin object, its vals are set up together on first access and kept for the life of the
 * process, so editing a text here changes it for every caller using that val.
 */
internal object ComposableSingletonsHotelRoomsScreen {
    /**
     * Compact button pattern: a 16 dp icon, a 4 dp spacer, then a 12 sp SemiBold label, placed
     * left to right by the receiving RowScope.
     */
    internal val `lambda$-308274024`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.QrCode2, null, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(4.dp))
        Text("Room QRs", fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }

    internal val `lambda$1129250454`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Add, null, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(4.dp))
        Text("Add Room", fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }

    /**
     * Uses the same Add icon and sizing as the Add Room value, but as a separate val, so restyling
     * one leaves the other unchanged.
     */
    internal val `lambda$-837533637`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Add, null, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(4.dp))
        Text("New Booking", fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }

    /**
     * With no receiver type, this infers as a plain composable with no parameters. The 15 dp size
     * is one step below the 16 dp icons in the button rows.
     */
    internal val `lambda$424885597` = @Composable {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Icon(Icons.Default.Hotel, null, modifier = Modifier.size(15.dp))
    }

    internal val `lambda$1900427348` = @Composable {
        Icon(Icons.Default.CalendarMonth, null, modifier = Modifier.size(15.dp))
    }

    internal val `lambda$1441791829` = @Composable {
        Icon(Icons.Default.HistoryEdu, null, modifier = Modifier.size(15.dp))
    }

    /**
     * Uses a 6 dp gap instead of 4 dp. The label passes no size or weight, so it takes the default
     * text style of the surrounding component.
     */
    internal val `lambda$977213281`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Add, null, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(6.dp))
        Text("Add First Room")
    }

    /**
     * Text-only row content; Text reads its style from LocalTextStyle, so the enclosing component
     * decides how it looks.
     */
    internal val `lambda$-1570612682`: @Composable RowScope.() -> Unit = {
        Text("Show All Rooms")
    }

    internal val `lambda$-383704552`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Add, null, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(6.dp))
        Text("Create First Booking")
    }

    internal val `lambda$-713096275`: @Composable RowScope.() -> Unit = {
        Text("Show All Bookings")
    }

    internal val `lambda$533436638` = @Composable {
        // No maxLines is set, so this hint wraps or fits depending on the width of the slot it is
        // placed in.
        Text("Search past bookings by client name, phone, room, ID document, car plate...", fontSize = 13.sp)
    }

    internal val `lambda$-922976417` = @Composable {
        // Unlike the decorative icons, this one passes "Search" so screen readers announce it. The
        // tint is read from MaterialTheme each time it composes, so a theme switch recolours it.
        Icon(Icons.Default.Search, "Search", tint = MaterialTheme.colorScheme.primary)
    }

    internal val `lambda$-185371688` = @Composable {
        // The "Clear search" description makes the icon announceable without a visible label.
        // Click handling belongs to whatever wraps it.
        Icon(Icons.Default.Close, "Clear search")
    }

    internal val `lambda$-1075993567`: @Composable RowScope.() -> Unit = {
        Text("Reset Search & Filters")
    }

    internal val `lambda$1716876520`: @Composable RowScope.() -> Unit = {
        Text("Delete")
    }

    internal val `lambda$-1071878153`: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    /**
     * Text-only, with no receiver. The same wording appears as the description of the delete icon
     * below, and changing one does not change the other.
     */
    internal val `lambda$1566982908` = @Composable {
        Text("Delete Room")
    }

    internal val `lambda$-139435149` = @Composable {
        Icon(Icons.Default.QrCode2, "Room QR Card", modifier = Modifier.size(17.dp), tint = MaterialTheme.colorScheme.primary)
    }

    internal val `lambda$650130318` = @Composable {
        // copy(alpha = 0.5f) halves the opacity of onSurfaceVariant, so the icon keeps its hue but
        // looks fainter than nearby content.
        Icon(Icons.Default.Delete, "Delete Room", modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f))
    }

    /**
     * Lacking a RowScope receiver, this builds its own Row: a small badge with 5 dp horizontal and
     * 2 dp vertical padding, with icon and label centred vertically.
     */
    internal val `lambda$-316944820` = @Composable {
        Row(modifier = Modifier.padding(horizontal = 5.dp, vertical = 2.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The icon is described as "ID Photo on file" and the label reads "ID Photo", so a
            // screen reader hears both.
            Icon(Icons.Default.Badge, contentDescription = "ID Photo on file", modifier = Modifier.size(11.dp), tint = MaterialTheme.colorScheme.primary)
            Spacer(modifier = Modifier.width(3.dp))
            Text("ID Photo", color = MaterialTheme.colorScheme.primary, fontSize = 9.sp, fontWeight = FontWeight.Bold)
        }
    }

    /**
     * maxLines = 1 keeps the label on one line in narrow buttons; any overflow is clipped by
     * default.
     */
    internal val `lambda$-1833036061`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.DinnerDining, null, modifier = Modifier.size(15.dp))
        Spacer(modifier = Modifier.width(4.dp))
        Text("Room Svc", fontSize = 12.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
    }

    internal val `lambda$1180125025`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.ReceiptLong, null, modifier = Modifier.size(15.dp))
        Spacer(modifier = Modifier.width(4.dp))
        Text("Folio", fontSize = 12.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
    }

    /**
     * Bold instead of SemiBold; the bullet is a literal character in the label.
     */
    internal val `lambda$1451576006`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.CleaningServices, null, modifier = Modifier.size(15.dp))
        Spacer(modifier = Modifier.width(6.dp))
        Text("Stayover HK • Update", fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }

    internal val `lambda$-1007727578`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Person, null, modifier = Modifier.size(15.dp))
        Spacer(modifier = Modifier.width(6.dp))
        Text("Guest Check-In", fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }

    internal val `lambda$900347055`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.CleaningServices, null, modifier = Modifier.size(15.dp))
        Spacer(modifier = Modifier.width(6.dp))
        Text("Update Clean Status", fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }

    internal val `lambda$-1983540709` = @Composable {
        Text("Add Hotel Room", fontWeight = FontWeight.Bold)
    }

    /**
     * The example numbers are only shown to the user; nothing here checks what is typed.
     */
    internal val `lambda$-1306547540` = @Composable {
        Text("Room Number (e.g. 101, 204)")
    }

    internal val `lambda$-66419805` = @Composable {
        Text("Nightly Base Rate")
    }

    internal val `lambda$290059783`: @Composable RowScope.() -> Unit = {
        Text("Add Room")
    }

    internal val `lambda$1827654550`: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    internal val `lambda$-697074084` = @Composable {
        // Box centres the 20 dp icon in whatever space the caller's slot gives it; with no
        // modifier, the box just wraps the icon.
        Box(contentAlignment = Alignment.Center) {
            Icon(Icons.Default.Person, null, modifier = Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary)
        }
    }

    /**
     * This Cancel carries an icon and a 12 sp label, while the text-only Cancel vals take the
     * caller's style.
     */
    internal val `lambda$-1971502806`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Cancel, null, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(4.dp))
        Text("Cancel", fontSize = 12.sp)
    }

    internal val `lambda$1773300844`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.CheckCircle, null, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(6.dp))
        Text("Check In Now", fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }

    internal val `lambda$-744622393`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.CheckCircle, null, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(6.dp))
        Text("Confirm & Dismiss Booking", fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }

    internal val `lambda$-1679905338`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Delete, null, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(4.dp))
        Text("Remove Cancelled Card", fontSize = 12.sp)
    }

    /**
     * "Yes, Cancel Booking" and "Keep Active" are separate vals, so each can be passed to its own
     * button slot.
     */
    internal val `lambda$-1106563209`: @Composable RowScope.() -> Unit = {
        Text("Yes, Cancel Booking")
    }

    internal val `lambda$217768902`: @Composable RowScope.() -> Unit = {
        Text("Keep Active")
    }

    internal val `lambda$-892308341` = @Composable {
        Text("Cancel Reservation?", fontWeight = FontWeight.Bold)
    }

    internal val `lambda$1400602863`: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    internal val `lambda$219688402` = @Composable {
        // Only the 14 dp icon and its "Copy ID" description live here; the copy action itself
        // belongs to the caller.
        Icon(Icons.Default.ContentCopy, "Copy ID", modifier = Modifier.size(14.dp), tint = MaterialTheme.colorScheme.primary)
    }

    internal val `lambda$-1884659022`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Visibility, null, modifier = Modifier.size(14.dp), tint = MaterialTheme.colorScheme.primary)
        Spacer(modifier = Modifier.width(4.dp))
        Text("View ID Photo", fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
    }

    internal val `lambda$487777792` = @Composable {
        // The padding sits on the Text's own modifier, adding 6 dp by 3 dp around the label, which
        // is drawn in the muted outline colour.
        Text("No Photo Scan", modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp), color = MaterialTheme.colorScheme.outline, fontSize = 10.sp)
    }

    /**
     * The arrow is a literal character inside the string.
     */
    internal val `lambda$1119703585`: @Composable RowScope.() -> Unit = {
        Text("Full Dossier →", fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }

    internal val `lambda$-1886315670`: @Composable RowScope.() -> Unit = {
        Text("Close")
    }

    /**
     * The Close text and Close icon each appear twice as separate vals with identical content, so
     * both copies must be edited to keep them alike.
     */
    internal val `lambda$1088899637` = @Composable {
        Icon(Icons.Default.Close, "Close")
    }

    internal val `lambda$-439764866`: @Composable RowScope.() -> Unit = {
        Text("Close")
    }

    internal val `lambda$159880137` = @Composable {
        Icon(Icons.Default.Close, "Close")
    }

    /**
     * The 8 dp spacer is the widest gap among these button contents; the label uses the default
     * text style.
     */
    internal val `lambda$-1230479448`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Visibility, null, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(8.dp))
        Text("Inspect ID Photo Scan")
    }
}
