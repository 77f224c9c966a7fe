/*
 * Turns an availability toggle into a view model call that sets availability for the captured
 * item's id, passing the new Boolean through unchanged.
 */
package com.example.ui.screens

// Lambda extracted from CatalogManagementScreen
internal class AvailabilityChangeAction(
    private val viewModel: com.example.ui.viewmodel.PosViewModel,
    private val item: com.example.data.model.MenuItemEntity,
) : (Boolean) -> Unit {
    override fun invoke(isAvailable: Boolean) {
        viewModel.setMenuItemAvailability(
            item.id,
            isAvailable,
        )
    }
}
