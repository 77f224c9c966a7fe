/*
 * Writes a VoidLogEntity into void_logs with INSERT OR REPLACE, where bind fills the nine
 * placeholders of createQuery in the query's column order.
 */
package com.example.data.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.example.data.model.VoidLogEntity

internal class VoidLogInsertAdapter : EntityInsertAdapter<VoidLogEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `void_logs` (`voidId`,`entityType`,`entityId`,`description`,`amount`,`reason`,`authorizedBy`,`staffName`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: VoidLogEntity) {
    // A voidId of 0 becomes NULL through nullif in the query, while other ids are written as
    // given.
    statement.bindLong(1, entity.voidId)
    statement.bindText(2, entity.entityType)
    statement.bindLong(3, entity.entityId)
    statement.bindText(4, entity.description)
    statement.bindDouble(5, entity.amount)
    statement.bindText(6, entity.reason)
    statement.bindText(7, entity.authorizedBy)
    statement.bindText(8, entity.staffName)
    statement.bindLong(9, entity.timestamp)
  }
}
