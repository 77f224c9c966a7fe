package com.example.ui.viewmodel

import com.example.data.model.CashDrawerTransactionEntity
import com.example.ui.components.formatCurrency

suspend fun PosViewModel.postCashDrawerTransaction(
    type: String,
    amount: Double,
    reason: String,
    refNote: String?
) {
    // With no shift loaded, the transaction is still recorded, with a null referenceShiftId.
    val shift = latestShift.value
    val transaction = CashDrawerTransactionEntity(
        type = type,
        amount = amount,
        reason = reason,
        staffName = _activeStaff.value,
        shiftId = shift?.shiftId,
        referenceNote = refNote
    )
    repository.recordCashDrawerTransaction(transaction)
    // Any type other than "PAID_OUT" is labelled Cash In.
    val verb = if (type == "PAID_OUT") "Paid Out" else "Cash In"
    postFeedback("$verb of ${formatCurrency(amount)} recorded ($reason)")
}

/** Cash the entries move in the drawer: a paid-out takes its amount away, any other type adds it. */
fun List<CashDrawerTransactionEntity>.netDrawerCash(): Double = sumOf { if (it.type == "PAID_OUT") -it.amount else it.amount }
