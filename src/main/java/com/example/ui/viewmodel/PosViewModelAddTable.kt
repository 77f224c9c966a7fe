/*
 * Creates an available dining table with trimmed number and section, saves it, then posts feedback
 * and broadcasts the table.
 */
package com.example.ui.viewmodel

import com.example.data.model.DiningTableEntity

class PosViewModelAddTable(
    private val viewModel: PosViewModel,
    private val tableNumber: String,
    private val section: String,
    private val seats: Int
) {
    suspend operator fun invoke() {
            val table = DiningTableEntity(
                tableNumber = tableNumber.trim(),
                section = section.trim(),
                seats = seats,
                status = "AVAILABLE"
            )
            val assignedId = viewModel.repository.insertTable(table)
            // The insert's id is converted with toInt for the table; a non-positive id leaves the
            // table as built.
            val createdTable = if (assignedId > 0) table.copy(id = assignedId.toInt()) else table
            viewModel.postFeedback("Created Table $tableNumber ($seats seats)")
            viewModel.broadcastTableFull(createdTable)
            
    }
}
