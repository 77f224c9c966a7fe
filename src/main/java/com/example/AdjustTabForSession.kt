package com.example

import androidx.compose.runtime.State
import com.example.util.UserSession

/**
 * With no session, the current tab is left as it is.
 */
private fun adjustTabForSession(currentUserSession: State<UserSession?>, activity: MainActivity) {
    val session = currentUserSession.value
    if (session != null) {
        activity.viewModel.adjustTabToAllowed(session)
    }
}
