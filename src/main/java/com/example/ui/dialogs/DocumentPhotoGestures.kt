/*
 * Handles pinch-zoom and pan for a document photo, writing into scale and offset state held by the
 * caller.
 */
package com.example.ui.dialogs

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.ranges.coerceIn

suspend fun PointerInputScope.detectDocumentPhotoGestures(
    scale: MutableState<Float>,
    offset: MutableState<Offset>
) {
    // Zoom multiplies the current scale, which is clamped to 1x–5x; for example, 4x pinched by 1.5
    // gives 5, not 6.
    detectTransformGestures { _, pan, zoom, _ ->
        scale.value = (scale.value * zoom).coerceIn(1f, 5f)
        // Panning only applies while zoomed in; at 1x the image is re-centred
        if (scale.value > 1f) {
            offset.value += pan
        } else {
            offset.value = Offset.Zero
        }
    }
}
