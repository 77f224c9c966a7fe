package com.example.util

import android.content.Context
import com.example.data.db.AppDatabase
import com.example.data.model.AppWindows
import com.example.data.settings.PropertySettings
import java.io.BufferedOutputStream
import java.io.File
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.json.JSONArray
import org.json.JSONObject

/**
 * Loads every table into memory, then writes the archive entries in a fixed order and returns the
 * same manifest that was written. Closing the zip stream also closes the caller's outputStream.
 */
suspend fun writeBackupArchive(database: AppDatabase, context: Context, settings: PropertySettings, outputStream: OutputStream): BackupManifest {
    val counts = mutableMapOf<String, Int>()
    val dao = database.posDao()
    
    val menus = dao.getAllMenuItemsList()
    counts["menu_items"] = menus.size
    
    val tables = dao.getAllTablesList()
    counts["dining_tables"] = tables.size
    
    val rooms = dao.getAllRoomsList()
    counts["hotel_rooms"] = rooms.size
    
    val orders = dao.getAllOrdersList()
    counts["orders"] = orders.size
    
    val orderItems = dao.getAllOrderItemsList()
    counts["order_items"] = orderItems.size
    
    val roomCharges = dao.getAllRoomChargesList()
    counts["room_charges"] = roomCharges.size
    
    val reservations = dao.getAllReservationsList()
    counts["table_reservations"] = reservations.size
    
    val guests = dao.getAllGuestsList()
    counts["guest_profiles"] = guests.size

    val shifts = dao.getAllShiftsList()
    counts["shift_reports"] = shifts.size
    
    val hotelReservations = dao.getAllHotelReservationsList()
    counts["hotel_reservations"] = hotelReservations.size
    
    val cashDrawerTransactions = dao.getAllCashDrawerTransactionsList()
    counts["cash_drawer_transactions"] = cashDrawerTransactions.size
    
    val voidLogs = dao.getAllVoidLogsList()
    counts["void_logs"] = voidLogs.size

    val staffUsers = dao.getAllStaffUsersList()
    counts["staff_users"] = staffUsers.size
    
    val staffTimecards = dao.getAllStaffTimecardsList()
    counts["staff_timecards"] = staffTimecards.size
    
    val roomBookingHistory = dao.getAllRoomBookingHistoryList()
    counts["room_booking_history"] = roomBookingHistory.size
    // One owner entry, built from settings, plus the staff rows. This matches the owner object and
    // staff array in the security entry.
    counts["users_and_credentials"] = staffUsers.size + 1 // 1 owner + staff users

    // Collect files under app storage, skipping temp, lock and journal files
    var mediaFilesCount = 0
    var mediaTotalBytes = 0L
    val filesDir = context.filesDir
    val physicalMediaFiles = mutableListOf<File>()
    // The walk also yields filesDir itself and its subfolders; isFile drops them. The list is
    // fixed here, so a file deleted before the copy below would make inputStream throw.
    filesDir.walkTopDown().forEach { file ->
        if (file.isFile && !file.name.endsWith(".tmp") && !file.name.endsWith(".temp") && !file.name.endsWith(".lock") && !file.name.endsWith("-journal")) {
            mediaFilesCount++
            mediaTotalBytes += file.length()
            physicalMediaFiles.add(file)
        }
    }

    // Built before any entry is written, so its timestamp is earlier than exportedAt in the
    // security entry.
    val manifest = BackupManifest(
        "1.0.0",
        "Inn & Table POS & PMS",
        System.currentTimeMillis(),
        settings.propertyName,
        6,
        counts,
        mediaFilesCount,
        mediaTotalBytes,
        "Full Business Data, Users & Media Archive"
    )

    // Reuses the caller's buffer when it already has one, so writes are not buffered twice.
    ZipOutputStream((outputStream as? BufferedOutputStream) ?: BufferedOutputStream(outputStream, 8192)).use { zipOut ->
        // 1. Write manifest.json at root
        zipOut.putNextEntry(ZipEntry("manifest.json"))
        zipOut.write(BackupManager.manifestToJson(manifest).toByteArray())
        zipOut.closeEntry()

        // 2. Write database.json inside data/
        val databaseJson = JSONObject().apply {
            put("menu_items", JSONArray(menus.map { BackupManager.menuItemToJson(it) }))
            put("dining_tables", JSONArray(tables.map { BackupManager.tableToJson(it) }))
            put("hotel_rooms", JSONArray(rooms.map { BackupManager.roomToJson(it) }))
            put("orders", JSONArray(orders.map { BackupManager.orderToJson(it) }))
            put("order_items", JSONArray(orderItems.map { BackupManager.orderItemToJson(it) }))
            put("room_charges", JSONArray(roomCharges.map { BackupManager.roomChargeToJson(it) }))
            put("table_reservations", JSONArray(reservations.map { BackupManager.reservationToJson(it) }))
            put("guest_profiles", JSONArray(guests.map { BackupManager.guestToJson(it) }))
            put("shift_reports", JSONArray(shifts.map { BackupManager.shiftToJson(it) }))
            put("hotel_reservations", JSONArray(hotelReservations.map { BackupManager.hotelReservationToJson(it) }))
            put("cash_drawer_transactions", JSONArray(cashDrawerTransactions.map { BackupManager.cashDrawerTransactionToJson(it) }))
            put("void_logs", JSONArray(voidLogs.map { BackupManager.voidLogToJson(it) }))
            put("staff_users", JSONArray(staffUsers.map { BackupManager.staffUserToJson(it) }))
            put("staff_timecards", JSONArray(staffTimecards.map { BackupManager.staffTimecardToJson(it) }))
            put("room_booking_history", JSONArray(roomBookingHistory.map { BackupManager.roomBookingHistoryToJson(it) }))
        }
        zipOut.putNextEntry(ZipEntry("data/database.json"))
        // Indented with two spaces and encoded as UTF-8, Kotlin's default for toByteArray.
        zipOut.write(databaseJson.toString(2).toByteArray())
        zipOut.closeEntry()

        // 3. Write property_settings.json inside settings/
        zipOut.putNextEntry(ZipEntry("settings/property_settings.json"))
        zipOut.write(BackupManager.settingsToJson(settings).toString(2).toByteArray())
        zipOut.closeEntry()

        // 4. Write users_and_credentials.json inside security/
        val securityJson = JSONObject().apply {
            put("schemaVersion", 5)
            put("exportedAt", System.currentTimeMillis())
            put("owner", JSONObject().apply {
                put("username", settings.adminUsername)
                put("password", settings.adminPassword)
                put("managerPin", settings.managerPin)
                put("role", "OWNER")
                put("displayName", "Owner / General Manager")
                put("allowedWindows", AppWindows.ALL_WINDOWS.joinToString(","))
            })
            put("staff_users", JSONArray(staffUsers.map { BackupManager.staffUserToJson(it) }))
        }
        zipOut.putNextEntry(ZipEntry("security/users_and_credentials.json"))
        zipOut.write(securityJson.toString(2).toByteArray())
        zipOut.closeEntry()

        // 5. Write the actual SQLite binary database into data/inn_table_production.db inside zip
        try {
            // A full checkpoint moves committed pages from the write-ahead log into the main file.
            // Without it, the raw copy below could miss recent writes that exist only in the -wal
            // file. If the checkpoint fails, the copy still goes ahead.
            database.openHelper.writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close()
        } catch (e: Exception) {
            // The checkpoint is best effort; the copy goes on without it
        }
        val dbFile = context.getDatabasePath("inn_table_production.db")
        // If the file is absent, the binary copy is left out, but data/database.json still holds
        // every row.
        if (dbFile != null && dbFile.exists()) {
            zipOut.putNextEntry(ZipEntry("data/inn_table_production.db"))
            dbFile.inputStream().use { it.copyTo(zipOut) }
            zipOut.closeEntry()
        }

        // 6. Write the collected app storage files inside media/ folder
        physicalMediaFiles.forEach { file ->
            val relPath = file.relativeTo(filesDir).invariantSeparatorsPath
            zipOut.putNextEntry(ZipEntry("media/$relPath"))
            file.inputStream().use { it.copyTo(zipOut) }
            zipOut.closeEntry()
        }
    }
    
    return manifest
}
