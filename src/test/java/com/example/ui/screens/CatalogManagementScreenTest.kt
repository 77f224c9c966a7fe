/*
 * Tests the catalog management screen and the menu inventory dialog on the view model's menu. It
 * uses compose, vm, dao, q, awaitUi and awaitText from Screens2TestBase. Each UI action is
 * followed by a wait on the stored dish, read through dish(name), so the asserts see the database
 * after the view model's write. The catalog tests host the screen the way the app does, and the
 * inventory test wires the dialog's callbacks straight to view-model calls.
 */
package com.example.ui.screens

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.*
import com.example.ui.dialogs.MenuInventoryDialog
import com.example.ui.theme.MyApplicationTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class CatalogManagementScreenTest : Screens2TestBase() {
    /**
     * Null when no stored dish has that name, which the tests use to wait for both creation and
     * deletion.
     */
    private fun dish(name: String) = q { dao.getAllMenuItemsList() }.firstOrNull { it.name == name }

    /** The catalog screen on the view model's menu, as MainActivity shows it. */
    private fun showCatalog() = compose.setContent {
        MyApplicationTheme {
            val menuItems by vm.menuItems.collectAsState()
            CatalogManagementScreen(vm, menuItems)
        }
    }

    @Test
    fun dishesAddedEditedMadeUnavailableAndDeleted() {
        showCatalog()
        awaitText("Desserts")
        // The Desserts chip shows only that category, so the tiramisu is there and the ribeye is
        // not.
        compose.onNodeWithText("Desserts").performClick()
        compose.onNodeWithText("Classic Venetian Tiramisu").assertExists()
        compose.onNodeWithText("Dry-Aged Prime Ribeye Steak").assertDoesNotExist()
        compose.onNodeWithText("All").performClick()

        // From a preset: its title and price fill the empty fields.
        compose.onNodeWithText("Add Item").performClick()
        // The preset's description is on more than one node, and the last one is clicked.
        compose.onAllNodesWithContentDescription("Prime Cut Steak").onLast().performClick()
        compose.onNodeWithText("Save Item").performClick()
        awaitUi { dish("Prime Cut Steak") != null }
        // The preset filled both the price and an image reference of the form "preset:steak".
        assertEquals(48.0, dish("Prime Cut Steak")!!.price, 0.001)
        assertEquals("preset:steak", dish("Prime Cut Steak")!!.imageUrl)

        // Typed in: a blank name or an unreadable price keeps Save disabled.
        compose.onNodeWithText("Add Item").performClick()
        // An empty form keeps Save disabled.
        compose.onNodeWithText("Save Item").assertIsNotEnabled()
        // The price field's label includes the currency symbol, so the label is built from it.
        compose.onNodeWithText("Price (${com.example.ui.components.currencySymbol}) *").performTextInput("abc")
        compose.onNodeWithText("Food Name *").performTextInput("Saffron Risotto")
        compose.onNodeWithText("Save Item").assertIsNotEnabled()
        // performTextReplacement replaces the whole field, unlike performTextInput, which appends.
        // A name of one space still counts as blank.
        compose.onNodeWithText("Price (${com.example.ui.components.currencySymbol}) *").performTextReplacement("21.50")
        compose.onNodeWithText("Food Name *").performTextReplacement(" ")
        compose.onNodeWithText("Save Item").assertIsNotEnabled()
        compose.onNodeWithText("Food Name *").performTextReplacement("Saffron Risotto")
        // The Bar station chip stores BAR as the preparation station.
        compose.onNodeWithText("Bar").performClick()
        compose.onNodeWithText("Remaining Portions in Stock").performTextInput("5")
        compose.onNodeWithText("Save Item").performClick()
        awaitUi { dish("Saffron Risotto") != null }
        with(dish("Saffron Risotto")!!) {
            assertEquals(21.5, price, 0.001)
            assertEquals("BAR", preparationStation)
            assertEquals(5, stockQuantity)
        }

        // The search narrows the list to this one dish, so the single-node lookups for Edit, the
        // toggle and Delete each find exactly one node.
        compose.onNodeWithText("Search catalog by food name or ingredients...").performTextInput("Saffron Risotto")
        compose.onNodeWithContentDescription("Edit").performClick()
        // The edit form shows the stored price as 21.5, and that text is used to find the field.
        compose.onNodeWithText("21.5").performTextReplacement("23")
        compose.onNodeWithText("Save Item").performClick()
        awaitUi { dish("Saffron Risotto")!!.price == 23.0 }

        // Switching the toggle off makes the dish unavailable and shows the 86 label; switching it
        // again restores it.
        compose.onNode(isToggleable()).performClick()
        awaitUi { !dish("Saffron Risotto")!!.isAvailable }
        awaitText("OUT OF STOCK (86)")
        compose.onNode(isToggleable()).performClick()
        awaitUi { dish("Saffron Risotto")!!.isAvailable }

        // The icon only opens a confirmation titled Delete Dish, and the dialog's Delete button
        // removes the row.
        compose.onNodeWithContentDescription("Delete").performClick()
        compose.onNodeWithText("Delete Dish").assertExists()
        compose.onNodeWithText("Delete").performClick()
        awaitUi { dish("Saffron Risotto") == null }
    }

    @Test
    fun inventoryDialogSetsStockAndMarks86() {
        val name = "Artisan Eggs Benedict & Salmon"
        compose.setContent {
            MyApplicationTheme {
                val menuItems by vm.menuItems.collectAsState()
                // The same callbacks MainActivity hands the dialog.
                MenuInventoryDialog(
                    menuItems, {},
                    { itemId, available -> vm.toggleMenuItemAvailability(itemId, available) },
                    { itemId, delta -> vm.adjustStock(itemId, delta) },
                    { n, cat, price, desc, crs, stn, stock, extra -> vm.addNewMenuItem(n, cat, price, desc, crs, stn, stock, extra) }
                )
            }
        }
        awaitText(name, unmerged = true)
        // The clickable nodes beside the dish's name, in tree order. The test uses index 1 to add
        // one, index 0 to take one away and index 2 to mark the dish 86.
        val rowControls = compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(name)), useUnmergedTree = true)
        // Each press sets the stock from the count on screen, so wait for the screen between presses.
        fun shows(stock: String) = awaitUi { compose.onAllNodes(hasText("Stock: $stock", substring = true), true).fetchSemanticsNodes().isNotEmpty() }
        // Two presses up take the stock from 0 to 2. One press down leaves 1, and the dish stays
        // available.
        rowControls[1].performClick()
        awaitUi { dish(name)!!.stockQuantity == 1 }
        shows("1")
        rowControls[1].performClick()
        awaitUi { dish(name)!!.stockQuantity == 2 }
        shows("2")
        rowControls[0].performClick()
        awaitUi { dish(name)!!.stockQuantity == 1 }
        assertTrue(dish(name)!!.isAvailable)
        // The third control turns availability off without touching the stock.
        rowControls[2].performClick()
        awaitUi { !dish(name)!!.isAvailable }
        assertFalse(dish(name)!!.isAvailable)
    }

    @Test
    fun dishFiledUnderTheWordAllIsListedByTheAllChip() {
        // The dish is filed under a category literally named "All".
        vm.addCatalogItem("House Broth", 6.0, "All", "", null, null, "KITCHEN")
        awaitUi { dish("House Broth") != null }
        showCatalog()
        // It shows under the default All chip. Under another category's chip it is hidden, like
        // any dish outside that category.
        awaitText("House Broth")
        compose.onNodeWithText("Desserts").performClick()
        compose.onNodeWithText("House Broth").assertDoesNotExist()
    }
}
