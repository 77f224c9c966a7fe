package com.example.ui.screens

/** Default content type for grid items: none. */
object ItemContentTypeDefault : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        // Returning null gives every item the same content type.
        return null
    }
}
