/*
 * Routes a status string to the view model call for this table.
 */
package com.example.ui.screens

import com.example.data.model.DiningTableEntity
import com.example.ui.viewmodel.PosViewModel

/** Maps a selected status to the matching view model call. */
internal class TableStatusChangeHandler(
    private val viewModel: PosViewModel,
    private val table: DiningTableEntity,
) : (String) -> Unit {
    override fun invoke(newStatus: String) {
        // Any other status is saved as-is on a copy of the table, and OCCUPIED always seats a
        // fixed walk-in guest name.
        when (newStatus) {
            "AVAILABLE" -> viewModel.releaseTable(table.id)
            "OCCUPIED" -> viewModel.occupyTableDirectly(table.id, "Walk-in Guest")
            "CLEANING" -> viewModel.markTableCleaning(table.id)
            else -> viewModel.updateTableDetails(table.copy(status = newStatus))
        }
    }
}
