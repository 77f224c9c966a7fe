package com.example.data.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.DiningTableEntity
import com.example.data.model.GuestProfileEntity
import com.example.data.model.MenuItemEntity
import com.example.data.model.TableReservationEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements PosDao on top of __db. Every query prepares its own statement on the connection it is
 * handed and closes it before returning, so no statement is shared between calls.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "REDUNDANT_PROJECTION")
public class PosDao_Impl(
  private val __db: RoomDatabase,
) : PosDao {
  /**
   * Emits the available menu items sorted by category. Items within the same category have no
   * defined order.
   */
  public override fun getAvailableMenuItems(): Flow<List<MenuItemEntity>> {
    // The WHERE clause matches only the stored value 1, while the mapping below treats any nonzero
    // value as true. A row holding 2 is therefore left out here even though it would read as
    // available.
    val _sql: String = "SELECT * FROM menu_items WHERE isAvailable = 1 ORDER BY category ASC"
    // false means the query does not run inside a transaction. The flow watches only menu_items
    // and runs the query again after writes to that table, emitting a fresh list each time. An
    // empty table emits an empty list.
    return createFlow(__db, false, arrayOf("menu_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name because the query is SELECT *, so the reads stay correct
        // if the table's column order changes. The lookup throws if a named column is absent from
        // the result.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfCourse: Int = getColumnIndexOrThrow(_stmt, "course")
        val _columnIndexOfTaxRate: Int = getColumnIndexOrThrow(_stmt, "taxRate")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfIsPopular: Int = getColumnIndexOrThrow(_stmt, "isPopular")
        val _columnIndexOfStockQuantity: Int = getColumnIndexOrThrow(_stmt, "stockQuantity")
        val _columnIndexOfPreparationStation: Int = getColumnIndexOrThrow(_stmt, "preparationStation")
        val _result: MutableList<MenuItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: MenuItemEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpPrice: Double
          _tmpPrice = _stmt.getDouble(_columnIndexOfPrice)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          // Nullable columns are checked with isNull first so SQL NULL becomes Kotlin null.
          // Columns that map to non-null fields are read directly, without this check.
          val _tmpImageUrl: String?
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          }
          val _tmpCourse: String
          _tmpCourse = _stmt.getText(_columnIndexOfCourse)
          val _tmpTaxRate: Double
          _tmpTaxRate = _stmt.getDouble(_columnIndexOfTaxRate)
          val _tmpIsAvailable: Boolean
          val _tmp: Int
          // Booleans are stored as integers and any nonzero value reads as true: 0 gives false,
          // while 1 and 2 both give true.
          _tmp = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp != 0
          val _tmpIsPopular: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsPopular).toInt()
          _tmpIsPopular = _tmp_1 != 0
          val _tmpStockQuantity: Int?
          if (_stmt.isNull(_columnIndexOfStockQuantity)) {
            _tmpStockQuantity = null
          } else {
            // NULL maps to null rather than 0, so an unset stock and a stock of zero stay
            // distinct.
            _tmpStockQuantity = _stmt.getLong(_columnIndexOfStockQuantity).toInt()
          }
          val _tmpPreparationStation: String
          _tmpPreparationStation = _stmt.getText(_columnIndexOfPreparationStation)
          // Arguments are positional, so their order must match the MenuItemEntity constructor.
          // Several neighbours share a type (name, category and description are all String), so a
          // reordered field would still compile but swap values.
          _item = MenuItemEntity(_tmpId,_tmpName,_tmpCategory,_tmpPrice,_tmpDescription,_tmpImageUrl,_tmpCourse,_tmpTaxRate,_tmpIsAvailable,_tmpIsPopular,_tmpStockQuantity,_tmpPreparationStation)
          _result.add(_item)
        }
        _result
      } finally {
        // Runs on every path, including when a column lookup or read throws, so the statement is
        // never left open.
        _stmt.close()
      }
    }
  }

  /**
   * Returns null when no row has this id.
   */
  public override suspend fun getMenuItemById(id: Long): MenuItemEntity? {
    val _sql: String = "SELECT * FROM menu_items WHERE id = ? LIMIT 1"
    // true opens the connection read-only and false means no transaction. LIMIT 1 keeps at most
    // one row.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Parameter indices start at 1.
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfCourse: Int = getColumnIndexOrThrow(_stmt, "course")
        val _columnIndexOfTaxRate: Int = getColumnIndexOrThrow(_stmt, "taxRate")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfIsPopular: Int = getColumnIndexOrThrow(_stmt, "isPopular")
        val _columnIndexOfStockQuantity: Int = getColumnIndexOrThrow(_stmt, "stockQuantity")
        val _columnIndexOfPreparationStation: Int = getColumnIndexOrThrow(_stmt, "preparationStation")
        val _result: MenuItemEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpPrice: Double
          _tmpPrice = _stmt.getDouble(_columnIndexOfPrice)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpImageUrl: String?
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          }
          val _tmpCourse: String
          _tmpCourse = _stmt.getText(_columnIndexOfCourse)
          val _tmpTaxRate: Double
          _tmpTaxRate = _stmt.getDouble(_columnIndexOfTaxRate)
          val _tmpIsAvailable: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp != 0
          val _tmpIsPopular: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsPopular).toInt()
          _tmpIsPopular = _tmp_1 != 0
          val _tmpStockQuantity: Int?
          if (_stmt.isNull(_columnIndexOfStockQuantity)) {
            _tmpStockQuantity = null
          } else {
            _tmpStockQuantity = _stmt.getLong(_columnIndexOfStockQuantity).toInt()
          }
          val _tmpPreparationStation: String
          _tmpPreparationStation = _stmt.getText(_columnIndexOfPreparationStation)
          _result = MenuItemEntity(_tmpId,_tmpName,_tmpCategory,_tmpPrice,_tmpDescription,_tmpImageUrl,_tmpCourse,_tmpTaxRate,_tmpIsAvailable,_tmpIsPopular,_tmpStockQuantity,_tmpPreparationStation)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every table, and emits again after any write to dining_tables.
   */
  public override fun getAllTables(): Flow<List<DiningTableEntity>> {
    // Ordering by id keeps the list order the same from one emission to the next.
    val _sql: String = "SELECT * FROM dining_tables ORDER BY id ASC"
    return createFlow(__db, false, arrayOf("dining_tables")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
        val _columnIndexOfSection: Int = getColumnIndexOrThrow(_stmt, "section")
        val _columnIndexOfSeats: Int = getColumnIndexOrThrow(_stmt, "seats")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCurrentGuestName: Int = getColumnIndexOrThrow(_stmt, "currentGuestName")
        val _columnIndexOfCurrentOrderId: Int = getColumnIndexOrThrow(_stmt, "currentOrderId")
        val _columnIndexOfServerName: Int = getColumnIndexOrThrow(_stmt, "serverName")
        val _columnIndexOfSeatedAt: Int = getColumnIndexOrThrow(_stmt, "seatedAt")
        val _columnIndexOfMergedWithTableId: Int = getColumnIndexOrThrow(_stmt, "mergedWithTableId")
        val _columnIndexOfIsReserved: Int = getColumnIndexOrThrow(_stmt, "isReserved")
        val _columnIndexOfReservedGuestName: Int = getColumnIndexOrThrow(_stmt, "reservedGuestName")
        val _columnIndexOfReservedTime: Int = getColumnIndexOrThrow(_stmt, "reservedTime")
        val _columnIndexOfReservedPartySize: Int = getColumnIndexOrThrow(_stmt, "reservedPartySize")
        val _result: MutableList<DiningTableEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DiningTableEntity
          val _tmpId: Int
          // toInt() keeps only the low 32 bits of the stored integer. For example, 4294967301
          // reads back as 5.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTableNumber: String
          _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber)
          val _tmpSection: String
          _tmpSection = _stmt.getText(_columnIndexOfSection)
          val _tmpSeats: Int
          _tmpSeats = _stmt.getLong(_columnIndexOfSeats).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCurrentGuestName: String?
          if (_stmt.isNull(_columnIndexOfCurrentGuestName)) {
            _tmpCurrentGuestName = null
          } else {
            _tmpCurrentGuestName = _stmt.getText(_columnIndexOfCurrentGuestName)
          }
          val _tmpCurrentOrderId: Long?
          if (_stmt.isNull(_columnIndexOfCurrentOrderId)) {
            _tmpCurrentOrderId = null
          } else {
            _tmpCurrentOrderId = _stmt.getLong(_columnIndexOfCurrentOrderId)
          }
          val _tmpServerName: String?
          if (_stmt.isNull(_columnIndexOfServerName)) {
            _tmpServerName = null
          } else {
            _tmpServerName = _stmt.getText(_columnIndexOfServerName)
          }
          val _tmpSeatedAt: Long?
          if (_stmt.isNull(_columnIndexOfSeatedAt)) {
            _tmpSeatedAt = null
          } else {
            _tmpSeatedAt = _stmt.getLong(_columnIndexOfSeatedAt)
          }
          // A NULL here maps to null, which keeps it apart from a stored table id of 0.
          val _tmpMergedWithTableId: Int?
          if (_stmt.isNull(_columnIndexOfMergedWithTableId)) {
            _tmpMergedWithTableId = null
          } else {
            _tmpMergedWithTableId = _stmt.getLong(_columnIndexOfMergedWithTableId).toInt()
          }
          val _tmpIsReserved: Boolean
          val _tmp: Int
          // isReserved follows the same nonzero-is-true rule as the menu flags.
          _tmp = _stmt.getLong(_columnIndexOfIsReserved).toInt()
          _tmpIsReserved = _tmp != 0
          val _tmpReservedGuestName: String?
          if (_stmt.isNull(_columnIndexOfReservedGuestName)) {
            _tmpReservedGuestName = null
          } else {
            _tmpReservedGuestName = _stmt.getText(_columnIndexOfReservedGuestName)
          }
          val _tmpReservedTime: String?
          if (_stmt.isNull(_columnIndexOfReservedTime)) {
            _tmpReservedTime = null
          } else {
            _tmpReservedTime = _stmt.getText(_columnIndexOfReservedTime)
          }
          val _tmpReservedPartySize: Int?
          if (_stmt.isNull(_columnIndexOfReservedPartySize)) {
            _tmpReservedPartySize = null
          } else {
            _tmpReservedPartySize = _stmt.getLong(_columnIndexOfReservedPartySize).toInt()
          }
          // Fourteen positional arguments, several of them String? next to each other. Their order
          // must track the DiningTableEntity constructor exactly.
          _item = DiningTableEntity(_tmpId,_tmpTableNumber,_tmpSection,_tmpSeats,_tmpStatus,_tmpCurrentGuestName,_tmpCurrentOrderId,_tmpServerName,_tmpSeatedAt,_tmpMergedWithTableId,_tmpIsReserved,_tmpReservedGuestName,_tmpReservedTime,_tmpReservedPartySize)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns null when no row has this id.
   */
  public override suspend fun getTableById(tableId: Int): DiningTableEntity? {
    // Unlike getMenuItemById there is no LIMIT. Only the first row is stepped, so any further rows
    // with the same id are never read.
    val _sql: String = "SELECT * FROM dining_tables WHERE id = ?"
    // Read-only and outside a transaction, as in getMenuItemById.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, tableId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
        val _columnIndexOfSection: Int = getColumnIndexOrThrow(_stmt, "section")
        val _columnIndexOfSeats: Int = getColumnIndexOrThrow(_stmt, "seats")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCurrentGuestName: Int = getColumnIndexOrThrow(_stmt, "currentGuestName")
        val _columnIndexOfCurrentOrderId: Int = getColumnIndexOrThrow(_stmt, "currentOrderId")
        val _columnIndexOfServerName: Int = getColumnIndexOrThrow(_stmt, "serverName")
        val _columnIndexOfSeatedAt: Int = getColumnIndexOrThrow(_stmt, "seatedAt")
        val _columnIndexOfMergedWithTableId: Int = getColumnIndexOrThrow(_stmt, "mergedWithTableId")
        val _columnIndexOfIsReserved: Int = getColumnIndexOrThrow(_stmt, "isReserved")
        val _columnIndexOfReservedGuestName: Int = getColumnIndexOrThrow(_stmt, "reservedGuestName")
        val _columnIndexOfReservedTime: Int = getColumnIndexOrThrow(_stmt, "reservedTime")
        val _columnIndexOfReservedPartySize: Int = getColumnIndexOrThrow(_stmt, "reservedPartySize")
        val _result: DiningTableEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTableNumber: String
          _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber)
          val _tmpSection: String
          _tmpSection = _stmt.getText(_columnIndexOfSection)
          val _tmpSeats: Int
          _tmpSeats = _stmt.getLong(_columnIndexOfSeats).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCurrentGuestName: String?
          if (_stmt.isNull(_columnIndexOfCurrentGuestName)) {
            _tmpCurrentGuestName = null
          } else {
            _tmpCurrentGuestName = _stmt.getText(_columnIndexOfCurrentGuestName)
          }
          val _tmpCurrentOrderId: Long?
          if (_stmt.isNull(_columnIndexOfCurrentOrderId)) {
            _tmpCurrentOrderId = null
          } else {
            _tmpCurrentOrderId = _stmt.getLong(_columnIndexOfCurrentOrderId)
          }
          val _tmpServerName: String?
          if (_stmt.isNull(_columnIndexOfServerName)) {
            _tmpServerName = null
          } else {
            _tmpServerName = _stmt.getText(_columnIndexOfServerName)
          }
          val _tmpSeatedAt: Long?
          if (_stmt.isNull(_columnIndexOfSeatedAt)) {
            _tmpSeatedAt = null
          } else {
            _tmpSeatedAt = _stmt.getLong(_columnIndexOfSeatedAt)
          }
          val _tmpMergedWithTableId: Int?
          if (_stmt.isNull(_columnIndexOfMergedWithTableId)) {
            _tmpMergedWithTableId = null
          } else {
            _tmpMergedWithTableId = _stmt.getLong(_columnIndexOfMergedWithTableId).toInt()
          }
          val _tmpIsReserved: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsReserved).toInt()
          _tmpIsReserved = _tmp != 0
          val _tmpReservedGuestName: String?
          if (_stmt.isNull(_columnIndexOfReservedGuestName)) {
            _tmpReservedGuestName = null
          } else {
            _tmpReservedGuestName = _stmt.getText(_columnIndexOfReservedGuestName)
          }
          val _tmpReservedTime: String?
          if (_stmt.isNull(_columnIndexOfReservedTime)) {
            _tmpReservedTime = null
          } else {
            _tmpReservedTime = _stmt.getText(_columnIndexOfReservedTime)
          }
          val _tmpReservedPartySize: Int?
          if (_stmt.isNull(_columnIndexOfReservedPartySize)) {
            _tmpReservedPartySize = null
          } else {
            _tmpReservedPartySize = _stmt.getLong(_columnIndexOfReservedPartySize).toInt()
          }
          _result = DiningTableEntity(_tmpId,_tmpTableNumber,_tmpSection,_tmpSeats,_tmpStatus,_tmpCurrentGuestName,_tmpCurrentOrderId,_tmpServerName,_tmpSeatedAt,_tmpMergedWithTableId,_tmpIsReserved,_tmpReservedGuestName,_tmpReservedTime,_tmpReservedPartySize)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every reservation and refreshes after any write to table_reservations.
   */
  public override fun getAllReservations(): Flow<List<TableReservationEntity>> {
    // Rows with the largest createdAt come first. Rows with equal createdAt have no defined order
    // among themselves.
    val _sql: String = "SELECT * FROM table_reservations ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("table_reservations")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfGuestPhone: Int = getColumnIndexOrThrow(_stmt, "guestPhone")
        val _columnIndexOfPartySize: Int = getColumnIndexOrThrow(_stmt, "partySize")
        val _columnIndexOfReservationTime: Int = getColumnIndexOrThrow(_stmt, "reservationTime")
        val _columnIndexOfReservationDate: Int = getColumnIndexOrThrow(_stmt, "reservationDate")
        val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
        val _columnIndexOfSpecialRequests: Int = getColumnIndexOrThrow(_stmt, "specialRequests")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<TableReservationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TableReservationEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpGuestName: String
          _tmpGuestName = _stmt.getText(_columnIndexOfGuestName)
          val _tmpGuestPhone: String
          _tmpGuestPhone = _stmt.getText(_columnIndexOfGuestPhone)
          val _tmpPartySize: Int
          _tmpPartySize = _stmt.getLong(_columnIndexOfPartySize).toInt()
          val _tmpReservationTime: String
          _tmpReservationTime = _stmt.getText(_columnIndexOfReservationTime)
          val _tmpReservationDate: String
          _tmpReservationDate = _stmt.getText(_columnIndexOfReservationDate)
          val _tmpTableNumber: String?
          if (_stmt.isNull(_columnIndexOfTableNumber)) {
            _tmpTableNumber = null
          } else {
            _tmpTableNumber = _stmt.getText(_columnIndexOfTableNumber)
          }
          val _tmpSpecialRequests: String?
          if (_stmt.isNull(_columnIndexOfSpecialRequests)) {
            _tmpSpecialRequests = null
          } else {
            _tmpSpecialRequests = _stmt.getText(_columnIndexOfSpecialRequests)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // Positional arguments. reservationTime and reservationDate are adjacent Strings, so
          // swapping them in the entity would not be caught at compile time.
          _item = TableReservationEntity(_tmpId,_tmpGuestName,_tmpGuestPhone,_tmpPartySize,_tmpReservationTime,_tmpReservationDate,_tmpTableNumber,_tmpSpecialRequests,_tmpStatus,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every guest profile and refreshes after any write to guest_profiles.
   */
  public override fun getAllGuests(): Flow<List<GuestProfileEntity>> {
    // Sorted by fullName ascending. Guests sharing a name have no defined order among themselves.
    val _sql: String = "SELECT * FROM guest_profiles ORDER BY fullName ASC"
    return createFlow(__db, false, arrayOf("guest_profiles")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfVipTier: Int = getColumnIndexOrThrow(_stmt, "vipTier")
        val _columnIndexOfFoodAllergies: Int = getColumnIndexOrThrow(_stmt, "foodAllergies")
        val _columnIndexOfRoomPreferences: Int = getColumnIndexOrThrow(_stmt, "roomPreferences")
        val _columnIndexOfPrivateNotes: Int = getColumnIndexOrThrow(_stmt, "privateNotes")
        val _columnIndexOfTotalVisits: Int = getColumnIndexOrThrow(_stmt, "totalVisits")
        val _columnIndexOfTotalSpent: Int = getColumnIndexOrThrow(_stmt, "totalSpent")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<GuestProfileEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: GuestProfileEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpVipTier: String
          _tmpVipTier = _stmt.getText(_columnIndexOfVipTier)
          val _tmpFoodAllergies: String
          _tmpFoodAllergies = _stmt.getText(_columnIndexOfFoodAllergies)
          val _tmpRoomPreferences: String
          _tmpRoomPreferences = _stmt.getText(_columnIndexOfRoomPreferences)
          val _tmpPrivateNotes: String
          _tmpPrivateNotes = _stmt.getText(_columnIndexOfPrivateNotes)
          val _tmpTotalVisits: Int
          _tmpTotalVisits = _stmt.getLong(_columnIndexOfTotalVisits).toInt()
          val _tmpTotalSpent: Double
          _tmpTotalSpent = _stmt.getDouble(_columnIndexOfTotalSpent)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // The same eleven-argument mapping is repeated in searchGuests. A change to
          // GuestProfileEntity must be applied in both places.
          _item = GuestProfileEntity(_tmpId,_tmpFullName,_tmpPhone,_tmpEmail,_tmpVipTier,_tmpFoodAllergies,_tmpRoomPreferences,_tmpPrivateNotes,_tmpTotalVisits,_tmpTotalSpent,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * There is no ORDER BY, so the order is whatever SQLite returns and can differ from
   * getAllGuests. The flow re-runs when guest_profiles changes, not when the query changes, so a
   * new search text needs a new call.
   */
  public override fun searchGuests(query: String): Flow<List<GuestProfileEntity>> {
    // Each ? is a separate placeholder, so the same query text is bound twice below. Wrapping it
    // in '%' turns it into a substring match on either column. Any '%' or '_' typed into the query
    // still acts as a wildcard, because no ESCAPE clause is given. An empty query becomes '%%',
    // which matches every row whose fullName or phone is not NULL. SQLite's LIKE ignores case only
    // for ASCII letters.
    val _sql: String = "SELECT * FROM guest_profiles WHERE fullName LIKE '%' || ? || '%' OR phone LIKE '%' || ? || '%'"
    return createFlow(__db, false, arrayOf("guest_profiles")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Both placeholders receive the same text, so the name and phone columns are searched for
        // the same substring.
        _stmt.bindText(_argIndex, query)
        _argIndex = 2
        _stmt.bindText(_argIndex, query)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfVipTier: Int = getColumnIndexOrThrow(_stmt, "vipTier")
        val _columnIndexOfFoodAllergies: Int = getColumnIndexOrThrow(_stmt, "foodAllergies")
        val _columnIndexOfRoomPreferences: Int = getColumnIndexOrThrow(_stmt, "roomPreferences")
        val _columnIndexOfPrivateNotes: Int = getColumnIndexOrThrow(_stmt, "privateNotes")
        val _columnIndexOfTotalVisits: Int = getColumnIndexOrThrow(_stmt, "totalVisits")
        val _columnIndexOfTotalSpent: Int = getColumnIndexOrThrow(_stmt, "totalSpent")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<GuestProfileEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: GuestProfileEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpVipTier: String
          _tmpVipTier = _stmt.getText(_columnIndexOfVipTier)
          val _tmpFoodAllergies: String
          _tmpFoodAllergies = _stmt.getText(_columnIndexOfFoodAllergies)
          val _tmpRoomPreferences: String
          _tmpRoomPreferences = _stmt.getText(_columnIndexOfRoomPreferences)
          val _tmpPrivateNotes: String
          _tmpPrivateNotes = _stmt.getText(_columnIndexOfPrivateNotes)
          val _tmpTotalVisits: Int
          _tmpTotalVisits = _stmt.getLong(_columnIndexOfTotalVisits).toInt()
          val _tmpTotalSpent: Double
          _tmpTotalSpent = _stmt.getDouble(_columnIndexOfTotalSpent)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = GuestProfileEntity(_tmpId,_tmpFullName,_tmpPhone,_tmpEmail,_tmpVipTier,_tmpFoodAllergies,_tmpRoomPreferences,_tmpPrivateNotes,_tmpTotalVisits,_tmpTotalSpent,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column maps directly to Long, Int, Double, Boolean or
     * String, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
