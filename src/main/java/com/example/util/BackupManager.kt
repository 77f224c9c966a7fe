/*
 * Exports the app's Room data, property settings, owner credentials and every non-temporary file
 * under app storage into one zip archive, inspects such archives, and restores them. Export reads
 * each table through PosDao once, then writes a manifest, a JSON dump of all tables, a settings
 * JSON, a security JSON, the raw SQLite file and a media/ folder, in that order. Restore reads the
 * recognised entries in a single pass, stages media in the cache, replaces every table inside one
 * Room transaction, copies the staged media into filesDir and only then saves settings. The paired
 * toJson and jsonTo functions define the JSON format both directions share, so a key changed on
 * one side needs the same change on the other.
 */
package com.example.util

import android.content.Context
import androidx.room.withTransaction
import com.example.data.dao.PosDao
import com.example.data.db.AppDatabase
import com.example.data.model.AppWindows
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
import com.example.data.settings.PropertySettings
import com.example.data.settings.PropertySettingsRepository
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds only constants and functions, with no mutable state kept between calls. The suspend entry
 * points switch to Dispatchers.IO themselves through withContext, so they can be started from any
 * coroutine context.
 */
object BackupManager {
    
    /**
     * Entry names inside the archive. inspectBackupArchive and restoreBackupArchive match entries
     * against the same names written as string literals, so renaming an entry here needs those
     * comparisons changed as well.
     */
    private const val MANIFEST_FILE = "manifest.json"
    private const val SETTINGS_JSON_FILE = "settings/property_settings.json"
    private const val USERS_CREDENTIALS_JSON_FILE = "security/users_and_credentials.json"
    private const val DATABASE_JSON_FILE = "data/database.json"
    /**
     * Restore never reads this entry back: closeEntry skips it, and the rows come from
     * data/database.json instead. Its name matches the file name passed to getDatabasePath in
     * createBackupArchive.
     */
    private const val DB_RAW_FILE = "data/inn_table_production.db"
    private const val MEDIA_DIR_PREFIX = "media/"

    /**
     * Returns system aggregate stats to show in UI
     * Retrieves the live stats of database entities and counts the files (and their total size) in the app's files directory.
     */
    suspend fun getSystemDataStats(
        context: Context,
        database: AppDatabase,
        propertyName: String
    ): BackupDataStats = withContext(Dispatchers.IO) {
        // Reads the same tables that createBackupArchive reads, except order items, room charges
        // and table reservations, which have no count in these stats.
        val dao = database.posDao()
        // Each count loads the full list from the DAO and takes its size.
        val mi = dao.getAllMenuItemsList().size
        val ts = dao.getAllTablesList().size
        val rm = dao.getAllRoomsList().size
        val od = dao.getAllOrdersList().size
        val gt = dao.getAllGuestsList().size
        val sh = dao.getAllShiftsList().size
        val hr = dao.getAllHotelReservationsList().size
        val cdt = dao.getAllCashDrawerTransactionsList().size
        val vl = dao.getAllVoidLogsList().size
        val su = dao.getAllStaffUsersList().size
        val tc = dao.getAllStaffTimecardsList().size
        val rb = dao.getAllRoomBookingHistoryList().size

        // fc and totalB use the same file filter as createBackupArchive. If no file changes
        // between the two calls, they equal the manifest's mediaFilesCount and
        // totalMediaSizeBytes.
        var fc = 0
        var totalB = 0L
        // This walk recurses into subdirectories. The isFile check skips the directories themselves,
        // and every remaining file counts, not just images.
        context.filesDir.walkTopDown().forEach { file ->
            if (file.isFile) {
                // Only the bare file name's suffix is tested. A folder named like "x.tmp" is never
                // tested itself, because isFile is false for it, so the files inside it are still
                // counted.
                val name = file.name
                // Skip temporary, lock and SQLite journal files
                if (!name.endsWith(".tmp") && !name.endsWith(".temp") && 
                    !name.endsWith(".lock") && !name.endsWith("-journal")) {
                    fc++
                    totalB += file.length()
                }
            }
        }

        // Nothing is cached between calls, so every call repeats all of the full-table reads and
        // the whole directory walk.
        BackupDataStats(
            propertyName = propertyName,
            menuItemsCount = mi,
            tablesCount = ts,
            roomsCount = rm,
            ordersCount = od,
            guestsCount = gt,
            shiftsCount = sh,
            mediaFilesCount = fc,
            totalMediaSizeBytes = totalB,
            hotelReservationsCount = hr,
            cashTransactionsCount = cdt,
            voidLogsCount = vl,
            staffUsersCount = su,
            staffTimecardsCount = tc,
            hotelBookingHistoryCount = rb
        )
    }

    /**
     * Loads every table into memory, then writes the archive entries in a fixed order and returns the
     * same manifest that was written. Closing the zip stream also closes the caller's outputStream.
     */
    suspend fun createBackupArchive(
        context: Context,
        database: AppDatabase,
        settings: PropertySettings,
        outputStream: OutputStream
    ): BackupManifest = withContext(Dispatchers.IO) {
        // Keys match the array names written into data/database.json, plus users_and_credentials,
        // which counts the owner entry and staff rows of the security entry. The map keeps
        // insertion order, so manifestToJson visits the keys in the order they were read here.
        val counts = mutableMapOf<String, Int>()
        val dao = database.posDao()

        // Each list is read once and used for both its count and its JSON array, so a manifest
        // count always equals the length of the array written for it.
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
        // A Long, so a large folder does not overflow the total. It sums file.length() at walk
        // time, not the number of bytes copied later.
        var mediaTotalBytes = 0L
        val filesDir = context.filesDir
        // Holds the files to copy in step 6. Its size is mediaFilesCount, so the manifest count
        // equals the number of media/ entries written, unless a copy throws and aborts the whole
        // archive.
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
            zipOut.putNextEntry(ZipEntry(MANIFEST_FILE))
            // manifestToJson already returns indented text. It is encoded with Kotlin's default
            // UTF-8, which readEntryAsString decodes on the reading side.
            zipOut.write(manifestToJson(manifest).toByteArray())
            zipOut.closeEntry()

            // 2. Write database.json inside data/
            val databaseJson = JSONObject().apply {
                // These keys are the names restoreBackupArchive passes to optJSONArray. A key
                // missing on that side restores as an empty list, and so as an empty table.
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
            // The whole JSON text is built in memory before it is written, so memory use grows
            // with the combined size of every table.
            zipOut.putNextEntry(ZipEntry(DATABASE_JSON_FILE))
            // Indented with two spaces and encoded as UTF-8, Kotlin's default for toByteArray.
            zipOut.write(databaseJson.toString(2).toByteArray())
            zipOut.closeEntry()

            // 3. Write property_settings.json inside settings/
            zipOut.putNextEntry(ZipEntry(SETTINGS_JSON_FILE))
            // The settings JSON also carries the admin username, password and manager PIN. On
            // restore, non-blank values from the owner object in the security entry override them.
            zipOut.write(settingsToJson(settings).toString(2).toByteArray())
            zipOut.closeEntry()

            // 4. Write users_and_credentials.json inside security/
            val securityJson = JSONObject().apply {
                // Restore reads only owner and staff_users from this entry. schemaVersion and
                // exportedAt are written but not read back.
                put("schemaVersion", 5)
                put("exportedAt", System.currentTimeMillis())
                // The owner is built from settings rather than from a table. Restore reads only
                // username, password and managerPin from it; role, displayName and allowedWindows
                // are written but ignored on the way back.
                put("owner", JSONObject().apply {
                    put("username", settings.adminUsername)
                    put("password", settings.adminPassword)
                    put("managerPin", settings.managerPin)
                    put("role", "OWNER")
                    put("displayName", "Owner / General Manager")
                    // Every window from AppWindows.ALL_WINDOWS, comma-separated with no spaces,
                    // which is the same form that staff allowedWindows use.
                    put("allowedWindows", AppWindows.ALL_WINDOWS.joinToString(","))
                })
                // A second copy of the staff rows. Restore uses it only when the staff_users array
                // in database.json is empty or missing.
                put("staff_users", JSONArray(staffUsers.map { BackupManager.staffUserToJson(it) }))
            }
            zipOut.putNextEntry(ZipEntry(USERS_CREDENTIALS_JSON_FILE))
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
            // Uses the same file name as the DB_RAW_FILE entry. The null check guards the platform
            // return before exists() is called.
            val dbFile = context.getDatabasePath("inn_table_production.db")
            // If the file is absent, the binary copy is left out, but data/database.json still holds
            // every row.
            if (dbFile != null && dbFile.exists()) {
                zipOut.putNextEntry(ZipEntry(DB_RAW_FILE))
                // The file is copied byte for byte as it is on disk. The bytes stream straight
                // into the open zip entry rather than being held in memory, and use closes the
                // file stream even if the copy throws.
                dbFile.inputStream().use { it.copyTo(zipOut) }
                zipOut.closeEntry()
            }

            // 6. Write the collected app storage files inside media/ folder
            physicalMediaFiles.forEach { file ->
                val relPath = file.relativeTo(filesDir).invariantSeparatorsPath
                // For example, filesDir/food_images/a.jpg becomes media/food_images/a.jpg.
                // invariantSeparatorsPath always uses "/". Restore strips "media/" and writes the
                // file back at the same relative place.
                zipOut.putNextEntry(ZipEntry("media/$relPath"))
                file.inputStream().use { it.copyTo(zipOut) }
                zipOut.closeEntry()
            }
        }

        // Returned only after the zip stream has closed, so by the time the caller receives it the
        // archive is fully written. No manifest field reflects the raw database entry.
        manifest
    }

