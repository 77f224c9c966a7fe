/*
 * Resolves a grid index to the non-null key of its item.
 */
package com.example.ui.screens

internal class GridItemKeyAt(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
