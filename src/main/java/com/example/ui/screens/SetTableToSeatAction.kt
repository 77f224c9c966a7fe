package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.model.DiningTableEntity

/** Marks the given table as the one to seat. */
internal class SetTableToSeatAction(
    private val table: DiningTableEntity,
    private val tableToSeatState: MutableState<DiningTableEntity?>,
) : () -> Unit {
    /**
     * Overwrites any earlier choice, so the state holds one table.
     */
    override fun invoke() {
        tableToSeatState.value = table
    }
}
