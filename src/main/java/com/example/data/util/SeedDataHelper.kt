/*
 * Builds fixed starting data for a property that runs both a restaurant and hotel rooms: menu
 * items, dining tables, rooms, staff users, one opening shift report and an owner account. Every
 * function builds its list or entity from literals on each call, so separate calls never share a
 * list. Nothing here reads or writes storage or checks for rows that already exist. Ids are
 * hard-coded and run from 1 within each kind, except the owner, which uses 0.
 */
package com.example.data.util

import com.example.data.model.AppWindows
import com.example.data.model.DiningTableEntity
import com.example.data.model.HotelRoomEntity
import com.example.data.model.MenuItemEntity
import com.example.data.model.ShiftReportEntity
import com.example.data.model.StaffUserEntity
import com.example.data.settings.PropertySettings

/**
 * Holds no state. Only createInitialShift and createOwner depend on anything outside their
 * literals: the clock and PropertySettings defaults.
 */
object SeedDataHelper {

    /**
     * Fourteen items with ids 1 to 14, passed positionally as id, name, category, price,
     * description, a "preset:" image key, a course label, then 0.08 for every item and two
     * booleans. The station is set per item, not per category. For example, items 13 and 14 share
     * "Breakfast & Cafe", but 13 goes to PANTRY and 14 to KITCHEN. The course label also cuts
     * across categories: the flat white and the cocktails are both "Beverage".
     */
    fun getSeedMenuItems(): List<MenuItemEntity> = listOf(
        // Starters
        MenuItemEntity(1, "Artisanal Burrata & Heirloom Salad", "Starters", 16.50, "Fresh burrata, heirloom tomatoes, sweet basil oil, aged Modena balsamic glaze.", "preset:salad", "Starter", 0.08, true, true, preparationStation = "KITCHEN"),
        MenuItemEntity(2, "Truffle Wild Mushroom Soup", "Starters", 14.00, "Slow-simmered forest mushrooms, white truffle oil, toasted sourdough herb crostini.", "preset:soup", "Starter", 0.08, true, false, preparationStation = "KITCHEN"),
        MenuItemEntity(3, "Crispy Calamari & Lemon Aioli", "Starters", 15.50, "Point Judith tender calamari, sea salt, smoked paprika, house lemon herb aioli.", "preset:seafood", "Starter", 0.08, true, false, preparationStation = "KITCHEN"),

        // Mains
        MenuItemEntity(4, "Dry-Aged Prime Ribeye Steak", "Mains", 48.00, "12oz 28-day dry aged ribeye, rosemary roasted garlic butter, charred tenderstem broccoli.", "preset:steak", "Main", 0.08, true, true, preparationStation = "KITCHEN"),
        MenuItemEntity(5, "Wood-Fired Margherita Pizza", "Mains", 22.00, "San Marzano tomatoes, fresh buffalo mozzarella, fresh basil, extra virgin olive oil.", "preset:pizza", "Main", 0.08, true, true, preparationStation = "KITCHEN"),
        MenuItemEntity(6, "Wild Mushroom & Truffle Tagliatelle", "Mains", 26.00, "Handmade egg tagliatelle, porcini mushroom ragu, aged 24-month Parmigiano-Reggiano.", "preset:pasta", "Main", 0.08, true, false, preparationStation = "KITCHEN"),
        MenuItemEntity(7, "Pan-Seared Atlantic Salmon", "Mains", 36.00, "Crispy skin salmon fillet, saffron lemon risotto, grilled green asparagus, dill emulsion.", "preset:seafood", "Main", 0.08, true, false, preparationStation = "KITCHEN"),
        MenuItemEntity(8, "Gourmet Wagyu Beef Burger", "Mains", 24.00, "American Wagyu patty, toasted brioche bun, aged white cheddar, caramelized onion jam, truffle fries.", "preset:burger", "Main", 0.08, true, true, preparationStation = "KITCHEN"),

        // Desserts
        MenuItemEntity(9, "Classic Venetian Tiramisu", "Desserts", 14.00, "Espresso-soaked Savoiardi ladyfingers, whipped mascarpone cream, dark Valrhona cocoa.", "preset:dessert", "Dessert", 0.08, true, true, preparationStation = "DESSERT"),
        MenuItemEntity(10, "Artisanal Sicilian Gelato Trio", "Desserts", 11.00, "Bronte pistachio, dark Madagascar chocolate, and Tahitian vanilla bean gelato.", "preset:icecream", "Dessert", 0.08, true, false, preparationStation = "DESSERT"),

        // Cocktails & Wine
        MenuItemEntity(11, "Signature Smoked Old Fashioned", "Cocktails & Wine", 18.00, "Small batch bourbon, demerara syrup, Angostura & orange bitters, smoked cedarwood.", "preset:cocktail", "Beverage", 0.08, true, true, preparationStation = "BAR"),
        MenuItemEntity(12, "Cabernet Sauvignon Reserve (Glass)", "Cocktails & Wine", 22.00, "Napa Valley 2019, blackcurrant, French oak vanillin, velvety full-bodied finish.", "preset:wine", "Beverage", 0.08, true, false, preparationStation = "BAR"),

        // Breakfast & Cafe
        MenuItemEntity(13, "Specialty Espresso Flat White", "Breakfast & Cafe", 6.50, "Double shot Ethiopian Yirgacheffe espresso, velvety microfoam milk.", "preset:coffee", "Beverage", 0.08, true, false, preparationStation = "PANTRY"),
        MenuItemEntity(14, "Artisan Eggs Benedict & Salmon", "Breakfast & Cafe", 19.50, "Poached farm-fresh organic eggs, cold-smoked Norwegian salmon, toasted English muffin, citrus hollandaise.", "preset:breakfast", "Breakfast", 0.08, true, true, preparationStation = "KITCHEN")
    )

