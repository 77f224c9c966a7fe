/*
 * Stores a local image path as the image URL of the menu item with the given id.
 */
package com.example.ui.viewmodel

class PosViewModelFullSyncImageUpdate(
    private val viewModel: PosViewModel,
    private val itemId: Long,
    private val localPath: String
) {

    suspend operator fun invoke() {
        
            viewModel.repository.updateMenuItemImageUrl(itemId, localPath)
        
    }
}
