/*
 * Saves one menu item built from the stored form values through the view model's repository, then
 * posts a message and broadcasts the saved dish.
 */
package com.example.ui.viewmodel

import com.example.data.model.MenuItemEntity

class PosViewModelAddCatalogItem(
    private val viewModel: PosViewModel,
    private val name: String,
    private val category: String,
    private val price: Double,
    private val description: String,
    private val imageUrl: String?,
    private val stockQuantity: Int?,
    private val preparationStation: String
) {
    suspend operator fun invoke() {
            // Text fields are trimmed, and an image URL that is blank after trimming is stored as
            // null.
            val item = MenuItemEntity(
                name = name.trim(),
                category = category.trim(),
                price = price,
                description = description.trim(),
                imageUrl = imageUrl?.trim()?.ifEmpty { null },
                stockQuantity = stockQuantity,
                preparationStation = preparationStation
            )
            val assignedId = viewModel.repository.insertMenuItem(item)
            // A positive id from the insert is copied onto the broadcast item; otherwise the item
            // goes out as built.
            val createdItem = if (assignedId > 0) item.copy(id = assignedId) else item
            viewModel.postFeedback("Added '$name' to food catalog")
            viewModel.broadcastDishChange(createdItem)
            
    }
}
