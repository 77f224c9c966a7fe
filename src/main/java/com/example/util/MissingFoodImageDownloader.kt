package com.example.util

import android.content.Context
import com.example.data.model.MenuItemEntity
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

internal class MissingFoodImageDownloader(
    private val context: Context,
    private val menuItems: List<MenuItemEntity>,
    private val targetIp: String,
    private val port: Int,
    private val onImageDownloaded: ((itemId: Long, absolutePath: String) -> Unit)?
) {
    // Fetches local image files that are missing here from the peer and stores them under food_images.
    fun download() {
        val imagesDir = File(context.filesDir, "food_images")
        if (!imagesDir.exists()) {
            imagesDir.mkdirs()
        }
        menuItems.forEach { item ->
            val rawImage = item.imageUrl?.trim()
            // Only local file paths are fetched. Preset references, remote URLs and blank values
            // are skipped.
            if (rawImage.isNullOrBlank() || rawImage.startsWith("preset:") || rawImage.startsWith("http://") || rawImage.startsWith("https://")) return@forEach
            val absolutePath = rawImage.removePrefix("file://")
            val filename = File(absolutePath).name
            // A root path such as "/" yields an empty name and is skipped.
            if (filename.isBlank()) return@forEach

            val outFile = File(imagesDir, filename)
            // A non-empty file counts as already present, while a zero-length one is fetched
            // again.
            if (outFile.exists() && outFile.length() > 0L) return@forEach
            try {
                val pathParam = URLEncoder.encode(rawImage, "UTF-8")
                val nameParam = URLEncoder.encode(filename, "UTF-8")
                val url = URL("http://$targetIp:$port/api/image?id=${item.id}&name=$nameParam&path=$pathParam")
                val connection = url.openConnection() as HttpURLConnection
                connection.connectTimeout = 4000
                connection.readTimeout = 8000
                connection.requestMethod = "GET"
                connection.instanceFollowRedirects = true
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    connection.inputStream.use { input ->
                        FileOutputStream(outFile).use { output ->
                            input.copyTo(output)
                        }
                    }
                    // The callback fires only for a non-empty file, so an empty 200 body is not
                    // reported.
                    if (outFile.exists() && outFile.length() > 0) {
                        onImageDownloaded?.invoke(item.id, outFile.absolutePath)
                    }
                }
                connection.disconnect()
            } catch (e: Exception) {
                // Skip items whose image cannot be fetched
            }
        }
    }
}
