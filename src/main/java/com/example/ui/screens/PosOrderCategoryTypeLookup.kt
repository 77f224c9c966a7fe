/*
 * Turns a lazy-list index, passed as any Number, into the content type of the category at that
 * index.
 */
package com.example.ui.screens

internal class PosOrderCategoryTypeLookup(
    private val contentType: Function1<Any, Any?>,
    private val items: List<String>,
) : Function1<Any, Any?> {
  override fun invoke(index: Any): Any? = contentType.invoke(items[(index as Number).toInt()])
}
