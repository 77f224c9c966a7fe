package com.example.ui.screens

import com.example.data.model.OrderEntity
import kotlin.jvm.internal.Lambda

// Maps a list index to the key of the item at that index.
class ItemKeyAt(
    private val key: (OrderEntity) -> Any,
    private val orders: List<OrderEntity>,
) : Lambda<Any>(1), (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Index must lie within orders, or the list lookup throws before key runs.
        return key(orders[index])
    }
}

// Untyped form of the class above, for lists of any item type.
internal class AnyItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Index must lie within items; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
