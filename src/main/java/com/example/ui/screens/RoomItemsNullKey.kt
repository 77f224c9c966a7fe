/*
 * Item function that returns null for every item, whatever its value.
 */
package com.example.ui.screens

import kotlin.jvm.internal.Lambda

object RoomItemsNullKey : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
