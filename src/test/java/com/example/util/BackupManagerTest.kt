/*
 * Tests backup archives against a real seeded database. Each test opens its own through the app's
 * singleton, waits for the first-start seeding, and forgets the singleton afterwards. The first
 * test references two media files from rows, checks the reported counts, creates and inspects an
 * archive, then empties the database and media, restores, and compares rows, file bytes and
 * settings. The second feeds bytes that are not an archive, and an archive with media but no
 * database, and checks that nothing changes.
 */
package com.example.util

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.example.data.db.AppDatabase
import com.example.data.model.OrderEntity
import com.example.data.model.OrderItemEntity
import com.example.data.settings.PropertySettingsRepository
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackupManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var db: AppDatabase

    // The database singleton keeps the Application of the test that opened it; each test opens its own,
    // seeded by the app's own first-start callback.
    @Before
    fun openSeededDatabase() = runBlocking {
        // Clears any instance an earlier test left behind before opening.
        forgetDatabase()
        // Parent of the coroutines the seeding callback launches in the given scope, so they can
        // be joined.
        val seeding = Job()
        db = AppDatabase.getDatabase(context, CoroutineScope(Dispatchers.IO + seeding))
        // Opening the writable database runs the creation callback that seeds it.
        withContext(Dispatchers.IO) { db.openHelper.writableDatabase }
        // Joining the seeding work means each test starts on fully seeded data.
        seeding.children.forEach { it.join() }
    }

    @After
    fun forgetDatabase() {
        if (::db.isInitialized) db.close()
        // Resets the private INSTANCE through reflection, so the next getDatabase builds a new
        // database.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Index order used below: 0 menu items, 1 tables, 2 rooms, 3 orders, 4 order items, 5 staff
     * users, 6 shifts.
     */
    private suspend fun snapshot() = db.posDao().run {
        listOf(getAllMenuItemsList(), getAllTablesList(), getAllRoomsList(), getAllOrdersList(), getAllOrderItemsList(),
            getAllStaffUsersList(), getAllShiftsList())
    }

    @Test
    fun archive_isInspectedWithItsCounts_andRestoresRowsAndImagesIntoAnEmptiedDatabase() = runBlocking {
        val dao = db.posDao()
        // Two media files of 300 and 120 bytes, 420 in all, referenced next from a menu item and a
        // room.
        val dish = File(context.filesDir, "food_images/dosa.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(300) { it.toByte() }) }
        val idPhoto = File(context.filesDir, "guest_documents/id_101.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(120) { 7 }) }
        val menuItem = dao.getAllMenuItemsList().first()
        dao.updateMenuItem(menuItem.copy(imageUrl = dish.absolutePath))
        val room = dao.getAllRoomsList().first()
        dao.updateRoom(room.copy(status = "OCCUPIED", guestName = "A. Guest", idDocumentPhoto = idPhoto.absolutePath))
        val orderId = dao.insertOrder(OrderEntity(status = "PAID", paymentMethod = "CASH", subtotal = 240.0, totalAmount = 252.0))
        dao.insertOrderItem(OrderItemEntity(orderId = orderId, menuItemId = menuItem.id, name = menuItem.name, unitPrice = 120.0, quantity = 2))

        val before = snapshot()
        val stats = BackupManager.getSystemDataStats(context, db, "Harbor House")
        assertEquals(before[0].size, stats.menuItemsCount)
        assertEquals(before[1].size, stats.tablesCount)
        assertEquals(before[2].size, stats.roomsCount)
        // Seeding adds no orders, so the one inserted here is the whole count.
        assertEquals(1, stats.ordersCount)
        assertEquals(before[5].size, stats.staffUsersCount)
        assertEquals(2, stats.mediaFilesCount)
        assertEquals(420L, stats.totalMediaSizeBytes)

        val settingsRepo = PropertySettingsRepository.getInstance(context)
        settingsRepo.saveSettings(settingsRepo.settings.value.copy(adminUsername = "boss"))
        // Returns the archive file together with the manifest written into it.
        val (archive, written) = BackupManager.createTempShareableBackup(context, db, settingsRepo.settings.value)
        assertEquals(File(context.cacheDir, "backups"), archive.parentFile)

        // The cast fails the test if the archive is judged invalid.
        val inspected = BackupManager.inspectBackupArchive(archive.inputStream()) as BackupInspectionResult.Valid
        val counts = inspected.manifest.entityCounts
        assertEquals(written, inspected.manifest)
        assertEquals(before[0].size, counts["menu_items"])
        assertEquals(before[2].size, counts["hotel_rooms"])
        assertEquals(1, counts["orders"])
        assertEquals(1, counts["order_items"])
        assertEquals(before[5].size, counts["staff_users"])
        assertEquals(2, inspected.manifest.mediaFilesCount)
        // The manifest's total equals the rows across the seven snapshot lists.
        assertEquals(before.sumOf { it.size }, inspected.manifest.getTotalRecords())

        // Empty the store and the media, change the owner's login, then restore
        withContext(Dispatchers.IO) { db.clearAllTables() }
        dish.delete(); idPhoto.delete()
        // Changed after the backup, so the restore has to bring back "boss".
        settingsRepo.saveSettings(settingsRepo.settings.value.copy(adminUsername = "someone"))
        val restored = BackupManager.restoreBackupArchive(context, db, settingsRepo, archive.inputStream()) as BackupRestoreResult.Success
        assertEquals(inspected.manifest.getTotalRecords(), restored.totalEntitiesRestored)
        assertEquals(2, restored.mediaFilesRestored)
        assertEquals(before, snapshot())
        assertArrayEquals(ByteArray(300) { it.toByte() }, dish.readBytes())
        assertArrayEquals(ByteArray(120) { 7 }, idPhoto.readBytes())
        assertEquals("boss", settingsRepo.settings.value.adminUsername)
    }

    @Test
    fun fileThatIsNotAnArchive_isInvalid_andRestoresNothing() = runBlocking {
        val before = snapshot()
        val junk = "menu_items,orders\n1,2\n".toByteArray()
        // A short CSV is not a zip archive: inspection reports it invalid and restoring it returns
        // an error.
        assertTrue(BackupManager.inspectBackupArchive(ByteArrayInputStream(junk)) is BackupInspectionResult.Invalid)
        val result = BackupManager.restoreBackupArchive(context, db, PropertySettingsRepository.getInstance(context), ByteArrayInputStream(junk))
        assertTrue(result is BackupRestoreResult.Error)
        assertEquals(before, snapshot())

        // An archive with images but no database restores none of them either
        val dish = File(context.filesDir, "food_images/dosa.jpg").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(9, 9)) }
        // A zip holding one media entry and nothing else.
        val noDatabase = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("media/food_images/dosa.jpg")); it.write(byteArrayOf(1, 2, 3)) }
        }.toByteArray()
        val partial = BackupManager.restoreBackupArchive(context, db, PropertySettingsRepository.getInstance(context), ByteArrayInputStream(noDatabase))
        assertTrue(partial is BackupRestoreResult.Error)
        // The existing image keeps its bytes, so the archive's media entry was not written.
        assertArrayEquals(byteArrayOf(9, 9), dish.readBytes())
    }
}
