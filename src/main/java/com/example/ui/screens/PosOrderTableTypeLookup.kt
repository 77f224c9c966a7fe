/*
 * Looks up, through contentType, the content type of the dining table at a lazy-list index passed
 * as any Number.
 */
package com.example.ui.screens

import com.example.data.model.DiningTableEntity

internal class PosOrderTableTypeLookup(
    private val contentType: Function1<Any, Any?>,
    private val items: List<DiningTableEntity>,
) : Function1<Any, Any?> {
  override fun invoke(index: Any): Any? = contentType.invoke(items[(index as Number).toInt()])
}
