/*
 * Turns an item-based content-type lambda into an index-based lookup over the status strings.
 */
package com.example.ui.screens

internal class FilterChipItemContentType(
        private val contentType: (item: Any?) -> Any?,
        private val items: List<String>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items.get(index))
}
