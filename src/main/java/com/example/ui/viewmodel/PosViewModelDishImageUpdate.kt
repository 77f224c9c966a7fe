/*
 * Extension that stores a local file path as a menu item's image URL through the repository.
 */
package com.example.ui.viewmodel

suspend fun PosViewModel.updateDishImageUrl(itemId: Long, localPath: String) {
    repository.updateMenuItemImageUrl(itemId, localPath)
}
