/*
 * Saves a new menu item marked available, with its course and station, through the view model's
 * repository, then posts feedback and broadcasts the dish.
 */
package com.example.ui.viewmodel

import com.example.data.model.MenuItemEntity

class PosViewModelAddNewMenuItem(
    private val viewModel: PosViewModel,
    private val name: String,
    private val category: String,
    private val price: Double,
    private val description: String,
    private val imageUrl: String?,
    private val course: String,
    private val stock: Int?,
    private val station: String
) {
    suspend operator fun invoke() {
        // Unlike the catalog add action, the text values are stored as passed, with no trimming or
        // blank-URL handling.
        val item = MenuItemEntity(
            name = name,
            category = category,
            price = price,
            description = description,
            imageUrl = imageUrl,
            course = course,
            isAvailable = true,
            stockQuantity = stock,
            preparationStation = station
        )
        val insertedId = viewModel.repository.insertMenuItem(item)
        // Only a positive insert id is copied onto the broadcast item.
        val createdItem = if (insertedId > 0) {
            item.copy(id = insertedId)
        } else item
        viewModel.postFeedback("Added new menu item: $name ($category)")
        viewModel.broadcastDishChange(createdItem)
    }
}
