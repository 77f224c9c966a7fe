package com.example.util

import java.io.BufferedInputStream
import java.io.InputStream
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun inspectBackupArchive(inputStream: InputStream): BackupInspectionResult = withContext(Dispatchers.IO) {
    try {
        // Reuses an existing buffer rather than wrapping twice.
        val bufferedStream = if (inputStream is BufferedInputStream) inputStream else BufferedInputStream(inputStream, 8192)
        // Closing the zip stream also closes the caller's stream.
        ZipInputStream(bufferedStream).use { zis ->
            var manifest: BackupManifest? = null
            var fallbackManifest: BackupManifest? = null
            
            var entry = zis.nextEntry
            while (entry != null) {
                if (entry.name == "manifest.json") {
                    val content = BackupManager.readEntryAsString(zis)
                    manifest = BackupManager.parseManifestJson(content)
                } else if (entry.name == "data/database.json" && manifest == null) {
                    // Build a fallback manifest from the database JSON while no manifest has been read yet
                    try {
                        val content = BackupManager.readEntryAsString(zis)
                        val dbObj = JSONObject(content)
                        val counts = mutableMapOf<String, Int>()
                        val keys = dbObj.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            // optJSONArray gives null for non-array values, so only array keys are
                            // counted: {"rooms":[a,b],"version":3} yields rooms=2.
                            val segment = dbObj.optJSONArray(key)
                            if (segment != null) {
                                counts[key] = segment.length()
                            }
                        }
                        // Reached only if the entry parsed as JSON; any failure is swallowed,
                        // leaving the fallback null and the scan going on.
                        fallbackManifest = BackupManifest(
                            appVersion = "Inn & Table POS (Archive)",
                            tableCounts = counts,
                            notes = "Inspected from business database JSON"
                        )
                    } catch (e: Exception) {
                        // Ignore fallback read exception
                    }
                }
                zis.closeEntry()
                entry = zis.nextEntry
            }
            
            // A real manifest always wins, even when database.json came first and already built a
            // fallback.
            val resolvedManifest = manifest ?: fallbackManifest
            if (resolvedManifest != null) {
                BackupInspectionResult.Valid(resolvedManifest)
            } else {
                BackupInspectionResult.Invalid("Manifest file (manifest.json) not found in archive. Ensure this is a valid Inn & Table backup.")
            }
        }
    } catch (e: Exception) {
        // Corrupt or non-zip input lands here as Invalid instead of throwing.
        BackupInspectionResult.Invalid("Failed to inspect backup file: ${e.localizedMessage ?: e.message}")
    }
}
