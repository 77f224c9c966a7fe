/*
 * Builds a void log record from the caller's details plus the active staff name, stores it through
 * the repository, then posts feedback with the formatted amount and reason.
 */
package com.example.ui.viewmodel

import com.example.data.model.VoidLogEntity
import com.example.ui.components.formatCurrency

suspend fun PosViewModel.postVoidLog(
    entityType: String,
    entityId: Long,
    description: String,
    amount: Double,
    reason: String,
    authorizedBy: String
) {
    val voidLog = VoidLogEntity(
        entityType = entityType,
        entityId = entityId,
        description = description,
        amount = amount,
        reason = reason,
        authorizedBy = authorizedBy,
        staffName = _activeStaff.value
    )
    repository.recordVoidLog(voidLog)
    // Feedback comes only after the record call returns, so a throwing store shows no message.
    postFeedback("Void of ${formatCurrency(amount)} logged for audit ($reason)")
}
