/*
 * Rewrites one shift_reports row from a ShiftReportEntity, keyed on shiftId. bind fills fifteen
 * SET placeholders in column order and then binds the key at position 16 for the WHERE clause.
 * endTime and closingNotes may be NULL, and the sales, tips, counted cash and variance figures are
 * written as REAL values.
 */
package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.example.data.model.ShiftReportEntity

internal class ShiftReportUpdateAdapter : EntityDeleteOrUpdateAdapter<ShiftReportEntity>() {
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `shift_reports` SET `shiftId` = ?,`staffName` = ?,`startTime` = ?,`endTime` = ?,`openingFloat` = ?,`cashSales` = ?,`cardSales` = ?,`roomChargeSales` = ?,`totalRevenue` = ?,`totalOrders` = ?,`totalTips` = ?,`countedCash` = ?,`cashVariance` = ?,`closingNotes` = ?,`isClosed` = ? WHERE `shiftId` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: ShiftReportEntity) {
    statement.bindLong(1, entity.shiftId)
    statement.bindText(2, entity.staffName)
    statement.bindLong(3, entity.startTime)
    // endTime binds NULL when the entity has no end time.
    val _tmpEndTime: Long? = entity.endTime
    if (_tmpEndTime == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, _tmpEndTime)
    }
    statement.bindDouble(5, entity.openingFloat)
    statement.bindDouble(6, entity.cashSales)
    statement.bindDouble(7, entity.cardSales)
    statement.bindDouble(8, entity.roomChargeSales)
    // totalRevenue and, below, cashVariance are written as provided. bind does not derive them
    // from the sales or counted-cash fields.
    statement.bindDouble(9, entity.totalRevenue)
    statement.bindLong(10, entity.totalOrders.toLong())
    statement.bindDouble(11, entity.totalTips)
    statement.bindDouble(12, entity.countedCash)
    statement.bindDouble(13, entity.cashVariance)
    val _tmpClosingNotes: String? = entity.closingNotes
    if (_tmpClosingNotes == null) {
      statement.bindNull(14)
    } else {
      statement.bindText(14, _tmpClosingNotes)
    }
    // isClosed is stored as 1 for true and 0 for false.
    val _tmp: Int = if (entity.isClosed) 1 else 0
    statement.bindLong(15, _tmp.toLong())
    // This binds the WHERE key. A shiftId with no row updates nothing.
    statement.bindLong(16, entity.shiftId)
  }
}
