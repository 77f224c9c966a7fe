/*
 * Holds an immutable snapshot of local sync state (role, address, port, hub and client connection
 * flags, client count, last message, last sync time), changed only by copying.
 */
package com.example.util

/**
 * The added copy overload requires lastError, so a call naming it keeps every other field,
 * including isRunning when isHubRunning is left out.
 */
data class LocalSyncStatus(
    val role: SyncRole = SyncRole.STANDALONE,
    val localIpAddress: String = "127.0.0.1",
    val port: Int = 8089,
    val isRunning: Boolean = false,
    val connectedClientsCount: Int = 0,
    val targetHubIp: String = "",
    val isClientConnected: Boolean = false,
    val isReconnecting: Boolean = false,
    val hubServerName: String = "",
    val lastErrorMessage: String = "Ready",
    val lastSuccessfulSyncTimestamp: Long = 0
) {
    /** The hub server sets isRunning and lastErrorMessage under the names isHubRunning and lastError. */
    fun copy(isHubRunning: Boolean = isRunning, lastError: String) = copy(isRunning = isHubRunning, lastErrorMessage = lastError)
}
