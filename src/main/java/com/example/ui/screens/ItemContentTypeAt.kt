package com.example.ui.screens

import com.example.data.model.OrderEntity
import kotlin.jvm.internal.Lambda

// Maps a list index to the content type of the item at that index.
class ItemContentTypeAt(
    private val contentType: (OrderEntity) -> Any?,
    private val orders: List<OrderEntity>,
) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Reads orders at call time, so index must refer to this same list.
        return contentType(orders[index])
    }
}

// Untyped form of the class above, for lists of any item type.
internal class AnyItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Looks up the item at index; out-of-range indexes throw.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
