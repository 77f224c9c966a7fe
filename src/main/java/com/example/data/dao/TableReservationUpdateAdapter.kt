/*
 * Rewrites one table_reservations row from a TableReservationEntity, keyed on id. bind fills ten
 * SET placeholders in column order and then binds the id again at position 11 for the WHERE
 * clause. Only tableNumber and specialRequests may be NULL.
 */
package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.example.data.model.TableReservationEntity

internal class TableReservationUpdateAdapter : EntityDeleteOrUpdateAdapter<TableReservationEntity>() {
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `table_reservations` SET `id` = ?,`guestName` = ?,`guestPhone` = ?,`partySize` = ?,`reservationTime` = ?,`reservationDate` = ?,`tableNumber` = ?,`specialRequests` = ?,`status` = ?,`createdAt` = ? WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: TableReservationEntity) {
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.guestName)
    statement.bindText(3, entity.guestPhone)
    statement.bindLong(4, entity.partySize.toLong())
    // The reservation time and date are stored as text strings exactly as given, with no parsing
    // here.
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
    // This binds the WHERE key. Since id is also written in SET with the same value, the row keeps
    // its key.
    statement.bindLong(11, entity.id)
  }
}
