/*
 * Adds a quick note to the notes state: it replaces blank notes, otherwise it is appended after a
 * comma, as in "Towels" then "Towels, Soap".
 */
package com.example.ui.dialogs

import androidx.compose.runtime.MutableState

class HousekeepingNoteAction(
    private val qNote: String,
    private val notes: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        notes.value = if (notes.value.isBlank()) qNote else notes.value + ", " + qNote
    }
}
