/*
 * Looks up the untyped item at an index and returns the content type the wrapped lambda gives it.
 */
package com.example.ui.screens

internal class RoomTypeGridContentType(
        private val contentType: (item: Any?) -> Any?,
        private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items.get(index))
}
