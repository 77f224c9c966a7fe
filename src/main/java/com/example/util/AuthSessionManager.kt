package com.example.util

import android.content.Context
import android.content.SharedPreferences
import com.example.data.model.AppWindows

/**
 * Persists authenticated session data and respects saved window permissions.
 *
 * Owners and managers always get all windows. Other staff are restricted to the
 * window list saved for them (REPORTS and SETTINGS are never granted this way),
 * falling back to the defaults for their role when nothing usable was saved.
 */
object AuthSessionManager {

    /**
     * Renaming this file or any key below makes previously saved sessions unreadable, so users
     * appear logged out.
     */
    private const val PREFS_NAME = "inn_table_auth_session"
    private const val KEY_IS_LOGGED_IN = "is_logged_in"
    private const val KEY_USERNAME = "username"
    private const val KEY_DISPLAY_NAME = "display_name"
    private const val KEY_ROLE = "role"
    private const val KEY_IS_OWNER = "is_owner"
    private const val KEY_ALLOWED_WINDOWS = "allowed_windows"

    private fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Windows are stored comma-joined, so a window name containing a comma would come back as two
     * entries. apply() writes asynchronously.
     */
    fun saveSession(context: Context, session: UserSession) {
        getPrefs(context).edit()
            .putBoolean(KEY_IS_LOGGED_IN, true)
            .putString(KEY_USERNAME, session.username)
            .putString(KEY_DISPLAY_NAME, session.displayName)
            .putString(KEY_ROLE, session.role)
            .putBoolean(KEY_IS_OWNER, session.isOwnerOrManager)
            .putString(KEY_ALLOWED_WINDOWS, session.allowedWindows.joinToString(","))
            .apply()
    }

    fun loadSession(context: Context): UserSession? {
        val prefs = getPrefs(context)
        // Either a missing flag or a blank username counts as no session.
        if (!prefs.getBoolean(KEY_IS_LOGGED_IN, false)) return null
        val username = prefs.getString(KEY_USERNAME, "") ?: ""
        if (username.isBlank()) return null
        val displayName = prefs.getString(KEY_DISPLAY_NAME, username) ?: username
        val role = prefs.getString(KEY_ROLE, "WAITER") ?: "WAITER"
        val isOwner = prefs.getBoolean(KEY_IS_OWNER, false)
        val windowsStr = prefs.getString(KEY_ALLOWED_WINDOWS, "") ?: ""

        // Only the saved owner flag grants every window; the role string is not consulted on that
        // path.
        val allowedWindows = when {
            // Owners and managers always get every window
            isOwner -> AppWindows.ALL_WINDOWS.toSet()
            // All other roles: restricted to the saved window list
            else -> {
                // An empty string splits to [""], which the blank filter removes, so role defaults
                // apply. Example: "POS_ORDER, ,REPORTS" gives {POS_ORDER}.
                val parsed = windowsStr.split(",")
                    .map { it.trim() }
                    .filter { it.isNotBlank() && it != "REPORTS" && it != "SETTINGS" }
                    .toSet()
                // Fall back to role defaults when no usable windows were saved
                if (parsed.isEmpty()) defaultWindowsForRole(role) else parsed
            }
        }

        return UserSession(
            username = username,
            displayName = displayName,
            role = role,
            isOwner = isOwner,
            allowedWindows = allowedWindows
        )
    }

    /**
     * Returns the default window set for a given role.
     * OWNER and MANAGER get everything; other roles get a sensible default set.
     */
    fun defaultWindowsForRole(role: String): Set<String> {
        // Role matching ignores case. Unknown roles get the same set as servers.
        return when (role.uppercase()) {
            "OWNER", "MANAGER" -> AppWindows.ALL_WINDOWS.toSet()
            "SERVER", "WAITER", "CASHIER" -> setOf(
                "POS_ORDER",
                "FLOOR_PLAN"
            )
            "CHEF", "KITCHEN" -> setOf(
                "KITCHEN_KDS"
            )
            "FRONT_DESK" -> setOf(
                "HOTEL_ROOMS",
                "GUEST_CRM"
            )
            "HOUSEKEEPING" -> setOf(
                "HOTEL_ROOMS"
            )
            else -> setOf(
                "POS_ORDER",
                "FLOOR_PLAN"
            )
        }
    }

    /** Returns true only when a valid session exists in storage. */
    fun isLoggedIn(context: Context): Boolean =
        getPrefs(context).getBoolean(KEY_IS_LOGGED_IN, false) && loadSession(context) != null

    fun clearSession(context: Context) {
        // Clears every key in this preferences file, not just the login flag.
        getPrefs(context).edit().clear().apply()
    }
}
