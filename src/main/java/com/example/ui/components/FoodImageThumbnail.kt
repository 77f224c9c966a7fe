/*
 * Draws a rounded square food thumbnail in one of three ways. If a preset is found for the image
 * string, it shows that preset's tinted vector icon. Otherwise, a non-blank image string is loaded
 * as a picture through Coil. In every other case it shows the category icon. For pictures, a
 * remembered block turns the string into a Coil model: a network URL, an existing file, a copy
 * under the app's food_images folder, or a hub image URL built from the sync status host and port.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.example.util.LocalSyncManager
import java.io.File
import java.net.URLEncoder

/**
 * All icon sizes are fractions of size: 55% for a preset, 45% while loading, and 50% on error or
 * by default. For example, the default 64dp gives a 35.2dp preset icon.
 */
@Composable
fun FoodImageThumbnail(
    image: String?,
    category: String,
    modifier: Modifier = Modifier,
    size: Dp = 64.dp,
    cornerRadius: Dp = 12.dp
) {
    // The preset lookup takes precedence over everything else, so a string that has a preset is
    // never treated as a path or URL.
    val preset = FoodPresetHelper.getPresetByKey(image)
    // The sync status is collected on every composition, even when a preset or default icon is
    // shown, so any status change recomposes this thumbnail.
    val syncStatus by LocalSyncManager.syncStatus.collectAsState()

    Box(
        modifier = modifier
            .size(size)
            .clip(RoundedCornerShape(cornerRadius))
            .background(
                Brush.linearGradient(
                    colors = listOf(
                        MaterialTheme.colorScheme.surfaceVariant,
                        MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.7f)
                    )
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        if (preset != null) {
            // Render vector preset icon
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.radialGradient(
                            colors = listOf(
                                preset.tintColor.copy(alpha = 0.25f),
                                preset.tintColor.copy(alpha = 0.08f)
                            )
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = preset.icon,
                    contentDescription = preset.title,
                    modifier = Modifier.size(size * 0.55f),
                    tint = preset.tintColor
                )
            }
        } else if (!image.isNullOrBlank()) {
            // Resolve a local file, a synced copy or a hub URL and render it using Coil
            val context = LocalContext.current
            val resolvedTargetHubIp = syncStatus.targetHubIp.trim()
            val finalHubIp = if (resolvedTargetHubIp.isNotBlank()) resolvedTargetHubIp else LocalSyncManager.getActiveHubIp(context)

            // File checks run once per image, hub and port. A file that appears later is only
            // picked up when one of the keys changes.
            val imageModelUrl = remember(image, finalHubIp, syncStatus.port) {
                val isNetworkUrl = image.startsWith("http://", ignoreCase = true) || image.startsWith("https://", ignoreCase = true)
                if (isNetworkUrl) {
                    image
                } else {
                    val isLocalFilePath = image.startsWith("/") || image.startsWith("file://") || !image.contains(":")
                    if (isLocalFilePath) {
                        val cleanPath = if (image.startsWith("file://")) image.removePrefix("file://") else image
                        val localFile = File(cleanPath)
                        // Only the last path segment is used for the synced copy, so different
                        // paths that share a file name resolve to the same file in food_images.
                        val filename = localFile.name

                        val workingDir = File(context.filesDir, "food_images")
                        val syncedLocalFile = File(workingDir, filename)

                        // Sources are tried in order: the original file, then the synced copy,
                        // then the hub.
                        if (localFile.exists() && localFile.isFile) {
                            localFile
                        } else if (syncedLocalFile.exists() && syncedLocalFile.isFile) {
                            syncedLocalFile
                        } else {
                            // A blank or loopback hub is never asked, since the image would have
                            // to be served by this same device.
                            if (finalHubIp.isNotBlank() && finalHubIp != "127.0.0.1") {
                                try {
                                    // Both values are form-encoded. For example, "/a b.jpg"
                                    // becomes "%2Fa+b.jpg", which gives
                                    // name=a+b.jpg&path=%2Fa+b.jpg.
                                    val encodedOriginalPath = URLEncoder.encode(image, "UTF-8")
                                    val encodedName = URLEncoder.encode(filename, "UTF-8")
                                    "http://$finalHubIp:${syncStatus.port}/api/image?name=$encodedName&path=$encodedOriginalPath"
                                } catch (e: Exception) {
                                    // If encoding throws, the raw string is handed to Coil instead
                                    // of a hub URL.
                                    image
                                }
                            } else {
                                if (localFile.exists()) localFile else image
                            }
                        }
                    } else {
                        image
                    }
                }
            }

            // The model may be a File or a String; Coil accepts both.
            val imageRequest = ImageRequest.Builder(context)
                .data(imageModelUrl)
                .crossfade(true)
                .build()

            // ContentScale.Crop fills the whole square. The loading and error slots both use the
            // category icon but differ in size and opacity (45% at 0.35 and 50% at 0.65), so a
            // failed load can be told apart from one still in progress.
            SubcomposeAsyncImage(
                model = imageRequest,
                contentDescription = "Food item image",
                modifier = Modifier.fillMaxSize(),
                loading = {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = FoodPresetHelper.getIconForCategory(category),
                            contentDescription = category,
                            modifier = Modifier.size(size * 0.45f),
                            tint = MaterialTheme.colorScheme.primary.copy(alpha = 0.35f)
                        )
                    }
                },
                error = {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // This error slot is shown whenever the resolved model cannot be loaded,
                        // for example an unreachable hub URL.
                        Icon(
                            imageVector = FoodPresetHelper.getIconForCategory(category),
                            contentDescription = category,
                            modifier = Modifier.size(size * 0.5f),
                            tint = MaterialTheme.colorScheme.primary.copy(alpha = 0.65f)
                        )
                    }
                },
                contentScale = ContentScale.Crop
            )
        } else {
            // Render category default icon
            Icon(
                imageVector = FoodPresetHelper.getIconForCategory(category),
                contentDescription = category,
                modifier = Modifier.size(size * 0.5f),
                tint = MaterialTheme.colorScheme.primary.copy(alpha = 0.7f)
            )
        }
    }
}
