package com.example.ui.screens

import com.example.data.model.MenuItemEntity
import com.example.data.model.OrderItemEntity

internal class IncreaseItemAction(
    private val onIncrease: (MenuItemEntity) -> Unit,
    private val item: OrderItemEntity,
) : () -> Unit {
    /**
     * Rebuilds a menu item from the order line: basePrice takes unitPrice, category is fixed to
     * General, imageUri is empty.
     */
    override fun invoke() {
        onIncrease(
            MenuItemEntity(
                menuItemId = item.menuItemId,
                name = item.name,
                category = "General",
                basePrice = item.unitPrice,
                imageUri = "",
                course = item.course
            )
        )
    }
}
