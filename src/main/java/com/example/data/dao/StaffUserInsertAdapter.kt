/*
 * Writes a StaffUserEntity into staff_users with INSERT OR REPLACE, where bind fills the thirteen
 * placeholders of createQuery in the query's column order, so each index must match that list.
 */
package com.example.data.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.example.data.model.StaffUserEntity

internal class StaffUserInsertAdapter : EntityInsertAdapter<StaffUserEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `staff_users` (`staffId`,`name`,`username`,`password`,`role`,`pin`,`phone`,`allowedWindows`,`isActive`,`isClockedIn`,`currentClockInTime`,`hourlyRate`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: StaffUserEntity) {
    // nullif(?, 0) in the query turns a staffId of 0 into NULL; any other id is written as given,
    // and OR REPLACE replaces a conflicting row rather than failing.
    statement.bindLong(1, entity.staffId)
    statement.bindText(2, entity.name)
    statement.bindText(3, entity.username)
    statement.bindText(4, entity.password)
    statement.bindText(5, entity.role)
    statement.bindText(6, entity.pin)
    statement.bindText(7, entity.phone)
    statement.bindText(8, entity.allowedWindows)
    // Booleans are stored as 1 or 0; the readers treat any nonzero value as true.
    val _tmp: Int = if (entity.isActive) 1 else 0
    statement.bindLong(9, _tmp.toLong())
    val _tmp_1: Int = if (entity.isClockedIn) 1 else 0
    statement.bindLong(10, _tmp_1.toLong())
    // A missing clock-in time is stored as NULL, kept apart from a time of 0.
    val _tmpCurrentClockInTime: Long? = entity.currentClockInTime
    if (_tmpCurrentClockInTime == null) {
      statement.bindNull(11)
    } else {
      statement.bindLong(11, _tmpCurrentClockInTime)
    }
    statement.bindDouble(12, entity.hourlyRate)
    statement.bindLong(13, entity.createdAt)
  }
}
