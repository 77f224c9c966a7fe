/*
 * Marks the captured item as the one pending deletion by writing it into shared state that the
 * screen holds and reads.
 */
package com.example.ui.screens

// Lambda extracted from CatalogManagementScreen
internal class DeleteItemAction(
    private val item: com.example.data.model.MenuItemEntity,
    private val itemToDelete: androidx.compose.runtime.MutableState<com.example.data.model.MenuItemEntity?>,
) : () -> Unit {
    override fun invoke() {
        itemToDelete.value = item
    }
}
