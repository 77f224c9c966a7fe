package com.example.util

import java.net.NetworkInterface
import java.util.Comparator

/**
 * Orders network interfaces by preference, highest first: Wi-Fi, hotspot or tethering, Ethernet, then the rest.
 */
class IpInterfaceComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        fun getScore(iface: NetworkInterface): Int {
            val name = iface.name.lowercase()
            return when {
                name.startsWith("wlan") -> 4 // WiFi
                // Names are lowercased first, so prefixes match regardless of case.
                name.startsWith("ap") || name.startsWith("softap") || name.startsWith("swlan") || name.startsWith("rndis") -> 3 // Hotspot
                name.startsWith("eth") -> 2 // Ethernet
                else -> 1 // Others
            }
        }
        // Arguments are swapped so higher scores sort first. Both casts throw ClassCastException
        // unless T is NetworkInterface.
        return compareValues(getScore(second as NetworkInterface), getScore(first as NetworkInterface))
    }
}
