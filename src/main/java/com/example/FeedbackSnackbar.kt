/*
 * Shows non-null feedback in a snackbar and, once that suspending call returns, clears it from the
 * view model.
 */
package com.example

import androidx.compose.material3.SnackbarHostState

internal suspend fun showFeedback(
    userFeedback: String?,
    snackbarHostState: SnackbarHostState,
    activity: MainActivity
) {
    val feedback = userFeedback
    if (feedback != null) {
        snackbarHostState.showSnackbar(feedback)
        activity.viewModel.dismissFeedback()
    }
}
