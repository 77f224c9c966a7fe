package com.example.ui.screens

import com.example.data.model.DiningTableEntity

/** Opens the order for the given table. */
internal class TableOpenOrderAction(
    private val onOpenOrderForTable: (DiningTableEntity) -> Unit,
    private val table: DiningTableEntity,
) : () -> Unit {
    /**
     * Always passes the table captured here, not any later selection.
     */
    override fun invoke() = onOpenOrderForTable(table)
}
