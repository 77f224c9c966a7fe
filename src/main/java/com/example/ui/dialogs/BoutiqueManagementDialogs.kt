/*
 * Holds reusable composable slot lambdas (labels, placeholder hints, icons and button bodies) for
 * the guest profile, menu item, table action and booking dialogs. Lambdas typed () -> Unit fit
 * text field label, placeholder and icon slots. Those with a RowScope receiver fit the content
 * slot of Material 3 buttons, so their Icon, Spacer and Text are laid out in a row. Each val is
 * initialised once, so every composition receives the same lambda instance. None holds state; only
 * priceLabel and the lambdas that read MaterialTheme depend on outside values, and they read them
 * each time they compose.
 */
package com.example.ui.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CleaningServices
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DriveFileMove
import androidx.compose.material.icons.filled.MergeType
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.components.currencySymbol

/**
 * The icon stands alone, so it carries a content description for accessibility; icons paired with
 * a Text below pass null because the text already names the action.
 */
val closeIcon: @Composable () -> Unit = { Icon(Icons.Default.Close, contentDescription = "Close") }

val searchHint: @Composable () -> Unit = { Text("Search by name, phone, VIP tier...") }

val searchIcon: @Composable () -> Unit = { Icon(Icons.Default.Search, contentDescription = null) }

/**
 * The 16 dp icon and 4 dp spacer keep the glyph close to its label, and the RowScope receiver lets
 * the three children sit side by side inside a button.
 */
val newVipContent: @Composable RowScope.() -> Unit = { Icon(Icons.Default.Add, contentDescription = null, Modifier.size(16.dp)); Spacer(Modifier.width(4.dp)); Text("New VIP") }

val selectForOrderContent: @Composable RowScope.() -> Unit = { Text("Select for Order", fontSize = 12.sp) }

val fullNameLabel: @Composable () -> Unit = { Text("Full Name *") }

val phoneLabel: @Composable () -> Unit = { Text("Phone *") }

val emailLabel: @Composable () -> Unit = { Text("Email") }

val allergiesLabel: @Composable () -> Unit = { Text("Food Allergies / Dietary Restrictions") }

val allergiesHint: @Composable () -> Unit = { Text("e.g. Peanut allergy, gluten-free, vegan") }

val seatingLabel: @Composable () -> Unit = { Text("Room / Seating Preference") }

val seatingHint: @Composable () -> Unit = { Text("e.g. Balcony Suite, high floor, quiet corner table") }

val privateNotesLabel: @Composable () -> Unit = { Text("Private Guest Notes") }

val notesHint: @Composable () -> Unit = { Text("e.g. Frequent anniversary celebrant, loves vintage Pinot") }

val backToListContent: @Composable RowScope.() -> Unit = { Text("Back to List") }

val saveProfileContent: @Composable RowScope.() -> Unit = { Text("Save Profile") }

/**
 * Draws exactly what closeIcon draws but is a separate value, so editing closeIcon leaves this one
 * unchanged and each must be edited on its own.
 */
val closeIconSmall: @Composable () -> Unit = { Icon(Icons.Default.Close, contentDescription = "Close") }

/**
 * softWrap false with maxLines 1 keeps the label on one line in a narrow button; longer text is
 * clipped rather than wrapped onto a second row.
 */
val itemContent: @Composable RowScope.() -> Unit = { Icon(Icons.Default.Add, contentDescription = null, Modifier.size(16.dp)); Spacer(Modifier.width(4.dp)); Text("Item", fontSize = 12.sp, fontWeight = FontWeight.SemiBold, softWrap = false, maxLines = 1) }

val removeIcon: @Composable () -> Unit = { Icon(Icons.Default.Remove, contentDescription = null, modifier = Modifier.size(14.dp)) }

val addIcon: @Composable () -> Unit = { Icon(Icons.Default.Add, contentDescription = null, modifier = Modifier.size(14.dp)) }

val itemNameLabel: @Composable () -> Unit = { Text("Item Name *") }

val categoryLabel: @Composable () -> Unit = { Text("Category") }

/**
 * The currency symbol is concatenated inside the lambda, so it is read at each composition rather
 * than when this val is initialised; with a symbol of € the label reads Price (€) *.
 */
val priceLabel: @Composable () -> Unit = { Text("Price (" + currencySymbol + ") *") }

val descriptionLabel: @Composable () -> Unit = { Text("Description & Ingredients") }

val courseLabel: @Composable () -> Unit = { Text("Course (Starter/Main/Dessert)") }

val prepStationLabel: @Composable () -> Unit = { Text("Prep Station (KITCHEN/BAR)") }

val initialStockLabel: @Composable () -> Unit = { Text("Initial Finite Stock (Leave blank if unlimited)") }

/**
 * Camera and Upload share the same 14 dp icon, 4 dp gap and 11 sp text, so the two bodies look
 * matched.
 */
val cameraContent: @Composable RowScope.() -> Unit = { Icon(Icons.Default.PhotoCamera, contentDescription = null, modifier = Modifier.size(14.dp)); Spacer(Modifier.width(4.dp)); Text("Camera", fontSize = 11.sp) }

val uploadContent: @Composable RowScope.() -> Unit = { Icon(Icons.Default.Upload, contentDescription = null, modifier = Modifier.size(14.dp)); Spacer(Modifier.width(4.dp)); Text("Upload", fontSize = 11.sp) }

/**
 * Reads the error colour from the enclosing MaterialTheme at composition, so it follows theme
 * changes; at 10 sp it is smaller than the 11 sp Camera and Upload bodies.
 */
