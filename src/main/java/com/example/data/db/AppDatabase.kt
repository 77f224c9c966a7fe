/*
 * Opens the app's single Room database, upgrades older files to schema version 6 and fills a new
 * file with starting data. Callers use either getDatabase overload; the first call builds the
 * instance under a lock and caches it in INSTANCE, and later calls return that cached instance.
 * Each migration steps the schema up by one version, so Room chains them from the file's stored
 * version. When Room creates a brand-new file, the callback uses the cached instance's DAO to
 * insert seed shift, menu, table, room and staff rows on a background coroutine.
 */
package com.example.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.example.data.dao.PosDao
import com.example.data.util.SeedDataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Room generates the implementation of this class, including the body of posDao.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun posDao(): PosDao

    companion object {
        /**
         * Volatile makes an instance written inside the lock visible to threads that read it on
         * the unlocked fast path.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Adds a nullable column, so every existing room row reads NULL for the new photo field.
         */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE hotel_rooms ADD COLUMN idDocumentPhoto TEXT DEFAULT NULL")
            }
        }
        
        /**
         * Creates five tables and copies no rows into them. IF NOT EXISTS lets the step succeed
         * even if a table is already there. The column types and nullability must match the
         * entities, because Room checks the migrated schema when it opens the database.
         */
        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `hotel_reservations` (`reservationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guestName` TEXT NOT NULL, `guestPhone` TEXT NOT NULL, `guestEmail` TEXT, `roomNumber` TEXT NOT NULL, `roomType` TEXT NOT NULL, `checkInDate` INTEGER NOT NULL, `checkOutDate` INTEGER NOT NULL, `numberOfNights` INTEGER NOT NULL, `adults` INTEGER NOT NULL, `children` INTEGER NOT NULL, `depositPaid` REAL NOT NULL, `totalEstimatedAmount` REAL NOT NULL, `specialRequests` TEXT, `status` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `cash_drawer_transactions` (`transactionId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `amount` REAL NOT NULL, `reason` TEXT NOT NULL, `staffName` TEXT NOT NULL, `shiftId` INTEGER, `timestamp` INTEGER NOT NULL, `referenceNote` TEXT)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `void_logs` (`voidId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entityType` TEXT NOT NULL, `entityId` INTEGER NOT NULL, `description` TEXT NOT NULL, `amount` REAL NOT NULL, `reason` TEXT NOT NULL, `authorizedBy` TEXT NOT NULL, `staffName` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `staff_users` (`staffId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `role` TEXT NOT NULL, `pin` TEXT NOT NULL, `phone` TEXT NOT NULL, `isActive` INTEGER NOT NULL, `isClockedIn` INTEGER NOT NULL, `currentClockInTime` INTEGER, `hourlyRate` REAL NOT NULL, `createdAt` INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `staff_timecards` (`timecardId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `staffId` INTEGER NOT NULL, `staffName` TEXT NOT NULL, `role` TEXT NOT NULL, `clockInTime` INTEGER NOT NULL, `clockOutTime` INTEGER, `durationMinutes` INTEGER NOT NULL, `notes` TEXT)")
            }
        }

        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Adding a NOT NULL column to a table that may already hold rows needs a default,
                // so existing accounts get an empty username.
                db.execSQL("ALTER TABLE `staff_users` ADD COLUMN `username` TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE `staff_users` ADD COLUMN `password` TEXT NOT NULL DEFAULT '1234'")
                // Each existing account signs in with its own PIN, not with one password shared by all
                db.execSQL("UPDATE `staff_users` SET `password` = `pin`")
                // Existing accounts receive every window in this comma-separated list, so no
                // current user loses access after the upgrade.
                db.execSQL("ALTER TABLE `staff_users` ADD COLUMN `allowedWindows` TEXT NOT NULL DEFAULT 'POS_ORDER,FLOOR_PLAN,CATALOG,HOTEL_ROOMS,KITCHEN_KDS,REPORTS,INVENTORY,GUEST_CRM'")
            }
        }

        /**
         * Adds the booking history table empty; older bookings are not moved into it.
         */
        val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """
                        CREATE TABLE IF NOT EXISTS `room_booking_history` (
                            `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                            `bookingReference` TEXT NOT NULL,
                            `roomId` INTEGER NOT NULL,
                            `roomNumber` TEXT NOT NULL,
                            `roomType` TEXT NOT NULL,
                            `guestName` TEXT NOT NULL,
                            `guestContact` TEXT NOT NULL,
                            `guestEmail` TEXT,
                            `checkInDate` INTEGER NOT NULL,
                            `checkOutDate` INTEGER NOT NULL,
                            `actualCheckOutDate` INTEGER,
                            `nights` INTEGER NOT NULL,
                            `idDocument` TEXT,
                            `carPlate` TEXT,
                            `idDocumentPhoto` TEXT,
                            `nightlyRate` REAL NOT NULL,
                            `totalFolioAmount` REAL NOT NULL,
                            `amountPaid` REAL NOT NULL,
                            `paymentMethod` TEXT NOT NULL,
                            `paymentReference` TEXT,
                            `settlementOrderId` INTEGER,
                            `checkedInByStaff` TEXT,
                            `checkedOutByStaff` TEXT,
                            `status` TEXT NOT NULL,
                            `notes` TEXT,
                            `createdAt` INTEGER NOT NULL
                        )
                    """.trimIndent()
                )
            }
        }

        /**
         * The scope is used only if this call builds the database. SupervisorJob keeps a failing
         * seed coroutine from cancelling other work in that scope.
         */
        fun getDatabase(context: Context): AppDatabase = getDatabase(context, CoroutineScope(SupervisorJob() + Dispatchers.IO))

        fun getDatabase(context: Context, scope: CoroutineScope): AppDatabase {
            // Double-checked locking: after taking the lock, the code checks INSTANCE again and
            // returns the instance that another thread may have built while this one waited.
            return INSTANCE ?: synchronized(this) {
                INSTANCE?.let { return it }
                // The application context keeps the cached database from holding an Activity. A
                // version-3 file runs 3→4, 4→5 and 5→6 in order. A starting version with no path
                // makes Room drop and recreate the tables rather than fail.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "inn_table_production.db"
                )
                    .addMigrations(MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6)
                    .fallbackToDestructiveMigration()
                    .addCallback(DatabaseCallback(scope))
                    .build()
                // The instance is cached before it is returned, so the creation callback can find
                // it once Room opens the file.
                INSTANCE = instance
                instance
            }
        }

        private class DatabaseCallback(private val scope: CoroutineScope) : Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                // Seeding is skipped if INSTANCE is still null when Room calls onCreate.
                INSTANCE?.let { database ->
                    scope.launch(Dispatchers.IO) {
                        // The inserts run later on the IO dispatcher, so a query made right after
                        // the first open may see empty tables.
                        populateInitialDatabase(database.posDao())
                    }
                }
            }
        }

        /**
         * Runs five separate suspend inserts in a fixed order, starting with the shift. A caller
         * can also pass any DAO to this function directly.
         */
        suspend fun populateInitialDatabase(dao: PosDao) {
            // 1. Create initial shift
            val shift = SeedDataHelper.createInitialShift()
            dao.insertShift(shift)

            // 2. Insert seed menu catalog
            dao.insertMenuItems(SeedDataHelper.getSeedMenuItems())

            // 3. Insert dining tables
            dao.insertTables(SeedDataHelper.getSeedTables())

            // 4. Insert hotel rooms
            dao.insertRooms(SeedDataHelper.getSeedRooms())

            // 5. Insert seed staff users
            dao.insertStaffUsers(SeedDataHelper.getSeedStaffUsers())
        }
    }
}
