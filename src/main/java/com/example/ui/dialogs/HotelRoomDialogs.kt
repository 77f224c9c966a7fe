/*
 * Hotel room dialogs: housekeeping status, walk-in check-in with an ID photo, the guest folio with
 * charges and checkout, the invoice after checkout, and guest relocation. Each dialog is drawn
 * inside DialogFrame and keeps its form values in remembered state. It reports results only
 * through its callbacks, so no room data changes until the caller acts on them. Printing runs as a
 * coroutine in the dialog's own scope, and the invoice buttons share an isPrinting holder with the
 * print function. Check-in also runs a pipeline from raw photo file to processed bitmap to saved
 * file, driven by a DisposableEffect.
 */
package com.example.ui.dialogs

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.RotateRight
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.example.data.model.HotelRoomEntity
import com.example.data.model.OrderEntity
import com.example.data.model.RoomChargeEntity
import com.example.data.settings.PropertySettings
import com.example.ui.components.StatusBadge
import com.example.ui.components.formatCurrency
import com.example.util.DocumentEnhancementMode
import com.example.util.DocumentScannerHelper
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

/**
 * Shared by every dialog here for check-in times, charge times and invoice times. It formats day,
 * abbreviated month, and 24-hour hours and minutes in the device locale, with no year.
 */
private val dateFormat = SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault())

@Composable
private fun DialogFrame(title: String, subtitle: String?, onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        title = { Text(title, fontWeight = FontWeight.Bold) },
        text = {
            Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (subtitle != null) Text(subtitle, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                content()
            }
        }
    )
}

/** Housekeeping status and notes of one room, with quick notes. */
@Composable
fun HousekeepingDialog(room: HotelRoomEntity, onDismiss: () -> Unit, onSave: (String, String?) -> Unit) {
    // The status starts from the room's current value and reaches the room only through onSave;
    // Cancel discards it.
    var status by remember { mutableStateOf(room.housekeepingStatus) }
    // Held as a MutableState object rather than a delegated var, so the same holder feeds the text
    // field and is passed to each quick-note item.
    val notes = remember { mutableStateOf(room.housekeepingNotes ?: "") }
    // Rebuilt on each recomposition. The list never changes, so its order fixes the indices the
    // LazyRow items use.
    val quickNotes = listOf("Fresh towels", "Change linen", "Restock minibar", "Deep clean", "Do not disturb", "Maintenance check")
    DialogFrame("Housekeeping • Room ${room.roomNumber}", "${room.roomType} • now ${room.housekeepingStatus}", onDismiss) {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // The chips show the four statuses in title case, so INSPECTED reads as Inspected, but
            // the upper-case value is what gets saved.
            listOf("CLEAN", "DIRTY", "INSPECTED", "MAINTENANCE").forEach { s ->
                FilterChip(selected = status == s, onClick = { status = s }, label = { Text(s.lowercase().replaceFirstChar { it.uppercase() }, fontSize = 12.sp) })
            }
        }
        OutlinedTextField(notes.value, { notes.value = it }, label = { Text("Housekeeping Notes") }, modifier = Modifier.fillMaxWidth())
        LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // The cast adapts the key helper's result to the (Int) -> Any type that index-based
            // items() expects.
            @Suppress("UNCHECKED_CAST")
            items(
                quickNotes.size,
                key = HousekeepingItemKeyAt({ it }, quickNotes) as (Int) -> Any,
                contentType = HousekeepingItemContentTypeAt(HousekeepingItemsDefaultKey, quickNotes)
            ) { index -> HousekeepingNoteItem(quickNotes, notes, index) }
        }
        Row(Modifier.align(Alignment.End), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = onDismiss) { Text("Cancel") }
            // Notes are trimmed and a blank result becomes null: "  " saves as null and " Deep
            // clean " saves as "Deep clean".
            Button(onClick = { onSave(status, notes.value.trim().ifBlank { null }) }) { Text("Save Status") }
        }
    }
}

/**
 * Walk-in check-in: guest details and the ID document photo. The photo is picked from a file or
 * taken with the camera, then rotated, cropped and enhanced by DocumentScannerHelper on a worker
 * thread; the processed image is stored under filesDir/guest_documents when the guest checks in.
 */
