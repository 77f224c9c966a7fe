/*
 * Prepares the shared dialog state so the add/edit dialog works on the captured item instead of
 * creating a new one.
 */
package com.example.ui.screens

// Lambda extracted from CatalogManagementScreen
internal class EditItemAction(
    private val item: com.example.data.model.MenuItemEntity,
    private val itemToEdit: androidx.compose.runtime.MutableState<com.example.data.model.MenuItemEntity?>,
    private val showAddEditDialog: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The item is stored together with the raised flag in one click, so the dialog state never
        // has the flag set without an item chosen by this action.
        itemToEdit.value = item
        showAddEditDialog.value = true
    }
}
