/*
 * Renders one menu-item card for each index of a lazy grid, running its composable body with the
 * composer the grid passes to invoke. The body adds up the quantity of every cart line whose
 * menuItemId matches the item, so two lines for the same item with quantities 2 and 1 show 3. It
 * then passes the item, that total and two remembered actions to MenuItemCard.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.example.data.model.MenuItemEntity
import com.example.ui.viewmodel.ActiveCartState
import com.example.ui.viewmodel.PosViewModel

internal class PosOrderGridItemContent(
    private val items: List<MenuItemEntity>,
    private val cartState: ActiveCartState,
    private val viewModel: PosViewModel,
    private val itemForModifierDelegate: MutableState<MenuItemEntity?>,
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
  override fun invoke(
    item: LazyGridItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ) {
    val content: @Composable () -> Unit = {
      val menuItem = items[index]
      val quantityInCart = cartState.items
        .filter { it.menuItemId == menuItem.id }
        .sumOf { it.quantity }
      val modifierAction = remember(menuItem, viewModel) {
        CartItemModifierAction(menuItem, viewModel, itemForModifierDelegate)
      }
      val quantityAction = remember(menuItem, viewModel, quantityInCart) {
        CartItemQuantityAction(menuItem, viewModel, quantityInCart)
      }
      MenuItemCard(
        item = menuItem,
        quantity = quantityInCart,
        onAddWithModifiers = modifierAction,
        onAdjustQuantity = quantityAction,
      )
    }
    // Runs the composable body with the composer handed in by the lazy grid
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit).invoke(composer, 0)
  }
}