    /**
     * Generates a shareable backup ZIP Archive in the temp cache directory and returns its File obj together with the backup manifest.
     */
    suspend fun createTempShareableBackup(
        context: Context,
        database: AppDatabase,
        settings: PropertySettings
    ): Pair<File, BackupManifest> = withContext(Dispatchers.IO) {
        // The file lives under cacheDir, which Android may clear when storage runs low. The result
        // of mkdirs is not checked; if the folder cannot be made, FileOutputStream below throws.
        val exportDir = File(context.cacheDir, "backups")
        if (!exportDir.exists()) {
            exportDir.mkdirs()
        }
        // Names have minute resolution, so a second backup in the same minute gets the same name and
        // FileOutputStream overwrites it.
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(Date())
        // Non-alphanumeric characters become underscores, e.g. "Café & Bar" becomes "Caf____Bar";
        // longer names are cut to 15 characters.
        val sanitizedName = settings.propertyName.replace(Regex("[^a-zA-Z0-9]"), "_").take(15)
        // For example, the property "Grand Hotel" gives "InnTable_Grand_Hotel_Backup_" followed by
        // the yyyyMMdd_HHmm stamp and ".zip". A blank property name leaves two underscores in a
        // row.
        val zipFile = File(exportDir, "InnTable_${sanitizedName}_Backup_${timestamp}.zip")

        // createBackupArchive already closes fos through its zip stream. Closing a
        // FileOutputStream a second time here has no further effect.
        val manifest = FileOutputStream(zipFile).use { fos ->
            BackupManager.createBackupArchive(context, database, settings, fos)
        }
        Pair(zipFile, manifest)
    }

