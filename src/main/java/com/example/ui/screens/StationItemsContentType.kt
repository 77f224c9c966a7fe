/*
 * Gives a lazy list the content type for an index by applying the string-based function to the
 * station there.
 */
package com.example.ui.screens

// Lambda extracted from AddEditCatalogItemDialog
class StationItemsContentType(
    private val contentType: (String) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
