package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemSpanLookup(private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan, private val items: List<Any?>) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Runs the per-item span lambda with the grid's span scope, so it can read that
     * scope.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // The span is decided by the item rather than its position; index must be within items.
        return span.invoke(scope, items[index])
    }
}
