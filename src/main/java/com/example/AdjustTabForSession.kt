/*
 * Adjusts the view model's tab to one allowed for a non-null session.
 */
package com.example

import com.example.util.UserSession

internal fun restoreSession(currentUserSession: UserSession?, activity: MainActivity) {
    val session = currentUserSession
    if (session != null) {
        activity.viewModel.adjustTabToAllowed(session)
    }
}
