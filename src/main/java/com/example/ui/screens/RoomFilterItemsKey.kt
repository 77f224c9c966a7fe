/*
 * Adapts a per-item key function to index lookup: invoking it with an index passes items[index] to
 * that function.
 */
package com.example.ui.screens

import kotlin.jvm.internal.Lambda

class RoomFilterItemsKey(
    private val key: Function1<Any?, Any?>,
    private val items: List<String>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
