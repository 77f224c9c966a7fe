package com.example.data.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import javax.annotation.processing.Generated

import com.example.data.model.ShiftReportEntity

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class ShiftReportInsertAdapter() : EntityInsertAdapter<ShiftReportEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `shift_reports` (`shiftId`,`staffName`,`startTime`,`endTime`,`openingFloat`,`cashSales`,`cardSales`,`roomChargeSales`,`totalRevenue`,`totalOrders`,`totalTips`,`countedCash`,`cashVariance`,`closingNotes`,`isClosed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ShiftReportEntity) {
    statement.bindLong(1, entity.shiftId.toLong())
    statement.bindText(2, entity.staffName)
    statement.bindLong(3, entity.startTime)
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
    val _tmp: Int = if (entity.isClosed) 1 else 0
    statement.bindLong(15, _tmp.toLong())
  }
}
