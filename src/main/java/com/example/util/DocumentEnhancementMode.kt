/*
 * Lists four scan enhancement choices, each pairing a short label with a longer description of its
 * effect.
 */
package com.example.util

/**
 * Enhancement modes for scanned documents.
 */
enum class DocumentEnhancementMode(val displayName: String, val description: String) {
    AUTO_ENHANCE(
        "Auto Enhanced",
        "Adaptive contrast, shadow reduction & vibrant portrait"
    ),
    MAGIC_SCAN(
        "Magic Scan",
        "Clean white document paper background with crisp text"
    ),
    SHARP_BW(
        "Sharp B&W",
        "High-contrast monochrome for government ID & MRZ zones"
    ),
    /**
     * Declared last, so ordinal and values() order end with this entry.
     */
    ORIGINAL(
        "Original",
        "Raw captured photo without filtering"
    )
}
