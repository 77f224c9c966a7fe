/*
 * Fetches the untyped item at an index and returns the key the wrapped lambda gives it.
 */
package com.example.ui.screens

internal class RoomTypeGridItemKey(
        private val key: (item: Any?) -> Any,
        private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
