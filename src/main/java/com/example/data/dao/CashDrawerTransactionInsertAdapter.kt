package com.example.data.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.example.data.model.CashDrawerTransactionEntity

internal class CashDrawerTransactionInsertAdapter : EntityInsertAdapter<CashDrawerTransactionEntity>() {
  // `nullif(?, 0)` sends an id of 0 as NULL, so a new entity left at id 0 gets its key from
  // the database and never stores 0. OR REPLACE deletes any row that conflicts and inserts
  // this one, so re-inserting a transaction with an existing nonzero id silently overwrites
  // it.
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `cash_drawer_transactions` (`transactionId`,`type`,`amount`,`reason`,`staffName`,`shiftId`,`timestamp`,`referenceNote`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: CashDrawerTransactionEntity) {
    // Bind positions follow the column list in the SQL; adding or reordering a column means
    // renumbering every bind below.
    statement.bindLong(1, entity.transactionId)
    statement.bindText(2, entity.type)
    statement.bindDouble(3, entity.amount)
    statement.bindText(4, entity.reason)
    statement.bindText(5, entity.staffName)
    val _tmpShiftId: Long? = entity.shiftId
    if (_tmpShiftId == null) {
      statement.bindNull(6)
    } else {
      statement.bindLong(6, _tmpShiftId)
    }
    statement.bindLong(7, entity.timestamp)
    val _tmpReferenceNote: String? = entity.referenceNote
    if (_tmpReferenceNote == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpReferenceNote)
    }
  }
}
