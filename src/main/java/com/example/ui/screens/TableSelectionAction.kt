/*
 * Click callback that passes its one fixed dining table to onSelectTable every time it runs.
 */
package com.example.ui.screens

import com.example.data.model.DiningTableEntity

internal class TableSelectionAction(
  private val onSelectTable: (DiningTableEntity) -> Unit,
  private val table: DiningTableEntity,
) : Function0<Unit> {
  override fun invoke() {
    onSelectTable(table)
  }
}
