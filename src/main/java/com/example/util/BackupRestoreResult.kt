/*
 * A restore yields Success, with the manifest and restored counts, or Error carrying only a
 * message.
 */
package com.example.util

/**
 * Outcome of restoring a backup.
 */
sealed class BackupRestoreResult {
    data class Success(
        val manifest: BackupManifest,
        val totalEntitiesRestored: Int,
        val mediaFilesRestored: Int
    ) : BackupRestoreResult()

    data class Error(val errorMessage: String) : BackupRestoreResult()
}