    /**
     * Twelve tables with ids 1 to 12, all starting "AVAILABLE". The label's letter matches its
     * area: T for Main Dining, P for Garden Patio, B for Bar & Lounge and R for Rooftop Terrace.
     * Seats total 44: Main Dining 2+4+4+6=16, Patio 2+4+4=10, Bar 2+2+4=8 and Rooftop 4+6=10.
     */
    fun getSeedTables(): List<DiningTableEntity> = listOf(
        DiningTableEntity(1, "T-1", "Main Dining", 2, "AVAILABLE"),
        DiningTableEntity(2, "T-2", "Main Dining", 4, "AVAILABLE"),
        DiningTableEntity(3, "T-3", "Main Dining", 4, "AVAILABLE"),
        DiningTableEntity(4, "T-4", "Main Dining", 6, "AVAILABLE"),
        DiningTableEntity(5, "P-1", "Garden Patio", 2, "AVAILABLE"),
        DiningTableEntity(6, "P-2", "Garden Patio", 4, "AVAILABLE"),
        DiningTableEntity(7, "P-3", "Garden Patio", 4, "AVAILABLE"),
        DiningTableEntity(8, "B-1", "Bar & Lounge", 2, "AVAILABLE"),
        DiningTableEntity(9, "B-2", "Bar & Lounge", 2, "AVAILABLE"),
        DiningTableEntity(10, "B-3", "Bar & Lounge", 4, "AVAILABLE"),
        DiningTableEntity(11, "R-1", "Rooftop Terrace", 4, "AVAILABLE"),
        DiningTableEntity(12, "R-2", "Rooftop Terrace", 6, "AVAILABLE")
    )

