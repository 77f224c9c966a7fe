package com.example.ui.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.example.data.model.DiningTableEntity
import com.example.data.model.TableReservationEntity
import com.example.ui.components.StatusBadge
import com.example.ui.components.formatTableDisplayName

/**
 * Quick actions for one table: move its order, merge it with another table, release, send to
 * cleaning, or open its QR tent card. Move and merge first pick the other table.
 */
@Composable
fun TableQuickActionDialog(
    table: DiningTableEntity,
    tables: List<DiningTableEntity>,
    onDismiss: () -> Unit,
    onTransfer: (Int) -> Unit,
    onMerge: (Int) -> Unit,
    onRelease: () -> Unit,
    onSanitize: () -> Unit,
    onGenerateQr: () -> Unit
) {
    // "MENU", "TRANSFER" or "MERGE"
    var mode by remember { mutableStateOf("MENU") }
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(16.dp), tonalElevation = 6.dp) {
            Column(Modifier.padding(20.dp).widthIn(min = 320.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text("${formatTableDisplayName(table.tableNumber)} Actions", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                        Text("${table.section} • ${table.seats} Seats${table.currentGuestName?.let { " • $it" } ?: ""}", fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    IconButton(onClick = onDismiss, content = closeIconSecond)
                }
                Spacer(Modifier.height(12.dp))
                when (mode) {
                    "MENU" -> Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        FilledTonalButton(onClick = { mode = "TRANSFER" }, modifier = Modifier.fillMaxWidth(), content = transferContent)
                        FilledTonalButton(onClick = { mode = "MERGE" }, modifier = Modifier.fillMaxWidth(), content = mergeContent)
                        Button(
                            onClick = { onRelease(); onDismiss() },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.errorContainer),
                            content = releaseContent
                        )
                        OutlinedButton(onClick = { onSanitize(); onDismiss() }, modifier = Modifier.fillMaxWidth(), content = sanitizeContent)
                        OutlinedButton(onClick = { onDismiss(); onGenerateQr() }, modifier = Modifier.fillMaxWidth(), content = qrContent)
                    }
                    else -> {
                        val isTransfer = mode == "TRANSFER"
                        // An order can only move to a free table; any other table can be merged.
                        val targets = tables.filter { it.id != table.id && (!isTransfer || it.status == "AVAILABLE") }
                        Text(if (isTransfer) "Move the open order to:" else "Combine with:", fontWeight = FontWeight.SemiBold)
                        if (targets.isEmpty()) {
                            Text("No suitable table", color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.padding(vertical = 8.dp))
                        }
                        LazyColumn(Modifier.heightIn(max = 320.dp)) {
                            items(targets, key = { it.id }) { target ->
                                ListItem(
                                    headlineContent = { Text(formatTableDisplayName(target.tableNumber), fontWeight = FontWeight.Bold) },
                                    supportingContent = { Text("${target.section} • ${target.seats} Seats") },
                                    trailingContent = { StatusBadge(target.status) },
                                    modifier = Modifier.padding(vertical = 2.dp).clickable {
                                        if (isTransfer) onTransfer(target.id) else onMerge(target.id)
                                        onDismiss()
                                    }
                                )
                            }
                        }
                        TextButton(onClick = { mode = "MENU" }, content = if (isTransfer) backContent else backContentSecond)
                    }
                }
            }
        }
    }
}

