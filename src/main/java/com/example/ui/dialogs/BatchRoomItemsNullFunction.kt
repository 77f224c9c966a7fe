/*
 * A single-argument function that ignores its argument and always returns null.
 */
package com.example.ui.dialogs

import kotlin.jvm.internal.Lambda

object BatchRoomItemsNullFunction : Lambda<Void?>(
    1,
), Function1<Any?, Void?> {
    override fun invoke(p1: Any?): Void? = null
}
