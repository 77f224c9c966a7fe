/*
 * Maps a grid index to the room at that position and returns the content type the wrapped lambda
 * computes for it.
 */
package com.example.ui.screens

import com.example.data.model.HotelRoomEntity

internal class RoomCardGridContentType(
        private val contentType: (item: Any?) -> Any?,
        private val items: List<HotelRoomEntity>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items.get(index))
}
