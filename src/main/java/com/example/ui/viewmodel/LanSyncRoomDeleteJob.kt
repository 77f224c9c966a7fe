/*
 * Extension on PosViewModel that forwards a room id to handleIncomingRoomDelete.
 */
package com.example.ui.viewmodel

suspend fun PosViewModel.lanSyncRoomDelete(roomId: Int) {
    handleIncomingRoomDelete(roomId)
}
