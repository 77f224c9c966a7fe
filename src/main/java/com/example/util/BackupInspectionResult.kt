/*
 * Reports a backup check as either a manifest (valid) or an error message (invalid).
 */
package com.example.util

sealed class BackupInspectionResult {
    data class Valid(val manifest: BackupManifest) : BackupInspectionResult()
    data class Invalid(val errorMessage: String) : BackupInspectionResult()
}
