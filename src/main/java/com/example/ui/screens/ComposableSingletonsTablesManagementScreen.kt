/*
 * Holds prebuilt composable lambdas for the tables management screen: button bodies, dialog
 * titles, text-field labels and icon-button icons, each stored once as a val of one internal
 * object. Callers pass these values into Material slots instead of writing the lambdas inline, so
 * every recomposition receives the same instance. Lambdas typed RowScope.() -> Unit fit button
 * content slots, which lay their children out in a row. Plain () -> Unit lambdas fit slots such as
 * dialog titles, field labels and icon-button contents. No lambda here takes parameters or reads
 * screen state, and theme colors and typography are read from MaterialTheme when each one is
 * composed.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.CleaningServices
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.EventSeat
import androidx.compose.material.icons.filled.MergeType
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Shared composable content slots (button bodies, labels, icons) for the tables management screen.
internal object ComposableSingletonsTablesManagementScreen {
    /**
     * Header action layout is a 16dp icon, a 4dp gap and 13sp semibold text. With softWrap false
     * and maxLines 1 the label stays on one line in a narrow row, so it clips instead of making
     * the button taller.
     */
    internal val QrTentsButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.QrCode2, null, Modifier.size(16.dp))
        Spacer(Modifier.width(4.dp))
        Text("QR Tents", fontSize = 13.sp, fontWeight = FontWeight.SemiBold, softWrap = false, maxLines = 1)
    }
    internal val AddTableButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Add, null, Modifier.size(16.dp))
        Spacer(Modifier.width(4.dp))
        Text("Add Table", fontSize = 13.sp, fontWeight = FontWeight.SemiBold, softWrap = false, maxLines = 1)
    }
    /**
     * This empty-state version of Add Table keeps the 16dp icon but uses a 6dp gap and the default
     * text style, so it takes the button's typography instead of the compact 13sp header size.
     */
    internal val AddFirstTableButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Add, null, Modifier.size(16.dp))
        Spacer(Modifier.width(6.dp))
        Text("Add First Table")
    }
    internal val ShowAllTablesButtonContent: @Composable RowScope.() -> Unit = {
        Text("Show All Tables")
    }
    /**
     * This has no RowScope receiver because it fills a slot that is not a row, such as a dialog
     * title; the RowScope version below is the button label.
     */
    internal val DeleteTableText: @Composable (() -> Unit) = @Composable {
        Text("Delete Table")
    }
    /**
     * White is set explicitly, which overrides the content color the enclosing button would
     * otherwise supply.
     */
    internal val DeleteTableWhiteButtonText: @Composable RowScope.() -> Unit = {
        Text("Delete Table", color = Color.White)
    }
    internal val CancelTextButtonContent: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }
    /**
     * The main table actions share an 18dp icon, a 6dp gap and bold labelLarge text. The icon has
     * no content description because the text beside it already names the action.
     */
    internal val SeatGuestButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.EventSeat, null, Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text(
            "Seat Guest",
            fontWeight = FontWeight.Bold,
            softWrap = false,
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge
        )
    }
    internal val TakeOrderButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.PointOfSale, null, Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text(
            "Take Order",
            fontWeight = FontWeight.Bold,
            softWrap = false,
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge
        )
    }
    internal val OpenOrderButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.PointOfSale, null, Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text("Open Order", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
    }
    /**
     * Unlike the other buttons, this icon carries its own description, and its text uses a fixed
     * 12sp size.
     */
    internal val MoveMergeButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.MergeType, "Transfer or Merge", Modifier.size(18.dp))
        Spacer(Modifier.width(4.dp))
        Text("Move / Merge", fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
    internal val OpenTableButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.PointOfSale, null, Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text("Open Table", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
    }
    /**
     * The status actions are the most compact, with a 14dp icon, a 4dp gap and 11sp text.
     */
    internal val MarkOccupiedButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.EventSeat, null, Modifier.size(14.dp))
        Spacer(Modifier.width(4.dp))
        Text("Mark Occupied", fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
    }
    internal val AvailableButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.CheckCircle, null, Modifier.size(14.dp))
        Spacer(Modifier.width(4.dp))
        Text("Available", fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
    }
    internal val CleanButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.CleaningServices, null, Modifier.size(14.dp))
        Spacer(Modifier.width(4.dp))
        Text("Clean", fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
    }
    /**
     * Icon tints come from MaterialTheme.colorScheme at composition, primary for QR and edit and
     * error for delete, so they follow the active theme. This icon is 18dp, while edit and delete
     * are 16dp.
     */
    internal val TableQrIcon: @Composable (() -> Unit) = @Composable {
        Icon(Icons.Default.QrCode2, "Table QR Tent Card", Modifier.size(18.dp), tint = MaterialTheme.colorScheme.primary)
    }
    internal val EditTableIcon: @Composable (() -> Unit) = @Composable {
        Icon(Icons.Default.Edit, "Edit Table", Modifier.size(16.dp), tint = MaterialTheme.colorScheme.primary)
    }
    internal val DeleteTableIcon: @Composable (() -> Unit) = @Composable {
        Icon(Icons.Default.Delete, "Delete Table", Modifier.size(16.dp), tint = MaterialTheme.colorScheme.error)
    }
    internal val AddDiningTableText: @Composable (() -> Unit) = @Composable {
        Text("Add Dining Table", fontWeight = FontWeight.Bold)
    }
    /**
     * The add-dialog labels end with an asterisk, and the edit-dialog labels further down use the
     * same text without it.
     */
    internal val TableNameLabel: @Composable (() -> Unit) = @Composable {
        Text("Table Name / Number *")
    }
    internal val TableNamePlaceholder: @Composable (() -> Unit) = @Composable {
        Text("e.g. T-12 or Patio-4")
    }
    internal val SeatingCapacityLabel: @Composable (() -> Unit) = @Composable {
        Text("Seating Capacity *")
    }
    internal val SeatingCapacityValue: @Composable (() -> Unit) = @Composable {
        Text("4")
    }
    /**
     * Cancel appears in three separate vals with identical content, one for each call site.
     */
    internal val AddTableConfirmButtonText: @Composable RowScope.() -> Unit = {
        Text("Add Table")
    }
    internal val CancelDialogTextButtonContent: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }
    internal val SaveChangesButtonText: @Composable RowScope.() -> Unit = {
        Text("Save Changes")
    }
    internal val CancelEditTextButtonContent: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }
    internal val TableNameFieldLabel: @Composable (() -> Unit) = @Composable {
        Text("Table Name / Number")
    }
    internal val SeatingCapacityFieldLabel: @Composable (() -> Unit) = @Composable {
        Text("Seating Capacity")
    }
}
