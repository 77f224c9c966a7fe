/*
 * Fetches the room at each index and returns the key the wrapped item lambda computes for it.
 */
package com.example.ui.screens

import com.example.data.model.HotelRoomEntity

internal class RoomCardGridItemKey(
        private val key: (item: Any) -> Any,
        private val items: List<HotelRoomEntity>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
