/*
 * Turns an index into the key the given function computes for that list item.
 */
package com.example.ui.screens

class ItemKeyLookup(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
