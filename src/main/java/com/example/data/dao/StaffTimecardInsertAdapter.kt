/*
 * Writes a StaffTimecardEntity into staff_timecards with INSERT OR REPLACE, where bind fills the
 * eight placeholders of createQuery in the query's column order.
 */
package com.example.data.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.example.data.model.StaffTimecardEntity

internal class StaffTimecardInsertAdapter : EntityInsertAdapter<StaffTimecardEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `staff_timecards` (`timecardId`,`staffId`,`staffName`,`role`,`clockInTime`,`clockOutTime`,`durationMinutes`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: StaffTimecardEntity) {
    // The query wraps this value in nullif(?, 0), so a timecardId of 0 is sent as NULL and the
    // entity carries no key of its own.
    statement.bindLong(1, entity.timecardId)
    statement.bindLong(2, entity.staffId)
    statement.bindText(3, entity.staffName)
    statement.bindText(4, entity.role)
    statement.bindLong(5, entity.clockInTime)
    // A null clock-out time is stored as NULL, which marks an open timecard row until an
    // update sets it.
    val _tmpClockOutTime: Long? = entity.clockOutTime
    if (_tmpClockOutTime == null) {
      statement.bindNull(6)
    } else {
      statement.bindLong(6, _tmpClockOutTime)
    }
    // durationMinutes is always bound as a number, even when clockOutTime is NULL.
    statement.bindLong(7, entity.durationMinutes)
    val _tmpNotes: String? = entity.notes
    if (_tmpNotes == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpNotes)
    }
  }
}
