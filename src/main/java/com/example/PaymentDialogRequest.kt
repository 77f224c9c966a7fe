/*
 * Handles a payment dialog request: an owner or manager gets the dialog, and anyone else, or no
 * session, gets a denial message.
 */
package com.example

import com.example.util.UserSession

internal fun observePaymentTrigger(
    triggerPaymentDialog: Boolean,
    currentUserSession: UserSession?,
    activity: MainActivity,
    showPaymentDialog: (Boolean) -> Unit
) {
    if (triggerPaymentDialog) {
        val session = currentUserSession
        if (session != null && session.isOwnerOrManager()) {
            showPaymentDialog(true)
        } else {
            activity.viewModel.postFeedback("Access Denied: Billing & Payment Settlement is restricted to Owner/Manager.")
        }
        // Runs after either branch, so granted and denied requests are both consumed.
        activity.viewModel.consumePaymentDialogRequest()
    }
}
