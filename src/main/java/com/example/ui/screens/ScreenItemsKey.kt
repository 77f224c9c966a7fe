/*
 * Gives the stable key for an index by applying the key function to the item there.
 */
package com.example.ui.screens

// Lambda extracted from CatalogManagementScreen
class ScreenItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
