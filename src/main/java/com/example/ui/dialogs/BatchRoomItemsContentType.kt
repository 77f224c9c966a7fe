/*
 * Adapts a per-item content-type function to an index-based one: invoke fetches the item at the
 * given position in items and passes it to contentType.
 */
package com.example.ui.dialogs

import kotlin.jvm.internal.Lambda

class BatchRoomItemsContentType(
    val contentType: (RoomWithToken) -> Any?,
    val items: List<RoomWithToken>
    ) : Lambda<Any?>(
        1,
    ), Function1<Int, Any?> {
        override fun invoke(index: Int): Any? {
            return contentType.invoke(items.get(index = index))
        }
    }
