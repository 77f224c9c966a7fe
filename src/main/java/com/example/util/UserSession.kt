package com.example.util

/**
 * In-memory user session after successful login.
 */
data class UserSession(
    val username: String,
    val displayName: String,
    val role: String,
    val isOwner: Boolean,
    val allowedWindows: Set<String>
) {
    /** The owner/manager flag; its callers read it as this property or call isOwnerOrManager(). */
    @get:JvmName("ownerOrManager")
    val isOwnerOrManager: Boolean get() = isOwner

    fun isOwnerOrManager(): Boolean = isOwnerOrManager

    /**
     * Returns true if this session has permission to access the given window.
     */
    fun canAccess(windowKey: String): Boolean {
        // Owner/manager/admin always have full access
        if (isOwnerOrManager) return true
        // Reports and Settings restricted to owner/manager only
        if (windowKey == "REPORTS" || windowKey == "SETTINGS") return false
        // Exact, case-sensitive key match; an empty set denies every window.
        return windowKey in allowedWindows
    }

    /**
     * Billing is restricted to owner/manager only.
     */
    val canAccessBilling: Boolean
        get() = isOwnerOrManager

    /**
     * Returns a user-friendly role badge string.
     */
    val roleBadge: String
        get() = when {
            // Checked first, so a session with the flag set shows "Owner / Admin" even when role
            // is "MANAGER"; the "Manager" badge appears only without the flag.
            isOwnerOrManager -> "Owner / Admin"
            role.equals("MANAGER", ignoreCase = true) -> "Manager"
            // Role matching ignores case; unmatched roles show unchanged.
            role.equals("CASHIER", ignoreCase = true) -> "Cashier"
            role.equals("WAITER", ignoreCase = true) -> "Waiter"
            role.equals("CHEF", ignoreCase = true) -> "Chef"
            role.equals("FRONT_DESK", ignoreCase = true) -> "Front Desk"
            role.equals("HOUSEKEEPING", ignoreCase = true) -> "Housekeeping"
            else -> role
        }
}
