/*
 * Click handler object that, when invoked, stores its table in the shared preview state, so
 * composables reading that state recompose with it.
 */
package com.example.ui.dialogs

import androidx.compose.runtime.MutableState
import com.example.data.model.DiningTableEntity

internal class SelectTableForPreview(
    private val table: DiningTableEntity,
    private val selectedTableForPreview: MutableState<DiningTableEntity?>
) : () -> Unit {
    override fun invoke() { selectedTableForPreview.value = table }
}
