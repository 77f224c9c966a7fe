/*
 * Wraps choosing one stay for the dossier as a no-argument callback; invoking it stores that stay
 * in the shared selection state.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.model.RoomBookingHistoryEntity

internal class SelectStayForDossierAction(
    private val stay: RoomBookingHistoryEntity,
    private val selectedStayForDossier: MutableState<RoomBookingHistoryEntity?>
) : () -> Unit {
    override fun invoke() {
        selectedStayForDossier.value = stay
    }
}