    /**
     * Validates and inspects a backup archive ZIP: its manifest, or counts built from data/database.json
     * when it has none.
     */
    suspend fun inspectBackupArchive(inputStream: InputStream): BackupInspectionResult = withContext(Dispatchers.IO) {
        // Any Exception while reading, including bytes that are not a zip at all, becomes Invalid
        // through the outer catch. A caller can therefore show counts before restoreBackupArchive
        // without touching any data.
        try {
            // Reuses an existing buffer rather than wrapping twice.
            val bufferedStream = if (inputStream is BufferedInputStream) inputStream else BufferedInputStream(inputStream, 8192)
            // Closing the zip stream also closes the caller's stream.
            ZipInputStream(bufferedStream).use { zis ->
                var manifest: BackupManifest? = null
                // Built only from database.json. It is used only when the archive has no
                // manifest.json.
                var fallbackManifest: BackupManifest? = null

                // Every entry is visited even after a manifest has been found, so a large archive
                // is read through to its end.
                var entry = zis.nextEntry
                while (entry != null) {
                    if (entry.name == "manifest.json") {
                        // A manifest that is not valid JSON throws from parseManifestJson. That
                        // exits the loop, and the outer catch turns the whole result into Invalid,
                        // even if database.json would have given a usable fallback.
                        val content = BackupManager.readEntryAsString(zis)
                        manifest = BackupManager.parseManifestJson(content)
                    } else if (entry.name == "data/database.json" && manifest == null) {
                        // Build a fallback manifest from the database JSON while no manifest has been read yet
                        try {
                            val content = BackupManager.readEntryAsString(zis)
                            val dbObj = JSONObject(content)
                            val counts = mutableMapOf<String, Int>()
                            val keys = dbObj.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                // optJSONArray gives null for non-array values, so only array keys are
                                // counted: {"rooms":[a,b],"version":3} yields rooms=2.
                                val segment = dbObj.optJSONArray(key)
                                if (segment != null) {
                                    counts[key] = segment.length()
                                }
                            }
                            // Reached only if the entry parsed as JSON; any failure is swallowed,
                            // leaving the fallback null and the scan going on.
                            fallbackManifest = BackupManifest(
                                appVersion = "Inn & Table POS (Archive)",
                                entityCounts = counts,
                                notes = "Inspected from business database JSON"
                            )
                        } catch (e: Exception) {
                            // Ignore fallback read exception
                        }
                    }
                    // Skips any unread rest of the entry, such as media files and the raw
                    // database. At most the manifest and database.json are ever loaded into
                    // memory.
                    zis.closeEntry()
                    entry = zis.nextEntry
                }

                // A real manifest always wins, even when database.json came first and already built a
                // fallback.
                val resolvedManifest = manifest ?: fallbackManifest
                // The result can be Valid with an empty count map. For example, a database.json of
                // "{}" parses, counts nothing and still yields a fallback manifest.
                if (resolvedManifest != null) {
                    BackupInspectionResult.Valid(resolvedManifest)
                } else {
                    BackupInspectionResult.Invalid("Manifest file (manifest.json) not found in archive. Ensure this is a valid Inn & Table backup.")
                }
            }
        } catch (e: Exception) {
            // Corrupt or non-zip input lands here as Invalid instead of throwing.
            BackupInspectionResult.Invalid("Failed to inspect backup file: ${e.localizedMessage ?: e.message}")
        }
    }

    /**
     * Remaps absolute paths of restored files from incoming archive paths to current local device directories.
     */
    fun remapMediaFilePath(oldPath: String?, currentFilesDir: File): String? {
        // A null or blank path comes back unchanged, so null image fields stay null after restore.
        if (oldPath.isNullOrBlank()) return oldPath
        // Remote URLs and "preset:" references do not point into app storage, so they pass through
        // untouched.
        if (oldPath.startsWith("http://") || oldPath.startsWith("https://") || oldPath.startsWith("preset:")) {
            return oldPath
        }
        
        // For example, "/old/device/files/food_images/a.jpg" with currentFilesDir "/new/files"
        // gives "/new/files/food_images/a.jpg". indexOf takes the first "files/" anywhere in the
        // string, even one inside a longer folder name.
        val filesDirStr = "files/"
        val idx = oldPath.indexOf(filesDirStr)
        if (idx != -1) {
            val relativePath = oldPath.substring(idx + filesDirStr.length)
            return File(currentFilesDir, relativePath).absolutePath
        }
        
        // If path doesn't match above signature but contains specific folder prefix
        val subFolders = listOf("food_images", "guest_documents", "qr_images")
        subFolders.forEach { folder ->
            val subIdx = oldPath.indexOf("/$folder/")
            if (subIdx != -1) {
                val relativeSubPath = oldPath.substring(subIdx + 1)
                return File(currentFilesDir, relativeSubPath).absolutePath
            }
        }
        
        // Fallback: use the path relative to filesDir if such a file exists
        val potentialFile = File(currentFilesDir, oldPath.trimStart('/'))
        if (potentialFile.exists()) {
            return potentialFile.absolutePath
        }
        
        // Anything else, such as a path into some other app's storage, is returned exactly as
        // given.
        return oldPath
    }

    /**
     * Replaces all local data with an archive's contents and returns Success or Error instead of
     * throwing. Only data/database.json is required; the manifest, settings and security entries
     * are optional. A failure before the transaction leaves the data, files and settings as they
     * were. A failure after it can leave the new rows alongside the old media or the old settings.
     */
    suspend fun restoreBackupArchive(
        context: Context,
        database: AppDatabase,
        settingsRepo: PropertySettingsRepository,
        inputStream: InputStream
    ): BackupRestoreResult = withContext(Dispatchers.IO) {
        // Media are written here first rather than into filesDir, so an archive that fails later
        // leaves the current files untouched. The finally block deletes this folder in every
        // outcome.
        val stagingDir = File(context.cacheDir, "restore_media_staging")
        try {
            // Clears leftovers from any earlier run, so that only this archive's files are copied
            // into filesDir.
            stagingDir.deleteRecursively()
            var manifest: BackupManifest? = null
            var databaseJson: String? = null
            var settingsJson: String? = null
            var securityJson: String? = null
            // Counts only the media entries that pass the path check below; rejected entries are
            // not counted.
            var mediaRestoredCount = 0

            // The archive is read in a single pass and nothing is acted on until it ends, so entry
            // order inside the zip does not matter. If a name appears twice, the later entry wins.
            ZipInputStream(inputStream.buffered()).use { zipStream ->
                var entry = zipStream.nextEntry
                // Each recognised JSON entry is read whole into a String. use on the zip stream
                // also closes the caller's inputStream once the pass ends.
                while (entry != null) {
                    val name = entry.name
                    if (name == "manifest.json") {
                        // A manifest that fails to parse throws here, which ends the restore with
                        // Error before any data is touched.
                        manifest = BackupManager.parseManifestJson(BackupManager.readEntryAsString(zipStream))
                    } else if (name == "data/database.json") {
                        databaseJson = BackupManager.readEntryAsString(zipStream)
                    } else if (name == "settings/property_settings.json") {
                        settingsJson = BackupManager.readEntryAsString(zipStream)
                    } else if (name == "security/users_and_credentials.json") {
                        securityJson = BackupManager.readEntryAsString(zipStream)
                    } else if (name.startsWith("media/") && !entry.isDirectory) {
                        // For example, "media/food_images/a.jpg" gives "food_images/a.jpg".
                        val relativePath = name.removePrefix("media/")
                        // The canonical path resolves ".." segments and symlinks, so the check below
                        // compares where the file will actually land rather than the raw entry name.
                        val localTarget = File(context.filesDir, relativePath).canonicalFile
                        // Only extract entries that resolve to a location inside the app's files directory
                        if (localTarget.path.startsWith(context.filesDir.canonicalPath + File.separator)) {
                            // The staged file keeps its path relative to filesDir, for example
                            // stagingDir/food_images/a.jpg, so the later copy places it at
                            // filesDir/food_images/a.jpg. An entry such as "media/../x" resolves
                            // outside filesDir and is skipped without being counted.
                            val stagedTarget = File(stagingDir, localTarget.relativeTo(context.filesDir.canonicalFile).path)
                            // Creates the parent folders for nested paths. If they cannot be made,
                            // FileOutputStream throws and the restore ends with Error.
                            stagedTarget.parentFile?.mkdirs()
                            // copyTo stops at the end of the current entry, because ZipInputStream
                            // returns -1 there. A staged file already at the same path is
                            // overwritten, so a later duplicate entry wins.
                            FileOutputStream(stagedTarget).use { outStream ->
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

            // Checked only after the whole archive has been read, so an archive without the
            // database entry still costs one full pass.
            if (databaseJson == null) {
                // This return leaves the whole function. Staged media files are discarded.
                return@withContext BackupRestoreResult.Error("Database backup data (data/database.json) missing from archive.")
            }

            // Parse out items
            val json = JSONObject(databaseJson)
            // Declared var because image paths are remapped below. parseList skips array elements
            // that are not objects, and those elements are not counted in totalRecords.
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
            // Declared var so that the fallback to the security entry below can replace it.
            var staffUsers = BackupManager.parseList(json.optJSONArray("staff_users")) { BackupManager.jsonToStaffUser(it) }
            val timecards = BackupManager.parseList(json.optJSONArray("staff_timecards")) { BackupManager.jsonToStaffTimecard(it) }
            val history = BackupManager.parseList(json.optJSONArray("room_booking_history")) { BackupManager.jsonToRoomBookingHistory(it) }

            // Fall back to the staff users stored in the security section
            if (staffUsers.isEmpty()) {
                if (!securityJson.isNullOrBlank()) {
                    try {
                        // optJSONArray returns null when the key is missing or is not an array,
                        // which leaves staffUsers empty.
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
            // Only menu item images, room photos and booking history photos are remapped. No other
            // entity has a path rewritten here.
            rooms = rooms.map { room ->
                room.copy(idDocumentPhoto = BackupManager.remapMediaFilePath(room.idDocumentPhoto, context.filesDir))
            }
            val remapHist = history.map { h ->
                h.copy(idDocumentPhoto = BackupManager.remapMediaFilePath(h.idDocumentPhoto, context.filesDir))
            }

            // Clear and reinsert within atomic Room Transaction block
            database.withTransaction {
                // withTransaction commits all clears and inserts together. If any DAO call throws,
                // Room rolls the whole block back, the old rows remain, and the outer catch
                // returns Error before any media or settings change.
                restoreBackupArchiveData(
                    database, menuItems, tables, rooms, orders, orderItems, roomCharges, reservations, guests,
                    shiftReports, hotelReservations, cdTxns, voidLogs, staffUsers, timecards, remapHist
                )
            }

            // Staged media is moved into app storage only after the database restore has committed
            if (stagingDir.exists()) stagingDir.copyRecursively(context.filesDir, overwrite = true)

            // Restore settings
            if (!settingsJson.isNullOrBlank() || !securityJson.isNullOrBlank()) {
                // A full settings section replaces the current settings. Without one, the current
                // settings are kept and only the owner credentials below are applied on top.
                var config = if (!settingsJson.isNullOrBlank()) {
                    // Fields missing from the settings entry take the defaults in jsonToSettings,
                    // not the current device values.
                    BackupManager.jsonToSettings(JSONObject(settingsJson))
                } else {
                    // The repository's current settings snapshot at this moment.
                    settingsRepo.settings.value
                }

                if (!securityJson.isNullOrBlank()) {
                    try {
                        // A malformed security entry is swallowed by the catch below, and config
                        // keeps whatever the branch above produced.
                        val secJson = JSONObject(securityJson)
                        val ownerJson = secJson.optJSONObject("owner")
                        if (ownerJson != null) {
                            // For example, an owner of {"username":"boss","password":""} changes
                            // the username but keeps the current password and PIN.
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
            val resultManifest = manifest ?: BackupManifest(propertyName = settingsRepo.settings.value.propertyName, mediaFilesCount = mediaRestoredCount)

            // totalEntitiesRestored counts the rows parsed. Every parsed list goes into the
            // transaction unfiltered, so this equals the number of rows handed to the insert
            // calls.
            BackupRestoreResult.Success(
                manifest = resultManifest,
                totalEntitiesRestored = totalRecords,
                mediaFilesRestored = mediaRestoredCount
            )
        } catch (e: Exception) {
            // Any failure, including one in the transaction, ends up here as an Error result instead
            // of being thrown to the caller.
            e.printStackTrace()
            // localizedMessage may be null, in which case message is used instead; if both are
            // null, the text ends in "null".
            BackupRestoreResult.Error("Restore operation failed: ${e.localizedMessage ?: e.message}")
        } finally {
            // Runs on every exit path, including the early Error return for a missing database
            // entry and after a successful copy into filesDir.
            stagingDir.deleteRecursively()
        }
    }

    /**
     * Replaces the whole store with the archive's contents. Every table is cleared first and then
     * refilled from its matching list.
     */
    private suspend fun restoreBackupArchiveData(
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
        staffUsers: List<StaffUserEntity>,
        staffTimecards: List<StaffTimecardEntity>,
        roomBookingHistory: List<RoomBookingHistoryEntity>,
    ) {
        // Has to run inside a transaction, as restoreBackupArchive does. Called on its own, a
        // failure partway through would leave tables cleared without their new rows.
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
        // Rows keep the ids read from the archive, so the orderId values in order items and the
        // relatedOrderId values in room charges point to the same orders they did at export.
        if (orders.isNotEmpty()) dao.insertOrders(orders)
        if (orderItems.isNotEmpty()) dao.insertOrderItems(orderItems)
        if (roomCharges.isNotEmpty()) dao.insertRoomCharges(roomCharges)
        if (reservations.isNotEmpty()) dao.insertReservations(reservations)
        if (guests.isNotEmpty()) dao.insertGuests(guests)
        if (shifts.isNotEmpty()) dao.insertShifts(shifts)
        if (hotelReservations.isNotEmpty()) dao.insertHotelReservations(hotelReservations)
        if (cashTransactions.isNotEmpty()) dao.insertCashDrawerTransactions(cashTransactions)
        if (voidLogs.isNotEmpty()) dao.insertVoidLogs(voidLogs)
        if (staffUsers.isNotEmpty()) dao.insertStaffUsers(staffUsers)
        if (staffTimecards.isNotEmpty()) dao.insertStaffTimecards(staffTimecards)
        if (roomBookingHistory.isNotEmpty()) dao.insertRoomBookingHistoryList(roomBookingHistory)
    }

    // --- Local Utility Proxies ---

    private fun readEntryAsString(zipIn: ZipInputStream): String {
        // Reads only the current entry, because ZipInputStream.read returns -1 at the end of an
        // entry rather than the end of the archive. The whole text is kept in memory, and an empty
        // entry yields an empty string.
        val baos = ByteArrayOutputStream()
        val buffer = ByteArray(4096)
        var len = zipIn.read(buffer)
        while (len != -1) {
            baos.write(buffer, 0, len)
            len = zipIn.read(buffer)
        }
        // Decodes as UTF-8, matching the default charset of toByteArray used when writing each
        // entry.
        return baos.toString(Charsets.UTF_8.name())
    }

    /**
     * For example, entityCounts {"orders":3} is written as "entityCounts":{"orders":3}.
     * parseManifestJson reads back the same key names.
     */
    private fun manifestToJson(m: BackupManifest): String {
        val obj = JSONObject().apply {
            put("appVersion", m.appVersion)
            put("appName", m.appName)
            put("createdAt", m.createdAt)
            put("propertyName", m.propertyName)
            put("schemaVersion", m.schemaVersion)
            put("mediaFilesCount", m.mediaFilesCount)
            put("totalMediaSizeBytes", m.totalMediaSizeBytes)
            put("notes", m.notes)
            val countsObj = JSONObject()
            m.entityCounts.forEach { (k, v) ->
                countsObj.put(k, v)
            }
            put("entityCounts", countsObj)
        }
        // Indented by two spaces, like the other JSON entries in the archive.
        return obj.toString(2)
    }

    /**
     * Every field has a fallback, so any JSON object yields a manifest; only text that is not a
     * JSON object throws. A missing createdAt falls back to the time of parsing.
     */
    private fun parseManifestJson(jsonStr: String): BackupManifest {
        val obj = JSONObject(jsonStr)
        val counts = mutableMapOf<String, Int>()
        val countsObj = obj.optJSONObject("entityCounts")
        if (countsObj != null) {
            val keys = countsObj.keys()
            while (keys.hasNext()) {
                val k = keys.next()
                // optInt gives 0 for values that cannot be read as numbers, so "orders":"many"
                // becomes orders=0, while the string "5" becomes 5.
                counts[k] = countsObj.optInt(k)
            }
        }
        return BackupManifest(
            appVersion = obj.optString("appVersion", "1.0.0"),
            appName = obj.optString("appName", "Inn & Table POS & PMS"),
            createdAt = obj.optLong("createdAt", System.currentTimeMillis()),
            propertyName = obj.optString("propertyName", "Inn & Table"),
            schemaVersion = obj.optInt("schemaVersion", 4),
            entityCounts = counts,
            mediaFilesCount = obj.optInt("mediaFilesCount", 0),
            totalMediaSizeBytes = obj.optLong("totalMediaSizeBytes", 0),
            notes = obj.optString("notes", "")
        )
    }

    /**
     * Elements that are not JSON objects, null included, are skipped, so [{...}, 5, null] yields
     * one item. Exceptions thrown by parser are not caught here and reach the caller.
     */
    fun <T> parseList(jsonArray: JSONArray?, parser: (JSONObject) -> T): List<T> {
        if (jsonArray == null) return emptyList()
        val list = mutableListOf<T>()
        for (i in 0 until jsonArray.length()) {
            jsonArray.optJSONObject(i)?.let { list.add(parser(it)) }
        }
        return list
    }

    // Marshalling functions
    fun menuItemToJson(i: MenuItemEntity) = JSONObject().apply {
        put("id", i.id)
        put("name", i.name)
        put("category", i.category)
        put("price", i.price)
        put("description", i.description)
        put("imageUrl", i.imageUrl ?: JSONObject.NULL)
        put("course", i.course)
        put("taxRate", i.taxRate)
        put("isAvailable", i.isAvailable)
        put("isPopular", i.isPopular)
        put("stockQuantity", i.stockQuantity ?: JSONObject.NULL)
        put("preparationStation", i.preparationStation)
    }

    /**
     * Missing strings read as empty and missing numbers and flags take the listed defaults; an
     * absent id reads as 0. isNull keeps a null stockQuantity distinct from 0.
     */
    fun jsonToMenuItem(o: JSONObject) = MenuItemEntity(
        id = o.optLong("id", 0),
        name = o.optString("name"),
        category = o.optString("category"),
        price = o.optDouble("price", 0.0),
        description = o.optString("description"),
        imageUrl = if (o.isNull("imageUrl")) null else o.optString("imageUrl"),
        course = o.optString("course", "Main"),
        taxRate = o.optDouble("taxRate", 0.08),
        isAvailable = o.optBoolean("isAvailable", true),
        isPopular = o.optBoolean("isPopular", false),
        stockQuantity = if (o.isNull("stockQuantity")) null else o.optInt("stockQuantity"),
        preparationStation = o.optString("preparationStation", "KITCHEN")
    )

    /**
     * Follows the same pattern as menu items: every nullable column becomes JSON null, so the
     * reader can restore it as null rather than as a default.
     */
    fun tableToJson(t: DiningTableEntity) = JSONObject().apply {
        put("id", t.id)
        put("tableNumber", t.tableNumber)
        put("section", t.section)
        put("seats", t.seats)
        put("status", t.status)
        put("currentGuestName", t.currentGuestName ?: JSONObject.NULL)
        put("currentOrderId", t.currentOrderId ?: JSONObject.NULL)
        put("serverName", t.serverName ?: JSONObject.NULL)
        put("seatedAt", t.seatedAt ?: JSONObject.NULL)
        put("mergedWithTableId", t.mergedWithTableId ?: JSONObject.NULL)
        put("isReserved", t.isReserved)
        put("reservedGuestName", t.reservedGuestName ?: JSONObject.NULL)
        put("reservedTime", t.reservedTime ?: JSONObject.NULL)
        put("reservedPartySize", t.reservedPartySize ?: JSONObject.NULL)
    }

    /**
     * Nullable numbers go through isNull before optLong or optInt, because those calls would turn
     * a null into 0. So "currentOrderId":null stays null, while a missing "seats" becomes 4.
     */
    fun jsonToTable(o: JSONObject) = DiningTableEntity(
        id = o.optInt("id", 0),
        tableNumber = o.optString("tableNumber"),
        section = o.optString("section", "Main Dining"),
        seats = o.optInt("seats", 4),
        status = o.optString("status", "AVAILABLE"),
        currentGuestName = if (o.isNull("currentGuestName")) null else o.optString("currentGuestName"),
        currentOrderId = if (o.isNull("currentOrderId")) null else o.optLong("currentOrderId"),
        serverName = if (o.isNull("serverName")) null else o.optString("serverName"),
        seatedAt = if (o.isNull("seatedAt")) null else o.optLong("seatedAt"),
        mergedWithTableId = if (o.isNull("mergedWithTableId")) null else o.optInt("mergedWithTableId"),
        isReserved = o.optBoolean("isReserved", false),
        reservedGuestName = if (o.isNull("reservedGuestName")) null else o.optString("reservedGuestName"),
        reservedTime = if (o.isNull("reservedTime")) null else o.optString("reservedTime"),
        reservedPartySize = if (o.isNull("reservedPartySize")) null else o.optInt("reservedPartySize")
    )

    /**
     * idDocumentPhoto holds a file path, which restoreBackupArchive remaps after parsing.
     */
    fun roomToJson(r: HotelRoomEntity) = JSONObject().apply {
        put("id", r.id)
        put("roomNumber", r.roomNumber)
        put("roomType", r.roomType)
        put("nightlyRate", r.nightlyRate)
        put("status", r.status)
        put("guestName", r.guestName ?: JSONObject.NULL)
        put("guestContact", r.guestContact ?: JSONObject.NULL)
        put("checkInDate", r.checkInDate ?: JSONObject.NULL)
        put("checkOutDate", r.checkOutDate ?: JSONObject.NULL)
        put("folioBalance", r.folioBalance)
        put("housekeepingStatus", r.housekeepingStatus)
        put("housekeepingNotes", r.housekeepingNotes ?: JSONObject.NULL)
        put("idDocument", r.idDocument ?: JSONObject.NULL)
        put("carPlate", r.carPlate ?: JSONObject.NULL)
        put("idDocumentPhoto", r.idDocumentPhoto ?: JSONObject.NULL)
    }

    /**
     * The photo path is read exactly as written. Remapping to the current device happens later in
     * restoreBackupArchive, not here.
     */
    fun jsonToRoom(o: JSONObject) = HotelRoomEntity(
        id = o.optInt("id", 0),
        roomNumber = o.optString("roomNumber"),
        roomType = o.optString("roomType"),
        nightlyRate = o.optDouble("nightlyRate", 0.0),
        status = o.optString("status", "VACANT_CLEAN"),
        guestName = if (o.isNull("guestName")) null else o.optString("guestName"),
        guestContact = if (o.isNull("guestContact")) null else o.optString("guestContact"),
        checkInDate = if (o.isNull("checkInDate")) null else o.optLong("checkInDate"),
        checkOutDate = if (o.isNull("checkOutDate")) null else o.optLong("checkOutDate"),
        folioBalance = o.optDouble("folioBalance", 0.0),
        housekeepingStatus = o.optString("housekeepingStatus", "CLEAN"),
        housekeepingNotes = if (o.isNull("housekeepingNotes")) null else o.optString("housekeepingNotes"),
        idDocument = if (o.isNull("idDocument")) null else o.optString("idDocument"),
        carPlate = if (o.isNull("carPlate")) null else o.optString("carPlate"),
        idDocumentPhoto = if (o.isNull("idDocumentPhoto")) null else o.optString("idDocumentPhoto")
    )

    /**
     * Money fields are written as JSON numbers and read back with optDouble. Nullable ids and
     * texts are written as JSON null.
     */
    fun orderToJson(ord: OrderEntity) = JSONObject().apply {
        put("orderId", ord.orderId)
        put("orderType", ord.orderType)
        put("tableId", ord.tableId ?: JSONObject.NULL)
        put("tableNumber", ord.tableNumber ?: JSONObject.NULL)
        put("roomNumber", ord.roomNumber ?: JSONObject.NULL)
        put("guestName", ord.guestName)
        put("customerPhone", ord.customerPhone ?: JSONObject.NULL)
        put("serverName", ord.serverName)
        put("partySize", ord.partySize ?: JSONObject.NULL)
        put("status", ord.status)
        put("subtotal", ord.subtotal)
        put("discountAmount", ord.discountAmount)
        put("discountType", ord.discountType)
        put("customDiscountReason", ord.customDiscountReason ?: JSONObject.NULL)
        put("serviceCharge", ord.serviceCharge)
        put("tax", ord.tax)
        put("tipAmount", ord.tipAmount)
        put("totalAmount", ord.totalAmount)
        put("paymentMethod", ord.paymentMethod ?: JSONObject.NULL)
        put("chargedToRoomNumber", ord.chargedToRoomNumber ?: JSONObject.NULL)
        put("createdAt", ord.createdAt)
        put("closedAt", ord.closedAt ?: JSONObject.NULL)
        put("notes", ord.notes ?: JSONObject.NULL)
        put("courseStage", ord.courseStage)
        put("splitWays", ord.splitWays)
        put("splitPaidWays", ord.splitPaidWays)
    }

    /**
     * A missing createdAt becomes the time of the restore, not the original order time. Other
     * missing values take the defaults listed.
     */
    fun jsonToOrder(o: JSONObject) = OrderEntity(
        orderId = o.optLong("orderId", 0),
        orderType = o.optString("orderType", "DINE_IN"),
        tableId = if (o.isNull("tableId")) null else o.optInt("tableId"),
        tableNumber = if (o.isNull("tableNumber")) null else o.optString("tableNumber"),
        roomNumber = if (o.isNull("roomNumber")) null else o.optString("roomNumber"),
        guestName = o.optString("guestName", "Walk-in Guest"),
        customerPhone = if (o.isNull("customerPhone")) null else o.optString("customerPhone"),
        serverName = o.optString("serverName", "Manager"),
        partySize = if (o.isNull("partySize")) null else o.optInt("partySize"),
        status = o.optString("status", "OPEN"),
        subtotal = o.optDouble("subtotal", 0.0),
        discountAmount = o.optDouble("discountAmount", 0.0),
        discountType = o.optString("discountType", "NONE"),
        customDiscountReason = if (o.isNull("customDiscountReason")) null else o.optString("customDiscountReason"),
        serviceCharge = o.optDouble("serviceCharge", 0.0),
        tax = o.optDouble("tax", 0.0),
        tipAmount = o.optDouble("tipAmount", 0.0),
        totalAmount = o.optDouble("totalAmount", 0.0),
        paymentMethod = if (o.isNull("paymentMethod")) null else o.optString("paymentMethod"),
        chargedToRoomNumber = if (o.isNull("chargedToRoomNumber")) null else o.optString("chargedToRoomNumber"),
        createdAt = o.optLong("createdAt", System.currentTimeMillis()),
        closedAt = if (o.isNull("closedAt")) null else o.optLong("closedAt"),
        notes = if (o.isNull("notes")) null else o.optString("notes"),
        courseStage = o.optString("courseStage", "ALL"),
        splitWays = o.optInt("splitWays", 1),
        splitPaidWays = o.optInt("splitPaidWays", 0)
    )

    /**
     * orderId and menuItemId link this row to an order and a menu item, and both numbers survive
     * the round trip unchanged.
     */
    fun orderItemToJson(i: OrderItemEntity) = JSONObject().apply {
        put("orderItemId", i.orderItemId)
        put("orderId", i.orderId)
        put("menuItemId", i.menuItemId)
        put("name", i.name)
        put("unitPrice", i.unitPrice)
        put("quantity", i.quantity)
        put("course", i.course)
        put("modifiers", i.modifiers)
        put("status", i.status)
        put("isHeld", i.isHeld)
        put("preparationStation", i.preparationStation)
        put("notes", i.notes ?: JSONObject.NULL)
        put("createdAt", i.createdAt)
    }

    /**
     * orderId and menuItemId have no explicit fallback, so each reads as 0 when absent.
     */
    fun jsonToOrderItem(o: JSONObject) = OrderItemEntity(
        orderItemId = o.optLong("orderItemId", 0),
        orderId = o.optLong("orderId"),
        menuItemId = o.optLong("menuItemId"),
        name = o.optString("name"),
        unitPrice = o.optDouble("unitPrice", 0.0),
        quantity = o.optInt("quantity", 1),
        course = o.optString("course", "Main"),
        modifiers = o.optString("modifiers", ""),
        status = o.optString("status", "PENDING"),
        isHeld = o.optBoolean("isHeld", false),
        preparationStation = o.optString("preparationStation", "KITCHEN"),
        notes = if (o.isNull("notes")) null else o.optString("notes"),
        createdAt = o.optLong("createdAt", System.currentTimeMillis())
    )

    /**
     * relatedOrderId is the only nullable field, and it is written as JSON null when absent.
     */
    fun roomChargeToJson(c: RoomChargeEntity) = JSONObject().apply {
        put("chargeId", c.chargeId)
        put("roomNumber", c.roomNumber)
        put("guestName", c.guestName)
        put("category", c.category)
        put("description", c.description)
        put("amount", c.amount)
        put("tax", c.tax)
        put("relatedOrderId", c.relatedOrderId ?: JSONObject.NULL)
        put("timestamp", c.timestamp)
        put("isSettled", c.isSettled)
    }

    /**
     * A missing timestamp becomes the time of the restore.
     */
    fun jsonToRoomCharge(o: JSONObject) = RoomChargeEntity(
        chargeId = o.optLong("chargeId", 0),
        roomNumber = o.optString("roomNumber"),
        guestName = o.optString("guestName"),
        category = o.optString("category"),
        description = o.optString("description"),
        amount = o.optDouble("amount", 0.0),
        tax = o.optDouble("tax", 0.0),
        relatedOrderId = if (o.isNull("relatedOrderId")) null else o.optLong("relatedOrderId"),
        timestamp = o.optLong("timestamp", System.currentTimeMillis()),
        isSettled = o.optBoolean("isSettled", false)
    )

    /**
     * reservationTime and reservationDate are kept as strings, written and read back without
     * conversion.
     */
    fun reservationToJson(r: TableReservationEntity) = JSONObject().apply {
        put("id", r.id)
        put("guestName", r.guestName)
        put("guestPhone", r.guestPhone)
        put("partySize", r.partySize)
        put("reservationTime", r.reservationTime)
        put("reservationDate", r.reservationDate)
        put("tableNumber", r.tableNumber ?: JSONObject.NULL)
        put("specialRequests", r.specialRequests ?: JSONObject.NULL)
        put("status", r.status)
        put("createdAt", r.createdAt)
    }

    /**
     * Only tableNumber and specialRequests go through isNull. Other missing strings read as empty
     * text.
     */
    fun jsonToReservation(o: JSONObject) = TableReservationEntity(
        id = o.optLong("id", 0),
        guestName = o.optString("guestName"),
        guestPhone = o.optString("guestPhone"),
        partySize = o.optInt("partySize", 2),
        reservationTime = o.optString("reservationTime"),
        reservationDate = o.optString("reservationDate"),
        tableNumber = if (o.isNull("tableNumber")) null else o.optString("tableNumber"),
        specialRequests = if (o.isNull("specialRequests")) null else o.optString("specialRequests"),
        status = o.optString("status", "CONFIRMED"),
        createdAt = o.optLong("createdAt", System.currentTimeMillis())
    )

    /**
     * Every field here is non-null, so no JSONObject.NULL is needed.
     */
    fun guestToJson(g: GuestProfileEntity) = JSONObject().apply {
        put("id", g.id)
        put("fullName", g.fullName)
        put("phone", g.phone)
        put("email", g.email)
        put("vipTier", g.vipTier)
        put("foodAllergies", g.foodAllergies)
        put("roomPreferences", g.roomPreferences)
        put("privateNotes", g.privateNotes)
        put("totalVisits", g.totalVisits)
        put("totalSpent", g.totalSpent)
        put("createdAt", g.createdAt)
    }

    /**
     * A missing totalVisits counts as 1 rather than 0, and a missing createdAt becomes the time of
     * the restore.
     */
    fun jsonToGuest(o: JSONObject) = GuestProfileEntity(
        id = o.optLong("id", 0),
        fullName = o.optString("fullName"),
        phone = o.optString("phone"),
        email = o.optString("email", ""),
        vipTier = o.optString("vipTier", "STANDARD"),
        foodAllergies = o.optString("foodAllergies", ""),
        roomPreferences = o.optString("roomPreferences", ""),
        privateNotes = o.optString("privateNotes", ""),
        totalVisits = o.optInt("totalVisits", 1),
        totalSpent = o.optDouble("totalSpent", 0.0),
        createdAt = o.optLong("createdAt", System.currentTimeMillis())
    )

    /**
     * endTime and closingNotes may be null, and are written as JSON null in that case.
     */
    fun shiftToJson(s: ShiftReportEntity) = JSONObject().apply {
        put("shiftId", s.shiftId)
        put("staffName", s.staffName)
        put("startTime", s.startTime)
        put("endTime", s.endTime ?: JSONObject.NULL)
        put("openingFloat", s.openingFloat)
        put("cashSales", s.cashSales)
        put("cardSales", s.cardSales)
        put("roomChargeSales", s.roomChargeSales)
        put("totalRevenue", s.totalRevenue)
        put("totalOrders", s.totalOrders)
        put("totalTips", s.totalTips)
        put("countedCash", s.countedCash)
        put("cashVariance", s.cashVariance)
        put("closingNotes", s.closingNotes ?: JSONObject.NULL)
        put("isClosed", s.isClosed)
    }

    /**
     * A missing startTime becomes the time of the restore. The nullable endTime goes through
     * isNull, so a shift written without one comes back with endTime null.
     */
    fun jsonToShift(o: JSONObject) = ShiftReportEntity(
        shiftId = o.optLong("shiftId", 0),
        staffName = o.optString("staffName", "Manager"),
        startTime = o.optLong("startTime", System.currentTimeMillis()),
        endTime = if (o.isNull("endTime")) null else o.optLong("endTime"),
        openingFloat = o.optDouble("openingFloat", 0.0),
        cashSales = o.optDouble("cashSales", 0.0),
        cardSales = o.optDouble("cardSales", 0.0),
        roomChargeSales = o.optDouble("roomChargeSales", 0.0),
        totalRevenue = o.optDouble("totalRevenue", 0.0),
        totalOrders = o.optInt("totalOrders", 0),
        totalTips = o.optDouble("totalTips", 0.0),
        countedCash = o.optDouble("countedCash", 0.0),
        cashVariance = o.optDouble("cashVariance", 0.0),
        closingNotes = if (o.isNull("closingNotes")) null else o.optString("closingNotes"),
        isClosed = o.optBoolean("isClosed", false)
    )

    /**
     * Writes every settings field, including admin credentials, the lock PINs, the QR salt and the
     * Wi-Fi password, into settings/property_settings.json.
     */
    fun settingsToJson(s: PropertySettings) = JSONObject().apply {
        put("propertyName", s.propertyName)
        put("propertyTagline", s.propertyTagline)
        put("logoUrl", s.logoUrl ?: JSONObject.NULL)
        put("address", s.address)
        put("phone", s.phone)
        put("email", s.email)
        put("taxId", s.taxId)
        put("receiptFooterNote", s.receiptFooterNote)
        put("printerPaperWidth", s.printerPaperWidth)
        put("printerConnectionType", s.printerConnectionType)
        put("printerIpAddress", s.printerIpAddress)
        put("printerPort", s.printerPort)
        put("printerBluetoothName", s.printerBluetoothName)
        put("printerBluetoothAddress", s.printerBluetoothAddress)
        put("printerUsbDeviceName", s.printerUsbDeviceName)
        put("autoPrintReceiptOnSettle", s.autoPrintReceiptOnSettle)
        put("autoPrintKotOnSend", s.autoPrintKotOnSend)
        put("kickCashDrawer", s.kickCashDrawer)
        put("autoCutPaper", s.autoCutPaper)
        put("receiptCopies", s.receiptCopies)
        put("taxRatePercentage", s.taxRatePercentage)
        put("splitTaxEnabled", s.splitTaxEnabled)
        put("tax1Name", s.tax1Name)
        put("tax1RatePercentage", s.tax1RatePercentage)
        put("tax2Name", s.tax2Name)
        put("tax2RatePercentage", s.tax2RatePercentage)
        put("serviceChargePercentage", s.serviceChargePercentage)
        put("upiEnabled", s.upiEnabled)
        put("upiId", s.upiId)
        put("upiPayeeName", s.upiPayeeName)
        put("upiQrImageUrl", s.upiQrImageUrl ?: JSONObject.NULL)
        put("upiMerchantCode", s.upiMerchantCode)
        // The same admin credentials also go into the owner object of the security entry. On
        // restore, non-blank owner values win over these.
        put("adminUsername", s.adminUsername)
        put("adminPassword", s.adminPassword)
        put("managerPin", s.managerPin)
        put("securityPinRequired", s.securityPinRequired)
        put("lockReports", s.lockReports)
        put("lockReportsPin", s.lockReportsPin)
        put("lockSettings", s.lockSettings)
        put("lockSettingsPin", s.lockSettingsPin)
        put("lockCatalog", s.lockCatalog)
        put("lockCatalogPin", s.lockCatalogPin)
        put("lockHotelRooms", s.lockHotelRooms)
        put("lockHotelRoomsPin", s.lockHotelRoomsPin)
        put("lockFloorPlan", s.lockFloorPlan)
        put("lockFloorPlanPin", s.lockFloorPlanPin)
        put("lockKds", s.lockKds)
        put("lockKdsPin", s.lockKdsPin)
        put("lockDiscounts", s.lockDiscounts)
        put("lockDiscountsPin", s.lockDiscountsPin)
        put("lockVoids", s.lockVoids)
        put("lockVoidsPin", s.lockVoidsPin)
        put("lanSyncRole", s.lanSyncRole)
        put("lanSyncHubIp", s.lanSyncHubIp)
        put("lanSyncPort", s.lanSyncPort)
        put("lanSyncAutoConnect", s.lanSyncAutoConnect)
        put("hotelCheckOutTime", s.hotelCheckOutTime)
        put("qrOrderingEnabled", s.qrOrderingEnabled)
        put("qrRequireStaffApproval", s.qrRequireStaffApproval)
        put("qrRequireRoomGuestVerification", s.qrRequireRoomGuestVerification)
        put("qrSecuritySalt", s.qrSecuritySalt)
        put("qrWifiSsid", s.qrWifiSsid)
        put("qrWifiPassword", s.qrWifiPassword)
        put("currencySymbol", s.currencySymbol)
        put("currencyPosition", s.currencyPosition)
        put("receiptCurrencySymbol", s.receiptCurrencySymbol)
        put("qrAllowSelfSeating", s.qrAllowSelfSeating)
    }

    /**
     * Any key missing from the JSON takes the default in its line, not the device's current value.
     * For the admin username, password and manager PIN, ifBlank makes a present but blank value
     * fall back the same way as a missing one.
     */
    fun jsonToSettings(o: JSONObject) = PropertySettings(
        propertyName = o.optString("propertyName", "Inn & Table"),
        propertyTagline = o.optString("propertyTagline", "Boutique Hotel & Artisanal Dining"),
        logoUrl = if (o.isNull("logoUrl")) null else o.optString("logoUrl"),
        address = o.optString("address", "104 Historic Boulevard, Old Town"),
        phone = o.optString("phone", "(555) 010-0100"),
        email = o.optString("email", "concierge@property.example"),
        taxId = o.optString("taxId", "TAX ID: 84-928174-X"),
        receiptFooterNote = o.optString("receiptFooterNote", "Thank you for dining with us! Please visit again."),
        printerPaperWidth = o.optString("printerPaperWidth", "80MM"),
        printerConnectionType = o.optString("printerConnectionType", "SYSTEM_SPOOLER"),
        printerIpAddress = o.optString("printerIpAddress", "192.168.1.100"),
        printerPort = o.optInt("printerPort", 9100),
        printerBluetoothName = o.optString("printerBluetoothName", ""),
        printerBluetoothAddress = o.optString("printerBluetoothAddress", ""),
        printerUsbDeviceName = o.optString("printerUsbDeviceName", ""),
        autoPrintReceiptOnSettle = o.optBoolean("autoPrintReceiptOnSettle", false),
        autoPrintKotOnSend = o.optBoolean("autoPrintKotOnSend", false),
        kickCashDrawer = o.optBoolean("kickCashDrawer", false),
        autoCutPaper = o.optBoolean("autoCutPaper", true),
        receiptCopies = o.optInt("receiptCopies", 1),
        taxRatePercentage = o.optDouble("taxRatePercentage", 8.0),
        splitTaxEnabled = o.optBoolean("splitTaxEnabled", false),
        tax1Name = o.optString("tax1Name", "CGST"),
        tax1RatePercentage = o.optDouble("tax1RatePercentage", 2.5),
        tax2Name = o.optString("tax2Name", "SGST"),
        tax2RatePercentage = o.optDouble("tax2RatePercentage", 2.5),
        serviceChargePercentage = o.optDouble("serviceChargePercentage", 10.0),
        upiEnabled = o.optBoolean("upiEnabled", true),
        upiId = o.optString("upiId", ""),
        upiPayeeName = o.optString("upiPayeeName", ""),
        upiQrImageUrl = if (o.isNull("upiQrImageUrl")) null else o.optString("upiQrImageUrl"),
        upiMerchantCode = o.optString("upiMerchantCode", ""),
        adminUsername = o.optString("adminUsername", "admin").ifBlank { "admin" },
        adminPassword = o.optString("adminPassword", "123456").ifBlank { "123456" },
        managerPin = o.optString("managerPin", "123456").ifBlank { "123456" },
        securityPinRequired = o.optBoolean("securityPinRequired", true),
        lockReports = o.optBoolean("lockReports", false),
        lockReportsPin = o.optString("lockReportsPin", ""),
        lockSettings = o.optBoolean("lockSettings", false),
        lockSettingsPin = o.optString("lockSettingsPin", ""),
        lockCatalog = o.optBoolean("lockCatalog", false),
        lockCatalogPin = o.optString("lockCatalogPin", ""),
        lockHotelRooms = o.optBoolean("lockHotelRooms", false),
        lockHotelRoomsPin = o.optString("lockHotelRoomsPin", ""),
        lockFloorPlan = o.optBoolean("lockFloorPlan", false),
        lockFloorPlanPin = o.optString("lockFloorPlanPin", ""),
        lockKds = o.optBoolean("lockKds", false),
        lockKdsPin = o.optString("lockKdsPin", ""),
        lockDiscounts = o.optBoolean("lockDiscounts", false),
        lockDiscountsPin = o.optString("lockDiscountsPin", ""),
        lockVoids = o.optBoolean("lockVoids", false),
        lockVoidsPin = o.optString("lockVoidsPin", ""),
        lanSyncRole = o.optString("lanSyncRole", "STANDALONE"),
        lanSyncHubIp = o.optString("lanSyncHubIp", ""),
        lanSyncPort = o.optInt("lanSyncPort", 8089),
        lanSyncAutoConnect = o.optBoolean("lanSyncAutoConnect", true),
        hotelCheckOutTime = o.optString("hotelCheckOutTime", "11:00"),
        qrOrderingEnabled = o.optBoolean("qrOrderingEnabled", true),
        qrRequireStaffApproval = o.optBoolean("qrRequireStaffApproval", true),
        qrRequireRoomGuestVerification = o.optBoolean("qrRequireRoomGuestVerification", true),
        qrSecuritySalt = o.optString("qrSecuritySalt", "QR_SECURITY_SALT_PLACEHOLDER"),
        qrWifiSsid = o.optString("qrWifiSsid", ""),
        qrWifiPassword = o.optString("qrWifiPassword", ""),
        currencySymbol = o.optString("currencySymbol", "\u20b9"),
        currencyPosition = o.optString("currencyPosition", "PREFIX"),
        receiptCurrencySymbol = o.optString("receiptCurrencySymbol", ""),
        qrAllowSelfSeating = o.optBoolean("qrAllowSelfSeating", false)
    )

    /**
     * guestEmail and specialRequests are the only nullable fields, and they are written as JSON
     * null when absent.
     */
    fun hotelReservationToJson(r: HotelReservationEntity) = JSONObject().apply {
        put("reservationId", r.reservationId)
        put("guestName", r.guestName)
        put("guestPhone", r.guestPhone)
        put("guestEmail", r.guestEmail ?: JSONObject.NULL)
        put("roomNumber", r.roomNumber)
        put("roomType", r.roomType)
        put("checkInDate", r.checkInDate)
        put("checkOutDate", r.checkOutDate)
        put("numberOfNights", r.numberOfNights)
        put("adults", r.adults)
        put("children", r.children)
        put("depositPaid", r.depositPaid)
        put("totalEstimatedAmount", r.totalEstimatedAmount)
        put("specialRequests", r.specialRequests ?: JSONObject.NULL)
        put("status", r.status)
        put("createdAt", r.createdAt)
    }

    /**
     * Missing check-in, check-out and createdAt values are built from the time of the restore.
     */
    fun jsonToHotelReservation(o: JSONObject) = HotelReservationEntity(
        reservationId = o.optLong("reservationId", 0),
        guestName = o.optString("guestName"),
        guestPhone = o.optString("guestPhone"),
        guestEmail = if (o.isNull("guestEmail")) null else o.optString("guestEmail"),
        roomNumber = o.optString("roomNumber"),
        roomType = o.optString("roomType", "Standard"),
        checkInDate = o.optLong("checkInDate", System.currentTimeMillis()),
        checkOutDate = o.optLong("checkOutDate", System.currentTimeMillis() + 86400000L),
        numberOfNights = o.optInt("numberOfNights", 1),
        adults = o.optInt("adults", 1),
        children = o.optInt("children", 0),
        depositPaid = o.optDouble("depositPaid", 0.0),
        totalEstimatedAmount = o.optDouble("totalEstimatedAmount", 0.0),
        specialRequests = if (o.isNull("specialRequests")) null else o.optString("specialRequests"),
        status = o.optString("status", "CONFIRMED"),
        createdAt = o.optLong("createdAt", System.currentTimeMillis())
    )

    /**
     * shiftId may be null and is then written as JSON null, as is referenceNote.
     */
    fun cashDrawerTransactionToJson(c: CashDrawerTransactionEntity) = JSONObject().apply {
        put("transactionId", c.transactionId)
        put("type", c.type)
        put("amount", c.amount)
        put("reason", c.reason)
        put("staffName", c.staffName)
        put("shiftId", c.shiftId ?: JSONObject.NULL)
        put("timestamp", c.timestamp)
        put("referenceNote", c.referenceNote ?: JSONObject.NULL)
    }

    /**
     * Missing amounts read as 0.0, and a missing timestamp becomes the time of the restore.
     */
    fun jsonToCashDrawerTransaction(o: JSONObject) = CashDrawerTransactionEntity(
        transactionId = o.optLong("transactionId", 0),
        type = o.optString("type", "PAID_OUT"),
        amount = o.optDouble("amount", 0.0),
        reason = o.optString("reason", ""),
        staffName = o.optString("staffName", "Manager"),
        shiftId = if (o.isNull("shiftId")) null else o.optLong("shiftId"),
        timestamp = o.optLong("timestamp", System.currentTimeMillis()),
        referenceNote = if (o.isNull("referenceNote")) null else o.optString("referenceNote")
    )

    /**
     * entityType and entityId together identify the voided record. Both are written as plain
     * values.
     */
    fun voidLogToJson(v: VoidLogEntity) = JSONObject().apply {
        put("voidId", v.voidId)
        put("entityType", v.entityType)
        put("entityId", v.entityId)
        put("description", v.description)
        put("amount", v.amount)
        put("reason", v.reason)
        put("authorizedBy", v.authorizedBy)
        put("staffName", v.staffName)
        put("timestamp", v.timestamp)
    }

    /**
     * A missing entityId reads as 0, and a missing entityType falls back to ORDER.
     */
    fun jsonToVoidLog(o: JSONObject) = VoidLogEntity(
        voidId = o.optLong("voidId", 0),
        entityType = o.optString("entityType", "ORDER"),
        entityId = o.optLong("entityId", 0),
        description = o.optString("description", ""),
        amount = o.optDouble("amount", 0.0),
        reason = o.optString("reason", ""),
        authorizedBy = o.optString("authorizedBy", "Manager"),
        staffName = o.optString("staffName", "Staff"),
        timestamp = o.optLong("timestamp", System.currentTimeMillis())
    )

    /**
     * Writes the stored values as they are. jsonToStaffUser may change username, password and
     * allowedWindows on the way back, so a round trip is not always exact.
     */
    fun staffUserToJson(s: StaffUserEntity) = JSONObject().apply {
        put("staffId", s.staffId)
        put("name", s.name)
        put("username", s.username)
        put("password", s.password)
        put("role", s.role)
        put("pin", s.pin)
        put("phone", s.phone)
        put("allowedWindows", s.allowedWindows)
        put("isActive", s.isActive)
        put("isClockedIn", s.isClockedIn)
        put("currentClockInTime", s.currentClockInTime ?: JSONObject.NULL)
        put("hourlyRate", s.hourlyRate)
        put("createdAt", s.createdAt)
    }

    /**
     * Fills gaps in staff records: a blank username is built from the name, a blank password falls
     * back to the PIN, and window access is rebuilt for roles other than manager and owner.
     */
    fun jsonToStaffUser(o: JSONObject): StaffUserEntity {
        val name = o.optString("name", "Staff")
        val rawUsername = o.optString("username", "")
        // The pin is kept as read. A missing pin takes the literal default, which also becomes the
        // password when the password is blank.
        val pin = o.optString("pin", "1234")
        val rawPassword = o.optString("password", "")
        val role = o.optString("role", "WAITER")

        // Surrounding spaces are trimmed, so " chef1 " becomes "chef1".
        val actualUsername = if (rawUsername.isNotBlank()) {
            rawUsername.trim()
        } else {
            // Lowercasing runs before the regex, so uppercase letters survive: "Head Chef!"
            // becomes "head_chef_". Longer results are cut to 15 characters.
            val cleaned = name.trim().lowercase().replace("[^a-z0-9]".toRegex(), "_").take(15)
            // Reached only when a name key is present but blank, because a missing name already
            // defaults to "Staff". staffId 7 gives "staff_7", and a missing staffId gives
            // "staff_1".
            if (cleaned.isBlank()) "staff_${o.optLong("staffId", 1)}" else cleaned
        }

        // A stored password wins, then the PIN; the literal default is used only when both are
        // blank.
        val actualPassword = when {
            rawPassword.isNotBlank() -> rawPassword
            pin.isNotBlank() -> pin
            else -> "1234"
        }

        // A comma-separated list of window names.
        val rawWindows = o.optString("allowedWindows", "")
        // The role is uppercased only for these checks and is stored exactly as read. A blank list
        // gets the role's defaults from AuthSessionManager.
        val sanitizedWindows = if (rawWindows.isBlank()) {
            AuthSessionManager.defaultWindowsForRole(role.uppercase()).joinToString(",")
        } else {
            // Manager and owner lists are kept exactly as written, without trimming or filtering.
            if (role.uppercase() == "MANAGER" || role.uppercase() == "OWNER") {
                rawWindows
            } else {
                // For a waiter, "POS, REPORTS,KDS" becomes "POS,KDS": tokens are trimmed, empty
                // ones are dropped, and REPORTS and SETTINGS are removed.
                val tokens = rawWindows.split(",").map { it.trim() }.filter { it.isNotBlank() && it != "REPORTS" && it != "SETTINGS" }
                // If removal leaves nothing, as with "REPORTS,SETTINGS", the role's default
                // windows are used instead.
                if (tokens.isEmpty()) {
                    AuthSessionManager.defaultWindowsForRole(role.uppercase()).joinToString(",")
                } else {
                    tokens.joinToString(",")
                }
            }
        }

        return StaffUserEntity(
            staffId = o.optLong("staffId", 0),
            name = name,
            username = actualUsername,
            password = actualPassword,
            role = role,
            pin = pin,
            phone = o.optString("phone", ""),
            allowedWindows = sanitizedWindows,
            isActive = o.optBoolean("isActive", true),
            isClockedIn = o.optBoolean("isClockedIn", false),
            currentClockInTime = if (o.isNull("currentClockInTime")) null else o.optLong("currentClockInTime"),
            hourlyRate = o.optDouble("hourlyRate", 0.0),
            createdAt = o.optLong("createdAt", System.currentTimeMillis())
        )
    }

    /**
     * clockOutTime and notes may be null, and are written as JSON null in that case.
     */
    fun staffTimecardToJson(t: StaffTimecardEntity) = JSONObject().apply {
        put("timecardId", t.timecardId)
        put("staffId", t.staffId)
        put("staffName", t.staffName)
        put("role", t.role)
        put("clockInTime", t.clockInTime)
        put("clockOutTime", t.clockOutTime ?: JSONObject.NULL)
        put("durationMinutes", t.durationMinutes)
        put("notes", t.notes ?: JSONObject.NULL)
    }

    /**
     * durationMinutes is read with optLong and defaults to 0. A missing clockInTime becomes the
     * time of the restore.
     */
    fun jsonToStaffTimecard(o: JSONObject) = StaffTimecardEntity(
        timecardId = o.optLong("timecardId", 0),
        staffId = o.optLong("staffId", 0),
        staffName = o.optString("staffName", "Staff"),
        role = o.optString("role", "WAITER"),
        clockInTime = o.optLong("clockInTime", System.currentTimeMillis()),
        clockOutTime = if (o.isNull("clockOutTime")) null else o.optLong("clockOutTime"),
        durationMinutes = o.optLong("durationMinutes", 0L),
        notes = if (o.isNull("notes")) null else o.optString("notes")
    )

    /**
     * idDocumentPhoto holds a file path, which restoreBackupArchive remaps after parsing.
     */
    fun roomBookingHistoryToJson(b: RoomBookingHistoryEntity) = JSONObject().apply {
        put("id", b.id)
        put("bookingReference", b.bookingReference)
        put("roomId", b.roomId)
        put("roomNumber", b.roomNumber)
        put("roomType", b.roomType)
        put("guestName", b.guestName)
        put("guestContact", b.guestContact)
        put("guestEmail", b.guestEmail ?: JSONObject.NULL)
        put("checkInDate", b.checkInDate)
        put("checkOutDate", b.checkOutDate)
        put("actualCheckOutDate", b.actualCheckOutDate ?: JSONObject.NULL)
        put("nights", b.nights)
        put("idDocument", b.idDocument ?: JSONObject.NULL)
        put("carPlate", b.carPlate ?: JSONObject.NULL)
        put("idDocumentPhoto", b.idDocumentPhoto ?: JSONObject.NULL)
        put("nightlyRate", b.nightlyRate)
        put("totalFolioAmount", b.totalFolioAmount)
        put("amountPaid", b.amountPaid)
        put("paymentMethod", b.paymentMethod ?: JSONObject.NULL)
        put("paymentReference", b.paymentReference ?: JSONObject.NULL)
        put("settlementOrderId", b.settlementOrderId ?: JSONObject.NULL)
        put("checkedInByStaff", b.checkedInByStaff ?: JSONObject.NULL)
        put("checkedOutByStaff", b.checkedOutByStaff ?: JSONObject.NULL)
        put("status", b.status)
        put("notes", b.notes ?: JSONObject.NULL)
        put("createdAt", b.createdAt)
    }

    /**
     * A missing bookingReference is built from roomNumber and checkInDate: room "12" with
     * checkInDate 1700 gives "BK-12-1700", and with both missing the result is "BK--0".
     */
    fun jsonToRoomBookingHistory(o: JSONObject) = RoomBookingHistoryEntity(
        id = o.optLong("id", 0),
        bookingReference = o.optString("bookingReference", "BK-${o.optString("roomNumber", "")}-${o.optLong("checkInDate", 0)}"),
        roomId = o.optInt("roomId", 0),
        roomNumber = o.optString("roomNumber", ""),
        roomType = o.optString("roomType", "Standard"),
        guestName = o.optString("guestName", "Guest"),
        guestContact = o.optString("guestContact", ""),
        guestEmail = if (o.isNull("guestEmail")) null else o.optString("guestEmail"),
        checkInDate = o.optLong("checkInDate", System.currentTimeMillis()),
        checkOutDate = o.optLong("checkOutDate", System.currentTimeMillis()),
        actualCheckOutDate = if (o.isNull("actualCheckOutDate")) null else o.optLong("actualCheckOutDate"),
        nights = o.optInt("nights", 1),
        idDocument = if (o.isNull("idDocument")) null else o.optString("idDocument"),
        carPlate = if (o.isNull("carPlate")) null else o.optString("carPlate"),
        idDocumentPhoto = if (o.isNull("idDocumentPhoto")) null else o.optString("idDocumentPhoto"),
        nightlyRate = o.optDouble("nightlyRate", 0.0),
        totalFolioAmount = o.optDouble("totalFolioAmount", 0.0),
        amountPaid = o.optDouble("amountPaid", 0.0),
        paymentMethod = o.optString("paymentMethod", "CASH"),
        paymentReference = if (o.isNull("paymentReference")) null else o.optString("paymentReference"),
        settlementOrderId = if (o.isNull("settlementOrderId")) null else o.optLong("settlementOrderId"),
        checkedInByStaff = if (o.isNull("checkedInByStaff")) null else o.optString("checkedInByStaff"),
        checkedOutByStaff = if (o.isNull("checkedOutByStaff")) null else o.optString("checkedOutByStaff"),
        status = o.optString("status", "CHECKED_OUT"),
        notes = if (o.isNull("notes")) null else o.optString("notes"),
        createdAt = o.optLong("createdAt", System.currentTimeMillis())
    )
}
