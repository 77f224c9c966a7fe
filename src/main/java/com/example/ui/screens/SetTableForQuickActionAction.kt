/*
 * Writes its captured table into the shared state on each call, overwriting any earlier selection.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.model.DiningTableEntity

/** Selects the given table for quick actions. */
internal class SetTableForQuickActionAction(
    private val table: DiningTableEntity,
    private val tableForQuickActionState: MutableState<DiningTableEntity?>,
) : () -> Unit {
    override fun invoke() {
        tableForQuickActionState.value = table
    }
}
