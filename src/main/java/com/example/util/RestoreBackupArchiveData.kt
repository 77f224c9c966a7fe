package com.example.util

import com.example.data.dao.PosDao
import com.example.data.db.AppDatabase
import com.example.data.model.CashDrawerTransactionEntity
import com.example.data.model.DiningTableEntity
import com.example.data.model.GuestProfileEntity
import com.example.data.model.HotelReservationEntity
import com.example.data.model.HotelRoomEntity
import com.example.data.model.MenuItemEntity
import com.example.data.model.OrderEntity
import com.example.data.model.OrderItemEntity
import com.example.data.model.RoomBookingHistoryEntity
import com.example.data.model.RoomChargeEntity
import com.example.data.model.ShiftReportEntity
import com.example.data.model.StaffTimecardEntity
import com.example.data.model.StaffUserEntity
import com.example.data.model.TableReservationEntity
import com.example.data.model.VoidLogEntity
import kotlin.jvm.internal.Ref

/**
 * Replaces the whole store with the archive's contents. Every table is cleared first and then
 * refilled from its matching list.
 */
internal suspend fun restoreBackupArchiveData(
    database: AppDatabase,
    menuItems: List<MenuItemEntity>,
    tables: List<DiningTableEntity>,
    rooms: List<HotelRoomEntity>,
    orders: List<OrderEntity>,
    orderItems: List<OrderItemEntity>,
    roomCharges: List<RoomChargeEntity>,
    reservations: List<TableReservationEntity>,
    guests: List<GuestProfileEntity>,
    shifts: List<ShiftReportEntity>,
    hotelReservations: List<HotelReservationEntity>,
    cashTransactions: List<CashDrawerTransactionEntity>,
    voidLogs: List<VoidLogEntity>,
    staffUsers: Ref.ObjectRef<List<StaffUserEntity>>,
    staffTimecards: List<StaffTimecardEntity>,
    roomBookingHistory: List<RoomBookingHistoryEntity>,
) {
    val dao: PosDao = database.posDao()
    // All fifteen tables are cleared before any insert, so an empty list in the archive leaves its
    // table empty instead of keeping the current rows.
    dao.clearAllOrders()
    dao.clearAllOrderItems()
    dao.clearAllRoomCharges()
    dao.clearAllReservations()
    dao.clearAllGuests()
    dao.clearAllMenuItems()
    dao.clearAllTables()
    dao.clearAllRooms()
    dao.clearAllShifts()
    dao.clearAllHotelReservations()
    dao.clearAllCashDrawerTransactions()
    dao.clearAllVoidLogs()
    dao.clearAllStaffUsers()
    dao.clearAllStaffTimecards()
    dao.clearAllRoomBookingHistory()
    // Empty lists are skipped, so each insert call only ever receives at least one row.
    if (menuItems.isNotEmpty()) dao.insertMenuItems(menuItems)
    if (tables.isNotEmpty()) dao.insertTables(tables)
    if (rooms.isNotEmpty()) dao.insertRooms(rooms)
    if (orders.isNotEmpty()) dao.insertOrders(orders)
    if (orderItems.isNotEmpty()) dao.insertOrderItems(orderItems)
    if (roomCharges.isNotEmpty()) dao.insertRoomCharges(roomCharges)
    if (reservations.isNotEmpty()) dao.insertReservations(reservations)
    if (guests.isNotEmpty()) dao.insertGuests(guests)
    if (shifts.isNotEmpty()) dao.insertShifts(shifts)
    if (hotelReservations.isNotEmpty()) dao.insertHotelReservations(hotelReservations)
    if (cashTransactions.isNotEmpty()) dao.insertCashDrawerTransactions(cashTransactions)
    if (voidLogs.isNotEmpty()) dao.insertVoidLogs(voidLogs)
    // Staff users are read from the holder's element here, so whatever list it holds when this
    // line runs is what gets inserted.
    if (staffUsers.element.isNotEmpty()) dao.insertStaffUsers(staffUsers.element)
    if (staffTimecards.isNotEmpty()) dao.insertStaffTimecards(staffTimecards)
    if (roomBookingHistory.isNotEmpty()) dao.insertRoomBookingHistoryList(roomBookingHistory)
}