    /**
     * Eight rooms with ids 1 to 8. The first digit of each room number is its floor, and rooms on
     * one floor share a type and rate, for example 301 and 302 as Balcony Deluxe at 220.0. Each
     * room starts as "VACANT_CLEAN" with housekeepingStatus "CLEAN", so the two status fields
     * agree at seed time.
     */
    fun getSeedRooms(): List<HotelRoomEntity> = listOf(
        HotelRoomEntity(1, "101", "Heritage King", 180.0, "VACANT_CLEAN", housekeepingStatus = "CLEAN"),
        HotelRoomEntity(2, "102", "Heritage King", 180.0, "VACANT_CLEAN", housekeepingStatus = "CLEAN"),
        HotelRoomEntity(3, "103", "Garden Queen", 160.0, "VACANT_CLEAN", housekeepingStatus = "CLEAN"),
        HotelRoomEntity(4, "201", "Garden Suite", 240.0, "VACANT_CLEAN", housekeepingStatus = "CLEAN"),
        HotelRoomEntity(5, "202", "Garden Suite", 240.0, "VACANT_CLEAN", housekeepingStatus = "CLEAN"),
        HotelRoomEntity(6, "301", "Balcony Deluxe", 220.0, "VACANT_CLEAN", housekeepingStatus = "CLEAN"),
        HotelRoomEntity(7, "302", "Balcony Deluxe", 220.0, "VACANT_CLEAN", housekeepingStatus = "CLEAN"),
        HotelRoomEntity(8, "401", "Penthouse Suite", 450.0, "VACANT_CLEAN", housekeepingStatus = "CLEAN")
    )

    /**
     * Six staff with ids 1 to 6, which leaves 0 free for the owner from createOwner. Each user
     * passes the same value as both the fourth and the sixth argument. Module access is a
     * comma-separated string: the manager gets nine modules, and every other role gets one or two.
     * hourlyRate is named because it follows parameters left at their defaults.
     */
    fun getSeedStaffUsers(): List<StaffUserEntity> = listOf(
        StaffUserEntity(1, "Duty Manager", "manager", "1234", "MANAGER", "1234", "(555) 100-0001", "POS_ORDER,FLOOR_PLAN,CATALOG,HOTEL_ROOMS,KITCHEN_KDS,REPORTS,INVENTORY,GUEST_CRM,SETTINGS", true, hourlyRate = 28.0),
        StaffUserEntity(2, "Marco Bellini", "marco", "1111", "WAITER", "1111", "(555) 100-0002", "POS_ORDER,FLOOR_PLAN", true, hourlyRate = 18.0),
        StaffUserEntity(3, "Sofia Laurent", "sofia", "2222", "CASHIER", "2222", "(555) 100-0003", "POS_ORDER,FLOOR_PLAN", true, hourlyRate = 20.0),
        StaffUserEntity(4, "Chef Antonio", "chef", "3333", "CHEF", "3333", "(555) 100-0004", "KITCHEN_KDS", true, hourlyRate = 26.0),
        StaffUserEntity(5, "Elena Rostova", "elena", "4444", "HOUSEKEEPING", "4444", "(555) 100-0005", "HOTEL_ROOMS", true, hourlyRate = 19.0),
        StaffUserEntity(6, "David Miller", "david", "5555", "FRONT_DESK", "5555", "(555) 100-0006", "HOTEL_ROOMS,GUEST_CRM", true, hourlyRate = 22.0)
    )

    /**
     * startTime is read from the clock on each call, so the shift starts when seeding runs, not at
     * build time. All money and order totals begin at zero.
     */
    fun createInitialShift(): ShiftReportEntity = ShiftReportEntity(
        shiftId = 1,
        staffName = "Duty Manager",
        startTime = System.currentTimeMillis(),
        openingFloat = 0.0,
        cashSales = 0.0,
        cardSales = 0.0,
        totalOrders = 0,
        totalTips = 0.0
    )

    /**
     * The owner as a staff user, with the default owner credentials of PropertySettings and every
     * module; it stands as the current staff user until someone logs in.
     */
    fun createOwner(): StaffUserEntity {
        // A new default instance is built on each call, so any change to the PropertySettings
        // defaults changes the owner created here.
        val defaults = PropertySettings()
        // The module string joins every entry of AppWindows.ALL_WINDOWS with commas, in the same
        // format as the seeded staff lists. The phone is empty, and hourlyRate is not passed, so
        // its default applies.
        return StaffUserEntity(0, "Admin", defaults.adminUsername, defaults.adminPassword, "OWNER", defaults.managerPin, "", AppWindows.ALL_WINDOWS.joinToString(","), true)
    }
}