@Composable
fun GuestCheckInDialog(
    room: HotelRoomEntity,
    settings: PropertySettings,
    onDismiss: () -> Unit,
    onCheckIn: (String, String, Int, String?, String?, String?) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var guestName by remember { mutableStateOf("") }
    var contact by remember { mutableStateOf("") }
    var nights by remember { mutableStateOf("1") }
    var idDocument by remember { mutableStateOf("") }
    var carPlate by remember { mutableStateOf("") }
    var printCard by remember { mutableStateOf(false) }
    // Path of the unprocessed photo in the cache. Any change to it restarts processing through the
    // effect below.
    var rawPhotoPath by remember { mutableStateOf<String?>(null) }
    // Result of the latest processing run that was not discarded. The preview shows it and
    // check-in saves it.
    var processed by remember { mutableStateOf<Bitmap?>(null) }
    // Rotation, auto-crop and mode are passed to the worker as holders, not as copied values, so
    // the worker reads each holder when it runs.
    val rotationDegrees = remember { mutableFloatStateOf(0f) }
    val autoCropEnabled = remember { mutableStateOf(true) }
    val selectedMode = remember { mutableStateOf(DocumentEnhancementMode.AUTO_ENHANCE) }
    // Scale and offset change only how the preview is drawn; the saved image never depends on
    // them.
    val scale = remember { mutableStateOf(1f) }
    val offset = remember { mutableStateOf(Offset.Zero) }

    // Evaluated on each recomposition; mkdirs does nothing when the folder already exists.
    val rawDir = File(context.cacheDir, "id_scans").apply { mkdirs() }
    // A picked image is first copied into the cache, so later processing reads a local file rather
    // than the content URI.
    val pickPhoto = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // The millisecond timestamp gives each raw file its own name.
            val dest = File(rawDir, "raw_${System.currentTimeMillis()}.jpg")
            context.contentResolver.openInputStream(uri)?.use { input -> dest.outputStream().use { input.copyTo(it) } }
            rawPhotoPath = dest.absolutePath
        }
    }
    // TakePicturePreview returns a small preview bitmap, not a full-size photo. It is written to a
    // cache file so camera and upload feed the same processing path.
    val takePhoto = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bmp ->
        if (bmp != null) {
            val dest = File(rawDir, "raw_${System.currentTimeMillis()}.jpg")
            DocumentScannerHelper.saveBitmap(bmp, dest)
            rawPhotoPath = dest.absolutePath
        }
    }
    // Each change of photo or setting reprocesses the raw file on its own worker thread.
    DisposableEffect(rawPhotoPath, rotationDegrees.floatValue, autoCropEnabled.value, selectedMode.value) {
        // Captured once, so the worker uses the path that belongs to this set of keys.
        val path = rawPhotoPath
        // With no photo yet there is nothing to process or clean up.
        if (path == null) {
            NoOpDisposable()
        } else {
            // Each key change creates a new single-thread executor, so every run has its own
            // executor.
            val cameraExecutor = Executors.newSingleThreadExecutor()
            val main = Handler(Looper.getMainLooper())
            cameraExecutor.execute {
                val result = loadRawBitmap(path)?.let { enhanceDocumentBitmap(it, rotationDegrees, autoCropEnabled, selectedMode) }
                // The result is posted back to the main thread. If this run's executor has been
                // shut down by then, the result is dropped and processed keeps its earlier value.
                // A failed load gives null, which hides the preview.
                main.post { if (!cameraExecutor.isShutdown) processed = result }
            }
            // The effect runs this disposable when any key changes or when the dialog leaves
            // composition.
            ExecutorShutdownDisposable(cameraExecutor)
        }
    }

    DialogFrame("Guest Check-In • Room ${room.roomNumber}", "${room.roomType} • ${formatCurrency(room.nightlyRate)} / night", onDismiss) {
        OutlinedTextField(guestName, { guestName = it }, label = { Text("Guest Full Name *") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(contact, { contact = it }, label = { Text("Phone / Email") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Non-digits are dropped as they are typed, so the field holds only digits or nothing.
            OutlinedTextField(nights, { nights = it.filter(Char::isDigit) }, label = { Text("Nights") }, singleLine = true, modifier = Modifier.weight(1f),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
            OutlinedTextField(carPlate, { carPlate = it }, label = { Text("Car Plate") }, singleLine = true, modifier = Modifier.weight(1f))
        }
        OutlinedTextField(idDocument, { idDocument = it }, label = { Text("ID Document # (Passport / National ID)") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        Text("ID Document Photo", fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            OutlinedButton(onClick = { takePhoto.launch(null) }) { Text("Camera", fontSize = 12.sp) }
            OutlinedButton(onClick = { pickPhoto.launch("image/*") }) { Text("Upload ID Photo", fontSize = 12.sp) }
            // Rotation steps by 90 degrees and wraps: 270 + 90 gives 0. The button appears only
            // once a raw photo exists.
            if (rawPhotoPath != null) IconButton(onClick = { rotationDegrees.floatValue = (rotationDegrees.floatValue + 90f) % 360f }) {
                Icon(Icons.Default.RotateRight, "Rotate")
            }
        }
        // The preview, the auto-crop box and the mode chips appear only after a run has produced a
        // bitmap.
        processed?.let { bmp ->
            Box(
                Modifier.fillMaxWidth().height(180.dp).background(Color.Black, RoundedCornerShape(8.dp))
                    .pointerInput(Unit) { detectDocumentPhotoGestures(scale, offset) },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    bmp.asImageBitmap(), "Processed ID photo",
                    Modifier.fillMaxSize().graphicsLayer(scaleX = scale.value, scaleY = scale.value, translationX = offset.value.x, translationY = offset.value.y)
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(autoCropEnabled.value, { autoCropEnabled.value = it })
                Text("Auto-crop document", fontSize = 12.sp)
            }
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // One chip per DocumentEnhancementMode entry. Picking a chip changes an effect
                // key, which reprocesses the photo.
                items(DocumentEnhancementMode.entries) { mode ->
                    FilterChip(selected = selectedMode.value == mode, onClick = { selectedMode.value = mode }, label = { Text(mode.displayName, fontSize = 11.sp) })
                }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(printCard, { printCard = it })
            Text("Print guest registration card", fontSize = 12.sp)
        }
        Row(Modifier.align(Alignment.End), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = onDismiss) { Text("Cancel") }
            // Check In stays disabled until a non-blank guest name is typed.
            Button(
                onClick = {
                    val photoPath = processed?.let { bmp ->
                        val dest = File(File(context.filesDir, "guest_documents"), "id_${room.roomNumber}_${System.currentTimeMillis()}.jpg")
                        if (DocumentScannerHelper.saveBitmap(bmp, dest)) dest.absolutePath else null
                    }
                    val name = guestName.trim()
                    onCheckIn(name, contact.trim(), nights.toIntOrNull()?.coerceAtLeast(1) ?: 1, idDocument.trim().ifBlank { null }, carPlate.trim().ifBlank { null }, photoPath)
                    if (printCard) scope.launch {
                        printGuestRegistrationCard(settings, context, room.copy(guestName = name, guestContact = contact.trim(), idDocument = idDocument.trim(), idDocumentPhoto = photoPath, carPlate = carPlate.trim().ifBlank { null }))
                    }
                },
                enabled = guestName.isNotBlank()
            ) { Text("Check In Guest") }
        }
    }
}

/**
 * Guest folio: charges of the stay, manual charge, posting an open order, printing, and checkout
 * with payment.
 */
@Composable
fun RoomFolioDialog(
    room: HotelRoomEntity,
    charges: List<RoomChargeEntity>,
    openOrders: List<OrderEntity>,
    settings: PropertySettings,
    isOwnerOrManager: Boolean,
    onDismiss: () -> Unit,
    onPostCharge: (String, String, Double) -> Unit,
    onDeleteCharge: (RoomChargeEntity) -> Unit,
    onPostOrder: (OrderEntity) -> Unit,
    onRoomService: () -> Unit,
    onRelocate: () -> Unit,
    onCheckout: (Double, String, String?) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Guards only the Print Invoice button; the Folio Slip button has no busy flag.
    val isPrinting = remember { mutableStateOf(false) }
    var category by remember { mutableStateOf("MINIBAR") }
    var description by remember { mutableStateOf("") }
    var amount by remember { mutableStateOf("") }
    var paymentMethod by remember { mutableStateOf("CASH") }
    var upiRef by remember { mutableStateOf("") }
    // Only unsettled charges count as the current stay. Settled charges are hidden and left out of
    // every total here.
    val currentStayCharges = charges.filter { !it.isSettled }
    // The balance includes tax: charges of 100 with 18 tax and 50 with 0 tax give 168.
    val balance = currentStayCharges.sumOf { it.amount + it.tax }
    DialogFrame("Folio • Room ${room.roomNumber}", "${room.guestName ?: "Guest"} • in ${room.checkInDate?.let { dateFormat.format(Date(it)) } ?: "-"}", onDismiss) {
        // Each row shows the pre-tax amount; tax is summed once, in the Taxes row below.
        currentStayCharges.forEach { charge ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(charge.description, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    Text("${charge.category} • ${dateFormat.format(Date(charge.timestamp))}", fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                Text(formatCurrency(charge.amount), fontWeight = FontWeight.Bold)
                // Only owners and managers get the delete button.
                if (isOwnerOrManager) IconButton(onClick = { onDeleteCharge(charge) }, modifier = Modifier.size(32.dp)) {
                    Icon(Icons.Default.Delete, "Delete charge ${charge.description}", tint = MaterialTheme.colorScheme.error, modifier = Modifier.size(18.dp))
                }
            }
        }
        Row {
            Text("Taxes", fontSize = 13.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
            Text(formatCurrency(currentStayCharges.sumOf { it.tax }), fontWeight = FontWeight.Bold)
        }
        HorizontalDivider()
        Text("Balance Due: ${formatCurrency(balance)}", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)

        Text("Manual Charge", fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            listOf("MINIBAR", "LAUNDRY", "SPA", "MISC").forEach { c ->
                FilterChip(selected = category == c, onClick = { category = c }, label = { Text(c, fontSize = 11.sp) })
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(description, { description = it }, label = { Text("Description") }, singleLine = true, modifier = Modifier.weight(2f))
            OutlinedTextField(amount, { amount = it }, label = { Text("Amount") }, singleLine = true, modifier = Modifier.weight(1f),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
            // The enabled rule means amount has parsed as a positive number whenever Post runs:
            // "12.5" posts 12.5, while "", "abc" or "0" keep the button disabled. After posting,
            // description and amount clear and the category stays selected.
            Button(
                onClick = {
                    onPostCharge(category, description.trim(), amount.toDouble())
                    description = ""; amount = ""
                },
                enabled = description.isNotBlank() && (amount.toDoubleOrNull() ?: 0.0) > 0.0
            ) { Text("Post") }
        }
        // The section is hidden when there are no open orders, and moving an order onto the folio
        // is left to onPostOrder.
        if (openOrders.isNotEmpty()) {
            Text("Open Orders", fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
            openOrders.forEach { order ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("#${order.orderId} • ${order.guestName} • ${formatCurrency(order.totalAmount)}", fontSize = 12.sp, modifier = Modifier.weight(1f))
                    TextButton(onClick = { onPostOrder(order) }) { Text("Post to Folio", fontSize = 12.sp) }
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            OutlinedButton(onClick = onRoomService) { Text("Room Service", fontSize = 12.sp) }
            OutlinedButton(onClick = onRelocate) { Text("Relocate", fontSize = 12.sp) }
            OutlinedButton(onClick = { scope.launch { printRoomFolioSlip(context, room, currentStayCharges, settings) } }) { Text("Folio Slip", fontSize = 12.sp) }
            OutlinedButton(
                onClick = { isPrinting.value = true; scope.launch { printFolioInvoice(context, room, currentStayCharges, settings, isPrinting) } },
                enabled = !isPrinting.value
            ) { Text("Print Invoice", fontSize = 12.sp) }
        }
        // The checkout controls are shown only to owners and managers.
        if (isOwnerOrManager) {
            HorizontalDivider()
            Text("Checkout & Settle", fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                listOf("CASH", "CARD", "UPI").forEach { m ->
                    FilterChip(selected = paymentMethod == m, onClick = { paymentMethod = m }, label = { Text(m, fontSize = 11.sp) })
                }
            }
            // The reference field appears only while UPI is selected.
            if (paymentMethod == "UPI") {
                OutlinedTextField(upiRef, { upiRef = it }, label = { Text("UPI Ref / UTR") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            }
            // Collects the balance as computed on this recomposition. The UPI reference is sent
            // only for UPI and only when non-blank; otherwise it is null.
            Button(onClick = { onCheckout(balance, paymentMethod, if (paymentMethod == "UPI") upiRef.trim().ifBlank { null } else null) }, modifier = Modifier.fillMaxWidth()) {
                Text("Check Out • Collect ${formatCurrency(balance)}")
            }
        }
        TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) { Text("Close") }
    }
}

/** Invoice shown after checkout, with a reprint. */
@Composable
fun CheckoutSuccessDialog(info: CheckoutSuccessInfo, settings: PropertySettings, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val isPrinting = remember { mutableStateOf(false) }
    // Everything in this dialog comes from info, not from live room data.
    DialogFrame("Checkout Complete • Room ${info.room.roomNumber}", "Invoice #${info.settlementOrderId} • ${dateFormat.format(Date(info.timestamp))}", onDismiss) {
        Text(info.room.guestName ?: "Guest", fontWeight = FontWeight.SemiBold)
        // Amounts are listed before tax; the Taxes row sums tax over info.charges.
        info.charges.forEach { charge ->
            Row {
                Text(charge.description, fontSize = 12.sp, modifier = Modifier.weight(1f))
                Text(formatCurrency(charge.amount), fontSize = 12.sp)
            }
        }
        Row {
            Text("Taxes", fontSize = 12.sp, modifier = Modifier.weight(1f))
            Text(formatCurrency(info.charges.sumOf { it.tax }), fontSize = 12.sp)
        }
        HorizontalDivider()
        // Shows info.amount, not a sum of the listed charges. A null upiRef adds no reference
        // text.
        Text("Paid ${formatCurrency(info.amount)} by ${info.paymentMethod}${info.upiRef?.let { " (Ref $it)" } ?: ""}", fontWeight = FontWeight.Bold)
        Row(Modifier.align(Alignment.End), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(
                onClick = { isPrinting.value = true; scope.launch { printCheckoutSuccessFolio(context, info, settings, isPrinting) } },
                enabled = !isPrinting.value
            ) { Text("Print Invoice") }
            Button(onClick = onDismiss) { Text("Done") }
        }
    }
}

/** Moves the guest of a room to a vacant clean room. */
@Composable
fun RelocationDialog(room: HotelRoomEntity, rooms: List<HotelRoomEntity>, onDismiss: () -> Unit, onRelocate: (Int) -> Unit) {
    // Holds the picked room id. It stays null until a room is tapped, which keeps Move Guest
    // disabled.
    val selectedTargetRoomId = remember { mutableStateOf<Int?>(null) }
    // Targets are every room other than this one whose status is exactly VACANT_CLEAN, recomputed
    // from rooms on each recomposition.
    val targets = rooms.filter { it.id != room.id && it.status == "VACANT_CLEAN" }
    DialogFrame("Relocate Guest from Room ${room.roomNumber}", room.guestName, onDismiss) {
        // With no targets the message shows above an empty list.
        if (targets.isEmpty()) Text("No vacant clean room available", color = MaterialTheme.colorScheme.onSurfaceVariant)
        LazyColumn(Modifier.heightIn(max = 300.dp)) {
            items(targets, key = { it.id }) { target ->
                val selected = selectedTargetRoomId.value == target.id
                ListItem(
                    headlineContent = { Text("Room ${target.roomNumber}", fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal) },
                    supportingContent = { Text("${target.roomType} • ${formatCurrency(target.nightlyRate)}") },
                    trailingContent = { StatusBadge(target.status) },
                    colors = ListItemDefaults.colors(containerColor = if (selected) MaterialTheme.colorScheme.primaryContainer else Color.Transparent),
                    modifier = Modifier.clickable(onClick = RelocationTargetSelect(target, selectedTargetRoomId))
                )
            }
        }
        Row(Modifier.align(Alignment.End), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = onDismiss) { Text("Cancel") }
            // onRelocate receives the id of the picked target room.
            Button(onClick = { selectedTargetRoomId.value?.let(onRelocate) }, enabled = selectedTargetRoomId.value != null) { Text("Move Guest") }
        }
    }
}
