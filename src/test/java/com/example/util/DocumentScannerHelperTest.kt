/*
 * Checks the image helpers on a small ARGB bitmap with real pixel data from Robolectric's native
 * graphics. A 90° turn must swap the sides and move a marked pixel, and a full turn must hand back
 * the same instance. The sharp black-and-white mode must return new grey pixels and leave its
 * input untouched.
 */
package com.example.util

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocumentScannerHelperTest {

    @Test
    fun rotatesAnIdPhotoAndAppliesAnEnhancementMode() {
        val photo = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888)
        photo.eraseColor(Color.rgb(100, 100, 100))
        photo.setPixel(0, 0, Color.RED)

        val rotated = DocumentScannerHelper.rotateBitmap(photo, 90f)
        assertEquals(2, rotated.width)
        assertEquals(4, rotated.height)
        // The red top-left pixel of the 4×2 source lands at (1, 0), the top-right corner of the
        // 2×4 result.
        assertEquals(Color.RED, rotated.getPixel(1, 0))
        assertSame(photo, DocumentScannerHelper.rotateBitmap(photo, 360f))

        // Sharp B&W: grey g becomes 1.8 g - 10, red turns grey; the source stays as it was
        val bw = DocumentScannerHelper.applyEnhancement(rotated, DocumentEnhancementMode.SHARP_BW)
        val grey = bw.getPixel(0, 3)
        // Grey 100 must land within 2 of 170, with all three channels equal.
        assertTrue(abs(Color.red(grey) - 170) <= 2 && Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey))
        val wasRed = bw.getPixel(1, 0)
        assertTrue(Color.red(wasRed) == Color.blue(wasRed) && Color.red(wasRed) < 100)
        assertEquals(Color.RED, rotated.getPixel(1, 0))
        // ORIGINAL returns the very same bitmap rather than a processed one.
        assertSame(rotated, DocumentScannerHelper.applyEnhancement(rotated, DocumentEnhancementMode.ORIGINAL))
    }
}
