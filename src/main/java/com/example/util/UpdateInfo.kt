/*
 * Describes an update; only the update flag and latest version lack defaults.
 */
package com.example.util

data class UpdateInfo(
    val hasUpdate: Boolean,
    val latestVersion: String,
    val currentVersion: String = "1.0.0",
    val minRequirements: String = "",
    val downloadUrl: String = "",
    val fileSize: String = "",
    val features: String = ""
)
