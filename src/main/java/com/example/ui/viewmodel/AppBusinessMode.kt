/*
 * Lists the business modes the app offers, each paired with a display title, subtitle and emoji
 * icon.
 */
package com.example.ui.viewmodel

enum class AppBusinessMode(val title: String, val subtitle: String, val icon: String) {
    RESTAURANT_ONLY("Restaurant", "POS, Catalog & Tables", "🍽️"),
    HOTEL_ONLY("Hotel", "Rooms PMS & Housekeeping", "🏨"),
    BOTH("Both (Inn & Table)", "Full Hospitality Suite", "🏨🍽️"),
    KDS_ONLY("Kitchen / Bar KDS", "Dedicated Kitchen & Bar Display", "🍳")
}
