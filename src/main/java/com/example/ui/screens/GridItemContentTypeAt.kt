/*
 * Maps a grid index to its item's content type through contentType.
 */
package com.example.ui.screens

internal class GridItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
