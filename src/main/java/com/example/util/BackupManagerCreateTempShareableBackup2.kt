package com.example.util

import android.content.Context
import com.example.data.db.AppDatabase
import com.example.data.settings.PropertySettings
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Generates a shareable backup ZIP Archive in the temp cache directory and returns its File obj together with the backup manifest.
 */
suspend fun createTempShareableBackup2(context: Context, settings: PropertySettings, database: AppDatabase): Pair<File, BackupManifest> {
    val exportDir = File(context.cacheDir, "backups")
    if (!exportDir.exists()) {
        exportDir.mkdirs()
    }
    // Names have minute resolution, so a second backup in the same minute gets the same name and
    // FileOutputStream overwrites it.
    val timestamp = SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(Date())
    // Non-alphanumeric characters become underscores, e.g. "Café & Bar" becomes "Caf____Bar";
    // longer names are cut to 15 characters.
    val sanitizedName = settings.propertyName.replace(Regex("[^a-zA-Z0-9]"), "_").take(15)
    val zipFile = File(exportDir, "InnTable_${sanitizedName}_Backup_${timestamp}.zip")
    
    val manifest = FileOutputStream(zipFile).use { fos ->
        BackupManager.createBackupArchive(context, database, settings, fos)
    }
    return Pair(zipFile, manifest)
}
