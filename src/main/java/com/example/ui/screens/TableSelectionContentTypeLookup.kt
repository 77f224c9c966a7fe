/*
 * Turns a per-item content-type function into an index lookup by reading items[index] first.
 */
package com.example.ui.screens

internal class TableSelectionContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
