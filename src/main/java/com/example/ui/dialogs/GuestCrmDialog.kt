/*
 * Lists guest profiles with a live search and lets staff pick one for the current ticket, or fill
 * in a form for a new profile. A single adding flag switches the dialog between the list view and
 * the form, and the title, the header button and the body all read it. The form values live in
 * remembered state for as long as the dialog is shown, so leaving the form and coming back keeps
 * what was typed. Picking a guest goes through action objects built from onSelectGuest, the guest
 * and onDismiss, and saving hands all seven form fields to onAdd.
 */
package com.example.ui.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.data.model.GuestProfileEntity
import com.example.ui.components.formatCurrency

/**
 * VIP guest CRM: search the profiles, pick one for the open ticket, or add a new profile
 * (onAdd(name, phone, email, tier, allergies, roomPref, notes)); adding goes back to the list.
 */
@Composable
fun GuestCrmDialog(
    guests: List<GuestProfileEntity>,
    onDismiss: () -> Unit,
    onSelectGuest: (GuestProfileEntity) -> Unit,
    onAdd: (String, String, String, String, String, String, String) -> Unit
) {
    // false shows the searchable list and true shows the new-profile form. The header text, the
    // header button and the body all branch on this flag.
    var adding by remember { mutableStateOf(false) }
    // The search text is never reset, so it is still there after a trip to the form and back.
    var query by remember { mutableStateOf("") }
    var name by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    // The tier starts at GOLD and is not cleared after a save, so the next new profile starts with
    // the last tier chosen.
    var tier by remember { mutableStateOf("GOLD") }
    var allergies by remember { mutableStateOf("") }
    var seating by remember { mutableStateOf("") }
    var notes by remember { mutableStateOf("") }

    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(shape = RoundedCornerShape(20.dp), modifier = Modifier.widthIn(max = 640.dp).padding(24.dp)) {
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        if (adding) "New VIP Guest Profile" else "VIP Guest CRM (${guests.size})",
                        Modifier.weight(1f), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold
                    )
                    // The New VIP button appears only in list mode. From the form, the way back is
                    // the Back button at the bottom.
                    if (!adding) Button(onClick = { adding = true }, content = newVipContent)
                    IconButton(onClick = onDismiss, content = closeIcon)
                }
                if (!adding) {
                    OutlinedTextField(
                        value = query, onValueChange = { query = it }, singleLine = true, modifier = Modifier.fillMaxWidth(),
                        placeholder = searchHint, leadingIcon = searchIcon
                    )
                    // Filtered again on each recomposition. A blank query, including one of only
                    // spaces, keeps everyone. Otherwise a guest matches on a case-insensitive
                    // substring of name, phone or tier: "gold" matches tier GOLD, and "98" matches
                    // any phone containing 98. Email and notes are not searched.
                    val shown = guests.filter {
                        query.isBlank() || it.fullName.contains(query, true) || it.phone.contains(query, true) || it.vipTier.contains(query, true)
                    }
                    LazyColumn(Modifier.heightIn(max = 420.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Keys are profile ids, so ids must be unique in the list; lazy lists
                        // throw an exception on duplicate keys.
                        items(shown, key = { it.id }) { guest ->
                            Surface(
                                modifier = Modifier.fillMaxWidth().clickable(onClick = GuestSelectFromListAction(onSelectGuest, guest, onDismiss)),
                                shape = RoundedCornerShape(12.dp),
                                color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
                            ) {
                                Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                    Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                                        Row(verticalAlignment = Alignment.CenterVertically) {
                                            Text(guest.fullName, fontWeight = FontWeight.Bold)
                                            Surface(shape = RoundedCornerShape(6.dp), color = MaterialTheme.colorScheme.primaryContainer, modifier = Modifier.padding(start = 6.dp)) {
                                                GuestVipTierLabel(guest)()
                                            }
                                        }
                                        // Blanks are dropped before joining. Both values give
                                        // "phone • email", one value gives just that value, and
                                        // none gives an empty line.
                                        Text(listOf(guest.phone, guest.email).filter { it.isNotBlank() }.joinToString(" • "), fontSize = 12.sp)
                                        // The allergy badge, drawn in error colors, appears only
                                        // when the profile records allergies.
                                        if (guest.foodAllergies.isNotBlank()) {
                                            Surface(shape = RoundedCornerShape(6.dp), color = MaterialTheme.colorScheme.errorContainer) { GuestAllergyLabel(guest)() }
                                        }
                                        // Visit count and total spent are read from the stored
                                        // profile; this dialog never changes them.
                                        Text("${guest.totalVisits} visits • ${formatCurrency(guest.totalSpent)} spent", fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                                    }
                                    Button(
                                        onClick = GuestSelectAction(onSelectGuest, guest, onDismiss),
                                        modifier = Modifier.testTag("select_guest_${guest.id}"),
                                        content = selectForOrderContent
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // The form scrolls inside a 480dp cap, so the Back and Save row below it stays
                    // on screen.
                    Column(Modifier.heightIn(max = 480.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // UI tests find fields by the tags crm_name, crm_phone and crm_allergies.
                        // The email, seating and notes fields carry no tag.
                        OutlinedTextField(value = name, onValueChange = { name = it }, label = fullNameLabel, singleLine = true, modifier = Modifier.fillMaxWidth().testTag("crm_name"))
                        OutlinedTextField(value = phone, onValueChange = { phone = it }, label = phoneLabel, singleLine = true, modifier = Modifier.fillMaxWidth().testTag("crm_phone"))
                        OutlinedTextField(value = email, onValueChange = { email = it }, label = emailLabel, singleLine = true, modifier = Modifier.fillMaxWidth())
                        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            // Only one chip is shown as selected at a time, because each chip
                            // compares itself against the single tier value.
                            listOf("STANDARD", "SILVER", "GOLD", "PLATINUM").forEach { t ->
                                FilterChip(selected = tier == t, onClick = { tier = t }, label = { Text(t, fontSize = 11.sp) })
                            }
                        }
                        OutlinedTextField(value = allergies, onValueChange = { allergies = it }, label = allergiesLabel, placeholder = allergiesHint, modifier = Modifier.fillMaxWidth().testTag("crm_allergies"))
                        OutlinedTextField(value = seating, onValueChange = { seating = it }, label = seatingLabel, placeholder = seatingHint, modifier = Modifier.fillMaxWidth())
                        OutlinedTextField(value = notes, onValueChange = { notes = it }, label = privateNotesLabel, placeholder = notesHint, modifier = Modifier.fillMaxWidth())
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Back keeps every typed value; only Save clears the fields.
                        OutlinedButton(onClick = { adding = false }, content = backToListContent)
                        // Save sends the fields untrimmed and unchecked, in the order name, phone,
                        // email, tier, allergies, seating, notes, so seating fills the slot the
                        // KDoc calls roomPref. It then clears the text fields, keeps the tier and
                        // returns to the list.
                        Button(
                            onClick = {
                                onAdd(name, phone, email, tier, allergies, seating, notes)
                                name = ""; phone = ""; email = ""; allergies = ""; seating = ""; notes = ""
                                adding = false
                            },
                            content = saveProfileContent
                        )
                    }
                }
            }
        }
    }
}
