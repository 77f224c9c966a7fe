/*
 * Builds one catalog card per lazy-grid index and wires its edit, delete and availability handlers
 * to shared dialog states or the view model.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.example.data.model.MenuItemEntity
import com.example.ui.viewmodel.PosViewModel

internal class GridEntityItem(
    private val items: List<MenuItemEntity>,
    private val viewModel: PosViewModel,
    private val itemToEdit: MutableState<MenuItemEntity?>,
    private val showAddEditDialog: MutableState<Boolean>,
    private val itemToDelete: MutableState<MenuItemEntity?>,
) {
@Composable
operator fun LazyGridItemScope.invoke(index: Int) {
 val item = items[index]
 val onEdit = remember(item) { EditItemAction(item, itemToEdit, showAddEditDialog) }
 val onDelete = remember(item) { DeleteItemAction(item, itemToDelete) }
 // Also keyed on the view model, so a new view model instance gets a fresh handler instead of one
 // that holds the old instance.
 val onUpdate = remember(viewModel, item) { AvailabilityChangeAction(viewModel, item) }
 CatalogItemCard(item, onEdit, onDelete, onUpdate)
}
}
