/*
 * Adapts an item-based span lambda to the grid's index-based span callback. For each index it
 * fetches the room and runs the lambda with the grid's span scope as its receiver. The lambda can
 * therefore read scope values such as maxLineSpan.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.example.data.model.HotelRoomEntity

internal class RoomCardGridItemSpan(
        private val span: LazyGridItemSpanScope.(item: Any?) -> GridItemSpan,
        private val items: List<HotelRoomEntity>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The scope is passed as the receiver, not as an argument, so the wrapped lambda sees it as
     * this.
     */
    override fun invoke(scopeIndex: LazyGridItemSpanScope, index: Int): GridItemSpan =
            scopeIndex.span(items[index])
}
