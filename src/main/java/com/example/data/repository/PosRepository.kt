package com.example.data.repository

import com.example.data.dao.PosDao
import com.example.data.model.CashDrawerTransactionEntity
import com.example.data.model.DiningTableEntity
import com.example.data.model.GuestProfileEntity
import com.example.data.model.HotelReservationEntity
import com.example.data.model.HotelRoomEntity
import com.example.data.model.MenuItemEntity
import com.example.data.model.OrderEntity
import com.example.data.model.RoomBookingHistoryEntity
import com.example.data.model.ShiftReportEntity
import com.example.data.model.StaffTimecardEntity
import com.example.data.model.StaffUserEntity
import com.example.data.model.TableReservationEntity
import com.example.data.model.VoidLogEntity
import kotlinx.coroutines.flow.Flow

class PosRepository(private val posDao: PosDao) {

    // Menu Operations
    val allMenuItems: Flow<List<MenuItemEntity>> = posDao.getAllMenuItems()
    val availableMenuItems: Flow<List<MenuItemEntity>> = posDao.getAvailableMenuItems()

    suspend fun insertMenuItems(items: List<MenuItemEntity>) {
        posDao.insertMenuItems(items)
    }

    suspend fun insertMenuItem(item: MenuItemEntity): Long = posDao.insertMenuItem(item)

    suspend fun updateMenuItem(item: MenuItemEntity) {
        posDao.updateMenuItem(item)
    }

    suspend fun deleteMenuItem(id: Long) {
        posDao.deleteMenuItem(id)
    }

    suspend fun setMenuItemAvailable(id: Long, isAvailable: Boolean) {
        posDao.updateMenuItemAvailability(id, isAvailable)
    }

    suspend fun updateMenuItemStock(id: Long, stockQuantity: Int?) {
        posDao.updateMenuItemStock(id, stockQuantity)
    }

    suspend fun updateMenuItemImageUrl(id: Long, imageUrl: String?) {
        posDao.updateMenuItemImageUrl(id, imageUrl)
    }

    // Table Map Operations
    private val allTables: Flow<List<DiningTableEntity>> = posDao.getAllTables()

    /**
     * Every call returns the same Flow instance, created once with the repository.
     */
    fun getAllTables(): Flow<List<DiningTableEntity>> = allTables

    suspend fun getTableById(tableId: Int): DiningTableEntity? = posDao.getTableById(tableId)

    suspend fun insertTables(tables: List<DiningTableEntity>) {
        posDao.insertTables(tables)
    }

    suspend fun insertTable(table: DiningTableEntity): Long = posDao.insertTable(table)

    suspend fun deleteTable(tableId: Int) {
        posDao.deleteTable(tableId)
    }

    suspend fun updateTable(table: DiningTableEntity) {
        posDao.updateTable(table)
    }

    /**
     * seatedAt is set to the moment of seating; transferTableOrder carries it over rather than
     * setting it again.
     */
    suspend fun occupyTable(tableId: Int, orderId: Long, guestName: String?) {
        posDao.updateTableOccupancy(
            tableId = tableId,
            status = "OCCUPIED",
            currentOrderId = orderId,
            currentGuestName = guestName,
            seatedAt = System.currentTimeMillis()
        )
    }

    suspend fun releaseTable(tableId: Int) {
        // Every occupancy argument is passed explicitly, including the last one
        posDao.updateTableOccupancy(tableId, "AVAILABLE", null, null, null, null)
    }

    /**
     * Updates the status of a table, if it exists.
     */
    suspend fun setTableStatus(tableId: Int, status: String) {
        // An unknown table id is ignored without error. The whole row is written back from this
        // read, so only status differs from what was just loaded.
        val table = posDao.getTableById(tableId) ?: return
        posDao.updateTable(table.copy(status = status))
    }

    /**
     * Moves the current order and seated guest from one table to another.
     */
    suspend fun transferTableOrder(sourceTableId: Int, targetTableId: Int): Boolean {
        val sourceTable = posDao.getTableById(sourceTableId) ?: return false
        val targetTable = posDao.getTableById(targetTableId) ?: return false

        // Both tables are looked up, and the source must hold an order, before anything is
        // written, so a false return leaves every row unchanged.
        val orderId = sourceTable.currentOrderId ?: return false

        // 1. Retrieve and update the original order to represent target table
        val order = posDao.getOrderById(orderId)
        // A missing order row does not stop the move; the tables are still updated and true is
        // returned.
        if (order != null) {
            posDao.updateOrder(
                order.copy(
                    tableId = targetTable.id,
                    tableNumber = targetTable.tableNumber
                )
            )
        }

        // 2. Occupy target table
        posDao.updateTableOccupancy(
            tableId = targetTable.id,
            status = "OCCUPIED",
            currentOrderId = orderId,
            currentGuestName = sourceTable.currentGuestName,
            seatedAt = sourceTable.seatedAt ?: System.currentTimeMillis()
        )

        // 3. Release source table
        posDao.updateTableOccupancy(
            tableId = sourceTable.id,
            status = "AVAILABLE",
            currentOrderId = null,
            currentGuestName = null,
            seatedAt = null
        )

        // The target keeps the source's seatedAt, so a transfer does not reset how long the guest
        // has been seated; the current time is used only when the source had none.
        return true
    }

}
