/*
 * Computes the span of each room type grid cell by fetching the item at the index and calling the
 * span lambda with the given scope as receiver. An out-of-range index throws.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class RoomTypeGridItemSpan(
        private val span: LazyGridItemSpanScope.(item: Any?) -> GridItemSpan,
        private val items: List<*>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scopeIndex: LazyGridItemSpanScope, index: Int): GridItemSpan =
            scopeIndex.span(items[index])
}
