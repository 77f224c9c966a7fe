/*
 * Adapts a per-item key function to index lookup through items[index].
 */
package com.example.ui.screens

internal class TableSelectionKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(items[index])
}
