/*
 * A no-argument function usable as a click handler: invoking it writes the target room's id into
 * the shared selection state.
 */
package com.example.ui.dialogs

import androidx.compose.runtime.MutableState
import com.example.data.model.HotelRoomEntity

internal class RelocationTargetSelect(
    private val targetRoom: HotelRoomEntity,
    private val selectedTargetRoomId: MutableState<Int?>
) : Function0<Unit> {
    override fun invoke() {
        selectedTargetRoomId.value = targetRoom.id
    }
}
