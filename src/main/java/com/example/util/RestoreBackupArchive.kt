package com.example.util

import android.content.Context
import androidx.room.withTransaction
import com.example.data.db.AppDatabase
import com.example.data.settings.PropertySettingsRepository
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipInputStream
import kotlin.io.copyTo
import kotlin.io.use
import org.json.JSONObject

suspend fun restoreBackupArchive(
    inputStream: InputStream,
    database: AppDatabase,
    settingsRepo: PropertySettingsRepository,
    context: Context
): BackupRestoreResult {
    return try {
        var manifest: BackupManifest? = null
        var databaseJson: String? = null
        var settingsJson: String? = null
        var securityJson: String? = null
        var mediaRestoredCount = 0

        // The archive is read in a single pass and nothing is acted on until it ends, so entry
        // order inside the zip does not matter. If a name appears twice, the later entry wins.
        ZipInputStream(inputStream.buffered()).use { zipStream ->
            var entry = zipStream.nextEntry
            while (entry != null) {
                val name = entry.name
                if (name == "manifest.json") {
                    manifest = BackupManager.parseManifestJson(BackupManager.readEntryAsString(zipStream))
                } else if (name == "data/database.json") {
                    databaseJson = BackupManager.readEntryAsString(zipStream)
                } else if (name == "settings/property_settings.json") {
                    settingsJson = BackupManager.readEntryAsString(zipStream)
                } else if (name == "security/users_and_credentials.json") {
                    securityJson = BackupManager.readEntryAsString(zipStream)
                } else if (name.startsWith("media/") && !entry.isDirectory) {
                    val relativePath = name.removePrefix("media/")
                    // The canonical path resolves ".." segments and symlinks, so the check below
                    // compares where the file will actually land rather than the raw entry name.
                    val localTarget = File(context.filesDir, relativePath).canonicalFile
                    // Only extract entries that resolve to a location inside the app's files directory
                    if (localTarget.path.startsWith(context.filesDir.canonicalPath + File.separator)) {
                        localTarget.parentFile?.mkdirs()
                        FileOutputStream(localTarget).use { outStream ->
                            zipStream.copyTo(outStream)
                        }
                        mediaRestoredCount++
                    }
                }
                // This skips any unread bytes of the current entry, including entries with
                // unrecognised names, before moving to the next one.
                zipStream.closeEntry()
                entry = zipStream.nextEntry
            }
        }

        if (databaseJson == null) {
            // This return leaves the whole function. Media files already extracted stay on disk.
            return BackupRestoreResult.Error("Database backup data (data/database.json) missing from archive.")
        }

        // Parse out items
        val json = JSONObject(databaseJson)
        var menuItems = BackupManager.parseList(json.optJSONArray("menu_items")) { BackupManager.jsonToMenuItem(it) }
        val tables = BackupManager.parseList(json.optJSONArray("dining_tables")) { BackupManager.jsonToTable(it) }
        var rooms = BackupManager.parseList(json.optJSONArray("hotel_rooms")) { BackupManager.jsonToRoom(it) }
        val orders = BackupManager.parseList(json.optJSONArray("orders")) { BackupManager.jsonToOrder(it) }
        val orderItems = BackupManager.parseList(json.optJSONArray("order_items")) { BackupManager.jsonToOrderItem(it) }
        val roomCharges = BackupManager.parseList(json.optJSONArray("room_charges")) { BackupManager.jsonToRoomCharge(it) }
        val reservations = BackupManager.parseList(json.optJSONArray("table_reservations")) { BackupManager.jsonToReservation(it) }
        val guests = BackupManager.parseList(json.optJSONArray("guest_profiles")) { BackupManager.jsonToGuest(it) }
        val shiftReports = BackupManager.parseList(json.optJSONArray("shift_reports")) { BackupManager.jsonToShift(it) }
        val hotelReservations = BackupManager.parseList(json.optJSONArray("hotel_reservations")) { BackupManager.jsonToHotelReservation(it) }
        val cdTxns = BackupManager.parseList(json.optJSONArray("cash_drawer_transactions")) { BackupManager.jsonToCashDrawerTransaction(it) }
        val voidLogs = BackupManager.parseList(json.optJSONArray("void_logs")) { BackupManager.jsonToVoidLog(it) }
        var staffUsers = BackupManager.parseList(json.optJSONArray("staff_users")) { BackupManager.jsonToStaffUser(it) }
        val timecards = BackupManager.parseList(json.optJSONArray("staff_timecards")) { BackupManager.jsonToStaffTimecard(it) }
        val history = BackupManager.parseList(json.optJSONArray("room_booking_history")) { BackupManager.jsonToRoomBookingHistory(it) }

        // Fall back to the staff users stored in the security section
        if (staffUsers.isEmpty()) {
            if (!securityJson.isNullOrBlank()) {
                try {
                    val staffArray = JSONObject(securityJson).optJSONArray("staff_users")
                    if (staffArray != null) {
                        staffUsers = BackupManager.parseList(staffArray) { BackupManager.jsonToStaffUser(it) }
                    }
                } catch (e: Exception) {
                }
            }
        }

        // This is counted after the fallback, so staff users taken from the security section are
        // included. The path remapping below keeps list sizes unchanged.
        val totalRecords = menuItems.size + tables.size + rooms.size + orders.size + orderItems.size +
            roomCharges.size + reservations.size + guests.size + shiftReports.size + hotelReservations.size +
            cdTxns.size + voidLogs.size + staffUsers.size + timecards.size + history.size

        // Remap file paths so they point to files extracted above
        menuItems = menuItems.map { item ->
            item.copy(imageUrl = BackupManager.remapMediaFilePath(item.imageUrl, context.filesDir))
        }
        rooms = rooms.map { room ->
            room.copy(idDocumentPhoto = BackupManager.remapMediaFilePath(room.idDocumentPhoto, context.filesDir))
        }
        val remapHist = history.map { h ->
            h.copy(idDocumentPhoto = BackupManager.remapMediaFilePath(h.idDocumentPhoto, context.filesDir))
        }

        // Clear and reinsert within atomic Room Transaction block
        database.withTransaction {
            database.menuDao().clearMenuItems()
            database.tableDao().clearTables()
            database.roomDao().clearRooms()
            database.orderDao().clearOrders()
            database.orderItemDao().clearOrderItemsDb()
            database.chargeDao().clearRoomCharges()
            database.reservationDao().clearReservations()
            database.guestDao().clearGuestProfiles()
            database.shiftDao().clearShiftReports()
            database.hotelReservationDao().clearHotelReservations()
            database.cashDrawerTransactionDao().clearTransactions()
            database.voidLogDao().clearVoidLogs()
            database.staffDao().clearStaffUsers()
            database.timecardDao().clearTimecards()
            database.roomBookingHistoryDao().clearBookingHistory()

            // Inserts run only after every table has been cleared.
            for (m in menuItems) database.menuDao().insertMenuItem(m)
            for (t in tables) database.tableDao().insertTable(t)
            for (r in rooms) database.roomDao().insertRoom(r)
            for (o in orders) database.orderDao().insertOrder(o)
            for (oi in orderItems) database.orderItemDao().insertOrderItem(oi)
            for (rc in roomCharges) database.chargeDao().insertRoomCharge(rc)
            for (res in reservations) database.reservationDao().insertReservation(res)
            for (g in guests) database.guestDao().insertGuestProfile(g)
            for (sr in shiftReports) database.shiftDao().insertShiftReport(sr)
            for (hr in hotelReservations) database.hotelReservationDao().insertHotelReservation(hr)
            for (ct in cdTxns) database.cashDrawerTransactionDao().insertTransaction(ct)
            for (vl in voidLogs) database.voidLogDao().insertVoidLog(vl)
            for (su in staffUsers) database.staffDao().insertStaffUser(su)
            for (tc in timecards) database.timecardDao().insertTimecard(tc)
            for (h in remapHist) database.roomBookingHistoryDao().insertBookingHistory(h)
        }

        // Restore settings
        if (!settingsJson.isNullOrBlank() || !securityJson.isNullOrBlank()) {
            // A full settings section replaces the current settings. Without one, the current
            // settings are kept and only the owner credentials below are applied on top.
            var config = if (!settingsJson.isNullOrBlank()) {
                BackupManager.jsonToSettings(JSONObject(settingsJson))
            } else {
                settingsRepo.settings.value
            }

            if (!securityJson.isNullOrBlank()) {
                try {
                    val secJson = JSONObject(securityJson)
                    val ownerJson = secJson.optJSONObject("owner")
                    if (ownerJson != null) {
                        val uName = ownerJson.optString("username")
                        val uPass = ownerJson.optString("password")
                        val uPin = ownerJson.optString("managerPin")
                        // optString yields an empty string for a missing key, so a blank or absent
                        // field keeps the current value.
                        config = config.copy(
                            adminUsername = if (uName.isNotBlank()) uName else config.adminUsername,
                            adminPassword = if (uPass.isNotBlank()) uPass else config.adminPassword,
                            managerPin = if (uPin.isNotBlank()) uPin else config.managerPin
                        )
                    }
                } catch (e: Exception) {
                }
            }

            // Remap file attachment URIs in settings
            config = config.copy(
                logoUrl = BackupManager.remapMediaFilePath(config.logoUrl, context.filesDir),
                upiQrImageUrl = BackupManager.remapMediaFilePath(config.upiQrImageUrl, context.filesDir)
            )

            // This runs only after the database transaction has committed, so a failed database
            // restore leaves the settings unchanged.
            settingsRepo.saveSettings(config)
        }

        // When the archive has no manifest, a substitute is built. Its media count is the number
        // of files extracted in this run.
        val resultManifest = manifest ?: BackupManifest(propertyName = settingsRepo.settings.value.propertyName, mediaCount = mediaRestoredCount)

        BackupRestoreResult.Success(
            manifest = resultManifest,
            recordsRestored = totalRecords,
            mediaFilesRestored = mediaRestoredCount
        )
    } catch (e: Exception) {
        // Any failure, including one in the transaction, ends up here as an Error result instead
        // of being thrown to the caller.
        e.printStackTrace()
        BackupRestoreResult.Error("Restore operation failed: ${e.localizedMessage ?: e.message}")
    }
}
