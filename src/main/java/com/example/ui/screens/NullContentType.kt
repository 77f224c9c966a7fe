package com.example.ui.screens

import kotlin.jvm.internal.Lambda

// Default content type: no item declares one.
object NullContentType : Lambda<Nothing?>(1), (Any?) -> Nothing? {
    /**
     * Returning null for every item puts all rows in one content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
