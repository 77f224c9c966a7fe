/*
 * Function object that returns null for every item it is given, whatever its value.
 */
package com.example.ui.screens

internal object NoItemKey : (Any?) -> Any? {
override fun invoke(item: Any?) = null
}
