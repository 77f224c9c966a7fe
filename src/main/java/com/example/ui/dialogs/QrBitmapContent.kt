/*
 * Draws an optional table QR bitmap as a Compose image that fills its parent with a 4 dp inset;
 * when the bitmap is null nothing is emitted, so the slot stays empty.
 */
package com.example.ui.dialogs

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp

internal class QrBitmapContent(private val qrBitmap: Bitmap?) {
    @Composable
    operator fun invoke() { if (qrBitmap != null) {
        Image(
            bitmap = qrBitmap.asImageBitmap(),
            contentDescription = "Table QR",
            modifier = Modifier.fillMaxSize().padding(4.dp),
        )
    } }
}
