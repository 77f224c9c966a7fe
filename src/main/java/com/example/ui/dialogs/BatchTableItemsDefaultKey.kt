/*
 * Key function that ignores its item and always returns null.
 */
package com.example.ui.dialogs

object BatchTableItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