/** Table bookings: the list with Seat Now / Cancel, and the new booking form. */
@Composable
fun TableReservationsDialog(
    reservations: List<TableReservationEntity>,
    tables: List<DiningTableEntity>,
    onDismiss: () -> Unit,
    onCreate: (String, String, Int, String, String, String?, String?) -> Unit,
    onSeat: (TableReservationEntity, DiningTableEntity) -> Unit,
    onCancel: (Long) -> Unit
) {
    var showForm by remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        title = {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("Table Reservations", fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                if (!showForm) FilledTonalButton(onClick = { showForm = true }, content = newBookingContent)
                IconButton(onClick = onDismiss, content = closeIconThird)
            }
        },
        text = {
            if (showForm) {
                ReservationForm(tables, onCancel = { showForm = false }) { name, phone, party, time, date, tableNumber, notes ->
                    onCreate(name, phone, party, time, date, tableNumber, notes)
                    showForm = false
                }
            } else {
                val active = reservations.filter { it.status == "CONFIRMED" }
                LazyColumn(Modifier.fillMaxWidth().heightIn(max = 420.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    if (active.isEmpty()) item { Text("No upcoming reservations", color = MaterialTheme.colorScheme.onSurfaceVariant) }
                    items(active, key = { it.id }) { res ->
                        // The booked table when it is free or held for a booking, else the first free table.
                        val table = tables.firstOrNull { it.tableNumber == res.tableNumber && it.status in listOf("AVAILABLE", "RESERVED") }
                            ?: tables.firstOrNull { it.status == "AVAILABLE" }
                        Card {
                            Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                Column(Modifier.weight(1f)) {
                                    Text("${res.guestName} (${res.partySize}p)", fontWeight = FontWeight.Bold)
                                    Text("${res.reservationDate} ${res.reservationTime} • ${res.guestPhone}", fontSize = 12.sp)
                                    res.tableNumber?.takeIf { it.isNotBlank() }?.let { Text("Table: ${formatTableDisplayName(it)}", fontSize = 12.sp) }
                                    res.specialRequests?.takeIf { it.isNotBlank() }?.let { Text(it, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant) }
                                }
                                TextButton(onClick = { onCancel(res.id) }, content = cancelSmallContent)
                                Button(onClick = { if (table != null) onSeat(res, table) }, enabled = table != null, content = seatNowContent)
                            }
                        }
                    }
                }
            }
        }
    )
}

@Composable
private fun ReservationForm(
    tables: List<DiningTableEntity>,
    onCancel: () -> Unit,
    onConfirm: (String, String, Int, String, String, String?, String?) -> Unit
) {
    var name by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var party by remember { mutableStateOf("2") }
    var time by remember { mutableStateOf("") }
    var date by remember { mutableStateOf("Today") }
    var tableNumber by remember { mutableStateOf<String?>(null) }
    var notes by remember { mutableStateOf("") }
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        OutlinedTextField(name, { name = it }, label = guestNameLabel, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(phone, { phone = it }, label = phoneLabelSecond, singleLine = true, modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone))
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            OutlinedTextField(party, { party = it.filter(Char::isDigit) }, label = partySizeLabel, singleLine = true, modifier = Modifier.weight(1f),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
            OutlinedTextField(time, { time = it }, label = timeLabel, singleLine = true, modifier = Modifier.weight(1f))
        }
        OutlinedTextField(date, { date = it }, label = dateLabel, singleLine = true, modifier = Modifier.fillMaxWidth())
        Text("Table (optional)", fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        androidx.compose.foundation.lazy.LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            items(tables, key = { it.id }) { t ->
                FilterChip(
                    selected = tableNumber == t.tableNumber,
                    onClick = { tableNumber = if (tableNumber == t.tableNumber) null else t.tableNumber },
                    label = { Text(formatTableDisplayName(t.tableNumber)) }
                )
            }
        }
        OutlinedTextField(notes, { notes = it }, label = specialRequestsLabel, placeholder = specialRequestsHint, modifier = Modifier.fillMaxWidth())
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.align(Alignment.End)) {
            OutlinedButton(onClick = onCancel, content = cancelOutlinedContent)
            Button(
                onClick = { onConfirm(name.trim(), phone.trim(), party.toIntOrNull() ?: 1, time.trim(), date.trim(), tableNumber, notes.trim().ifBlank { null }) },
                enabled = name.isNotBlank() && phone.isNotBlank() && time.isNotBlank() && (party.toIntOrNull() ?: 0) > 0,
                content = confirmContent
            )
        }
    }
}
