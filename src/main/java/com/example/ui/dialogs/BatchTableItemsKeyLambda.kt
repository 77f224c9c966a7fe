/*
 * Maps a list index to a non-null key computed from that item.
 */
package com.example.ui.dialogs

class BatchTableItemsKeyLambda(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
