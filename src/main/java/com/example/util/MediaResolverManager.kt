package com.example.util

import android.content.Context
import java.io.File

/**
 * Finds the media files that the records refer to (dish images, guest ID photos, logo, UPI QR image)
 * on this device.
 */
object MediaResolverManager {

    data class MediaAssetsStats(val filesCount: Int, val totalSizeBytes: Long)

    fun calculateMediaAssetsStats(context: Context, references: List<String?>): MediaAssetsStats {
        val files = collectAllReferencedFiles(context, references)
        return MediaAssetsStats(files.size, files.sumOf { it.length() })
    }

    /** Each existing file once, however many records name it. */
    fun collectAllReferencedFiles(context: Context, references: List<String?>): List<File> =
        references.mapNotNull { resolveReferencedFile(context, it) }.distinctBy { it.canonicalPath }

    private fun resolveReferencedFile(context: Context, reference: String?): File? {
        if (reference.isNullOrBlank()) return null
        // Only local paths name a file here: "/…", "file://…" or a bare name; web images, presets
        // ("preset:") and content: URIs do not.
        if (!(reference.startsWith("/") || reference.startsWith("file://") || !reference.contains(":"))) return null
        val path = reference.removePrefix("file://")
        val file = File(path)
        // As FoodImageThumbnail looks them up: the path itself, then the copy under food_images by name
        return listOf(
            file.takeIf { it.isAbsolute },
            File(context.filesDir, path.trimStart('/')),
            File(File(context.filesDir, "food_images"), file.name)
        ).firstOrNull { it != null && it.isFile }
    }
}
