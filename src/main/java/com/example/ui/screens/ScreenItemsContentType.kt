/*
 * Gives a lazy list the content type for an index by applying the item-based function to the item
 * there.
 */
package com.example.ui.screens

// Lambda extracted from CatalogManagementScreen
class ScreenItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
