package com.example.ui.screens

private class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
/**
 * Index must be within items; a null content type passes through.
 */
override fun invoke(index: Int) = contentType(items[index])
}
