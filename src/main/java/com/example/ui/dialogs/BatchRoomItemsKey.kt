/*
 * Turns a per-item key function into an index-based one: invoke looks up items at the given index
 * and returns what key gives for that item.
 */
package com.example.ui.dialogs

import kotlin.jvm.internal.Lambda

class BatchRoomItemsKey(
    val key: (RoomWithToken) -> Any,
    val items: List<RoomWithToken>
    ) : Lambda<Any>(
        1,
    ), Function1<Int, Any> {
        override fun invoke(index: Int): Any {
            return key.invoke(items.get(index = index))
        }
    }
