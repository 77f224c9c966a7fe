package com.example.util

import android.content.Context
import android.database.sqlite.SQLiteDatabase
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
import com.example.data.settings.PropertySettings
import com.example.data.settings.PropertySettingsRepository
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object BackupManager {
    
    private const val MANIFEST_FILE = "manifest.json"
    private const val SETTINGS_JSON_FILE = "settings/property_settings.json"
    private const val USERS_CREDENTIALS_JSON_FILE = "security/users_and_credentials.json"
    private const val DATABASE_JSON_FILE = "data/database.json"
    private const val DB_RAW_FILE = "data/inn_table_production.db"
    private const val MEDIA_DIR_PREFIX = "media/"

    /**
     * Returns system aggregate stats to show in UI
     */
    suspend fun getSystemDataStats(
        context: Context,
        database: AppDatabase,
        propertyName: String
    ): BackupDataStats = withContext(Dispatchers.IO) {
        val menuItems = database.restaurantDao().getAllMenuItems().first()
        val allTables = database.restaurantDao().getAllTables().first()
        val hotelRooms = database.restaurantDao().getAllHotelRooms().first()
        val folioCharges = database.restaurantDao().getAllRoomCharges().first()
        val reservations = database.restaurantDao().getAllReservations().first()
        val guests = database.guestCrmDao().getAllGuests().first()
        
        // Dynamically resolve media references to calculate actual system assets footprint
        val allMediaReferences = mutableListOf<String?>()
        menuItems.forEach { allMediaReferences.add(it.imageUrl) }
        hotelRooms.forEach { allMediaReferences.add(it.idDocumentPhoto) }
        
        val assetStats = MediaResolverManager.calculateMediaAssetsStats(context, allMediaReferences)
        
        BackupDataStats(
            menuItemsCount = menuItems.size,
            tablesCount = allTables.size,
            hotelRoomsCount = hotelRooms.size,
            folioChargesCount = folioCharges.size,
            reservationsCount = reservations.size,
            guestProfilesCount = guests.size,
            imageAssetsCount = assetStats.imageAssetsCount,
            documentAssetsCount = assetStats.documentAssetsCount,
            attachedDocumentAssetsCount = assetStats.attachedDocumentAssetsCount,
            qrImageAssetsCount = assetStats.qrImageAssetsCount,
            totalAssetsSizeBytes = assetStats.totalAssetsSizeBytes,
            databaseRecordsCount = assetStats.databaseRecordsCount,
            propertyName = propertyName
        )
    }

    /**
     * Generates a backup ZIP file.
     */
    suspend fun createBackupArchive(
        context: Context,
        database: AppDatabase,
        settings: PropertySettings,
        outputStream: OutputStream
    ): BackupManifest = withContext(Dispatchers.IO) {
        val dbFile = context.getDatabasePath("inn_table_production.db")
        
        // Read database file bytes (force SQLite WAL data log into main db file before archiving!)
        val dbRawBytes = try {
            val db = SQLiteDatabase.openDatabase(dbFile.absolutePath, null, SQLiteDatabase.OPEN_READWRITE)
            try {
                db.execSQL("PRAGMA wal_checkpoint(TRUNCATE);")
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                db.close()
            }
            dbFile.readBytes()
        } catch (e: Exception) {
            ByteArray(0)
        }
        
        // Read all database structures to include native JSON information rows
        val menuItems = database.restaurantDao().getAllMenuItems().first()
        val tables = database.restaurantDao().getAllTables().first()
        val hotelRooms = database.restaurantDao().getAllHotelRooms().first()
        val orders = database.restaurantDao().getAllOrders().first()
        val orderItems = database.restaurantDao().getAllOrderItemsForAllOrders()
        val roomCharges = database.restaurantDao().getAllRoomCharges().first()
        val reservations = database.restaurantDao().getAllReservations().first()
        val guests = database.guestCrmDao().getAllGuests().first()
        val shifts = database.restaurantDao().getAllShiftReports()
        val hotelReservations = database.restaurantDao().getAllHotelReservations().first()
        val cashDrawerTransactions = database.restaurantDao().getAllCashDrawerTransactions().first()
        val voidLogs = database.restaurantDao().getAllVoidLogs().first()

        // Step 1: Collect the media files referenced by the records
        val allMediaReferences = mutableListOf<String?>()
        menuItems.forEach { allMediaReferences.add(it.imageUrl) }
        hotelRooms.forEach { allMediaReferences.add(it.idDocumentPhoto) }

        val allMediaFiles = MediaResolverManager.collectAllReferencedFiles(context, allMediaReferences)
        
        var totalMediaSize = 0L
        allMediaFiles.forEach { file ->
            totalMediaSize += file.length()
        }

        // Step 2: Build the self-describing manifest
        val counts = mapOf(
            "menuItems" to menuItems.size,
            "tables" to tables.size,
            "hotelRooms" to hotelRooms.size,
            "orders" to orders.size,
            "orderItems" to orderItems.size,
            "roomCharges" to roomCharges.size,
            "reservations" to reservations.size,
            "guestProfiles" to guests.size,
            "shiftReports" to shifts.size,
            "hotelReservations" to hotelReservations.size,
            "cashDrawerTransactions" to cashDrawerTransactions.size,
            "voidLogs" to voidLogs.size
        )
        
        val manifest = BackupManifest(
            appVersion = "4.0.0",
            appName = "Inn & Table POS & PMS",
            createdAt = System.currentTimeMillis(),
            propertyName = settings.propertyName,
            schemaVersion = 4,
            entityCounts = counts,
            mediaFilesCount = allMediaFiles.size,
            totalMediaSizeBytes = totalMediaSize,
            notes = "Complete offline full-system backup archive. Contains complete SQLite file footprint, structured database tables, relational mapping dictionaries, property settings, users credentials, and all media images, previews, and guest documents."
        )
        
        ZipOutputStream(BufferedOutputStream(outputStream)).use { zipOut ->
            // Write manifest JSON
            zipOut.putNextEntry(ZipEntry(MANIFEST_FILE))
            zipOut.write(manifestToJson(manifest).toByteArray())
            zipOut.closeEntry()
            
            // Write Settings JSON
            zipOut.putNextEntry(ZipEntry(SETTINGS_JSON_FILE))
            zipOut.write(settingsToJson(settings).toString(2).toByteArray())
            zipOut.closeEntry()
            
            // Write Secure Users Credentials JSON
            val staffUsers = database.restaurantDao().getAllStaff().first()
            val usersArray = JSONArray()
            staffUsers.forEach { user ->
                val userObj = JSONObject()
                userObj.put("staffId", user.staffId)
                userObj.put("name", user.name)
                userObj.put("role", user.role)
                userObj.put("pin", user.pin)
                userObj.put("phone", user.phone)
                userObj.put("loginUsername", user.username)
                userObj.put("loginPassword", user.password)
                usersArray.put(userObj)
            }
            zipOut.putNextEntry(ZipEntry(USERS_CREDENTIALS_JSON_FILE))
            zipOut.write(usersArray.toString(2).toByteArray())
            zipOut.closeEntry()
            
            // Write Database JSON with all application records
            val staffTimecards = database.restaurantDao().getAllTimecards().first()
            val roomBookingHistory = database.restaurantDao().getAllRoomBookingHistory().first()
            val databaseObj = JSONObject()

            val menuArray = JSONArray()
            menuItems.forEach { menuArray.put(menuItemToJson(it)) }
            databaseObj.put("menuItems", menuArray)

            val shiftsArray = JSONArray()
            shifts.forEach { shiftsArray.put(shiftToJson(it)) }
            databaseObj.put("shiftReports", shiftsArray)

            val ordersArray = JSONArray()
            orders.forEach { ordersArray.put(orderToJson(it)) }
            databaseObj.put("orders", ordersArray)

            val orderItemsArray = JSONArray()
            orderItems.forEach { orderItemsArray.put(orderItemToJson(it)) }
            databaseObj.put("orderItems", orderItemsArray)

            val roomChargesArray = JSONArray()
            roomCharges.forEach { roomChargesArray.put(roomChargeToJson(it)) }
            databaseObj.put("roomCharges", roomChargesArray)

            val reservationsArray = JSONArray()
            reservations.forEach { reservationsArray.put(reservationToJson(it)) }
            databaseObj.put("reservations", reservationsArray)

            val guestsArray = JSONArray()
            guests.forEach { guestsArray.put(guestToJson(it)) }
            databaseObj.put("guestProfiles", guestsArray)

            val hotelReservationsArray = JSONArray()
            hotelReservations.forEach { hotelReservationsArray.put(hotelReservationToJson(it)) }
            databaseObj.put("hotelReservations", hotelReservationsArray)

            val cashDrawerArray = JSONArray()
            cashDrawerTransactions.forEach { cashDrawerArray.put(cashDrawerTransactionToJson(it)) }
            databaseObj.put("cashDrawerTransactions", cashDrawerArray)

            val voidLogsArray = JSONArray()
            voidLogs.forEach { voidLogsArray.put(voidLogToJson(it)) }
            databaseObj.put("voidLogs", voidLogsArray)

            val staffArray = JSONArray()
            staffUsers.forEach { staffArray.put(staffUserToJson(it)) }
            databaseObj.put("staffUsers", staffArray)

            val timecardsArray = JSONArray()
            staffTimecards.forEach { timecardsArray.put(staffTimecardToJson(it)) }
            databaseObj.put("staffTimecards", timecardsArray)

            val roomBookingHistoryArray = JSONArray()
            roomBookingHistory.forEach { roomBookingHistoryArray.put(roomBookingHistoryToJson(it)) }
            databaseObj.put("roomBookingHistory", roomBookingHistoryArray)

            zipOut.putNextEntry(ZipEntry(DATABASE_JSON_FILE))
            zipOut.write(databaseObj.toString(2).toByteArray())
            zipOut.closeEntry()

            // Write Complete Raw Database (.db) binary file!
            if (dbRawBytes.isNotEmpty()) {
                zipOut.putNextEntry(ZipEntry(DB_RAW_FILE))
                zipOut.write(dbRawBytes)
                zipOut.closeEntry()
            }
            
            // Pack all referenced media files
            allMediaFiles.forEach { file ->
                zipOut.putNextEntry(ZipEntry(file.name))
                val buffer = ByteArray(4096)
                file.inputStream().use { fis ->
                    var len = fis.read(buffer)
                    while (len != -1) {
                        zipOut.write(buffer, 0, len)
                        len = fis.read(buffer)
                    }
                }
                zipOut.closeEntry()
            }
        }
        
        manifest
    }

    /**
     * Exports a temporary backup archive ZIP in internal cache directory
     * Returns a pair of (File, BackupManifest)
     */
    suspend fun createTempShareableBackup(
        context: Context,
        database: AppDatabase,
        settings: PropertySettings
    ): Pair<File, BackupManifest> = withContext(Dispatchers.IO) {
        val cacheDir = File(context.cacheDir, "backups")
        if (!cacheDir.exists()) cacheDir.mkdirs()
        
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
        val dateStr = sdf.format(Date())
        val exportFile = File(cacheDir, "innandtable_full_backup_${dateStr}.zip")
        
        val manifest = exportFile.outputStream().use { out ->
            createBackupArchive(context, database, settings, out)
        }
        
        Pair(exportFile, manifest)
    }

    /**
     * Validates and inspects a backup archive ZIP without loading in memory immediately
     */
    suspend fun inspectBackupArchive(inputStream: InputStream): BackupInspectionResult = withContext(Dispatchers.IO) {
        var manifest: BackupManifest? = null
        var hasSettings = false
        var hasDatabase = false
        var hasUsersCredentials = false
        var rawImageCount = 0
        var rawDocCount = 0
        var rawPdfCount = 0
        var rawQrCount = 0

        ZipInputStream(BufferedInputStream(inputStream)).use { zipIn ->
            var entry: ZipEntry? = zipIn.nextEntry
            while (entry != null) {
                val name = entry.name
                when {
                    name == MANIFEST_FILE -> {
                        val manifestContent = readEntryAsString(zipIn)
                        manifest = parseManifestJson(manifestContent)
                    }
                    name == SETTINGS_JSON_FILE -> {
                        hasSettings = true
                    }
                    name == DATABASE_JSON_FILE -> {
                        hasDatabase = true
                    }
                    name == DB_RAW_FILE -> {
                        hasDatabase = true
                    }
                    name == USERS_CREDENTIALS_JSON_FILE -> {
                        hasUsersCredentials = true
                    }
                    name.lowercase().endsWith(".jpg") || name.lowercase().endsWith(".png") || name.lowercase().endsWith(".jpeg") -> {
                        rawImageCount++
                    }
                    name.lowercase().endsWith(".pdf") -> {
                        rawPdfCount++
                    }
                }
                zipIn.closeEntry()
                entry = zipIn.nextEntry
            }
        }

        BackupInspectionResult(
            manifest = manifest,
            hasSettings = hasSettings,
            hasDatabase = hasDatabase,
            hasUsersCredentials = hasUsersCredentials,
            rawImageAssetsCount = rawImageCount,
            rawDocumentAssetsCount = rawDocCount,
            rawPdfAssetsCount = rawPdfCount,
            rawQrAssetsCount = rawQrCount
        )
    }

    /**
     * Remaps absolute paths of restored files from incoming archive paths to current local device directories.
     */
    fun remapMediaFilePath(oldPath: String?, currentFilesDir: File): String? {
        if (oldPath.isNullOrBlank()) return oldPath
        if (oldPath.startsWith("http://") || oldPath.startsWith("https://") || oldPath.startsWith("preset:")) {
            return oldPath
        }
        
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
        
        return oldPath
    }

    suspend fun restoreBackupArchive(
        context: Context,
        database: AppDatabase,
        settingsRepo: PropertySettingsRepository,
        inputStream: InputStream
    ): BackupRestoreResult = withContext(Dispatchers.IO) {
        val currentFilesDir = context.filesDir
        val foodImagesDir = File(currentFilesDir, "food_images").apply { mkdirs() }
        val guestDocsDir = File(currentFilesDir, "guest_documents").apply { mkdirs() }
        val qrImagesDir = File(currentFilesDir, "qr_images").apply { mkdirs() }

        var versionVal = ""
        var schemaVal = 0
        var timestampVal = 0L
        var manifestCounts: Map<String, Int> = emptyMap()

        val mediaFileStatusMap = mutableMapOf<String, String>()
        val restoredMediaFileNameSet = mutableSetOf<String>()
        var foodImagesCount = 0
        var documentsCount = 0
        var pdfDocumentsCount = 0
        var qrImagesCount = 0

        var restoredProperties: PropertySettings? = null
        var restoredUsersCredentials = false

        var restoredMenuItemsCount = 0
        var restoredRoomsCount = 0
        var restoredTablesCount = 0
        var restoredReservationsCount = 0
        var restoredFoliosCount = 0
        var restoredGuestsCount = 0
        var restoredOrdersCount = 0
        var restoredKotItemsCount = 0
        var restoredHotelRoomsCount = 0
        var restoredShiftReportsCount = 0
        var restoredHotelReservationsCount = 0
        var restoredCashDrawerTransactionsCount = 0
        var restoredVoidLogsCount = 0

        // The archive is scanned twice, so its bytes are kept in memory
        val archiveBytes = inputStream.use { it.readBytes() }

        // Check if the incoming ZIP archive contains a native binary database file (.db)
        var hasRawDbInArchive = false
        ZipInputStream(BufferedInputStream(archiveBytes.inputStream())).use { zipIn ->
            var entry: ZipEntry? = zipIn.nextEntry
            while (entry != null) {
                if (entry.name == DB_RAW_FILE) {
                    hasRawDbInArchive = true
                    break
                }
                zipIn.closeEntry()
                entry = zipIn.nextEntry
            }
        }

        if (hasRawDbInArchive) {
            val dbFile = context.getDatabasePath("inn_table_production.db")
            val walFile = File(dbFile.absolutePath + "-wal")
            val shmFile = File(dbFile.absolutePath + "-shm")

            // Safely close any active room/sqlite connection pools before replacing the core DB files
            try {
                database.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            var restoredFromRawDb = false
            try {
                // Ensure standard parent directory exists
                dbFile.parentFile?.mkdirs()
                
                ZipInputStream(BufferedInputStream(archiveBytes.inputStream())).use { zipIn ->
                    var entry: ZipEntry? = zipIn.nextEntry
                    while (entry != null) {
                        val entryName = entry.name

                        when {
                            entryName == MANIFEST_FILE -> {
                                val json = readEntryAsString(zipIn)
                                val manifest = parseManifestJson(json)
                                versionVal = manifest.appVersion
                                schemaVal = manifest.schemaVersion
                                timestampVal = manifest.createdAt
                                manifestCounts = manifest.entityCounts
                            }
                            entryName == SETTINGS_JSON_FILE -> {
                                val json = readEntryAsString(zipIn)
                                restoredProperties = jsonToSettings(JSONObject(json))
                                settingsRepo.saveSettings(restoredProperties!!)
                                restoredUsersCredentials = true
                            }
                            entryName == DB_RAW_FILE -> {
                                // Extract raw binary data directly to inn_table_production.db!
                                dbFile.delete()
                                walFile.delete()
                                shmFile.delete()
                                dbFile.outputStream().use { out ->
                                    val buffer = ByteArray(4096)
                                    var len = zipIn.read(buffer)
                                    while (len != -1) {
                                        out.write(buffer, 0, len)
                                        len = zipIn.read(buffer)
                                    }
                                }
                            }
                            entryName == DATABASE_JSON_FILE || entryName == USERS_CREDENTIALS_JSON_FILE -> {
                                // These records are already contained in the raw database file
                            }
                            entry.isDirectory -> {
                                // Skip directory entries inside raw DB mode
                            }
                            else -> {
                                // Save other dynamic entries (images, etc.)
                                var destFile: File? = null
                                var fileStatus = ""
                                
                                when {
                                    entryName.startsWith("file:/") || entryName.contains("food_image") || entryName.contains("_QR.jpg") -> {
                                        val baseName = File(entryName).name
                                        destFile = File(qrImagesDir, baseName)
                                        fileStatus = "RESTORED QR CODE"
                                        qrImagesCount++
                                    }
                                    entryName.contains("doc_folio") || entryName.contains("_Folio") || entryName.contains("doc_receipt") -> {
                                        val baseName = File(entryName).name
                                        destFile = File(guestDocsDir, baseName)
                                        fileStatus = if (entryName.endsWith(".pdf", ignoreCase = true)) "RESTORED PDF" else "RESTORED DOCUMENT"
                                        if (entryName.endsWith(".pdf", ignoreCase = true)) pdfDocumentsCount++ else documentsCount++
                                    }
                                    else -> {
                                        foodImagesCount++
                                        destFile = File(foodImagesDir, File(entryName).name)
                                        fileStatus = "RESTORED IMAGE"
                                    }
                                }

                                restoredMediaFileNameSet.add(destFile!!.name)
                                mediaFileStatusMap[destFile.name] = fileStatus
                                destFile.outputStream().use { out ->
                                    val buffer = ByteArray(4096)
                                    var len = zipIn.read(buffer)
                                    while (len != -1) {
                                        out.write(buffer, 0, len)
                                        len = zipIn.read(buffer)
                                    }
                                }
                            }
                        }
                        zipIn.closeEntry()
                        entry = zipIn.nextEntry
                    }
                }
                restoredFromRawDb = true
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (restoredFromRawDb) {
                // Return complete successful restore result summary with file maps!
                return@withContext BackupRestoreResult(
                    restoredProperties = true,
                    restoredCredentials = true,
                    propertySettingsRestoredName = restoredProperties?.propertyName ?: "Inn & Table",
                    restoredPropertySettings = restoredProperties,
                    mediaFileStatuses = mediaFileStatusMap,
                    restoredMediaFileNames = restoredMediaFileNameSet,
                    restoredFoodImagesCount = foodImagesCount,
                    restoredDocumentsCount = documentsCount,
                    restoredPdfDocumentsCount = pdfDocumentsCount,
                    restoredQrImagesCount = qrImagesCount,
                    totalRestoredFiles = foodImagesCount + documentsCount + pdfDocumentsCount + qrImagesCount,
                    totalRestoredAssetsSizeBytes = foodImagesDir.listFiles()?.sumOf { it.length() }?.plus(guestDocsDir.listFiles()?.sumOf { it.length() } ?: 0L)?.plus(qrImagesDir.listFiles()?.sumOf { it.length() } ?: 0L) ?: 0L,
                    
                    // Record counts come from the archive's manifest
                    totalRecordsProcessed = manifestCounts.values.sum(),
                    totalRestoredMenuItems = manifestCounts["menuItems"] ?: 0,
                    totalSkippedDuplicateMenuItems = 0,
                    totalRestoredRooms = manifestCounts["hotelRooms"] ?: 0,
                    totalRestoredTables = manifestCounts["tables"] ?: 0,
                    totalRestoredReservations = (manifestCounts["reservations"] ?: 0) + (manifestCounts["hotelReservations"] ?: 0),
                    totalRestoredFolios = manifestCounts["roomCharges"] ?: 0,
                    totalRestoredKOTItems = 0,
                    totalRestoredGuestProfiles = manifestCounts["guestProfiles"] ?: 0,
                    totalRestoredUsers = 0,
                    totalUpdatedRecords = 0,
                    totalSkippedDuplicateUsers = 0,
                    
                    backupVersion = if (versionVal.isNotBlank()) versionVal else "4.0.0",
                    backupSchemaVersion = if (schemaVal > 0) schemaVal else 4,
                    backupTimestamp = if (timestampVal > 0) timestampVal else System.currentTimeMillis()
                )
            }
        }

        BackupRestoreResult(
            restoredProperties = restoredProperties != null,
            restoredCredentials = restoredUsersCredentials,
            propertySettingsRestoredName = restoredProperties?.propertyName ?: "Inn & Table",
            restoredPropertySettings = restoredProperties,
            mediaFileStatuses = mediaFileStatusMap,
            restoredMediaFileNames = restoredMediaFileNameSet,
            restoredFoodImagesCount = foodImagesCount,
            restoredDocumentsCount = documentsCount,
            restoredPdfDocumentsCount = pdfDocumentsCount,
            restoredQrImagesCount = qrImagesCount,
            totalRestoredFiles = foodImagesCount + documentsCount + pdfDocumentsCount + qrImagesCount,
            totalRestoredAssetsSizeBytes = foodImagesDir.listFiles()?.sumOf { it.length() }?.plus(guestDocsDir.listFiles()?.sumOf { it.length() } ?: 0L)?.plus(qrImagesDir.listFiles()?.sumOf { it.length() } ?: 0L) ?: 0L,
            
            totalRecordsProcessed = restoredMenuItemsCount + restoredTablesCount + restoredRoomsCount + restoredReservationsCount + restoredGuestsCount + restoredOrdersCount + restoredHotelReservationsCount + restoredCashDrawerTransactionsCount + restoredVoidLogsCount,
            totalRestoredMenuItems = restoredMenuItemsCount,
            totalSkippedDuplicateMenuItems = 0,
            totalRestoredRooms = restoredRoomsCount + restoredHotelRoomsCount,
            totalRestoredTables = restoredTablesCount,
            totalRestoredReservations = restoredReservationsCount + restoredHotelReservationsCount,
            totalRestoredFolios = restoredFoliosCount,
            totalRestoredKOTItems = restoredKotItemsCount,
            totalRestoredGuestProfiles = restoredGuestsCount,
            totalRestoredUsers = 0,
            totalUpdatedRecords = 0,
            totalSkippedDuplicateUsers = 0,
            
            backupVersion = if (versionVal.isNotBlank()) versionVal else "4.0.0",
            backupSchemaVersion = if (schemaVal > 0) schemaVal else 4,
            backupTimestamp = if (timestampVal > 0) timestampVal else System.currentTimeMillis()
        )
    }

    // --- Local Utility Proxies ---

    private fun readEntryAsString(zipIn: ZipInputStream): String {
        val baos = ByteArrayOutputStream()
        val buffer = ByteArray(4096)
        var len = zipIn.read(buffer)
        while (len != -1) {
            baos.write(buffer, 0, len)
            len = zipIn.read(buffer)
        }
        return baos.toString(Charsets.UTF_8.name())
    }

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
        return obj.toString(2)
    }

    private fun parseManifestJson(jsonStr: String): BackupManifest {
        val obj = JSONObject(jsonStr)
        val counts = mutableMapOf<String, Int>()
        val countsObj = obj.optJSONObject("entityCounts")
        if (countsObj != null) {
            val keys = countsObj.keys()
            while (keys.hasNext()) {
                val k = keys.next()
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

    private fun shiftToJson(s: ShiftReportEntity) = JSONObject().apply {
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

    private fun jsonToShift(o: JSONObject) = ShiftReportEntity(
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

    private fun cashDrawerTransactionToJson(c: CashDrawerTransactionEntity) = JSONObject().apply {
        put("transactionId", c.transactionId)
        put("type", c.type)
        put("amount", c.amount)
        put("reason", c.reason)
        put("staffName", c.staffName)
        put("shiftId", c.shiftId ?: JSONObject.NULL)
        put("timestamp", c.timestamp)
        put("referenceNote", c.referenceNote ?: JSONObject.NULL)
    }

    private fun jsonToCashDrawerTransaction(o: JSONObject) = CashDrawerTransactionEntity(
        transactionId = o.optLong("transactionId", 0),
        type = o.optString("type", "PAID_OUT"),
        amount = o.optDouble("amount", 0.0),
        reason = o.optString("reason", ""),
        staffName = o.optString("staffName", "Manager"),
        shiftId = if (o.isNull("shiftId")) null else o.optLong("shiftId"),
        timestamp = o.optLong("timestamp", System.currentTimeMillis()),
        referenceNote = if (o.isNull("referenceNote")) null else o.optString("referenceNote")
    )

    private fun voidLogToJson(v: VoidLogEntity) = JSONObject().apply {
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

    private fun jsonToVoidLog(o: JSONObject) = VoidLogEntity(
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

    fun jsonToStaffUser(o: JSONObject): StaffUserEntity {
        val name = o.optString("name", "Staff")
        val rawUsername = o.optString("username", "")
        val pin = o.optString("pin", "1234")
        val rawPassword = o.optString("password", "")
        val role = o.optString("role", "WAITER")

        val actualUsername = if (rawUsername.isNotBlank()) {
            rawUsername.trim()
        } else {
            val cleaned = name.trim().lowercase().replace("[^a-z0-9]".toRegex(), "_").take(15)
            if (cleaned.isBlank()) "staff_${o.optLong("staffId", 1)}" else cleaned
        }

        val actualPassword = when {
            rawPassword.isNotBlank() -> rawPassword
            pin.isNotBlank() -> pin
            else -> "1234"
        }

        val rawWindows = o.optString("allowedWindows", "")
        val sanitizedWindows = if (rawWindows.isBlank()) {
            AuthSessionManager.defaultWindowsForRole(role.uppercase()).joinToString(",")
        } else {
            if (role.uppercase() == "MANAGER" || role.uppercase() == "OWNER") {
                rawWindows
            } else {
                val tokens = rawWindows.split(",").map { it.trim() }.filter { it.isNotBlank() && it != "REPORTS" && it != "SETTINGS" }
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

    private fun staffTimecardToJson(t: StaffTimecardEntity) = JSONObject().apply {
        put("timecardId", t.timecardId)
        put("staffId", t.staffId)
        put("staffName", t.staffName)
        put("role", t.role)
        put("clockInTime", t.clockInTime)
        put("clockOutTime", t.clockOutTime ?: JSONObject.NULL)
        put("durationMinutes", t.durationMinutes)
        put("notes", t.notes ?: JSONObject.NULL)
    }

    private fun jsonToStaffTimecard(o: JSONObject) = StaffTimecardEntity(
        timecardId = o.optLong("timecardId", 0),
        staffId = o.optLong("staffId", 0),
        staffName = o.optString("staffName", "Staff"),
        role = o.optString("role", "WAITER"),
        clockInTime = o.optLong("clockInTime", System.currentTimeMillis()),
        clockOutTime = if (o.isNull("clockOutTime")) null else o.optLong("clockOutTime"),
        durationMinutes = o.optLong("durationMinutes", 0L),
        notes = if (o.isNull("notes")) null else o.optString("notes")
    )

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
