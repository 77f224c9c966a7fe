/*
 * Reads the bitmap stored at the given path, or null if none comes back.
 */
package com.example.ui.dialogs

import android.graphics.Bitmap

import com.example.util.DocumentScannerHelper

import java.io.File

internal fun loadRawBitmap(rawFilePath: String): Bitmap? {
    return DocumentScannerHelper.loadBitmap(File(rawFilePath))
}
