/*
 * Four named license states: handshake needed, trial expired or active, licensed.
 */
package com.example.util

enum class LicenseStatusState {
    HANDSHAKE_REQUIRED,
    TRIAL_EXPIRED,
    TRIAL_ACTIVE,
    LICENSED_ACTIVE
}
