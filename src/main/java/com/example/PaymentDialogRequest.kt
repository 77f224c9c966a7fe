package com.example

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.example.util.UserSession

private fun handlePaymentDialogRequest(
    activity: MainActivity,
    triggerPaymentDialog: State<Boolean>,
    currentUserSession: State<UserSession?>,
    showPaymentDialog: MutableState<Boolean>
) {
    if (triggerPaymentDialog.value) {
        val session = currentUserSession.value
        if (session != null && session.isOwnerOrManager()) {
            showPaymentDialog.value = true
        } else {
            activity.viewModel.postFeedback("Access Denied: Billing & Payment Settlement is restricted to Owner/Manager.")
        }
        // Consumed whether access was allowed or denied, so one request gives exactly one dialog
        // or one denial message.
        activity.viewModel.consumePaymentDialogRequest()
    }
}