val clearContent: @Composable RowScope.() -> Unit = { Text("Clear", color = MaterialTheme.colorScheme.error, fontSize = 10.sp) }

val cancelContent: @Composable RowScope.() -> Unit = { Text("Cancel") }

val saveMenuItemContent: @Composable RowScope.() -> Unit = { Text("Save Menu Item") }

/**
 * Same drawing as closeIcon and closeIconSmall, kept as its own value.
 */
val closeIconSecond: @Composable () -> Unit = { Icon(Icons.Default.Close, contentDescription = "Close") }

/**
 * With no size modifier the icon takes Icon's default 24 dp, larger than the 14 to 16 dp icons
 * elsewhere, and the wider 8 dp spacer matches that size.
 */
val transferContent: @Composable RowScope.() -> Unit = { Icon(Icons.Default.DriveFileMove, contentDescription = null); Spacer(Modifier.width(8.dp)); Text("Transfer / Move Order to Another Table") }

val mergeContent: @Composable RowScope.() -> Unit = { Icon(Icons.Default.MergeType, contentDescription = null); Spacer(Modifier.width(8.dp)); Text("Merge / Combine with Neighbor Table") }

/**
 * onErrorContainer is the text colour Material 3 pairs with an errorContainer background, so this
 * body reads best on a button using that container.
 */
val releaseContent: @Composable RowScope.() -> Unit = { Text("Release Table (Set Available)", color = MaterialTheme.colorScheme.onErrorContainer) }

val sanitizeContent: @Composable RowScope.() -> Unit = { Icon(Icons.Default.CleaningServices, contentDescription = null); Spacer(Modifier.width(8.dp)); Text("Mark for Sanitization / Cleaning") }

val qrContent: @Composable RowScope.() -> Unit = { Icon(Icons.Default.QrCode2, contentDescription = null); Spacer(Modifier.width(8.dp)); Text("Generate QR Tent Card") }

val backContent: @Composable RowScope.() -> Unit = { Text("Back") }

/**
 * Same text as backContent, but a distinct instance, so the two can diverge without affecting each
 * other.
 */
val backContentSecond: @Composable RowScope.() -> Unit = { Text("Back") }

val closeIconThird: @Composable () -> Unit = { Icon(Icons.Default.Close, contentDescription = "Close") }

val newBookingContent: @Composable RowScope.() -> Unit = { Icon(Icons.Default.Add, contentDescription = null, modifier = Modifier.size(16.dp)); Spacer(Modifier.width(4.dp)); Text("New Booking", fontSize = 12.sp) }

val cancelSmallContent: @Composable RowScope.() -> Unit = { Text("Cancel", fontSize = 11.sp) }

val seatNowContent: @Composable RowScope.() -> Unit = { Text("Seat Now", fontSize = 11.sp) }

val guestNameLabel: @Composable () -> Unit = { Text("Guest Name *") }

/**
 * Same text as phoneLabel; a change to one does not reach the other.
 */
val phoneLabelSecond: @Composable () -> Unit = { Text("Phone *") }

val partySizeLabel: @Composable () -> Unit = { Text("Party Size *") }

val timeLabel: @Composable () -> Unit = { Text("Time *") }

val dateLabel: @Composable () -> Unit = { Text("Date (e.g. Today)") }

val specialRequestsLabel: @Composable () -> Unit = { Text("Special Requests / Dietary Notes") }

val specialRequestsHint: @Composable () -> Unit = { Text("e.g. Anniversary celebration, quiet terrace, high chair") }

/**
 * Identical to cancelContent, and cancelFinalContent repeats it again; all three must be changed
 * separately.
 */
val cancelOutlinedContent: @Composable RowScope.() -> Unit = { Text("Cancel") }

val confirmContent: @Composable RowScope.() -> Unit = { Text("Confirm Booking") }

/**
 * The icon tint and text colour are fixed to white and override the content colour a button would
 * otherwise supply, so the container behind them must contrast with white.
 */
val whatsAppContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Share, contentDescription = "WhatsApp", modifier = Modifier.size(15.dp), tint = Color.White)
    Spacer(Modifier.width(6.dp))
    Text("WhatsApp", color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold, softWrap = false, maxLines = 1)
}

/**
 * Shares the one-line, 11 sp treatment of whatsAppContent, shareContent and closeTextContent, so
 * these bodies keep an equal height when placed together.
 */
val copyTextContent: @Composable RowScope.() -> Unit = {
    Text("Copy Text", fontSize = 11.sp, softWrap = false, maxLines = 1)
}

/**
 * Uses a 13 dp icon and 3 dp gap, a little tighter than the 15 dp and 6 dp in whatsAppContent,
 * around the same 11 sp text.
 */
val shareContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Share, contentDescription = null, modifier = Modifier.size(13.dp))
    Spacer(Modifier.width(3.dp))
    Text("Share", fontSize = 11.sp, softWrap = false, maxLines = 1)
}

val closeTextContent: @Composable RowScope.() -> Unit = {
    Text("Close", fontSize = 11.sp, softWrap = false, maxLines = 1)
}

/**
 * A fourth copy of the close icon with the same description; it stays in step with the others only
 * if edited alongside them.
 */
val closeIconFourth: @Composable () -> Unit = { Icon(Icons.Default.Close, contentDescription = "Close") }

val cancelFinalContent: @Composable RowScope.() -> Unit = { Text("Cancel") }
