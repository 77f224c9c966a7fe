/*
 * Gives the stable key for an index by applying the key function to the station there.
 */
package com.example.ui.screens

// Lambda extracted from AddEditCatalogItemDialog
class StationItemsKey(
    private val key: (String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
