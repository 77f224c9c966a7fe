package com.example.ui.screens

import com.example.data.model.MenuItemEntity
import com.example.data.model.OrderItemEntity

internal class IncreaseItemAction(
    private val onIncrease: (MenuItemEntity) -> Unit,
    private val item: OrderItemEntity,
) : () -> Unit {
    /**
     * Rebuilds a menu item from the order line: price takes unitPrice, category is fixed to
     * General, imageUrl is empty.
     */
    override fun invoke() {
        onIncrease(
            MenuItemEntity(
                id = item.menuItemId,
                name = item.name,
                category = "General",
                price = item.unitPrice,
                description = "",
                imageUrl = "",
                course = item.course
            )
        )
    }
}
