package com.example.ui.dialogs

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.example.data.model.DiningTableEntity
import com.example.data.model.HotelRoomEntity
import com.example.data.settings.PropertySettings
import com.example.ui.components.formatTableDisplayName
import com.example.util.LocalSyncManager
import com.example.util.QrCodeHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.example.ui.dialogs.ComposableSingletonsQrCodeDialogs as Slots

/** A room with its ordering token and link, one row of the batch room QR dialog. */
data class RoomWithToken(val room: HotelRoomEntity, val token: String, val orderingUrl: String)

private fun orderingUrl(type: String, id: String, settings: PropertySettings): String =
    QrCodeHelper.buildOrderingUrl(LocalSyncManager.getLocalIpAddress(), settings.lanSyncPort, type, id, settings.qrSecuritySalt)

/** Shares the card text with the ordering link through the system share sheet. */
private fun shareQrCard(context: Context, title: String, url: String, settings: PropertySettings) {
    val text = "${settings.propertyName} • $title\nScan or open to order: $url"
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, title)
        putExtra(Intent.EXTRA_TEXT, text)
    }
    context.startActivity(Intent.createChooser(intent, "Share $title").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** Selects the room shown in the large preview of the batch room QR dialog. */
internal class RoomPreviewToggle(
    private val room: HotelRoomEntity,
    private val selectedRoomForPreview: MutableState<HotelRoomEntity>
) : () -> Unit {
    override fun invoke() { selectedRoomForPreview.value = room }
}

/** Copies the room's ordering link, with the property name, to the clipboard. */
internal class CopyOrderingAction(
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val room: HotelRoomEntity,
    private val orderingUrl: String,
    private val settings: PropertySettings
) : () -> Unit {
    override fun invoke() { coroutineScope.launch {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("Room ${room.roomNumber} ordering link", "${settings.propertyName} • Room ${room.roomNumber}: $orderingUrl"))
        Toast.makeText(context, "Room ${room.roomNumber} ordering link copied", Toast.LENGTH_SHORT).show()
    } }
}

/** Large QR, token and link of one table or room, with copy / share / print. */
@Composable
private fun QrCodeDetailDialog(
    title: String,
    subtitle: String,
    token: String,
    url: String,
    settings: PropertySettings,
    onDismiss: () -> Unit,
    closeIcon: @Composable () -> Unit,
    copyIcon: @Composable () -> Unit,
    shareContent: @Composable RowScope.() -> Unit,
    printContent: @Composable RowScope.() -> Unit,
    onPrint: () -> Unit
) {
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    val qrBitmap: Bitmap = remember(url) { QrCodeHelper.generateQrBitmap(url, 512) }
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(16.dp), tonalElevation = 6.dp) {
            Column(Modifier.padding(20.dp).width(340.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                        Text(subtitle, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    IconButton(onClick = onDismiss, content = closeIcon)
                }
                Surface(
                    modifier = Modifier.padding(vertical = 12.dp).size(220.dp),
                    shape = RoundedCornerShape(12.dp),
                    color = Color.White,
                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
                ) { QrBitmapContent(qrBitmap)() }
                Text("Token: $token", fontFamily = FontFamily.Monospace, fontSize = 12.sp, color = MaterialTheme.colorScheme.primary)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(url, fontSize = 11.sp, maxLines = 2, modifier = Modifier.weight(1f))
                    IconButton(onClick = {
                        clipboard.setText(AnnotatedString(url))
                        Toast.makeText(context, "Ordering link copied", Toast.LENGTH_SHORT).show()
                    }, content = copyIcon)
                }
                Spacer(Modifier.height(8.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = { shareQrCard(context, title, url, settings) }, content = shareContent)
                    Button(onClick = onPrint, content = printContent)
                }
            }
        }
    }
}

/** QR tent card of one table: token, ordering link, share and print. */
@Composable
fun TableQrCodeDialog(table: DiningTableEntity, settings: PropertySettings, onDismiss: () -> Unit, onPrint: (DiningTableEntity) -> Unit) {
    val url = remember(table, settings) { orderingUrl("TABLE", table.tableNumber, settings) }
    val token = remember(table, settings) { QrCodeHelper.generateToken("TABLE", table.tableNumber, settings.qrSecuritySalt) }
    QrCodeDetailDialog(
        title = formatTableDisplayName(table.tableNumber),
        subtitle = "${table.section} • ${table.seats} Seats",
        token = token, url = url, settings = settings, onDismiss = onDismiss,
        closeIcon = Slots.`lambda-1`, copyIcon = Slots.`lambda-2`, shareContent = Slots.`lambda-3`, printContent = Slots.`lambda-9`,
        onPrint = { onPrint(table) }
    )
}

