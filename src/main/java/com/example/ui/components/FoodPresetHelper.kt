/*
 * Holds a fixed catalogue of food presets and two lookups over it. Callers resolve a stored key
 * back to its full preset, or a category name to an icon. The list is built once, when the object
 * is first used, and is read-only afterwards, so both lookups can be called in any order without
 * setup. Both lookups ignore letter case. Unmatched input yields null for keys and a generic icon
 * for categories.
 */
package com.example.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BakeryDining
import androidx.compose.material.icons.filled.BreakfastDining
import androidx.compose.material.icons.filled.Coffee
import androidx.compose.material.icons.filled.DinnerDining
import androidx.compose.material.icons.filled.Fastfood
import androidx.compose.material.icons.filled.Icecream
import androidx.compose.material.icons.filled.LocalBar
import androidx.compose.material.icons.filled.LocalPizza
import androidx.compose.material.icons.filled.RamenDining
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material.icons.filled.RiceBowl
import androidx.compose.material.icons.filled.SetMeal
import androidx.compose.material.icons.filled.SoupKitchen
import androidx.compose.material.icons.filled.WineBar
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Stateless apart from the constant list, so every member is a pure lookup.
 */
object FoodPresetHelper {
    /**
     * Thirteen presets with distinct "preset:"-prefixed keys. They fall into five category
     * strings: Mains, Starters, Desserts, Cocktails & Wine, and Breakfast & Cafe. Those are
     * exactly the strings getIconForCategory recognises, so renaming a category here needs the
     * same change there. List order is the order callers see when iterating. Icons are chosen per
     * preset, so two presets in one category can differ; soup uses SoupKitchen while salad uses
     * RiceBowl.
     */
    val presets = listOf(
        FoodPreset(
            key = "preset:steak",
            title = "Prime Cut Steak",
            category = "Mains",
            icon = Icons.Default.DinnerDining,
            tintColor = Color(0xFFB91C1C),
            defaultPrice = 48.00,
            sampleUrl = "https://images.unsplash.com/photo-1544025162-d76694265947?w=400&auto=format&fit=crop&q=80"
        ),
        FoodPreset(
            key = "preset:burger",
            title = "Gourmet Angus Burger",
            category = "Mains",
            icon = Icons.Default.Fastfood,
            tintColor = Color(0xFFD97706),
            defaultPrice = 22.00,
            sampleUrl = "https://images.unsplash.com/photo-1568901346375-23c9450c58cd?w=400&auto=format&fit=crop&q=80"
        ),
        FoodPreset(
            key = "preset:pizza",
            title = "Wood-Fired Pizza",
            category = "Mains",
            icon = Icons.Default.LocalPizza,
            tintColor = Color(0xFFEA580C),
            defaultPrice = 24.00,
            sampleUrl = "https://images.unsplash.com/photo-1513104890138-7c749659a591?w=400&auto=format&fit=crop&q=80"
        ),
        FoodPreset(
            key = "preset:pasta",
            title = "Artisanal Pasta",
            category = "Mains",
            icon = Icons.Default.RamenDining,
            tintColor = Color(0xFFCA8A04),
            defaultPrice = 26.00,
            sampleUrl = "https://images.unsplash.com/photo-1551183053-bf91a1d81141?w=400&auto=format&fit=crop&q=80"
        ),
        FoodPreset(
            key = "preset:seafood",
            title = "Fresh Catch Seafood",
            category = "Mains",
            icon = Icons.Default.SetMeal,
            tintColor = Color(0xFF0284C7),
            defaultPrice = 38.00,
            sampleUrl = "https://images.unsplash.com/photo-1534422298391-e4f8c172dddb?w=400&auto=format&fit=crop&q=80"
        ),
        FoodPreset(
            key = "preset:salad",
            title = "Heirloom Greens & Salad",
            category = "Starters",
            icon = Icons.Default.RiceBowl,
            tintColor = Color(0xFF16A34A),
            defaultPrice = 16.50,
            sampleUrl = "https://images.unsplash.com/photo-1512621776951-a57141f2eefd?w=400&auto=format&fit=crop&q=80"
        ),
        FoodPreset(
            key = "preset:soup",
            title = "Chef's Artisanal Soup",
            category = "Starters",
            icon = Icons.Default.SoupKitchen,
            tintColor = Color(0xFFC2410C),
            defaultPrice = 14.00,
            sampleUrl = "https://images.unsplash.com/photo-1547592166-23ac45744acd?w=400&auto=format&fit=crop&q=80"
        ),
        FoodPreset(
            key = "preset:dessert",
            title = "Decadent Dessert & Cake",
            category = "Desserts",
            icon = Icons.Default.BakeryDining,
            tintColor = Color(0xFF9333EA),
            defaultPrice = 15.00,
            sampleUrl = "https://images.unsplash.com/photo-1578985545062-69928b1d9587?w=400&auto=format&fit=crop&q=80"
        ),
        FoodPreset(
            key = "preset:icecream",
            title = "Housemade Gelato",
            category = "Desserts",
            icon = Icons.Default.Icecream,
            tintColor = Color(0xFFDB2777),
            defaultPrice = 11.00,
            sampleUrl = "https://images.unsplash.com/photo-1501443762994-82bd5dace89a?w=400&auto=format&fit=crop&q=80"
        ),
        FoodPreset(
            key = "preset:cocktail",
            title = "Signature Craft Cocktail",
            category = "Cocktails & Wine",
            icon = Icons.Default.LocalBar,
            tintColor = Color(0xFFE11D48),
            defaultPrice = 18.00,
            sampleUrl = "https://images.unsplash.com/photo-1514362545857-3bc16c4c7d1b?w=400&auto=format&fit=crop&q=80"
        ),
        FoodPreset(
            key = "preset:wine",
            title = "Sommelier Reserve Wine",
            category = "Cocktails & Wine",
            icon = Icons.Default.WineBar,
            tintColor = Color(0xFF831843),
            defaultPrice = 22.00,
            sampleUrl = "https://images.unsplash.com/photo-1510812431401-41d2bd2722f3?w=400&auto=format&fit=crop&q=80"
        ),
        FoodPreset(
            key = "preset:coffee",
            title = "Specialty Espresso / Brew",
            category = "Breakfast & Cafe",
            icon = Icons.Default.Coffee,
            tintColor = Color(0xFF78350F),
            defaultPrice = 6.50,
            sampleUrl = "https://images.unsplash.com/photo-1509042239860-f550ce710b93?w=400&auto=format&fit=crop&q=80"
        ),
        FoodPreset(
            key = "preset:breakfast",
            title = "Artisan Breakfast Plate",
            category = "Breakfast & Cafe",
            icon = Icons.Default.BreakfastDining,
            tintColor = Color(0xFFF59E0B),
            defaultPrice = 19.50,
            sampleUrl = "https://images.unsplash.com/photo-1533089860892-a7c6f0a88666?w=400&auto=format&fit=crop&q=80"
        )
    )

