/*
 * Renders one category filter chip per lazy-list index. It reads the category from a shared list
 * and compares it with a shared selected-category state to decide whether the chip shows as
 * selected.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

internal class CategoryChipItem(
    private val categories: List<String>,
    private val selectedCategory: MutableState<String?>,
) {
@Composable
operator fun LazyItemScope.invoke(index: Int) {
 val category = categories[index]
 // A null selection matches no category, so every chip shows unselected until one is chosen.
 val selected = selectedCategory.value == category
 // Keyed on the category, so the same click handler is reused across recompositions until this
 // index shows a different category.
 val onClick = remember(category) { SelectCategoryAction(category, selectedCategory) }
 FilterChip(
     selected = selected,
     onClick = onClick,
     label = { CategoryChipLabel(category, selected)() },
     shape = RoundedCornerShape(20.dp),
     colors = FilterChipDefaults.filterChipColors(
         selectedContainerColor = MaterialTheme.colorScheme.primaryContainer,
         selectedLabelColor = MaterialTheme.colorScheme.onPrimaryContainer
     )
 )
}
}
