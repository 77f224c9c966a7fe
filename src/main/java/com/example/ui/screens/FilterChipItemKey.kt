/*
 * Looks up the status at an index and returns the key the wrapped lambda gives it.
 */
package com.example.ui.screens

internal class FilterChipItemKey(
        private val key: (item: Any) -> Any,
        private val items: List<String>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items.get(index))
}
