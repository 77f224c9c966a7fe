/*
 * Key function that ignores its argument and always returns null.
 */
package com.example.ui.screens

internal object TableSelectionNullKey : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
