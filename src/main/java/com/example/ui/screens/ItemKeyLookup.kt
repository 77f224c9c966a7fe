package com.example.ui.screens

private class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
/**
 * Index must be within items; the key comes from the item there.
 */
override fun invoke(index: Int) = key(items[index])
}
