/*
 * Makes the captured category the selected one by writing it into shared, nullable selection
 * state.
 */
package com.example.ui.screens

// Lambda extracted from CatalogManagementScreen
internal class SelectCategoryAction(
    private val cat: String,
    private val selectedCategory: androidx.compose.runtime.MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        selectedCategory.value = cat
    }
}
