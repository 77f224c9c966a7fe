/*
 * Prepares document photos as Android bitmaps: it loads and orients a file, crops away a plain
 * background, rotates, applies a colour filter and writes a JPEG. loadBitmap decodes in two
 * passes, the first for size only and the second downsampled, then corrects rotation from EXIF.
 * autoDetectAndCropDocument finds edges on a quarter-scale copy by comparing brightness against
 * the average of its border strips. applyEnhancement sends each non-original mode to a ColorMatrix
 * filter that draws into a new ARGB_8888 bitmap. The object keeps no state, and several methods
 * may hand back the input bitmap itself rather than a copy.
 */
package com.example.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import kotlin.math.abs

object DocumentScannerHelper {
    /**
     * Loads a bitmap from a file, downsampled to fit maxDimension and rotated per its EXIF orientation.
     */
    fun loadBitmap(file: File, maxDimension: Int = 2048): Bitmap? {
        // A missing or zero-length file returns null before any decoding is attempted.
        if (!file.exists() || file.length() == 0L) return null
        try {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // allocates no pixels, so its return value is ignored.
            BitmapFactory.decodeFile(file.absolutePath, options)

            val width = options.outWidth
            val height = options.outHeight
            // An unreadable image leaves the bounds non-positive and yields null.
            if (width <= 0 || height <= 0) return null

            // Determine sample size
            var sampleSize = 1
            // Doubles the sample size until both sides fit; for example, a 4000x3000 file with
            // maxDimension 2048 stops at 2, giving 2000x1500.
            while (width / sampleSize > maxDimension || height / sampleSize > maxDimension) {
                sampleSize *= 2
            }

            // Must be reset, or the second decode would again return only bounds and no bitmap.
            options.inJustDecodeBounds = false
            options.inSampleSize = sampleSize
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            val rawBitmap = BitmapFactory.decodeFile(file.absolutePath, options) ?: return null

            // Correct Exif rotation
            val exif = ExifInterface(file.absolutePath)
            // A file with no orientation tag is treated as normal, so no rotation is applied.
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )

            val matrix = Matrix()
            // Only the three pure rotations are handled; any other orientation value leaves the
            // matrix as identity, and the decoded bitmap is returned as it is.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            }

            return if (!matrix.isIdentity) {
                // The filter flag smooths the rotated pixels, and for 90 and 270 degrees the width
                // and height swap.
                Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.width, rawBitmap.height, matrix, true)
            } else {
                rawBitmap
            }
        } catch (e: Exception) {
            // Any exception, including one raised while reading EXIF after a successful decode,
            // ends in null.
            e.printStackTrace()
            return null
        }
    }

    /**
     * Heuristic document boundary detection to automatically crop out backgrounds or borders.
     */
    fun autoDetectAndCropDocument(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height
        // Images under 300 pixels on either side are returned unchanged.
        if (width < 300 || height < 300) return source // Too small to auto-scan

        // Edges are found in scaled coordinates and multiplied by this factor later; for example,
        // 1200x1600 is analysed at 300x400.
        val factor = 4 // Downsample by 4 for efficient heuristic calculation
        val sWidth = width / factor
        val sHeight = height / factor

        val scaled = Bitmap.createScaledBitmap(source, sWidth, sHeight, true)
        // Pixels are row-major, so the colour at (x, y) sits at index y * sWidth + x.
        val pixels = IntArray(sWidth * sHeight)
        scaled.getPixels(pixels, 0, sWidth, 0, 0, sWidth, sHeight)

        // Estimate the background brightness by sampling the outermost 5% borders
        var lumaSum = 0L
        var count = 0L

        // Each border strip is at least 2 scaled pixels wide; a 300-pixel side gives 15.
        val borderX = (sWidth * 0.05).toInt().coerceAtLeast(2)
        val borderY = (sHeight * 0.05).toInt().coerceAtLeast(2)

        // Top & bottom strips
        for (x in 0 until sWidth) {
            // Corner pixels fall inside both strip loops, so they are counted twice in the
            // average.
            for (y in 0 until borderY) {
                val top = pixels[y * sWidth + x]
                val bottom = pixels[(sHeight - 1 - y) * sWidth + x]
                lumaSum += luminance(top) + luminance(bottom)
                count += 2
            }
        }
        // Left & right strips
        for (y in 0 until sHeight) {
            for (x in 0 until borderX) {
                val left = pixels[y * sWidth + x]
                val right = pixels[y * sWidth + (sWidth - 1 - x)]
                lumaSum += luminance(left) + luminance(right)
                count += 2
            }
        }

        // With the minimum image size the count is always positive, so 128 is only a fallback.
        val bgLuma = if (count > 0L) (lumaSum / count).toInt() else 128

        // Threshold for luminance difference to identify foreground (document)
        val diffThreshold = 35

        // These defaults, just inside the border strips, remain whenever a scan finds no edge.
        var minX = borderX
        var maxX = sWidth - borderX - 1
        var minY = borderY
        var maxY = sHeight - borderY - 1

        // Scan from Left
        for (x in borderX until sWidth / 3) {
            var colCount = 0
            for (y in sHeight / 4 until sHeight * 3 / 4) {
                if (abs(luminance(pixels[y * sWidth + x]) - bgLuma) > diffThreshold) {
                    colCount++
                }
            }
            if (colCount > (sHeight / 2) * 0.5) {
                minX = x
                break
            }
        }

        // Scan from Right
        for (x in maxX downTo sWidth * 2 / 3) {
            var colCount = 0
            for (y in sHeight / 4 until sHeight * 3 / 4) {
                if (abs(luminance(pixels[y * sWidth + x]) - bgLuma) > diffThreshold) {
                    colCount++
                }
            }
            if (colCount > (sHeight / 2) * 0.5) {
                maxX = x
                break
            }
        }

        // Scan from Top
        for (y in borderY until sHeight / 3) {
            var rowCount = 0
            for (x in sWidth / 4 until sWidth * 3 / 4) {
                if (abs(luminance(pixels[y * sWidth + x]) - bgLuma) > diffThreshold) {
                    rowCount++
                }
            }
            if (rowCount > (sWidth / 2) * 0.5) {
                minY = y
                break
            }
        }

        // Scan from Bottom
        for (y in maxY downTo sHeight * 2 / 3) {
            var rowCount = 0
            for (x in sWidth / 4 until sWidth * 3 / 4) {
                if (abs(luminance(pixels[y * sWidth + x]) - bgLuma) > diffThreshold) {
                    rowCount++
                }
            }
            if (rowCount > (sWidth / 2) * 0.5) {
                maxY = y
                break
            }
        }

        // Apply safety margin (small padding outwards so we don't clip borders)
        val paddingX = (width * 0.03).toInt()
        val paddingY = (height * 0.03).toInt()

        // For example, minX 20 gives 80 full pixels; minus 36 padding for a 1200-wide image, that
        // leaves 44, clamped at 0.
        val cropX = (minX * factor - paddingX).coerceAtLeast(0)
        val cropY = (minY * factor - paddingY).coerceAtLeast(0)
        // The far edge is clamped to the image before the start offset is subtracted, so the
        // rectangle stays within the source.
        val cropWidth = (maxX * factor + paddingX).coerceAtMost(width) - cropX
        val cropHeight = (maxY * factor + paddingY).coerceAtMost(height) - cropY

        // Return cropped if it represents a significant spatial footprint, else return original
        return if (cropWidth > width * 0.5 && cropHeight > height * 0.4 && cropWidth < width && cropHeight < height) {
            try {
                Bitmap.createBitmap(source, cropX, cropY, cropWidth, cropHeight)
            } catch (e: Exception) {
                source
            }
        } else {
            source
        }
    }

    /**
     * Rotates the bitmap by the given degrees.
     */
    fun rotateBitmap(source: Bitmap, degrees: Float): Bitmap {
        // Any multiple of 360, including 0 and negatives such as -720, returns the same instance.
        if (degrees % 360 == 0f) return source
        val matrix = Matrix().apply { postRotate(degrees) }
        // For angles that are not multiples of 90, the result is the enlarged bounding box of the
        // rotated image.
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    /**
     * Applies the color filter for the given enhancement mode.
     */
    fun applyEnhancement(source: Bitmap, mode: DocumentEnhancementMode): Bitmap {
        // ORIGINAL returns the input instance; every other mode returns a newly allocated bitmap.
        return when (mode) {
            DocumentEnhancementMode.ORIGINAL -> source
            DocumentEnhancementMode.AUTO_ENHANCE -> applyAutoEnhance(source)
            DocumentEnhancementMode.MAGIC_SCAN -> applyMagicScan(source)
            DocumentEnhancementMode.SHARP_BW -> applySharpBw(source)
        }
    }

    private fun applyAutoEnhance(source: Bitmap): Bitmap {
        val dest = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(dest)
        val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)

        // Contrast and brightness boost
        val matrix = android.graphics.ColorMatrix()
        // Scale: 1.25 boost, Offset: +14 brightness lift
        val colorMatrix = android.graphics.ColorMatrix(
            floatArrayOf(
                1.25f, 0f, 0f, 0f, 14f,
                0f, 1.25f, 0f, 0f, 14f,
                0f, 0f, 1.25f, 0f, 14f,
                0f, 0f, 0f, 1f, 0f
            )
        )
        matrix.set(colorMatrix)
        
        // Boost saturation slightly
        val saturationMatrix = android.graphics.ColorMatrix()
        saturationMatrix.setSaturation(1.15f)
        // postConcat applies saturation after the contrast step; greys pass through saturation
        // unchanged.
        matrix.postConcat(saturationMatrix)

        paint.colorFilter = android.graphics.ColorMatrixColorFilter(matrix)
        canvas.drawBitmap(source, 0f, 0f, paint)
        return dest
    }

    private fun applyMagicScan(source: Bitmap): Bitmap {
        val dest = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(dest)
        val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)

        // Strong contrast and brightness boost to whiten paper backgrounds
        // Scale: 1.55, Offset: +24
        val colorMatrix = android.graphics.ColorMatrix(
            floatArrayOf(
                1.55f, 0f, 0f, 0f, 24f,
                0f, 1.55f, 0f, 0f, 24f,
                0f, 0f, 1.55f, 0f, 24f,
                0f, 0f, 0f, 1f, 0f
            )
        )
        val saturation = android.graphics.ColorMatrix()
        saturation.setSaturation(0.85f) // Slight desaturation
        // The desaturation runs after the contrast boost.
        colorMatrix.postConcat(saturation)

        paint.colorFilter = android.graphics.ColorMatrixColorFilter(colorMatrix)
        canvas.drawBitmap(source, 0f, 0f, paint)
        return dest
    }

    private fun applySharpBw(source: Bitmap): Bitmap {
        val dest = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(dest)
        val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)

        // High-contrast black and white
        val matrix = android.graphics.ColorMatrix()
        // Saturation runs first, so the contrast step below acts on a single grey value per pixel.
        matrix.setSaturation(0f) // desaturate fully to monochrome

        // Computes 1.8 times the grey minus 10: greys of about 148 and above become white, and 5
        // and below become black.
        val contrastMatrix = android.graphics.ColorMatrix(
            floatArrayOf(
                1.8f, 0f, 0f, 0f, -10f,
                0f, 1.8f, 0f, 0f, -10f,
                0f, 0f, 1.8f, 0f, -10f,
                0f, 0f, 0f, 1f, 0f
            )
        )
        matrix.postConcat(contrastMatrix)

        paint.colorFilter = android.graphics.ColorMatrixColorFilter(matrix)
        canvas.drawBitmap(source, 0f, 0f, paint)
        return dest
    }

    /**
     * Saves the bitmap as a JPEG with the given quality.
     */
    fun saveBitmap(bitmap: Bitmap, destFile: File, quality: Int = 92): Boolean {
        // Parent directories are created first; any exception while opening or writing returns
        // false.
        return try {
            destFile.parentFile?.mkdirs()
            // use closes the stream even when compress or flush throws.
            FileOutputStream(destFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
                out.flush()
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Weighted sum of the red, green and blue channels in the 0 to 255 range, with alpha ignored;
     * pure red gives 76.
     */
    private fun luminance(color: Int): Int {
        return ((color shr 16 and 0xFF) * 0.299 + (color shr 8 and 0xFF) * 0.587 + (color and 0xFF) * 0.114).toInt()
    }
}
