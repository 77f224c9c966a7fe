/*
 * Renders one category chip for each index of a lazy row. The row calls invoke with the item
 * scope, the index and its composer, and invoke builds a composable body and runs it with that
 * composer. The body reads the category at the index and marks the chip selected when the category
 * equals selectedCategory. It also sends clicks to a remembered CategoryChipAction.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.example.ui.viewmodel.PosViewModel

internal class PosOrderCategoryChipContent(
    private val items: List<String>,
    private val selectedCategory: String,
    private val viewModel: PosViewModel,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  override fun invoke(
    item: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ) {
    val content: @Composable () -> Unit = {
      val category = items[index]
      val categoryAction = remember(viewModel, category) {
        CategoryChipAction(viewModel, category)
      }
      @Suppress("UNCHECKED_CAST")
      FilterChip(
        selected = selectedCategory == category,
        onClick = categoryAction,
        label = { CategoryChipLabel(category, selectedCategory == category)() },
        modifier = Modifier.testTag("category_chip_$category"),
        shape = RoundedCornerShape(12.dp),
        colors = FilterChipDefaults.filterChipColors(
          selectedContainerColor = MaterialTheme.colorScheme.primaryContainer,
          selectedLabelColor = MaterialTheme.colorScheme.onPrimaryContainer
        )
      )
    }
    // Runs the composable body with the composer handed in by the lazy row
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit).invoke(composer, 0)
  }
}
