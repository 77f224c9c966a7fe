/*
 * Adapts a per-item content-type function to index lookup: invoking it with an index passes
 * items[index] to that function.
 */
package com.example.ui.screens

import kotlin.jvm.internal.Lambda

class HistoryItemsContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<String>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
