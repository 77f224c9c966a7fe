/*
 * A key function that returns null for any item, whatever is passed in.
 */
package com.example.ui.screens

internal object RoomCardGridEmptyKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
