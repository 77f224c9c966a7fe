/*
 * Enumerates the point-of-sale screen tabs, each paired with its title string.
 */
package com.example.ui.viewmodel

enum class PosTab(val title: String) {
    POS_ORDER("POS Terminal"),
    FLOOR_PLAN("Tables"),
    CATALOG("Food Catalog"),
    HOTEL_ROOMS("Rooms & Folio"),
    KITCHEN_KDS("Kitchen KDS"),
    REPORTS("Reports & Shift")
}
