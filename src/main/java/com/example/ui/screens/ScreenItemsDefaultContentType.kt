package com.example.ui.screens

// Default content type for the screen list items: always null
object ScreenItemsDefaultContentType : (Any?) -> Any? {
    /**
     * Returning null puts every screen list item in one shared content type.
     */
    override fun invoke(item: Any?): Any? = null
}
