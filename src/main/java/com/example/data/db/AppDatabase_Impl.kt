/*
 * Describes to Room the SQLite schema behind AppDatabase and supplies what Room needs to open it:
 * a RoomOpenDelegate that creates, drops and checks fifteen entity tables, an InvalidationTracker
 * watching those same tables, and a lazily built PosDao_Impl. Room drives the delegate while
 * opening a connection. createAllTables runs on a new file, onValidateSchema compares each live
 * table with the expected columns and stops at the first mismatch, and onOpen hands the connection
 * to the tracker. The same fifteen table names appear in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, so a table added to one list has
 * to be added to all of them.
 */
package com.example.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.example.data.dao.PosDao
import com.example.data.dao.PosDao_Impl
import kotlin.reflect.KClass

/**
 * AppDatabase_Impl is the concrete AppDatabase whose overrides Room calls while opening, clearing
 * and handing out DAOs. The suppressions only quiet compiler warnings and change nothing at
 * runtime.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Holds the one PosDao for this database instance. lazy defers building PosDao_Impl until
   * posDao() is first called. With Kotlin's default synchronized mode it then returns that same
   * object on every later call, from any thread.
   */
  private val _posDao: Lazy<PosDao> = lazy {
    // Passing this ties the DAO to this particular database instance, so a second AppDatabase_Impl
    // would build and keep its own separate DAO.
    PosDao_Impl(this)
  }

  /**
   * Room calls this while setting up the database to get the callbacks it uses to create, drop,
   * check and open the SQLite file. Each call builds a new anonymous delegate, which reaches back
   * into this database through internalInitInvalidationTracker.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument, 6, is the schema version Room compares with the version stored in the
    // file to decide whether migrations must run. The second string is the identity hash, and it
    // must equal the literal that createAllTables inserts into room_master_table. On open, Room
    // compares the stored hash with it, which catches schema changes made without a version bump.
    // The third string is the legacy identity hash that Room also accepts.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(6, "3c05dea359dfa1f9af218a2d30006d4e", "fbfcc52d0e2a3d8237bf340bd9520e70") {
      // Room calls this when it creates a new database file, and again after dropAllTables during
      // a destructive rebuild. It creates all fifteen entity tables and then room_master_table.
      // The column types and NOT NULL flags written here are exactly what onValidateSchema expects
      // afterwards, so both places must change together.
      public override fun createAllTables(connection: SQLiteConnection) {
        // IF NOT EXISTS makes a repeat run skip a table that is already there instead of failing.
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row; it tracks the highest
        // id in sqlite_sequence. imageUrl and stockQuantity are the only nullable columns, which
        // matches their notNull=false entries in validation.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `menu_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `category` TEXT NOT NULL, `price` REAL NOT NULL, `description` TEXT NOT NULL, `imageUrl` TEXT, `course` TEXT NOT NULL, `taxRate` REAL NOT NULL, `isAvailable` INTEGER NOT NULL, `isPopular` INTEGER NOT NULL, `stockQuantity` INTEGER, `preparationStation` TEXT NOT NULL)")
        // currentOrderId and mergedWithTableId are plain nullable INTEGER columns with no
        // REFERENCES clause, so SQLite never checks that they point at an existing order or table.
        // The writers of these rows keep them consistent. The reservation columns other than
        // isReserved may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dining_tables` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tableNumber` TEXT NOT NULL, `section` TEXT NOT NULL, `seats` INTEGER NOT NULL, `status` TEXT NOT NULL, `currentGuestName` TEXT, `currentOrderId` INTEGER, `serverName` TEXT, `seatedAt` INTEGER, `mergedWithTableId` INTEGER, `isReserved` INTEGER NOT NULL, `reservedGuestName` TEXT, `reservedTime` TEXT, `reservedPartySize` INTEGER)")
        // checkInDate and checkOutDate are nullable here, unlike in hotel_reservations and
        // room_booking_history, so a room row can exist without dates. folioBalance and
        // housekeepingStatus must always hold a value.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `hotel_rooms` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `roomNumber` TEXT NOT NULL, `roomType` TEXT NOT NULL, `nightlyRate` REAL NOT NULL, `status` TEXT NOT NULL, `guestName` TEXT, `guestContact` TEXT, `checkInDate` INTEGER, `checkOutDate` INTEGER, `folioBalance` REAL NOT NULL, `housekeepingStatus` TEXT NOT NULL, `housekeepingNotes` TEXT, `idDocument` TEXT, `carPlate` TEXT, `idDocumentPhoto` TEXT)")
        // The primary key is orderId, not id. tableId, tableNumber and roomNumber are all
        // nullable, so a row may carry any of them or none. The subtotal, discount, service
        // charge, tax, tip and total columns are required REAL values. splitWays and splitPaidWays
        // are required INTEGER values.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `orders` (`orderId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderType` TEXT NOT NULL, `tableId` INTEGER, `tableNumber` TEXT, `roomNumber` TEXT, `guestName` TEXT NOT NULL, `customerPhone` TEXT, `serverName` TEXT NOT NULL, `partySize` INTEGER, `status` TEXT NOT NULL, `subtotal` REAL NOT NULL, `discountAmount` REAL NOT NULL, `discountType` TEXT NOT NULL, `customDiscountReason` TEXT, `serviceCharge` REAL NOT NULL, `tax` REAL NOT NULL, `tipAmount` REAL NOT NULL, `totalAmount` REAL NOT NULL, `paymentMethod` TEXT, `chargedToRoomNumber` TEXT, `createdAt` INTEGER NOT NULL, `closedAt` INTEGER, `notes` TEXT, `courseStage` TEXT NOT NULL, `splitWays` INTEGER NOT NULL, `splitPaidWays` INTEGER NOT NULL)")
        // orderId and menuItemId are NOT NULL but declare no foreign key. Deleting an order or a
        // menu item therefore leaves its order_items rows in place, and any matching cleanup has
        // to be issued separately.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `order_items` (`orderItemId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` INTEGER NOT NULL, `menuItemId` INTEGER NOT NULL, `name` TEXT NOT NULL, `unitPrice` REAL NOT NULL, `quantity` INTEGER NOT NULL, `course` TEXT NOT NULL, `modifiers` TEXT NOT NULL, `status` TEXT NOT NULL, `isHeld` INTEGER NOT NULL, `preparationStation` TEXT NOT NULL, `notes` TEXT, `createdAt` INTEGER NOT NULL)")
        // relatedOrderId is the only nullable column, so a charge can exist without an order.
        // amount and tax are kept in separate REAL columns rather than combined.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `room_charges` (`chargeId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `roomNumber` TEXT NOT NULL, `guestName` TEXT NOT NULL, `category` TEXT NOT NULL, `description` TEXT NOT NULL, `amount` REAL NOT NULL, `tax` REAL NOT NULL, `relatedOrderId` INTEGER, `timestamp` INTEGER NOT NULL, `isSettled` INTEGER NOT NULL)")
        // reservationTime and reservationDate are TEXT, unlike the INTEGER createdAt column, so
        // sorting or comparing them in SQL follows the string format the writers use. tableNumber
        // may stay NULL until a table is assigned.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `table_reservations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guestName` TEXT NOT NULL, `guestPhone` TEXT NOT NULL, `partySize` INTEGER NOT NULL, `reservationTime` TEXT NOT NULL, `reservationDate` TEXT NOT NULL, `tableNumber` TEXT, `specialRequests` TEXT, `status` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // Every column is NOT NULL, so each insert must give a non-null value for all profile
        // fields, including email, foodAllergies and privateNotes.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `guest_profiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fullName` TEXT NOT NULL, `phone` TEXT NOT NULL, `email` TEXT NOT NULL, `vipTier` TEXT NOT NULL, `foodAllergies` TEXT NOT NULL, `roomPreferences` TEXT NOT NULL, `privateNotes` TEXT NOT NULL, `totalVisits` INTEGER NOT NULL, `totalSpent` REAL NOT NULL, `createdAt` INTEGER NOT NULL)")
        // endTime and closingNotes are the only nullable columns. The cash, card and room-charge
        // sales, tips, counted cash and variance are stored as separate REAL values; SQL does not
        // derive them from each other.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `shift_reports` (`shiftId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `staffName` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER, `openingFloat` REAL NOT NULL, `cashSales` REAL NOT NULL, `cardSales` REAL NOT NULL, `roomChargeSales` REAL NOT NULL, `totalRevenue` REAL NOT NULL, `totalOrders` INTEGER NOT NULL, `totalTips` REAL NOT NULL, `countedCash` REAL NOT NULL, `cashVariance` REAL NOT NULL, `closingNotes` TEXT, `isClosed` INTEGER NOT NULL)")
        // numberOfNights is a column of its own. The schema does not compute it from checkInDate
        // and checkOutDate, so writers set all three. guestEmail and specialRequests are the only
        // optional fields apart from the key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `hotel_reservations` (`reservationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guestName` TEXT NOT NULL, `guestPhone` TEXT NOT NULL, `guestEmail` TEXT, `roomNumber` TEXT NOT NULL, `roomType` TEXT NOT NULL, `checkInDate` INTEGER NOT NULL, `checkOutDate` INTEGER NOT NULL, `numberOfNights` INTEGER NOT NULL, `adults` INTEGER NOT NULL, `children` INTEGER NOT NULL, `depositPaid` REAL NOT NULL, `totalEstimatedAmount` REAL NOT NULL, `specialRequests` TEXT, `status` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // shiftId is nullable and has no REFERENCES clause, so a transaction may belong to no
        // shift, or to a shiftId that has no shift_reports row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cash_drawer_transactions` (`transactionId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `amount` REAL NOT NULL, `reason` TEXT NOT NULL, `staffName` TEXT NOT NULL, `shiftId` INTEGER, `timestamp` INTEGER NOT NULL, `referenceNote` TEXT)")
        // entityType plus entityId point at the voided record by value only. No foreign key links
        // them to any table, so one log table can describe voids of different kinds.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `void_logs` (`voidId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entityType` TEXT NOT NULL, `entityId` INTEGER NOT NULL, `description` TEXT NOT NULL, `amount` REAL NOT NULL, `reason` TEXT NOT NULL, `authorizedBy` TEXT NOT NULL, `staffName` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)")
        // username has neither a UNIQUE constraint nor an index, so the schema itself allows two
        // rows with the same username. Any uniqueness must be checked by the code that inserts
        // staff.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `staff_users` (`staffId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, `role` TEXT NOT NULL, `pin` TEXT NOT NULL, `phone` TEXT NOT NULL, `allowedWindows` TEXT NOT NULL, `isActive` INTEGER NOT NULL, `isClockedIn` INTEGER NOT NULL, `currentClockInTime` INTEGER, `hourlyRate` REAL NOT NULL, `createdAt` INTEGER NOT NULL)")
        // clockOutTime is nullable while durationMinutes is NOT NULL, so an open timecard still
        // needs some durationMinutes value at insert time. staffId is stored without a foreign key
        // to staff_users.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `staff_timecards` (`timecardId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `staffId` INTEGER NOT NULL, `staffName` TEXT NOT NULL, `role` TEXT NOT NULL, `clockInTime` INTEGER NOT NULL, `clockOutTime` INTEGER, `durationMinutes` INTEGER NOT NULL, `notes` TEXT)")
        // Holds 26 columns and copies room number, room type, rate and guest details rather than
        // joining to hotel_rooms, so history rows keep their values after the room row changes.
        // roomId and settlementOrderId are stored without foreign keys.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `room_booking_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookingReference` TEXT NOT NULL, `roomId` INTEGER NOT NULL, `roomNumber` TEXT NOT NULL, `roomType` TEXT NOT NULL, `guestName` TEXT NOT NULL, `guestContact` TEXT NOT NULL, `guestEmail` TEXT, `checkInDate` INTEGER NOT NULL, `checkOutDate` INTEGER NOT NULL, `actualCheckOutDate` INTEGER, `nights` INTEGER NOT NULL, `idDocument` TEXT, `carPlate` TEXT, `idDocumentPhoto` TEXT, `nightlyRate` REAL NOT NULL, `totalFolioAmount` REAL NOT NULL, `amountPaid` REAL NOT NULL, `paymentMethod` TEXT NOT NULL, `paymentReference` TEXT, `settlementOrderId` INTEGER, `checkedInByStaff` TEXT, `checkedOutByStaff` TEXT, `status` TEXT NOT NULL, `notes` TEXT, `createdAt` INTEGER NOT NULL)")
        // Room's own bookkeeping table, not an entity. It is left out of dropAllTables, the
        // tracker list and clearAllTables, so it survives all three.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps exactly one row under this fixed id and overwrites any earlier
        // hash, so running createAllTables twice still leaves one row. The hash literal must match
        // the identity hash given to the delegate constructor, or Room refuses to open the file on
        // the next start.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3c05dea359dfa1f9af218a2d30006d4e')")
      }

      // Room calls this when it falls back to a destructive rebuild, just before createAllTables.
      // It deletes the fifteen entity tables with all their rows but keeps room_master_table,
      // whose row createAllTables then overwrites.
      public override fun dropAllTables(connection: SQLiteConnection) {
        // No table declares a foreign key, so the drop order cannot trip a constraint. IF EXISTS
        // lets each drop succeed on a file that lacks some of these tables.
        connection.execSQL("DROP TABLE IF EXISTS `menu_items`")
        connection.execSQL("DROP TABLE IF EXISTS `dining_tables`")
        connection.execSQL("DROP TABLE IF EXISTS `hotel_rooms`")
        connection.execSQL("DROP TABLE IF EXISTS `orders`")
        connection.execSQL("DROP TABLE IF EXISTS `order_items`")
        connection.execSQL("DROP TABLE IF EXISTS `room_charges`")
        connection.execSQL("DROP TABLE IF EXISTS `table_reservations`")
        connection.execSQL("DROP TABLE IF EXISTS `guest_profiles`")
        connection.execSQL("DROP TABLE IF EXISTS `shift_reports`")
        connection.execSQL("DROP TABLE IF EXISTS `hotel_reservations`")
        connection.execSQL("DROP TABLE IF EXISTS `cash_drawer_transactions`")
        connection.execSQL("DROP TABLE IF EXISTS `void_logs`")
        connection.execSQL("DROP TABLE IF EXISTS `staff_users`")
        connection.execSQL("DROP TABLE IF EXISTS `staff_timecards`")
        connection.execSQL("DROP TABLE IF EXISTS `room_booking_history`")
      }

      // Room calls this after the schema has been created or validated. It links the open
      // connection to the tracker built in createInvalidationTracker.
      public override fun onOpen(connection: SQLiteConnection) {
        // This sets up the tracker's state on the connection. Without it, observers of the fifteen
        // tracked tables would not hear about writes made through this connection.
        internalInitInvalidationTracker(connection)
      }

      // Room calls this before it runs any migration on an existing file.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes full-text-search sync triggers so migrations can change tables without them
        // firing. This schema registers no FTS tables, as the empty shadow-table map in
        // createInvalidationTracker shows.
        dropFtsSyncTriggers(connection)
      }

      // Left empty: nothing beyond the statements in createAllTables is needed when a new file is
      // made.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Left empty: nothing has to be rebuilt after migrations, because this schema has no FTS
      // triggers to recreate.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the live file against the expected layout one table at a time, in the same order as
      // createAllTables. For each table it builds the expected TableInfo, reads the actual one,
      // and returns a failed result at the first mismatch, naming the table and its entity class
      // with both descriptions. Later tables are not checked. Room calls this after creation or
      // migration and will not open a database that fails.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Keyed by column name, so each column appears once. A second put with the same name would
        // silently replace the first entry.
        val _columnsMenuItems: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The Column arguments are name, declared type, notNull, primary-key position, default
        // value and origin. id gets position 1 as the sole key column, and every other column gets
        // 0, meaning it is not part of the key. The null default matches the CREATE statement,
        // which has no DEFAULT clauses.
        _columnsMenuItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMenuItems.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMenuItems.put("category", TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMenuItems.put("price", TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMenuItems.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // notNull is false because imageUrl is declared TEXT without NOT NULL. Changing the
        // nullability on only one side makes every existing file fail validation.
        _columnsMenuItems.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMenuItems.put("course", TableInfo.Column("course", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMenuItems.put("taxRate", TableInfo.Column("taxRate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // isAvailable is stored as INTEGER NOT NULL. Validation checks the declared type and
        // nullability, not the values in the rows.
        _columnsMenuItems.put("isAvailable", TableInfo.Column("isAvailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMenuItems.put("isPopular", TableInfo.Column("isPopular", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // stockQuantity is the second nullable column of menu_items, matching its bare INTEGER
        // declaration.
        _columnsMenuItems.put("stockQuantity", TableInfo.Column("stockQuantity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMenuItems.put("preparationStation", TableInfo.Column("preparationStation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The empty sets say menu_items should have no foreign keys and no indices. The equality
        // check below takes these sets into account, not only the columns.
        val _foreignKeysMenuItems: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesMenuItems: MutableSet<TableInfo.Index> = LinkedHashSet()
        // Bundles name, columns, keys and indices into one expected description. It is used both
        // for the comparison and for the text of the failure message.
        val _infoMenuItems: TableInfo = TableInfo("menu_items", _columnsMenuItems, _foreignKeysMenuItems, _indicesMenuItems)
        val _existingMenuItems: TableInfo = read(connection, "menu_items")
        // The comparison is structural: two TableInfo values match when their name, columns and
        // constraint sets agree, whichever objects they are.
        if (!_infoMenuItems.equals(_existingMenuItems)) {
          // The message begins with the table name and entity class so the error points at the
          // entity to correct. Returning here skips every table after menu_items.
          return RoomOpenDelegate.ValidationResult(false, "menu_items(com.example.data.model.MenuItemEntity).\n Expected:\n" + _infoMenuItems + "\n Found:\n" + _existingMenuItems)
        }
        // dining_tables is checked the same way, with fourteen columns and id as the only key
        // column.
        val _columnsDiningTables: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsDiningTables.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiningTables.put("tableNumber", TableInfo.Column("tableNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiningTables.put("section", TableInfo.Column("section", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiningTables.put("seats", TableInfo.Column("seats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiningTables.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiningTables.put("currentGuestName", TableInfo.Column("currentGuestName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // currentOrderId is nullable INTEGER, matching its declaration. It refers to an order by
        // value only.
        _columnsDiningTables.put("currentOrderId", TableInfo.Column("currentOrderId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiningTables.put("serverName", TableInfo.Column("serverName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiningTables.put("seatedAt", TableInfo.Column("seatedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // mergedWithTableId is also nullable with no key role. A NULL value is what the schema
        // allows for a table that is not merged.
        _columnsDiningTables.put("mergedWithTableId", TableInfo.Column("mergedWithTableId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // isReserved is NOT NULL, while the three reserved* columns after it are nullable. A row
        // can therefore carry the flag without any reservation details.
        _columnsDiningTables.put("isReserved", TableInfo.Column("isReserved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiningTables.put("reservedGuestName", TableInfo.Column("reservedGuestName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiningTables.put("reservedTime", TableInfo.Column("reservedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiningTables.put("reservedPartySize", TableInfo.Column("reservedPartySize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // No foreign key is expected even for currentOrderId and mergedWithTableId, which matches
        // their plain declarations in createAllTables.
        val _foreignKeysDiningTables: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesDiningTables: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoDiningTables: TableInfo = TableInfo("dining_tables", _columnsDiningTables, _foreignKeysDiningTables, _indicesDiningTables)
        // This runs only if menu_items passed, so a failure message always names the first table
        // that differs.
        val _existingDiningTables: TableInfo = read(connection, "dining_tables")
        if (!_infoDiningTables.equals(_existingDiningTables)) {
          return RoomOpenDelegate.ValidationResult(false, "dining_tables(com.example.data.model.DiningTableEntity).\n Expected:\n" + _infoDiningTables + "\n Found:\n" + _existingDiningTables)
        }
        // hotel_rooms has fifteen expected columns, with id as the only key column.
        val _columnsHotelRooms: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsHotelRooms.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelRooms.put("roomNumber", TableInfo.Column("roomNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelRooms.put("roomType", TableInfo.Column("roomType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelRooms.put("nightlyRate", TableInfo.Column("nightlyRate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelRooms.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelRooms.put("guestName", TableInfo.Column("guestName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelRooms.put("guestContact", TableInfo.Column("guestContact", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // checkInDate and checkOutDate are expected nullable here, unlike the same names in
        // hotel_reservations.
        _columnsHotelRooms.put("checkInDate", TableInfo.Column("checkInDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelRooms.put("checkOutDate", TableInfo.Column("checkOutDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // folioBalance is REAL NOT NULL, so every room row carries a balance value even when no
        // guest is set.
        _columnsHotelRooms.put("folioBalance", TableInfo.Column("folioBalance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelRooms.put("housekeepingStatus", TableInfo.Column("housekeepingStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelRooms.put("housekeepingNotes", TableInfo.Column("housekeepingNotes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // idDocument, carPlate and idDocumentPhoto are all nullable TEXT and match the last three
        // columns of the CREATE statement.
        _columnsHotelRooms.put("idDocument", TableInfo.Column("idDocument", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelRooms.put("carPlate", TableInfo.Column("carPlate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelRooms.put("idDocumentPhoto", TableInfo.Column("idDocumentPhoto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHotelRooms: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesHotelRooms: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoHotelRooms: TableInfo = TableInfo("hotel_rooms", _columnsHotelRooms, _foreignKeysHotelRooms, _indicesHotelRooms)
        val _existingHotelRooms: TableInfo = read(connection, "hotel_rooms")
        if (!_infoHotelRooms.equals(_existingHotelRooms)) {
          return RoomOpenDelegate.ValidationResult(false, "hotel_rooms(com.example.data.model.HotelRoomEntity).\n Expected:\n" + _infoHotelRooms + "\n Found:\n" + _existingHotelRooms)
        }
        // orders has 26 expected columns, the most of any table together with
        // room_booking_history.
        val _columnsOrders: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Primary-key position 1 goes to orderId. Renaming the key column requires the same rename
        // in the CREATE statement, here, and in the failure message key list.
        _columnsOrders.put("orderId", TableInfo.Column("orderId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("orderType", TableInfo.Column("orderType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // tableId is nullable INTEGER with no foreign key, matching the empty set below.
        _columnsOrders.put("tableId", TableInfo.Column("tableId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("tableNumber", TableInfo.Column("tableNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("roomNumber", TableInfo.Column("roomNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("guestName", TableInfo.Column("guestName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("customerPhone", TableInfo.Column("customerPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("serverName", TableInfo.Column("serverName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("partySize", TableInfo.Column("partySize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // subtotal through totalAmount are REAL NOT NULL. The schema stores each figure as written
        // and does not compute one from the others.
        _columnsOrders.put("subtotal", TableInfo.Column("subtotal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("discountAmount", TableInfo.Column("discountAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("discountType", TableInfo.Column("discountType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("customDiscountReason", TableInfo.Column("customDiscountReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("serviceCharge", TableInfo.Column("serviceCharge", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("tax", TableInfo.Column("tax", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("tipAmount", TableInfo.Column("tipAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("totalAmount", TableInfo.Column("totalAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // paymentMethod and chargedToRoomNumber are both nullable, so an order can be saved before
        // it is paid.
        _columnsOrders.put("paymentMethod", TableInfo.Column("paymentMethod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("chargedToRoomNumber", TableInfo.Column("chargedToRoomNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // closedAt is nullable while createdAt is required, so an open order has a creation time
        // and no closing time.
        _columnsOrders.put("closedAt", TableInfo.Column("closedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // courseStage is TEXT NOT NULL, so every order row needs a stage value.
        _columnsOrders.put("courseStage", TableInfo.Column("courseStage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // splitWays and splitPaidWays are INTEGER NOT NULL. Validation checks only that the
        // columns exist as declared, not how their values relate.
        _columnsOrders.put("splitWays", TableInfo.Column("splitWays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("splitPaidWays", TableInfo.Column("splitPaidWays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty, so no foreign key from orders to dining_tables or hotel_rooms is expected.
        val _foreignKeysOrders: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesOrders: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoOrders: TableInfo = TableInfo("orders", _columnsOrders, _foreignKeysOrders, _indicesOrders)
        val _existingOrders: TableInfo = read(connection, "orders")
        if (!_infoOrders.equals(_existingOrders)) {
          return RoomOpenDelegate.ValidationResult(false, "orders(com.example.data.model.OrderEntity).\n Expected:\n" + _infoOrders + "\n Found:\n" + _existingOrders)
        }
        // order_items has thirteen expected columns, with orderItemId as the key.
        val _columnsOrderItems: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsOrderItems.put("orderItemId", TableInfo.Column("orderItemId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // orderId is required but has key position 0 and no foreign-key entry. It links to orders
        // only by value.
        _columnsOrderItems.put("orderId", TableInfo.Column("orderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderItems.put("menuItemId", TableInfo.Column("menuItemId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderItems.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderItems.put("unitPrice", TableInfo.Column("unitPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderItems.put("quantity", TableInfo.Column("quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderItems.put("course", TableInfo.Column("course", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // modifiers is TEXT NOT NULL, so a single text value per row holds whatever modifier data
        // the writer stores.
        _columnsOrderItems.put("modifiers", TableInfo.Column("modifiers", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderItems.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // isHeld is INTEGER NOT NULL, matching its declaration. No default is expected, so inserts
        // must supply it.
        _columnsOrderItems.put("isHeld", TableInfo.Column("isHeld", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderItems.put("preparationStation", TableInfo.Column("preparationStation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // notes is the only nullable column of order_items.
        _columnsOrderItems.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderItems.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOrderItems: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesOrderItems: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoOrderItems: TableInfo = TableInfo("order_items", _columnsOrderItems, _foreignKeysOrderItems, _indicesOrderItems)
        val _existingOrderItems: TableInfo = read(connection, "order_items")
        if (!_infoOrderItems.equals(_existingOrderItems)) {
          return RoomOpenDelegate.ValidationResult(false, "order_items(com.example.data.model.OrderItemEntity).\n Expected:\n" + _infoOrderItems + "\n Found:\n" + _existingOrderItems)
        }
        // room_charges has ten expected columns, with chargeId as the key.
        val _columnsRoomCharges: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsRoomCharges.put("chargeId", TableInfo.Column("chargeId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomCharges.put("roomNumber", TableInfo.Column("roomNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomCharges.put("guestName", TableInfo.Column("guestName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomCharges.put("category", TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomCharges.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomCharges.put("amount", TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomCharges.put("tax", TableInfo.Column("tax", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // relatedOrderId is the single nullable column, as in the CREATE statement.
        _columnsRoomCharges.put("relatedOrderId", TableInfo.Column("relatedOrderId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomCharges.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // isSettled is INTEGER NOT NULL. The schema gives it no default, so every insert supplies
        // it.
        _columnsRoomCharges.put("isSettled", TableInfo.Column("isSettled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRoomCharges: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesRoomCharges: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoRoomCharges: TableInfo = TableInfo("room_charges", _columnsRoomCharges, _foreignKeysRoomCharges, _indicesRoomCharges)
        val _existingRoomCharges: TableInfo = read(connection, "room_charges")
        if (!_infoRoomCharges.equals(_existingRoomCharges)) {
          return RoomOpenDelegate.ValidationResult(false, "room_charges(com.example.data.model.RoomChargeEntity).\n Expected:\n" + _infoRoomCharges + "\n Found:\n" + _existingRoomCharges)
        }
        // table_reservations has ten expected columns, with id as the key.
        val _columnsTableReservations: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsTableReservations.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableReservations.put("guestName", TableInfo.Column("guestName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableReservations.put("guestPhone", TableInfo.Column("guestPhone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableReservations.put("partySize", TableInfo.Column("partySize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // reservationTime and reservationDate are expected as TEXT. Changing either to INTEGER on
        // one side only would fail validation.
        _columnsTableReservations.put("reservationTime", TableInfo.Column("reservationTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableReservations.put("reservationDate", TableInfo.Column("reservationDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // tableNumber and specialRequests are the two nullable columns.
        _columnsTableReservations.put("tableNumber", TableInfo.Column("tableNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableReservations.put("specialRequests", TableInfo.Column("specialRequests", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableReservations.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableReservations.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTableReservations: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesTableReservations: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoTableReservations: TableInfo = TableInfo("table_reservations", _columnsTableReservations, _foreignKeysTableReservations, _indicesTableReservations)
        val _existingTableReservations: TableInfo = read(connection, "table_reservations")
        if (!_infoTableReservations.equals(_existingTableReservations)) {
          return RoomOpenDelegate.ValidationResult(false, "table_reservations(com.example.data.model.TableReservationEntity).\n Expected:\n" + _infoTableReservations + "\n Found:\n" + _existingTableReservations)
        }
        // guest_profiles has eleven expected columns, and every one has notNull true.
        val _columnsGuestProfiles: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsGuestProfiles.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGuestProfiles.put("fullName", TableInfo.Column("fullName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGuestProfiles.put("phone", TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGuestProfiles.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGuestProfiles.put("vipTier", TableInfo.Column("vipTier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGuestProfiles.put("foodAllergies", TableInfo.Column("foodAllergies", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGuestProfiles.put("roomPreferences", TableInfo.Column("roomPreferences", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGuestProfiles.put("privateNotes", TableInfo.Column("privateNotes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // totalVisits is INTEGER and totalSpent below is REAL. Both are stored columns that
        // nothing in the schema recomputes.
        _columnsGuestProfiles.put("totalVisits", TableInfo.Column("totalVisits", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGuestProfiles.put("totalSpent", TableInfo.Column("totalSpent", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGuestProfiles.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGuestProfiles: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesGuestProfiles: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoGuestProfiles: TableInfo = TableInfo("guest_profiles", _columnsGuestProfiles, _foreignKeysGuestProfiles, _indicesGuestProfiles)
        val _existingGuestProfiles: TableInfo = read(connection, "guest_profiles")
        if (!_infoGuestProfiles.equals(_existingGuestProfiles)) {
          return RoomOpenDelegate.ValidationResult(false, "guest_profiles(com.example.data.model.GuestProfileEntity).\n Expected:\n" + _infoGuestProfiles + "\n Found:\n" + _existingGuestProfiles)
        }
        // shift_reports has fifteen expected columns, with shiftId as the key.
        val _columnsShiftReports: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsShiftReports.put("shiftId", TableInfo.Column("shiftId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShiftReports.put("staffName", TableInfo.Column("staffName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShiftReports.put("startTime", TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // endTime is nullable, matching its declaration, so a shift row can exist before it has an
        // end.
        _columnsShiftReports.put("endTime", TableInfo.Column("endTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShiftReports.put("openingFloat", TableInfo.Column("openingFloat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShiftReports.put("cashSales", TableInfo.Column("cashSales", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShiftReports.put("cardSales", TableInfo.Column("cardSales", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShiftReports.put("roomChargeSales", TableInfo.Column("roomChargeSales", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShiftReports.put("totalRevenue", TableInfo.Column("totalRevenue", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShiftReports.put("totalOrders", TableInfo.Column("totalOrders", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShiftReports.put("totalTips", TableInfo.Column("totalTips", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShiftReports.put("countedCash", TableInfo.Column("countedCash", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // cashVariance is its own REAL column; the schema does not derive it from countedCash or
        // the sales figures.
        _columnsShiftReports.put("cashVariance", TableInfo.Column("cashVariance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShiftReports.put("closingNotes", TableInfo.Column("closingNotes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // isClosed is INTEGER NOT NULL and is kept separately from endTime, so the two are set
        // independently.
        _columnsShiftReports.put("isClosed", TableInfo.Column("isClosed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysShiftReports: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesShiftReports: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoShiftReports: TableInfo = TableInfo("shift_reports", _columnsShiftReports, _foreignKeysShiftReports, _indicesShiftReports)
        val _existingShiftReports: TableInfo = read(connection, "shift_reports")
        if (!_infoShiftReports.equals(_existingShiftReports)) {
          return RoomOpenDelegate.ValidationResult(false, "shift_reports(com.example.data.model.ShiftReportEntity).\n Expected:\n" + _infoShiftReports + "\n Found:\n" + _existingShiftReports)
        }
        // hotel_reservations has sixteen expected columns, with reservationId as the key.
        val _columnsHotelReservations: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsHotelReservations.put("reservationId", TableInfo.Column("reservationId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelReservations.put("guestName", TableInfo.Column("guestName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelReservations.put("guestPhone", TableInfo.Column("guestPhone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // guestEmail is nullable while guestPhone above is required.
        _columnsHotelReservations.put("guestEmail", TableInfo.Column("guestEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelReservations.put("roomNumber", TableInfo.Column("roomNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelReservations.put("roomType", TableInfo.Column("roomType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Both dates are INTEGER NOT NULL here, unlike the nullable dates in hotel_rooms.
        _columnsHotelReservations.put("checkInDate", TableInfo.Column("checkInDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelReservations.put("checkOutDate", TableInfo.Column("checkOutDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // numberOfNights is stored as a required INTEGER beside the two dates.
        _columnsHotelReservations.put("numberOfNights", TableInfo.Column("numberOfNights", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelReservations.put("adults", TableInfo.Column("adults", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelReservations.put("children", TableInfo.Column("children", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // depositPaid and totalEstimatedAmount are REAL NOT NULL, so each reservation row carries
        // both values.
        _columnsHotelReservations.put("depositPaid", TableInfo.Column("depositPaid", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelReservations.put("totalEstimatedAmount", TableInfo.Column("totalEstimatedAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelReservations.put("specialRequests", TableInfo.Column("specialRequests", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelReservations.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHotelReservations.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHotelReservations: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesHotelReservations: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoHotelReservations: TableInfo = TableInfo("hotel_reservations", _columnsHotelReservations, _foreignKeysHotelReservations, _indicesHotelReservations)
        val _existingHotelReservations: TableInfo = read(connection, "hotel_reservations")
        if (!_infoHotelReservations.equals(_existingHotelReservations)) {
          return RoomOpenDelegate.ValidationResult(false, "hotel_reservations(com.example.data.model.HotelReservationEntity).\n Expected:\n" + _infoHotelReservations + "\n Found:\n" + _existingHotelReservations)
        }
        // cash_drawer_transactions has eight expected columns, with transactionId as the key.
        val _columnsCashDrawerTransactions: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsCashDrawerTransactions.put("transactionId", TableInfo.Column("transactionId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCashDrawerTransactions.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCashDrawerTransactions.put("amount", TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCashDrawerTransactions.put("reason", TableInfo.Column("reason", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCashDrawerTransactions.put("staffName", TableInfo.Column("staffName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // shiftId is nullable INTEGER with no foreign-key entry, so a transaction need not belong
        // to a shift.
        _columnsCashDrawerTransactions.put("shiftId", TableInfo.Column("shiftId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCashDrawerTransactions.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // referenceNote is the other nullable column.
        _columnsCashDrawerTransactions.put("referenceNote", TableInfo.Column("referenceNote", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCashDrawerTransactions: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesCashDrawerTransactions: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoCashDrawerTransactions: TableInfo = TableInfo("cash_drawer_transactions", _columnsCashDrawerTransactions, _foreignKeysCashDrawerTransactions, _indicesCashDrawerTransactions)
        val _existingCashDrawerTransactions: TableInfo = read(connection, "cash_drawer_transactions")
        if (!_infoCashDrawerTransactions.equals(_existingCashDrawerTransactions)) {
          return RoomOpenDelegate.ValidationResult(false, "cash_drawer_transactions(com.example.data.model.CashDrawerTransactionEntity).\n Expected:\n" + _infoCashDrawerTransactions + "\n Found:\n" + _existingCashDrawerTransactions)
        }
        // void_logs has nine expected columns, with voidId as the key.
        val _columnsVoidLogs: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsVoidLogs.put("voidId", TableInfo.Column("voidId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // entityType and entityId together name the voided record. Neither is a foreign key,
        // matching the empty set below.
        _columnsVoidLogs.put("entityType", TableInfo.Column("entityType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoidLogs.put("entityId", TableInfo.Column("entityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoidLogs.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoidLogs.put("amount", TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoidLogs.put("reason", TableInfo.Column("reason", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // authorizedBy and staffName are separate required TEXT columns, so every void row records
        // both names.
        _columnsVoidLogs.put("authorizedBy", TableInfo.Column("authorizedBy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoidLogs.put("staffName", TableInfo.Column("staffName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoidLogs.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVoidLogs: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesVoidLogs: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoVoidLogs: TableInfo = TableInfo("void_logs", _columnsVoidLogs, _foreignKeysVoidLogs, _indicesVoidLogs)
        val _existingVoidLogs: TableInfo = read(connection, "void_logs")
        if (!_infoVoidLogs.equals(_existingVoidLogs)) {
          return RoomOpenDelegate.ValidationResult(false, "void_logs(com.example.data.model.VoidLogEntity).\n Expected:\n" + _infoVoidLogs + "\n Found:\n" + _existingVoidLogs)
        }
        // staff_users has thirteen expected columns, with staffId as the key.
        val _columnsStaffUsers: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsStaffUsers.put("staffId", TableInfo.Column("staffId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffUsers.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // No index is expected on username, so the empty index set below is required to match.
        // Adding a unique index to the table alone would fail validation.
        _columnsStaffUsers.put("username", TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffUsers.put("password", TableInfo.Column("password", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffUsers.put("role", TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffUsers.put("pin", TableInfo.Column("pin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffUsers.put("phone", TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // allowedWindows is a single TEXT NOT NULL column. Its contents are not checked here, only
        // its type and nullability.
        _columnsStaffUsers.put("allowedWindows", TableInfo.Column("allowedWindows", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffUsers.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffUsers.put("isClockedIn", TableInfo.Column("isClockedIn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // currentClockInTime is nullable while isClockedIn above is required. The schema does not
        // tie the two together.
        _columnsStaffUsers.put("currentClockInTime", TableInfo.Column("currentClockInTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffUsers.put("hourlyRate", TableInfo.Column("hourlyRate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffUsers.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStaffUsers: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesStaffUsers: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoStaffUsers: TableInfo = TableInfo("staff_users", _columnsStaffUsers, _foreignKeysStaffUsers, _indicesStaffUsers)
        val _existingStaffUsers: TableInfo = read(connection, "staff_users")
        if (!_infoStaffUsers.equals(_existingStaffUsers)) {
          return RoomOpenDelegate.ValidationResult(false, "staff_users(com.example.data.model.StaffUserEntity).\n Expected:\n" + _infoStaffUsers + "\n Found:\n" + _existingStaffUsers)
        }
        // staff_timecards has eight expected columns, with timecardId as the key.
        val _columnsStaffTimecards: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsStaffTimecards.put("timecardId", TableInfo.Column("timecardId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // staffId is required but declared without a foreign key to staff_users.
        _columnsStaffTimecards.put("staffId", TableInfo.Column("staffId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffTimecards.put("staffName", TableInfo.Column("staffName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffTimecards.put("role", TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffTimecards.put("clockInTime", TableInfo.Column("clockInTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // clockOutTime is nullable, and durationMinutes below is NOT NULL.
        _columnsStaffTimecards.put("clockOutTime", TableInfo.Column("clockOutTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffTimecards.put("durationMinutes", TableInfo.Column("durationMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffTimecards.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStaffTimecards: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesStaffTimecards: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoStaffTimecards: TableInfo = TableInfo("staff_timecards", _columnsStaffTimecards, _foreignKeysStaffTimecards, _indicesStaffTimecards)
        val _existingStaffTimecards: TableInfo = read(connection, "staff_timecards")
        if (!_infoStaffTimecards.equals(_existingStaffTimecards)) {
          return RoomOpenDelegate.ValidationResult(false, "staff_timecards(com.example.data.model.StaffTimecardEntity).\n Expected:\n" + _infoStaffTimecards + "\n Found:\n" + _existingStaffTimecards)
        }
        // room_booking_history has 26 expected columns, with id as the key.
        val _columnsRoomBookingHistory: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsRoomBookingHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomBookingHistory.put("bookingReference", TableInfo.Column("bookingReference", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // roomId is a required INTEGER with no foreign-key entry, so history rows do not depend on
        // the hotel_rooms row still existing.
        _columnsRoomBookingHistory.put("roomId", TableInfo.Column("roomId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomBookingHistory.put("roomNumber", TableInfo.Column("roomNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomBookingHistory.put("roomType", TableInfo.Column("roomType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomBookingHistory.put("guestName", TableInfo.Column("guestName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomBookingHistory.put("guestContact", TableInfo.Column("guestContact", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomBookingHistory.put("guestEmail", TableInfo.Column("guestEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomBookingHistory.put("checkInDate", TableInfo.Column("checkInDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomBookingHistory.put("checkOutDate", TableInfo.Column("checkOutDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // actualCheckOutDate is nullable, while the planned checkInDate and checkOutDate above are
        // required.
        _columnsRoomBookingHistory.put("actualCheckOutDate", TableInfo.Column("actualCheckOutDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomBookingHistory.put("nights", TableInfo.Column("nights", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomBookingHistory.put("idDocument", TableInfo.Column("idDocument", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomBookingHistory.put("carPlate", TableInfo.Column("carPlate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomBookingHistory.put("idDocumentPhoto", TableInfo.Column("idDocumentPhoto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomBookingHistory.put("nightlyRate", TableInfo.Column("nightlyRate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomBookingHistory.put("totalFolioAmount", TableInfo.Column("totalFolioAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomBookingHistory.put("amountPaid", TableInfo.Column("amountPaid", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // paymentMethod is required here, unlike the nullable paymentMethod in orders.
        _columnsRoomBookingHistory.put("paymentMethod", TableInfo.Column("paymentMethod", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomBookingHistory.put("paymentReference", TableInfo.Column("paymentReference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // settlementOrderId is nullable INTEGER and links to orders by value only.
        _columnsRoomBookingHistory.put("settlementOrderId", TableInfo.Column("settlementOrderId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomBookingHistory.put("checkedInByStaff", TableInfo.Column("checkedInByStaff", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomBookingHistory.put("checkedOutByStaff", TableInfo.Column("checkedOutByStaff", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomBookingHistory.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomBookingHistory.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRoomBookingHistory.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty, matching the CREATE statement, which declares no REFERENCES clauses for this
        // table.
        val _foreignKeysRoomBookingHistory: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesRoomBookingHistory: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoRoomBookingHistory: TableInfo = TableInfo("room_booking_history", _columnsRoomBookingHistory, _foreignKeysRoomBookingHistory, _indicesRoomBookingHistory)
        // This is the last table checked, so reaching it means all fourteen earlier tables
        // matched.
        val _existingRoomBookingHistory: TableInfo = read(connection, "room_booking_history")
        if (!_infoRoomBookingHistory.equals(_existingRoomBookingHistory)) {
          return RoomOpenDelegate.ValidationResult(false, "room_booking_history(com.example.data.model.RoomBookingHistoryEntity).\n Expected:\n" + _infoRoomBookingHistory + "\n Found:\n" + _existingRoomBookingHistory)
        }
        // Reached only when all fifteen tables matched. A successful result carries no message.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    // Returned to Room, which keeps the delegate for the open, create, migrate and validate steps.
    return _openDelegate
  }

  /**
   * Builds the tracker that records which tables have changed, so queries observing them can be
   * rerun.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Empty because no table here is an FTS table with shadow tables to map.
    val _shadowTablesMap: MutableMap<String, String> = LinkedHashMap()
    // Empty because no database views are declared, so no view has to be mapped to the tables it
    // reads.
    val _viewTables: MutableMap<String, MutableSet<String>> = LinkedHashMap()
    // The table names must cover every table that observers may watch. A table left out here would
    // never report changes to queries that read it.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "menu_items","dining_tables","hotel_rooms","orders","order_items","room_charges","table_reservations","guest_profiles","shift_reports","hotel_reservations","cash_drawer_transactions","void_logs","staff_users","staff_timecards","room_booking_history")
  }

  /**
   * Deletes every row from all fifteen entity tables while keeping the tables and the schema.
   */
  public override fun clearAllTables() {
    // false tells performClear there are no foreign keys to handle during the wipe, consistent
    // with the empty foreign-key sets. room_master_table is not listed, so the identity hash
    // survives a clear.
    super.performClear(false, "menu_items","dining_tables","hotel_rooms","orders","order_items","room_charges","table_reservations","guest_profiles","shift_reports","hotel_reservations","cash_drawer_transactions","void_logs","staff_users","staff_timecards","room_booking_history")
  }

  /**
   * Maps each DAO class to the type-converter classes it needs, so Room can check that the builder
   * supplied them. PosDao is the only DAO registered.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
    // The converter list comes from PosDao_Impl itself, so a converter added to that DAO appears
    // here without any change to this method.
    _typeConvertersMap.put(PosDao::class, PosDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, so Room expects no auto-migration spec instances from the builder.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = LinkedHashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so no automatic migrations exist. Upgrading an older file to version 6
   * therefore depends on the migrations or fallback configured on the builder.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // The autoMigrationSpecs argument is never read, since there are no automatic migrations to
    // configure.
    val _autoMigrations: MutableList<Migration> = ArrayList()
    return _autoMigrations
  }

  /**
   * Every call returns the single PosDao_Impl held by _posDao, and the first call is the one that
   * constructs it.
   */
  public override fun posDao(): PosDao = _posDao.value
}
