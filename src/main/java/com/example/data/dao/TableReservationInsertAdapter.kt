package com.example.data.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import javax.annotation.processing.Generated

import com.example.data.model.TableReservationEntity

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class TableReservationInsertAdapter() : EntityInsertAdapter<TableReservationEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `table_reservations` (`id`,`guestName`,`guestPhone`,`partySize`,`reservationTime`,`reservationDate`,`tableNumber`,`specialRequests`,`status`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: TableReservationEntity) {
    statement.bindLong(1, entity.id.toLong())
    statement.bindText(2, entity.guestName)
    statement.bindText(3, entity.guestPhone)
    statement.bindLong(4, entity.partySize.toLong())
    statement.bindText(5, entity.reservationTime)
    statement.bindText(6, entity.reservationDate)
    val _tmpTableNumber: String? = entity.tableNumber
    if (_tmpTableNumber == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpTableNumber)
    }
    val _tmpSpecialRequests: String? = entity.specialRequests
    if (_tmpSpecialRequests == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpSpecialRequests)
    }
    statement.bindText(9, entity.status)
    statement.bindLong(10, entity.createdAt)
  }
}
