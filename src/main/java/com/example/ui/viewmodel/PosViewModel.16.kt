package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.example.data.repository.PosRepository
import com.example.util.LocalSyncManager
import org.json.JSONObject

class PosViewModel(
    application: Application,
    private val repository: PosRepository
) : AndroidViewModel(application) {

    /**
     * Incoming Room Charge sync: inserts the charge locally and refreshes the
     * room folio balance when the room exists.
     */
    suspend fun handleIncomingRoomCharge(chargeJson: JSONObject) {
        try {
            val charge = LocalSyncManager.jsonToRoomCharge(chargeJson)
            if (charge.roomNumber.isBlank()) return
            // Insert charge
            repository.insertRoomCharge(charge)
            // Sync the folio balance
            val room = repository.getRoomByNumber(charge.roomNumber)
            if (room != null) {
                repository.syncRoomFolioBalance(charge.roomNumber, room.checkInDate)
            }
            postFeedback("⚡ LAN Sync: Room charge posted to ${charge.roomNumber}")
        } catch (_: Exception) { }
    }

    /**
     * Incoming Room Delete sync: deletes the room locally by ID if it exists.
     */
    suspend fun handleIncomingRoomDelete(roomId: Int) {
        try {
            val room = repository.getRoomById(roomId) ?: return
            repository.deleteRoom(room)
            postFeedback("⚡ LAN Sync: Room #${room.roomNumber} removed")
        } catch (_: Exception) { }
    }

    /**
     * Incoming Order sync: inserts the order and its items into the local
     * database and occupies the order's table, if it has one.
     */
    suspend fun handleIncomingOrder(orderJson: JSONObject) {
        try {
            val (order, items) = LocalSyncManager.jsonToOrder(orderJson)
            if (order.orderId <= 0) return
            // Insert order
            repository.createOrder(order)
            for (item in items) repository.addOrderItem(item)
            // Mark the table as occupied if the order has one
            order.tableId?.let { tid ->
                repository.occupyTable(tid, order.orderId, order.guestName)
            }
            postFeedback("⚡ LAN Sync: Order #${order.orderId} received from ${order.serverName}")
        } catch (_: Exception) { }
    }

}
