package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.model.DiningTableEntity

/** Selects the table whose QR code is shown. */
internal class SetTableForQrCodeAction(
    private val table: DiningTableEntity,
    private val tableForQrCodeState: MutableState<DiningTableEntity?>,
) : () -> Unit {
    /**
     * Writing the state replaces whichever table was selected before this.
     */
    override fun invoke() {
        tableForQrCodeState.value = table
    }
}
