/*
 * Defines the string keys for the app's window modules and maps each key to a display label and an
 * icon name. ALL_WINDOWS holds every key in a fixed order. getLabel and getIconName both switch on
 * the same constants, so a new key needs an entry in the list and in both functions to get its own
 * label and icon.
 */
package com.example.data.model

object AppWindows {
    const val POS_ORDER = "POS_ORDER"
    const val FLOOR_PLAN = "FLOOR_PLAN"
    const val CATALOG = "CATALOG"
    const val HOTEL_ROOMS = "HOTEL_ROOMS"
    const val KITCHEN_KDS = "KITCHEN_KDS"
    const val REPORTS = "REPORTS"
    const val INVENTORY = "INVENTORY"
    const val GUEST_CRM = "GUEST_CRM"
    const val SETTINGS = "SETTINGS"

    // The list of all available window modules
    val ALL_WINDOWS = listOf(
        POS_ORDER,
        FLOOR_PLAN,
        CATALOG,
        HOTEL_ROOMS,
        KITCHEN_KDS,
        REPORTS,
        INVENTORY,
        GUEST_CRM,
        SETTINGS
    )

    /**
     * An unknown key is returned unchanged as its own label, so "FOO" yields "FOO".
     */
    fun getLabel(windowKey: String): String {
        return when (windowKey) {
            POS_ORDER -> "POS Terminal"
            FLOOR_PLAN -> "Tables & Floor Plan"
            CATALOG -> "Menu Catalog"
            HOTEL_ROOMS -> "Hotel Rooms & Folio"
            KITCHEN_KDS -> "Kitchen KDS"
            REPORTS -> "Reports & Analytics"
            INVENTORY -> "Inventory & 86-List"
            GUEST_CRM -> "Guest CRM"
            SETTINGS -> "Settings & Admin"
            else -> windowKey
        }
    }

    /**
     * An unknown key yields the generic "Window" icon name.
     */
    fun getIconName(windowKey: String): String {
        return when (windowKey) {
            POS_ORDER -> "PointOfSale"
            FLOOR_PLAN -> "TableBar"
            CATALOG -> "MenuBook"
            HOTEL_ROOMS -> "Hotel"
            KITCHEN_KDS -> "SoupKitchen"
            REPORTS -> "Assessment"
            INVENTORY -> "Inventory"
            GUEST_CRM -> "People"
            SETTINGS -> "Settings"
            else -> "Window"
        }
    }
}
