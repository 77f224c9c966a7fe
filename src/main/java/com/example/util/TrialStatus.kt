/*
 * Holds trial state: days left, a message, and handshake and licence flags.
 */
package com.example.util

data class TrialStatus(
    val isTrialActive: Boolean,
    val trialDaysLeft: Int,
    val message: String,
    val isHandshakeRequired: Boolean = false,
    val isLicensed: Boolean = false
)
