/*
 * Runs a bitmap through rotation, optional auto-crop and enhancement, in that order, reading
 * Compose state values without writing them back.
 */
package com.example.ui.dialogs

import android.graphics.Bitmap

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import com.example.util.DocumentEnhancementMode
import com.example.util.DocumentScannerHelper

internal fun enhanceDocumentBitmap(
    src: Bitmap,
    rotationDegrees: MutableFloatState,
    autoCropEnabled: MutableState<Boolean>,
    selectedMode: MutableState<DocumentEnhancementMode>
): Bitmap {
    var current = src
    // Only rotate when the angle is not a full turn
    if (rotationDegrees.floatValue % 360f != 0f) {
        // Kotlin's % keeps the sign, so 720 gives 0 and skips this, while -90 gives -90 and
        // rotates.
        current = DocumentScannerHelper.rotateBitmap(current, rotationDegrees.floatValue)
    }
    if (autoCropEnabled.value) {
        current = DocumentScannerHelper.autoDetectAndCropDocument(current)
    }
    // Enhancement runs on every call, after any crop.
    current = DocumentScannerHelper.applyEnhancement(current, selectedMode.value)
    return current
}