    /**
     * Returns the preset whose key matches the argument, or null when the argument is null or
     * matches nothing.
     */
    fun getPresetByKey(key: String?): FoodPreset? {
        // Guards the nullable parameter so callers can pass an optional stored key straight
        // through.
        if (key == null) return null
        // The match ignores case and find returns the first hit, so "PRESET:Pizza" resolves to the
        // Wood-Fired Pizza entry. Keeping keys unique in the list keeps this result unambiguous.
        return presets.find { it.key.equals(key, ignoreCase = true) }
    }

    /**
     * Maps a category name to a representative icon, independent of any particular preset.
     */
    fun getIconForCategory(category: String): ImageVector {
        // lowercase() is locale-independent, so "Mains" and "MAINS" both take the first branch.
        // Any name outside the five listed, such as a typo or a new category, falls to the
        // Restaurant icon rather than failing. The icon picked for a category matches one of its
        // presets but not necessarily all. Desserts gets BakeryDining even though the gelato
        // preset shows Icecream.
        return when (category.lowercase()) {
            "mains" -> Icons.Default.DinnerDining
            "starters" -> Icons.Default.RiceBowl
            "desserts" -> Icons.Default.BakeryDining
            "cocktails & wine" -> Icons.Default.LocalBar
            "breakfast & cafe" -> Icons.Default.BreakfastDining
            else -> Icons.Default.Restaurant
        }
    }
}
