/*
 * Lists the three sync roles: standalone, hub server and remote client.
 */
package com.example.util

enum class SyncRole {
    STANDALONE,
    HUB_SERVER,
    REMOTE_CLIENT
}
