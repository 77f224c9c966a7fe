/*
 * Renders one dining-table row for each index of a lazy column by running a composable body with
 * the composer handed to invoke. The body takes the table at the index and draws a clickable,
 * full-width Surface with 4 dp vertical padding and a half-transparent surfaceVariant background.
 * TableCardContent for that table fills the Surface. Clicks go to a TableCardAction built from the
 * cart state, the view model, the table and the state holder for the table transfer dialog.
 */
package com.example.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.data.model.DiningTableEntity
import com.example.ui.viewmodel.ActiveCartState
import com.example.ui.viewmodel.PosViewModel

internal class PosOrderTableItemContent(
    private val items: List<DiningTableEntity>,
    private val cartState: ActiveCartState,
    private val viewModel: PosViewModel,
    private val showTableTransferDialogDelegate: MutableState<Boolean>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  override fun invoke(
    item: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ) {
    val content: @Composable () -> Unit = {
      val table = items[index]
      val tableAction = remember(cartState, viewModel, table) {
        TableCardAction(cartState, viewModel, table, showTableTransferDialogDelegate)
      }
      @Suppress("UNCHECKED_CAST")
      Surface(
        modifier = Modifier
          .fillMaxWidth()
          .padding(vertical = 4.dp)
          .clickable(onClick = tableAction),
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
        content = rememberComposableLambda(271185007, true, TableCardContent(table)) as @Composable () -> Unit
      )
    }
    // Runs the composable body with the composer handed in by the lazy column
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit).invoke(composer, 0)
  }
}
