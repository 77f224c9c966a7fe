package com.example.ui.viewmodel

import com.example.data.model.AppWindows
import com.example.util.AuthSessionManager
import com.example.util.UserSession

suspend fun PosViewModel.login(username: String, password: String, onResult: (Boolean, String?) -> Unit) {
    val cleanUsername = username.trim()
    val cleanPass = password.trim()

    if (cleanUsername.isBlank() || cleanPass.isBlank()) {
        onResult(false, "Please enter both username and password")
        return
    }

    // 1. Check super owner credentials from PropertySettings
    val currentSettings = propertySettingsRepo.getSettings().value
    if (cleanUsername.equals(currentSettings.adminUsername, ignoreCase = true)) {
        if (cleanPass == currentSettings.adminPassword || cleanPass == currentSettings.managerPin) {
            val adminSession = UserSession(
                userId = currentSettings.adminUsername,
                displayName = "Owner (${currentSettings.adminUsername})",
                role = "OWNER",
                isOwner = true,
                allowedWindowIds = AppWindows.ALL_WINDOWS.toSet()
            )
            AuthSessionManager.saveSession(getApplication(), adminSession)
            _currentUserSession.value = adminSession
            _activeStaff.value = "Manager"
            onResult(true, null)
            postFeedback("Welcome back, Owner (${currentSettings.adminUsername})")
            return
        }
    }

    // 2. Query local database
    val staff = repository.getStaffUserByLoginId(cleanUsername)
    if (staff != null) {
        if (!staff.isActive) {
            onResult(false, "This staff account is deactivated. Please contact the manager.")
            return
        }
        if (staff.password == cleanPass || staff.pin == cleanPass) {
            val isOwnerRole = staff.role.equals("MANAGER", ignoreCase = true)
            val windowsSet = if (isOwnerRole) {
                AppWindows.ALL_WINDOWS.toSet()
            } else {
                staff.allowedWindows
                    .split(",")
                    .map { it.trim() }
                    .filter { it.isNotBlank() && it != "REPORTS" && it != "SETTINGS" }
                    .toSet()
                    .ifEmpty { AuthSessionManager.defaultWindowsForRole(staff.role) }
            }

            val userIdValue = staff.username.takeIf { it.isNotBlank() } ?: staff.name.lowercase().replace(" ", "")

            val newSession = UserSession(
                userId = userIdValue,
                displayName = staff.name,
                role = staff.role,
                isOwner = isOwnerRole,
                allowedWindowIds = windowsSet
            )
            AuthSessionManager.saveSession(getApplication(), newSession)
            _currentUserSession.value = newSession
            _currentStaffUser.value = staff
            _activeStaff.value = staff.name

            // Keep the selected tab within the session's allowed windows
            adjustTabToAllowed(newSession)
            onResult(true, null)
            postFeedback("Welcome, ${staff.name} (${staff.role})")
            return
        } else {
            onResult(false, "Incorrect password or PIN.")
            return
        }
    }

    onResult(false, "Invalid credentials. Default Owner login: admin / 123456")
}
