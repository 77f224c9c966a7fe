package com.example.ui.screens

// Default content type for the station list items: always null
object StationItemsDefaultContentType : (Any?) -> Any? {
    /**
     * Returning null gives every station item the same unspecified content type.
     */
    override fun invoke(item: Any?): Any? = null
}
