/*
 * Callback with no arguments that selects one guest from a list and then closes the dialog.
 */
package com.example.ui.dialogs

import com.example.data.model.GuestProfileEntity

class GuestSelectFromListAction(
    private val onSelectGuest: (GuestProfileEntity) -> Unit,
    private val guest: GuestProfileEntity,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
            onSelectGuest(guest)
            // Runs only after onSelectGuest has returned.
            onDismiss()
        }
    }
