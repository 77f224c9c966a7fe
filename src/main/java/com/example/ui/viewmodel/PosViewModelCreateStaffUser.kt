package com.example.ui.viewmodel

import com.example.data.model.StaffUserEntity

suspend fun PosViewModel.createStaffUser(
    name: String,
    username: String,
    password: String,
    pin: String,
    phone: String,
    allowedWindows: List<String>,
    role: String = "MANAGER",
    hourlyRate: Double = 0.0
) {
    val cleanName = name.trim()
    val cleanUsername = username.trim().lowercase()
    val cleanPassword = password.trim()
    val cleanPin = pin.trim()
    val cleanPhone = phone.trim()
    val allowedStr = allowedWindows.joinToString(",")
    val userEntity = StaffUserEntity(
        name = cleanName,
        username = cleanUsername,
        password = cleanPassword,
        role = role,
        pin = cleanPin,
        phoneNumber = cleanPhone,
        allowedWindows = allowedStr,
        hourlyRate = hourlyRate
    )
    val newId = repository.insertStaffUser(userEntity)
    val createdUserWithId = userEntity.copy(id = newId)
    broadcastStaffChange(createdUserWithId)
    postFeedback("Staff profile created for ${userEntity.name} (${userEntity.role})")
}
