package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.GuestProfileEntity
import com.example.data.model.HotelRoomEntity
import com.example.data.model.OrderEntity
import java.util.ArrayList
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO over one RoomDatabase that covers orders, guest profiles and hotel rooms. Each write
 * adapter below owns the SQL for one table, and its bind order is tied to the column list in that
 * SQL.
 */
class PosDao_Impl(
  private val __db: RoomDatabase,
) : PosDao {
  /**
   * Upsert tries the plain INSERT first and falls back to the UPDATE keyed by orderId when the
   * insert hits a constraint conflict. The existing row is changed in place rather than deleted
   * and re-inserted as INSERT OR REPLACE would do.
   */
  private val __upsertAdapterOfOrderEntity: EntityUpsertAdapter<OrderEntity> = EntityUpsertAdapter<OrderEntity>(object : EntityInsertAdapter<OrderEntity>() {
    protected override fun createQuery(): String = "INSERT INTO `orders` (`orderId`,`orderType`,`tableId`,`tableNumber`,`roomNumber`,`guestName`,`customerPhone`,`serverName`,`partySize`,`status`,`subtotal`,`discountAmount`,`discountType`,`customDiscountReason`,`serviceCharge`,`tax`,`tipAmount`,`totalAmount`,`paymentMethod`,`chargedToRoomNumber`,`createdAt`,`closedAt`,`notes`,`courseStage`,`splitWays`,`splitPaidWays`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Placeholder positions must follow the column list in the INSERT text one for one. Adding,
    // removing or reordering a column means shifting every later index in both places. Nullable
    // fields go in as SQL NULL, never as a default value.
    protected override fun bind(statement: SQLiteStatement, entity: OrderEntity) {
      statement.bindLong(1, entity.orderId)
      statement.bindText(2, entity.orderType)
      val _tmpTableId: Int? = entity.tableId
      if (_tmpTableId == null) {
        statement.bindNull(3)
      } else {
        statement.bindLong(3, _tmpTableId.toLong())
      }
      val _tmpTableNumber: String? = entity.tableNumber
      if (_tmpTableNumber == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpTableNumber)
      }
      val _tmpRoomNumber: String? = entity.roomNumber
      if (_tmpRoomNumber == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpRoomNumber)
      }
      statement.bindText(6, entity.guestName)
      val _tmpCustomerPhone: String? = entity.customerPhone
      if (_tmpCustomerPhone == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpCustomerPhone)
      }
      statement.bindText(8, entity.serverName)
      val _tmpPartySize: Int? = entity.partySize
      if (_tmpPartySize == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, _tmpPartySize.toLong())
      }
      statement.bindText(10, entity.status)
      statement.bindDouble(11, entity.subtotal)
      statement.bindDouble(12, entity.discountAmount)
      statement.bindText(13, entity.discountType)
      val _tmpCustomDiscountReason: String? = entity.customDiscountReason
      if (_tmpCustomDiscountReason == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpCustomDiscountReason)
      }
      statement.bindDouble(15, entity.serviceCharge)
      statement.bindDouble(16, entity.tax)
      statement.bindDouble(17, entity.tipAmount)
      statement.bindDouble(18, entity.totalAmount)
      val _tmpPaymentMethod: String? = entity.paymentMethod
      if (_tmpPaymentMethod == null) {
        statement.bindNull(19)
      } else {
        statement.bindText(19, _tmpPaymentMethod)
      }
      val _tmpChargedToRoomNumber: String? = entity.chargedToRoomNumber
      if (_tmpChargedToRoomNumber == null) {
        statement.bindNull(20)
      } else {
        statement.bindText(20, _tmpChargedToRoomNumber)
      }
      statement.bindLong(21, entity.createdAt)
      val _tmpClosedAt: Long? = entity.closedAt
      if (_tmpClosedAt == null) {
        statement.bindNull(22)
      } else {
        statement.bindLong(22, _tmpClosedAt)
      }
      val _tmpNotes: String? = entity.notes
      if (_tmpNotes == null) {
        statement.bindNull(23)
      } else {
        statement.bindText(23, _tmpNotes)
      }
      statement.bindText(24, entity.courseStage)
      // Int counts are widened to Long because SQLite stores every integer as a 64-bit value.
      statement.bindLong(25, entity.splitWays.toLong())
      statement.bindLong(26, entity.splitPaidWays.toLong())
    }
  }, object : EntityDeleteOrUpdateAdapter<OrderEntity>() {
    // orderId is also written into the SET list. It gets the same value as the WHERE key bound at
    // position 27, so the primary key never changes through this statement.
    protected override fun createQuery(): String = "UPDATE `orders` SET `orderId` = ?,`orderType` = ?,`tableId` = ?,`tableNumber` = ?,`roomNumber` = ?,`guestName` = ?,`customerPhone` = ?,`serverName` = ?,`partySize` = ?,`status` = ?,`subtotal` = ?,`discountAmount` = ?,`discountType` = ?,`customDiscountReason` = ?,`serviceCharge` = ?,`tax` = ?,`tipAmount` = ?,`totalAmount` = ?,`paymentMethod` = ?,`chargedToRoomNumber` = ?,`createdAt` = ?,`closedAt` = ?,`notes` = ?,`courseStage` = ?,`splitWays` = ?,`splitPaidWays` = ? WHERE `orderId` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: OrderEntity) {
      statement.bindLong(1, entity.orderId)
      statement.bindText(2, entity.orderType)
      val _tmpTableId: Int? = entity.tableId
      if (_tmpTableId == null) {
        statement.bindNull(3)
      } else {
        statement.bindLong(3, _tmpTableId.toLong())
      }
      val _tmpTableNumber: String? = entity.tableNumber
      if (_tmpTableNumber == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpTableNumber)
      }
      val _tmpRoomNumber: String? = entity.roomNumber
      if (_tmpRoomNumber == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpRoomNumber)
      }
      statement.bindText(6, entity.guestName)
      val _tmpCustomerPhone: String? = entity.customerPhone
      if (_tmpCustomerPhone == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpCustomerPhone)
      }
      statement.bindText(8, entity.serverName)
      val _tmpPartySize: Int? = entity.partySize
      if (_tmpPartySize == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, _tmpPartySize.toLong())
      }
      statement.bindText(10, entity.status)
      statement.bindDouble(11, entity.subtotal)
      statement.bindDouble(12, entity.discountAmount)
      statement.bindText(13, entity.discountType)
      val _tmpCustomDiscountReason: String? = entity.customDiscountReason
      if (_tmpCustomDiscountReason == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpCustomDiscountReason)
      }
      statement.bindDouble(15, entity.serviceCharge)
      statement.bindDouble(16, entity.tax)
      statement.bindDouble(17, entity.tipAmount)
      statement.bindDouble(18, entity.totalAmount)
      val _tmpPaymentMethod: String? = entity.paymentMethod
      if (_tmpPaymentMethod == null) {
        statement.bindNull(19)
      } else {
        statement.bindText(19, _tmpPaymentMethod)
      }
      val _tmpChargedToRoomNumber: String? = entity.chargedToRoomNumber
      if (_tmpChargedToRoomNumber == null) {
        statement.bindNull(20)
      } else {
        statement.bindText(20, _tmpChargedToRoomNumber)
      }
      statement.bindLong(21, entity.createdAt)
      val _tmpClosedAt: Long? = entity.closedAt
      if (_tmpClosedAt == null) {
        statement.bindNull(22)
      } else {
        statement.bindLong(22, _tmpClosedAt)
      }
      val _tmpNotes: String? = entity.notes
      if (_tmpNotes == null) {
        statement.bindNull(23)
      } else {
        statement.bindText(23, _tmpNotes)
      }
      statement.bindText(24, entity.courseStage)
      statement.bindLong(25, entity.splitWays.toLong())
      statement.bindLong(26, entity.splitPaidWays.toLong())
      // Extra 27th placeholder: the WHERE orderId key. It must match position 1 so the row keeps
      // its id.
      statement.bindLong(27, entity.orderId)
    }
  })

  private val __insertAdapterOfOrderEntity: EntityInsertAdapter<OrderEntity> = object : EntityInsertAdapter<OrderEntity>() {
    // orderId is bound as given, with no nullif, so the caller supplies the key. Writing an order
    // whose orderId already exists deletes the stored row and inserts this one in its place,
    // rather than updating it.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `orders` (`orderId`,`orderType`,`tableId`,`tableNumber`,`roomNumber`,`guestName`,`customerPhone`,`serverName`,`partySize`,`status`,`subtotal`,`discountAmount`,`discountType`,`customDiscountReason`,`serviceCharge`,`tax`,`tipAmount`,`totalAmount`,`paymentMethod`,`chargedToRoomNumber`,`createdAt`,`closedAt`,`notes`,`courseStage`,`splitWays`,`splitPaidWays`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: OrderEntity) {
      statement.bindLong(1, entity.orderId)
      statement.bindText(2, entity.orderType)
      val _tmpTableId: Int? = entity.tableId
      if (_tmpTableId == null) {
        statement.bindNull(3)
      } else {
        statement.bindLong(3, _tmpTableId.toLong())
      }
      val _tmpTableNumber: String? = entity.tableNumber
      if (_tmpTableNumber == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpTableNumber)
      }
      val _tmpRoomNumber: String? = entity.roomNumber
      if (_tmpRoomNumber == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpRoomNumber)
      }
      statement.bindText(6, entity.guestName)
      val _tmpCustomerPhone: String? = entity.customerPhone
      if (_tmpCustomerPhone == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpCustomerPhone)
      }
      statement.bindText(8, entity.serverName)
      val _tmpPartySize: Int? = entity.partySize
      if (_tmpPartySize == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, _tmpPartySize.toLong())
      }
      statement.bindText(10, entity.status)
      statement.bindDouble(11, entity.subtotal)
      statement.bindDouble(12, entity.discountAmount)
      statement.bindText(13, entity.discountType)
      val _tmpCustomDiscountReason: String? = entity.customDiscountReason
      if (_tmpCustomDiscountReason == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpCustomDiscountReason)
      }
      statement.bindDouble(15, entity.serviceCharge)
      statement.bindDouble(16, entity.tax)
      statement.bindDouble(17, entity.tipAmount)
      statement.bindDouble(18, entity.totalAmount)
      val _tmpPaymentMethod: String? = entity.paymentMethod
      if (_tmpPaymentMethod == null) {
        statement.bindNull(19)
      } else {
        statement.bindText(19, _tmpPaymentMethod)
      }
      val _tmpChargedToRoomNumber: String? = entity.chargedToRoomNumber
      if (_tmpChargedToRoomNumber == null) {
        statement.bindNull(20)
      } else {
        statement.bindText(20, _tmpChargedToRoomNumber)
      }
      statement.bindLong(21, entity.createdAt)
      val _tmpClosedAt: Long? = entity.closedAt
      if (_tmpClosedAt == null) {
        statement.bindNull(22)
      } else {
        statement.bindLong(22, _tmpClosedAt)
      }
      val _tmpNotes: String? = entity.notes
      if (_tmpNotes == null) {
        statement.bindNull(23)
      } else {
        statement.bindText(23, _tmpNotes)
      }
      statement.bindText(24, entity.courseStage)
      statement.bindLong(25, entity.splitWays.toLong())
      statement.bindLong(26, entity.splitPaidWays.toLong())
    }
  }

  private val __insertAdapterOfGuestProfileEntity: EntityInsertAdapter<GuestProfileEntity> = object : EntityInsertAdapter<GuestProfileEntity>() {
    // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks a fresh key and a new guest row is
    // added. A nonzero id that already exists hits the primary key, and OR REPLACE deletes the old
    // row before inserting this one. Example: id 0 gives a new row, while id 7 overwrites guest 7
    // entirely.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `guest_profiles` (`id`,`fullName`,`phone`,`email`,`vipTier`,`foodAllergies`,`roomPreferences`,`privateNotes`,`totalVisits`,`totalSpent`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: GuestProfileEntity) {
      statement.bindLong(1, entity.id)
      statement.bindText(2, entity.fullName)
      statement.bindText(3, entity.phone)
      val _tmpEmail: String? = entity.email
      if (_tmpEmail == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpEmail)
      }
      statement.bindText(5, entity.vipTier)
      val _tmpFoodAllergies: String? = entity.foodAllergies
      if (_tmpFoodAllergies == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpFoodAllergies)
      }
      val _tmpRoomPreferences: String? = entity.roomPreferences
      if (_tmpRoomPreferences == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpRoomPreferences)
      }
      val _tmpPrivateNotes: String? = entity.privateNotes
      if (_tmpPrivateNotes == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpPrivateNotes)
      }
      statement.bindLong(9, entity.totalVisits.toLong())
      statement.bindDouble(10, entity.totalSpent)
      statement.bindLong(11, entity.createdAt)
    }
  }

  private val __upsertAdapterOfHotelRoomEntity: EntityUpsertAdapter<HotelRoomEntity> = EntityUpsertAdapter<HotelRoomEntity>(object : EntityInsertAdapter<HotelRoomEntity>() {
    // The same nullif(?, 0) rule applies here. An id of 0 never collides on the key, so it always
    // becomes a new room. The UPDATE branch below runs only when this INSERT fails on a
    // constraint, such as a nonzero id that is already present.
    protected override fun createQuery(): String = "INSERT INTO `hotel_rooms` (`id`,`roomNumber`,`roomType`,`nightlyRate`,`status`,`guestName`,`guestContact`,`checkInDate`,`checkOutDate`,`folioBalance`,`housekeepingStatus`,`housekeepingNotes`,`idDocument`,`carPlate`,`idDocumentPhoto`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: HotelRoomEntity) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindText(2, entity.roomNumber)
      statement.bindText(3, entity.roomType)
      statement.bindDouble(4, entity.nightlyRate)
      statement.bindText(5, entity.status)
      val _tmpGuestName: String? = entity.guestName
      if (_tmpGuestName == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpGuestName)
      }
      val _tmpGuestContact: String? = entity.guestContact
      if (_tmpGuestContact == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpGuestContact)
      }
      val _tmpCheckInDate: Long? = entity.checkInDate
      if (_tmpCheckInDate == null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, _tmpCheckInDate)
      }
      val _tmpCheckOutDate: Long? = entity.checkOutDate
      if (_tmpCheckOutDate == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, _tmpCheckOutDate)
      }
      statement.bindDouble(10, entity.folioBalance)
      statement.bindText(11, entity.housekeepingStatus)
      val _tmpHousekeepingNotes: String? = entity.housekeepingNotes
      if (_tmpHousekeepingNotes == null) {
        statement.bindNull(12)
      } else {
        statement.bindText(12, _tmpHousekeepingNotes)
      }
      val _tmpIdDocument: String? = entity.idDocument
      if (_tmpIdDocument == null) {
        statement.bindNull(13)
      } else {
        statement.bindText(13, _tmpIdDocument)
      }
      val _tmpCarPlate: String? = entity.carPlate
      if (_tmpCarPlate == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpCarPlate)
      }
      val _tmpIdDocumentPhoto: String? = entity.idDocumentPhoto
      if (_tmpIdDocumentPhoto == null) {
        statement.bindNull(15)
      } else {
        statement.bindText(15, _tmpIdDocumentPhoto)
      }
    }
  }, object : EntityDeleteOrUpdateAdapter<HotelRoomEntity>() {
    // The room update mirrors the insert column order and then adds a 16th placeholder for the
    // WHERE id key.
    protected override fun createQuery(): String = "UPDATE `hotel_rooms` SET `id` = ?,`roomNumber` = ?,`roomType` = ?,`nightlyRate` = ?,`status` = ?,`guestName` = ?,`guestContact` = ?,`checkInDate` = ?,`checkOutDate` = ?,`folioBalance` = ?,`housekeepingStatus` = ?,`housekeepingNotes` = ?,`idDocument` = ?,`carPlate` = ?,`idDocumentPhoto` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: HotelRoomEntity) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindText(2, entity.roomNumber)
      statement.bindText(3, entity.roomType)
      statement.bindDouble(4, entity.nightlyRate)
      statement.bindText(5, entity.status)
      val _tmpGuestName: String? = entity.guestName
      if (_tmpGuestName == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpGuestName)
      }
      val _tmpGuestContact: String? = entity.guestContact
      if (_tmpGuestContact == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpGuestContact)
      }
      val _tmpCheckInDate: Long? = entity.checkInDate
      if (_tmpCheckInDate == null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, _tmpCheckInDate)
      }
      val _tmpCheckOutDate: Long? = entity.checkOutDate
      if (_tmpCheckOutDate == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, _tmpCheckOutDate)
      }
      statement.bindDouble(10, entity.folioBalance)
      statement.bindText(11, entity.housekeepingStatus)
      val _tmpHousekeepingNotes: String? = entity.housekeepingNotes
      if (_tmpHousekeepingNotes == null) {
        statement.bindNull(12)
      } else {
        statement.bindText(12, _tmpHousekeepingNotes)
      }
      val _tmpIdDocument: String? = entity.idDocument
      if (_tmpIdDocument == null) {
        statement.bindNull(13)
      } else {
        statement.bindText(13, _tmpIdDocument)
      }
      val _tmpCarPlate: String? = entity.carPlate
      if (_tmpCarPlate == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpCarPlate)
      }
      val _tmpIdDocumentPhoto: String? = entity.idDocumentPhoto
      if (_tmpIdDocumentPhoto == null) {
        statement.bindNull(15)
      } else {
        statement.bindText(15, _tmpIdDocumentPhoto)
      }
      // The key for WHERE id = ?, which is the same value as position 1, so the row's id stays as
      // it was.
      statement.bindLong(16, entity.id.toLong())
    }
  })

  /**
   * Plain update with no insert fallback. A room whose id matches no row changes nothing, and no
   * row is created.
   */
  private val __updateAdapterOfHotelRoomEntity: EntityDeleteOrUpdateAdapter<HotelRoomEntity> = object : EntityDeleteOrUpdateAdapter<HotelRoomEntity>() {
    protected override fun createQuery(): String = "UPDATE `hotel_rooms` SET `id` = ?,`roomNumber` = ?,`roomType` = ?,`nightlyRate` = ?,`status` = ?,`guestName` = ?,`guestContact` = ?,`checkInDate` = ?,`checkOutDate` = ?,`folioBalance` = ?,`housekeepingStatus` = ?,`housekeepingNotes` = ?,`idDocument` = ?,`carPlate` = ?,`idDocumentPhoto` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: HotelRoomEntity) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindText(2, entity.roomNumber)
      statement.bindText(3, entity.roomType)
      statement.bindDouble(4, entity.nightlyRate)
      statement.bindText(5, entity.status)
      val _tmpGuestName: String? = entity.guestName
      if (_tmpGuestName == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpGuestName)
      }
      val _tmpGuestContact: String? = entity.guestContact
      if (_tmpGuestContact == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpGuestContact)
      }
      val _tmpCheckInDate: Long? = entity.checkInDate
      if (_tmpCheckInDate == null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, _tmpCheckInDate)
      }
      val _tmpCheckOutDate: Long? = entity.checkOutDate
      if (_tmpCheckOutDate == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, _tmpCheckOutDate)
      }
      statement.bindDouble(10, entity.folioBalance)
      statement.bindText(11, entity.housekeepingStatus)
      val _tmpHousekeepingNotes: String? = entity.housekeepingNotes
      if (_tmpHousekeepingNotes == null) {
        statement.bindNull(12)
      } else {
        statement.bindText(12, _tmpHousekeepingNotes)
      }
      val _tmpIdDocument: String? = entity.idDocument
      if (_tmpIdDocument == null) {
        statement.bindNull(13)
      } else {
        statement.bindText(13, _tmpIdDocument)
      }
      val _tmpCarPlate: String? = entity.carPlate
      if (_tmpCarPlate == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpCarPlate)
      }
      val _tmpIdDocumentPhoto: String? = entity.idDocumentPhoto
      if (_tmpIdDocumentPhoto == null) {
        statement.bindNull(15)
      } else {
        statement.bindText(15, _tmpIdDocumentPhoto)
      }
      statement.bindLong(16, entity.id.toLong())
    }
  }

  /**
   * Writes run with read-only off and inside a transaction, so a failed bind or constraint error
   * leaves the table as it was.
   */
  override suspend fun upsertOrder(order: OrderEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfOrderEntity.upsert(_connection, order)
  }

  /**
   * Goes through INSERT OR REPLACE, so an existing orderId is removed and replaced rather than
   * merged with the new values.
   */
  override suspend fun insertOrderInternal(order: OrderEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOrderEntity.insert(_connection, order)
  }

  /**
   * Uses the guest insert above: id 0 creates a new profile, and an existing id replaces that
   * whole profile.
   */
  override suspend fun insertGuestInternal(guest: GuestProfileEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGuestProfileEntity.insert(_connection, guest)
  }

  /**
   * Adds a room when its id is 0 or unused, otherwise updates the stored row in place, following
   * the two statements of the upsert adapter above.
   */
  override suspend fun upsertRoom(room: HotelRoomEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfHotelRoomEntity.upsert(_connection, room)
  }

  /**
   * Updates by id only. If no room has this id, nothing is written and no error is raised. The
   * affected-row count from handle is discarded.
   */
  override suspend fun updateRoom(room: HotelRoomEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfHotelRoomEntity.handle(_connection, room)
  }

  /**
   * Substring search on name or phone, returned in name order. The query is wrapped in '%' on both
   * sides, so an empty string matches every guest. Any '%' or '_' typed by the user acts as a
   * wildcard. SQLite LIKE ignores case only for ASCII letters. Example: "ann" matches "Joanna" and
   * "ANNE".
   */
  override fun searchGuests(query: String): Flow<List<GuestProfileEntity>> {
    val _sql: String = "\n" +
            "        SELECT * FROM guest_profiles \n" +
            "        WHERE fullName LIKE '%' || ? || '%' OR phone LIKE '%' || ? || '%' \n" +
            "        ORDER BY fullName ASC\n" +
            "    "
    // The flow watches guest_profiles and runs this query again whenever that table changes, so
    // every collector receives the full refreshed list.
    return createFlow(__db, false, arrayOf("guest_profiles")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The same text is bound twice, once for the fullName test and once for the phone test.
        _stmt.bindText(1, query)
        _stmt.bindText(2, query)
        // Columns are found by name, so the column order SELECT * returns does not matter. A
        // column missing from the table throws here, before any row is read.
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
        val _result: MutableList<GuestProfileEntity> = ArrayList()
        // Every matching row becomes one entity, and no matches gives an empty list rather than
        // null.
        while (_stmt.step()) {
          val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
          val _tmpFullName: String = _stmt.getText(_columnIndexOfFullName)
          val _tmpPhone: String = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String = _stmt.getText(_columnIndexOfEmail)
          val _tmpVipTier: String = _stmt.getText(_columnIndexOfVipTier)
          val _tmpFoodAllergies: String = _stmt.getText(_columnIndexOfFoodAllergies)
          val _tmpRoomPreferences: String = _stmt.getText(_columnIndexOfRoomPreferences)
          val _tmpPrivateNotes: String = _stmt.getText(_columnIndexOfPrivateNotes)
          val _tmpTotalVisits: Int = _stmt.getLong(_columnIndexOfTotalVisits).toInt()
          val _tmpTotalSpent: Double = _stmt.getDouble(_columnIndexOfTotalSpent)
          val _tmpCreatedAt: Long = _stmt.getLong(_columnIndexOfCreatedAt)
          _result.add(GuestProfileEntity(_tmpId, _tmpFullName, _tmpPhone, _tmpEmail, _tmpVipTier, _tmpFoodAllergies, _tmpRoomPreferences, _tmpPrivateNotes, _tmpTotalVisits, _tmpTotalSpent, _tmpCreatedAt))
        }
        _result
      } finally {
        // The statement is closed in finally, so a thrown column lookup or read still releases it.
        _stmt.close()
      }
    }
  }

  /**
   * Every room, in ascending id order. The flow emits again on each change to hotel_rooms.
   */
  override fun getAllRooms(): Flow<List<HotelRoomEntity>> {
    val _sql: String = "SELECT * FROM hotel_rooms ORDER BY id ASC"
    return createFlow(__db, false, arrayOf("hotel_rooms")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
        val _columnIndexOfRoomType: Int = getColumnIndexOrThrow(_stmt, "roomType")
        val _columnIndexOfNightlyRate: Int = getColumnIndexOrThrow(_stmt, "nightlyRate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfGuestContact: Int = getColumnIndexOrThrow(_stmt, "guestContact")
        val _columnIndexOfCheckInDate: Int = getColumnIndexOrThrow(_stmt, "checkInDate")
        val _columnIndexOfCheckOutDate: Int = getColumnIndexOrThrow(_stmt, "checkOutDate")
        val _columnIndexOfFolioBalance: Int = getColumnIndexOrThrow(_stmt, "folioBalance")
        val _columnIndexOfHousekeepingStatus: Int = getColumnIndexOrThrow(_stmt, "housekeepingStatus")
        val _columnIndexOfHousekeepingNotes: Int = getColumnIndexOrThrow(_stmt, "housekeepingNotes")
        val _columnIndexOfIdDocument: Int = getColumnIndexOrThrow(_stmt, "idDocument")
        val _columnIndexOfCarPlate: Int = getColumnIndexOrThrow(_stmt, "carPlate")
        val _columnIndexOfIdDocumentPhoto: Int = getColumnIndexOrThrow(_stmt, "idDocumentPhoto")
        val _result: MutableList<HotelRoomEntity> = ArrayList()
        while (_stmt.step()) {
          // The id is read as a 64-bit value and narrowed to the entity's Int field.
          val _tmpId: Int = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpRoomNumber: String = _stmt.getText(_columnIndexOfRoomNumber)
          val _tmpRoomType: String = _stmt.getText(_columnIndexOfRoomType)
          val _tmpNightlyRate: Double = _stmt.getDouble(_columnIndexOfNightlyRate)
          val _tmpStatus: String = _stmt.getText(_columnIndexOfStatus)
          // Nullable columns are checked with isNull first, so SQL NULL stays null instead of
          // being read as text.
          val _tmpGuestName: String? = if (_stmt.isNull(_columnIndexOfGuestName)) null else _stmt.getText(_columnIndexOfGuestName)
          val _tmpGuestContact: String? = if (_stmt.isNull(_columnIndexOfGuestContact)) null else _stmt.getText(_columnIndexOfGuestContact)
          val _tmpCheckInDate: Long? = if (_stmt.isNull(_columnIndexOfCheckInDate)) null else _stmt.getLong(_columnIndexOfCheckInDate)
          val _tmpCheckOutDate: Long? = if (_stmt.isNull(_columnIndexOfCheckOutDate)) null else _stmt.getLong(_columnIndexOfCheckOutDate)
          val _tmpFolioBalance: Double = _stmt.getDouble(_columnIndexOfFolioBalance)
          val _tmpHousekeepingStatus: String = _stmt.getText(_columnIndexOfHousekeepingStatus)
          val _tmpHousekeepingNotes: String? = if (_stmt.isNull(_columnIndexOfHousekeepingNotes)) null else _stmt.getText(_columnIndexOfHousekeepingNotes)
          val _tmpIdDocument: String? = if (_stmt.isNull(_columnIndexOfIdDocument)) null else _stmt.getText(_columnIndexOfIdDocument)
          val _tmpCarPlate: String? = if (_stmt.isNull(_columnIndexOfCarPlate)) null else _stmt.getText(_columnIndexOfCarPlate)
          val _tmpIdDocumentPhoto: String? = if (_stmt.isNull(_columnIndexOfIdDocumentPhoto)) null else _stmt.getText(_columnIndexOfIdDocumentPhoto)
          _result.add(HotelRoomEntity(_tmpId, _tmpRoomNumber, _tmpRoomType, _tmpNightlyRate, _tmpStatus, _tmpGuestName, _tmpGuestContact, _tmpCheckInDate, _tmpCheckOutDate, _tmpFolioBalance, _tmpHousekeepingStatus, _tmpHousekeepingNotes, _tmpIdDocument, _tmpCarPlate, _tmpIdDocumentPhoto))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun getRoomByNumber(roomNumber: String): HotelRoomEntity? {
    // Matches the stored number with or without a "Room " prefix on either side.
    val _sql: String = "SELECT * FROM hotel_rooms WHERE roomNumber = ? OR roomNumber = 'Room ' || ? OR ('Room ' || roomNumber) = ? OR roomNumber = REPLACE(?, 'Room ', '') LIMIT 1"
    // Read-only and outside a transaction, since this lookup only runs a single SELECT.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // All four placeholders take the same input string, one for each comparison in the WHERE
        // clause above. Dropping a bind would leave that placeholder NULL, and that comparison
        // would never match.
        _stmt.bindText(1, roomNumber)
        _stmt.bindText(2, roomNumber)
        _stmt.bindText(3, roomNumber)
        _stmt.bindText(4, roomNumber)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
        val _columnIndexOfRoomType: Int = getColumnIndexOrThrow(_stmt, "roomType")
        val _columnIndexOfNightlyRate: Int = getColumnIndexOrThrow(_stmt, "nightlyRate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfGuestContact: Int = getColumnIndexOrThrow(_stmt, "guestContact")
        val _columnIndexOfCheckInDate: Int = getColumnIndexOrThrow(_stmt, "checkInDate")
        val _columnIndexOfCheckOutDate: Int = getColumnIndexOrThrow(_stmt, "checkOutDate")
        val _columnIndexOfFolioBalance: Int = getColumnIndexOrThrow(_stmt, "folioBalance")
        val _columnIndexOfHousekeepingStatus: Int = getColumnIndexOrThrow(_stmt, "housekeepingStatus")
        val _columnIndexOfHousekeepingNotes: Int = getColumnIndexOrThrow(_stmt, "housekeepingNotes")
        val _columnIndexOfIdDocument: Int = getColumnIndexOrThrow(_stmt, "idDocument")
        val _columnIndexOfCarPlate: Int = getColumnIndexOrThrow(_stmt, "carPlate")
        val _columnIndexOfIdDocumentPhoto: Int = getColumnIndexOrThrow(_stmt, "idDocumentPhoto")
        val _result: HotelRoomEntity?
        if (_stmt.step()) {
          val _tmpId: Int = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpRoomNumber: String = _stmt.getText(_columnIndexOfRoomNumber)
          val _tmpRoomType: String = _stmt.getText(_columnIndexOfRoomType)
          val _tmpNightlyRate: Double = _stmt.getDouble(_columnIndexOfNightlyRate)
          val _tmpStatus: String = _stmt.getText(_columnIndexOfStatus)
          val _tmpGuestName: String? = if (_stmt.isNull(_columnIndexOfGuestName)) null else _stmt.getText(_columnIndexOfGuestName)
          val _tmpGuestContact: String? = if (_stmt.isNull(_columnIndexOfGuestContact)) null else _stmt.getText(_columnIndexOfGuestContact)
          val _tmpCheckInDate: Long? = if (_stmt.isNull(_columnIndexOfCheckInDate)) null else _stmt.getLong(_columnIndexOfCheckInDate)
          val _tmpCheckOutDate: Long? = if (_stmt.isNull(_columnIndexOfCheckOutDate)) null else _stmt.getLong(_columnIndexOfCheckOutDate)
          val _tmpFolioBalance: Double = _stmt.getDouble(_columnIndexOfFolioBalance)
          val _tmpHousekeepingStatus: String = _stmt.getText(_columnIndexOfHousekeepingStatus)
          val _tmpHousekeepingNotes: String? = if (_stmt.isNull(_columnIndexOfHousekeepingNotes)) null else _stmt.getText(_columnIndexOfHousekeepingNotes)
          val _tmpIdDocument: String? = if (_stmt.isNull(_columnIndexOfIdDocument)) null else _stmt.getText(_columnIndexOfIdDocument)
          val _tmpCarPlate: String? = if (_stmt.isNull(_columnIndexOfCarPlate)) null else _stmt.getText(_columnIndexOfCarPlate)
          val _tmpIdDocumentPhoto: String? = if (_stmt.isNull(_columnIndexOfIdDocumentPhoto)) null else _stmt.getText(_columnIndexOfIdDocumentPhoto)
          _result = HotelRoomEntity(_tmpId, _tmpRoomNumber, _tmpRoomType, _tmpNightlyRate, _tmpStatus, _tmpGuestName, _tmpGuestContact, _tmpCheckInDate, _tmpCheckOutDate, _tmpFolioBalance, _tmpHousekeepingStatus, _tmpHousekeepingNotes, _tmpIdDocument, _tmpCarPlate, _tmpIdDocumentPhoto)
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
   * Exact key lookup, so it returns null when no room has this id.
   */
  override suspend fun getRoomById(roomId: Int): HotelRoomEntity? {
    val _sql: String = "SELECT * FROM hotel_rooms WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The Int id is widened to Long for binding. Every Int value fits, so the comparison is
        // exact.
        _stmt.bindLong(1, roomId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
        val _columnIndexOfRoomType: Int = getColumnIndexOrThrow(_stmt, "roomType")
        val _columnIndexOfNightlyRate: Int = getColumnIndexOrThrow(_stmt, "nightlyRate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfGuestContact: Int = getColumnIndexOrThrow(_stmt, "guestContact")
        val _columnIndexOfCheckInDate: Int = getColumnIndexOrThrow(_stmt, "checkInDate")
        val _columnIndexOfCheckOutDate: Int = getColumnIndexOrThrow(_stmt, "checkOutDate")
        val _columnIndexOfFolioBalance: Int = getColumnIndexOrThrow(_stmt, "folioBalance")
        val _columnIndexOfHousekeepingStatus: Int = getColumnIndexOrThrow(_stmt, "housekeepingStatus")
        val _columnIndexOfHousekeepingNotes: Int = getColumnIndexOrThrow(_stmt, "housekeepingNotes")
        val _columnIndexOfIdDocument: Int = getColumnIndexOrThrow(_stmt, "idDocument")
        val _columnIndexOfCarPlate: Int = getColumnIndexOrThrow(_stmt, "carPlate")
        val _columnIndexOfIdDocumentPhoto: Int = getColumnIndexOrThrow(_stmt, "idDocumentPhoto")
        val _result: HotelRoomEntity?
        if (_stmt.step()) {
          val _tmpId: Int = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpRoomNumber: String = _stmt.getText(_columnIndexOfRoomNumber)
          val _tmpRoomType: String = _stmt.getText(_columnIndexOfRoomType)
          val _tmpNightlyRate: Double = _stmt.getDouble(_columnIndexOfNightlyRate)
          val _tmpStatus: String = _stmt.getText(_columnIndexOfStatus)
          val _tmpGuestName: String? = if (_stmt.isNull(_columnIndexOfGuestName)) null else _stmt.getText(_columnIndexOfGuestName)
          val _tmpGuestContact: String? = if (_stmt.isNull(_columnIndexOfGuestContact)) null else _stmt.getText(_columnIndexOfGuestContact)
          val _tmpCheckInDate: Long? = if (_stmt.isNull(_columnIndexOfCheckInDate)) null else _stmt.getLong(_columnIndexOfCheckInDate)
          val _tmpCheckOutDate: Long? = if (_stmt.isNull(_columnIndexOfCheckOutDate)) null else _stmt.getLong(_columnIndexOfCheckOutDate)
          val _tmpFolioBalance: Double = _stmt.getDouble(_columnIndexOfFolioBalance)
          val _tmpHousekeepingStatus: String = _stmt.getText(_columnIndexOfHousekeepingStatus)
          val _tmpHousekeepingNotes: String? = if (_stmt.isNull(_columnIndexOfHousekeepingNotes)) null else _stmt.getText(_columnIndexOfHousekeepingNotes)
          val _tmpIdDocument: String? = if (_stmt.isNull(_columnIndexOfIdDocument)) null else _stmt.getText(_columnIndexOfIdDocument)
          val _tmpCarPlate: String? = if (_stmt.isNull(_columnIndexOfCarPlate)) null else _stmt.getText(_columnIndexOfCarPlate)
          val _tmpIdDocumentPhoto: String? = if (_stmt.isNull(_columnIndexOfIdDocumentPhoto)) null else _stmt.getText(_columnIndexOfIdDocumentPhoto)
          _result = HotelRoomEntity(_tmpId, _tmpRoomNumber, _tmpRoomType, _tmpNightlyRate, _tmpStatus, _tmpGuestName, _tmpGuestContact, _tmpCheckInDate, _tmpCheckOutDate, _tmpFolioBalance, _tmpHousekeepingStatus, _tmpHousekeepingNotes, _tmpIdDocument, _tmpCarPlate, _tmpIdDocumentPhoto)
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
   * All orders with the newest createdAt first. Orders sharing the same createdAt have no fixed
   * order between them.
   */
  override fun getAllOrders(): Flow<List<OrderEntity>> {
    val _sql: String = "SELECT * FROM orders ORDER BY createdAt DESC"
    // The flow is tied to the orders table only, so it emits again after any insert, update or
    // delete there.
    return createFlow(__db, false, arrayOf("orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfOrderType: Int = getColumnIndexOrThrow(_stmt, "orderType")
        val _columnIndexOfTableId: Int = getColumnIndexOrThrow(_stmt, "tableId")
        val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
        val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
        val _columnIndexOfServerName: Int = getColumnIndexOrThrow(_stmt, "serverName")
        val _columnIndexOfPartySize: Int = getColumnIndexOrThrow(_stmt, "partySize")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
        val _columnIndexOfDiscountType: Int = getColumnIndexOrThrow(_stmt, "discountType")
        val _columnIndexOfCustomDiscountReason: Int = getColumnIndexOrThrow(_stmt, "customDiscountReason")
        val _columnIndexOfServiceCharge: Int = getColumnIndexOrThrow(_stmt, "serviceCharge")
        val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
        val _columnIndexOfTipAmount: Int = getColumnIndexOrThrow(_stmt, "tipAmount")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfChargedToRoomNumber: Int = getColumnIndexOrThrow(_stmt, "chargedToRoomNumber")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfClosedAt: Int = getColumnIndexOrThrow(_stmt, "closedAt")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCourseStage: Int = getColumnIndexOrThrow(_stmt, "courseStage")
        val _columnIndexOfSplitWays: Int = getColumnIndexOrThrow(_stmt, "splitWays")
        val _columnIndexOfSplitPaidWays: Int = getColumnIndexOrThrow(_stmt, "splitPaidWays")
        val _result: MutableList<OrderEntity> = ArrayList()
        while (_stmt.step()) {
          val _tmpOrderId: Long = _stmt.getLong(_columnIndexOfOrderId)
          val _tmpOrderType: String = _stmt.getText(_columnIndexOfOrderType)
          // tableId and partySize are nullable Int columns, checked with isNull before the Long
          // read is narrowed to Int.
          val _tmpTableId: Int? = if (_stmt.isNull(_columnIndexOfTableId)) null else _stmt.getLong(_columnIndexOfTableId).toInt()
          val _tmpTableNumber: String? = if (_stmt.isNull(_columnIndexOfTableNumber)) null else _stmt.getText(_columnIndexOfTableNumber)
          val _tmpRoomNumber: String? = if (_stmt.isNull(_columnIndexOfRoomNumber)) null else _stmt.getText(_columnIndexOfRoomNumber)
          val _tmpGuestName: String = _stmt.getText(_columnIndexOfGuestName)
          val _tmpCustomerPhone: String? = if (_stmt.isNull(_columnIndexOfCustomerPhone)) null else _stmt.getText(_columnIndexOfCustomerPhone)
          val _tmpServerName: String = _stmt.getText(_columnIndexOfServerName)
          val _tmpPartySize: Int? = if (_stmt.isNull(_columnIndexOfPartySize)) null else _stmt.getLong(_columnIndexOfPartySize).toInt()
          val _tmpStatus: String = _stmt.getText(_columnIndexOfStatus)
          val _tmpSubtotal: Double = _stmt.getDouble(_columnIndexOfSubtotal)
          val _tmpDiscountAmount: Double = _stmt.getDouble(_columnIndexOfDiscountAmount)
          val _tmpDiscountType: String = _stmt.getText(_columnIndexOfDiscountType)
          val _tmpCustomDiscountReason: String? = if (_stmt.isNull(_columnIndexOfCustomDiscountReason)) null else _stmt.getText(_columnIndexOfCustomDiscountReason)
          val _tmpServiceCharge: Double = _stmt.getDouble(_columnIndexOfServiceCharge)
          val _tmpTax: Double = _stmt.getDouble(_columnIndexOfTax)
          val _tmpTipAmount: Double = _stmt.getDouble(_columnIndexOfTipAmount)
          val _tmpTotalAmount: Double = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentMethod: String? = if (_stmt.isNull(_columnIndexOfPaymentMethod)) null else _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpChargedToRoomNumber: String? = if (_stmt.isNull(_columnIndexOfChargedToRoomNumber)) null else _stmt.getText(_columnIndexOfChargedToRoomNumber)
          val _tmpCreatedAt: Long = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpClosedAt: Long? = if (_stmt.isNull(_columnIndexOfClosedAt)) null else _stmt.getLong(_columnIndexOfClosedAt)
          val _tmpNotes: String? = if (_stmt.isNull(_columnIndexOfNotes)) null else _stmt.getText(_columnIndexOfNotes)
          val _tmpCourseStage: String = _stmt.getText(_columnIndexOfCourseStage)
          val _tmpSplitWays: Int = _stmt.getLong(_columnIndexOfSplitWays).toInt()
          val _tmpSplitPaidWays: Int = _stmt.getLong(_columnIndexOfSplitPaidWays).toInt()
          // The arguments follow the entity's constructor order, not the column order in the
          // table. Keep the two in step when fields are added.
          _result.add(OrderEntity(_tmpOrderId, _tmpOrderType, _tmpTableId, _tmpTableNumber, _tmpRoomNumber, _tmpGuestName, _tmpCustomerPhone, _tmpServerName, _tmpPartySize, _tmpStatus, _tmpSubtotal, _tmpDiscountAmount, _tmpDiscountType, _tmpCustomDiscountReason,
              _tmpServiceCharge, _tmpTax, _tmpTipAmount, _tmpTotalAmount, _tmpPaymentMethod, _tmpChargedToRoomNumber, _tmpCreatedAt, _tmpClosedAt, _tmpNotes, _tmpCourseStage, _tmpSplitWays, _tmpSplitPaidWays))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same row mapping as getAllOrders, limited to orders that are still open.
   */
  override fun getActiveOrders(): Flow<List<OrderEntity>> {
    // Only the exact strings 'PAID' and 'CANCELLED' are excluded, and the comparison is
    // case-sensitive. Any other status, including an unknown value or "paid" in lower case, counts
    // as active.
    val _sql: String = "SELECT * FROM orders WHERE status NOT IN ('PAID', 'CANCELLED') ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfOrderType: Int = getColumnIndexOrThrow(_stmt, "orderType")
        val _columnIndexOfTableId: Int = getColumnIndexOrThrow(_stmt, "tableId")
        val _columnIndexOfTableNumber: Int = getColumnIndexOrThrow(_stmt, "tableNumber")
        val _columnIndexOfRoomNumber: Int = getColumnIndexOrThrow(_stmt, "roomNumber")
        val _columnIndexOfGuestName: Int = getColumnIndexOrThrow(_stmt, "guestName")
        val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
        val _columnIndexOfServerName: Int = getColumnIndexOrThrow(_stmt, "serverName")
        val _columnIndexOfPartySize: Int = getColumnIndexOrThrow(_stmt, "partySize")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
        val _columnIndexOfDiscountType: Int = getColumnIndexOrThrow(_stmt, "discountType")
        val _columnIndexOfCustomDiscountReason: Int = getColumnIndexOrThrow(_stmt, "customDiscountReason")
        val _columnIndexOfServiceCharge: Int = getColumnIndexOrThrow(_stmt, "serviceCharge")
        val _columnIndexOfTax: Int = getColumnIndexOrThrow(_stmt, "tax")
        val _columnIndexOfTipAmount: Int = getColumnIndexOrThrow(_stmt, "tipAmount")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfChargedToRoomNumber: Int = getColumnIndexOrThrow(_stmt, "chargedToRoomNumber")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfClosedAt: Int = getColumnIndexOrThrow(_stmt, "closedAt")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCourseStage: Int = getColumnIndexOrThrow(_stmt, "courseStage")
        val _columnIndexOfSplitWays: Int = getColumnIndexOrThrow(_stmt, "splitWays")
        val _columnIndexOfSplitPaidWays: Int = getColumnIndexOrThrow(_stmt, "splitPaidWays")
        val _result: MutableList<OrderEntity> = ArrayList()
        while (_stmt.step()) {
          val _tmpOrderId: Long = _stmt.getLong(_columnIndexOfOrderId)
          val _tmpOrderType: String = _stmt.getText(_columnIndexOfOrderType)
          val _tmpTableId: Int? = if (_stmt.isNull(_columnIndexOfTableId)) null else _stmt.getLong(_columnIndexOfTableId).toInt()
          val _tmpTableNumber: String? = if (_stmt.isNull(_columnIndexOfTableNumber)) null else _stmt.getText(_columnIndexOfTableNumber)
          val _tmpRoomNumber: String? = if (_stmt.isNull(_columnIndexOfRoomNumber)) null else _stmt.getText(_columnIndexOfRoomNumber)
          val _tmpGuestName: String = _stmt.getText(_columnIndexOfGuestName)
          val _tmpCustomerPhone: String? = if (_stmt.isNull(_columnIndexOfCustomerPhone)) null else _stmt.getText(_columnIndexOfCustomerPhone)
          val _tmpServerName: String = _stmt.getText(_columnIndexOfServerName)
          val _tmpPartySize: Int? = if (_stmt.isNull(_columnIndexOfPartySize)) null else _stmt.getLong(_columnIndexOfPartySize).toInt()
          val _tmpStatus: String = _stmt.getText(_columnIndexOfStatus)
          val _tmpSubtotal: Double = _stmt.getDouble(_columnIndexOfSubtotal)
          val _tmpDiscountAmount: Double = _stmt.getDouble(_columnIndexOfDiscountAmount)
          val _tmpDiscountType: String = _stmt.getText(_columnIndexOfDiscountType)
          val _tmpCustomDiscountReason: String? = if (_stmt.isNull(_columnIndexOfCustomDiscountReason)) null else _stmt.getText(_columnIndexOfCustomDiscountReason)
          val _tmpServiceCharge: Double = _stmt.getDouble(_columnIndexOfServiceCharge)
          val _tmpTax: Double = _stmt.getDouble(_columnIndexOfTax)
          val _tmpTipAmount: Double = _stmt.getDouble(_columnIndexOfTipAmount)
          val _tmpTotalAmount: Double = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentMethod: String? = if (_stmt.isNull(_columnIndexOfPaymentMethod)) null else _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpChargedToRoomNumber: String? = if (_stmt.isNull(_columnIndexOfChargedToRoomNumber)) null else _stmt.getText(_columnIndexOfChargedToRoomNumber)
          val _tmpCreatedAt: Long = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpClosedAt: Long? = if (_stmt.isNull(_columnIndexOfClosedAt)) null else _stmt.getLong(_columnIndexOfClosedAt)
          val _tmpNotes: String? = if (_stmt.isNull(_columnIndexOfNotes)) null else _stmt.getText(_columnIndexOfNotes)
          val _tmpCourseStage: String = _stmt.getText(_columnIndexOfCourseStage)
          val _tmpSplitWays: Int = _stmt.getLong(_columnIndexOfSplitWays).toInt()
          val _tmpSplitPaidWays: Int = _stmt.getLong(_columnIndexOfSplitPaidWays).toInt()
          _result.add(OrderEntity(_tmpOrderId, _tmpOrderType, _tmpTableId, _tmpTableNumber, _tmpRoomNumber, _tmpGuestName, _tmpCustomerPhone, _tmpServerName, _tmpPartySize, _tmpStatus, _tmpSubtotal, _tmpDiscountAmount, _tmpDiscountType, _tmpCustomDiscountReason,
              _tmpServiceCharge, _tmpTax, _tmpTipAmount, _tmpTotalAmount, _tmpPaymentMethod, _tmpChargedToRoomNumber, _tmpCreatedAt, _tmpClosedAt, _tmpNotes, _tmpCourseStage, _tmpSplitWays, _tmpSplitPaidWays))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

}
