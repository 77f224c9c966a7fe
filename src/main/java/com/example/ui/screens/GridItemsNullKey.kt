/*
 * Key function that returns null for every item, ignoring its argument.
 */
package com.example.ui.screens

internal object GridItemsNullKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