/** QR ordering card of one room. */
@Composable
fun RoomQrCodeDialog(room: HotelRoomEntity, settings: PropertySettings, onDismiss: () -> Unit, onPrint: (HotelRoomEntity) -> Unit) {
    val url = remember(room, settings) { orderingUrl("ROOM", room.roomNumber, settings) }
    val token = remember(room, settings) { QrCodeHelper.generateToken("ROOM", room.roomNumber, settings.qrSecuritySalt) }
    QrCodeDetailDialog(
        title = "Room ${room.roomNumber}",
        subtitle = room.roomType,
        token = token, url = url, settings = settings, onDismiss = onDismiss,
        closeIcon = Slots.`lambda-4`, copyIcon = Slots.`lambda-5`, shareContent = Slots.`lambda-6`, printContent = Slots.`lambda-12`,
        onPrint = { onPrint(room) }
    )
}

/** QR tent cards of every table, each with preview and print. */
@Composable
fun BatchTableQrDialog(tables: List<DiningTableEntity>, settings: PropertySettings, onDismiss: () -> Unit, onPrint: (DiningTableEntity) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val selectedTableForPreview = remember { mutableStateOf<DiningTableEntity?>(null) }
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(16.dp), tonalElevation = 6.dp) {
            Column(Modifier.padding(16.dp).widthIn(min = 360.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Table QR Tent Cards (${tables.size})", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    IconButton(onClick = onDismiss, content = Slots.`lambda-7`)
                }
                LazyColumn(Modifier.heightIn(max = 520.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(
                        tables.size,
                        key = BatchTableItemsKeyLambda({ (it as DiningTableEntity).id }, tables),
                        contentType = BatchTableItemsContentTypeLambda(BatchTableItemsDefaultKey, tables)
                    ) { index ->
                        val table = tables[index]
                        val url = remember(table, settings) { orderingUrl("TABLE", table.tableNumber, settings) }
                        val token = remember(table, settings) { QrCodeHelper.generateToken("TABLE", table.tableNumber, settings.qrSecuritySalt) }
                        val bitmap = remember(url) { QrCodeHelper.generateQrBitmap(url, 256) }
                        OutlinedCard {
                            QrCodeCardContent(bitmap, table, token, scope, context, url, settings, selectedTableForPreview)
                        }
                    }
                }
            }
        }
    }
    selectedTableForPreview.value?.let { table ->
        TableQrCodeDialog(table, settings, { selectedTableForPreview.value = null }, onPrint)
    }
}

/** QR ordering cards of every room, with a large preview of the selected one. */
@Composable
fun BatchRoomQrDialog(rooms: List<HotelRoomEntity>, settings: PropertySettings, onDismiss: () -> Unit, onPrint: (HotelRoomEntity) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val items = remember(rooms, settings) {
        rooms.map { RoomWithToken(it, QrCodeHelper.generateToken("ROOM", it.roomNumber, settings.qrSecuritySalt), orderingUrl("ROOM", it.roomNumber, settings)) }
    }
    if (items.isEmpty()) {
        AlertDialog(onDismissRequest = onDismiss, title = { Text("No rooms") }, text = { Text("Add rooms first.") },
            confirmButton = { TextButton(onClick = onDismiss) { Text("Close") } })
        return
    }
    val selectedRoomForPreview = remember { mutableStateOf(items.first().room) }
    val showPreview = remember { mutableStateOf(false) }
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(16.dp), tonalElevation = 6.dp) {
            Column(Modifier.padding(16.dp).widthIn(min = 360.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Room QR Cards (${items.size})", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    IconButton(onClick = { showPreview.value = true }, content = Slots.`lambda-11`)
                    IconButton(onClick = onDismiss, content = Slots.`lambda-10`)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Selected: Room ${selectedRoomForPreview.value.roomNumber}", fontSize = 12.sp, modifier = Modifier.weight(1f))
                    FilledTonalButton(onClick = { onPrint(selectedRoomForPreview.value) }, content = Slots.`lambda-12`)
                }
                LazyColumn(Modifier.heightIn(max = 520.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(
                        items.size,
                        key = BatchRoomItemsKey({ it.room.id }, items),
                        contentType = BatchRoomItemsContentType(BatchRoomItemsNullFunction, items)
                    ) { index ->
                        val item = items[index]
                        val bitmap = remember(item.orderingUrl) { QrCodeHelper.generateQrBitmap(item.orderingUrl, 256) }
                        OutlinedCard {
                            RoomQrCardContent(bitmap, item.room, item.token, scope, context, item.orderingUrl, settings, selectedRoomForPreview)
                        }
                    }
                }
            }
        }
    }
    if (showPreview.value) {
        RoomQrCodeDialog(selectedRoomForPreview.value, settings, { showPreview.value = false }, onPrint)
    }
}
