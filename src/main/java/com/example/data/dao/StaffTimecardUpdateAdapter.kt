package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import javax.annotation.processing.Generated

import com.example.data.model.StaffTimecardEntity

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class StaffTimecardUpdateAdapter() : EntityDeleteOrUpdateAdapter<StaffTimecardEntity>() {
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `staff_timecards` SET `timecardId` = ?,`staffId` = ?,`staffName` = ?,`role` = ?,`clockInTime` = ?,`clockOutTime` = ?,`durationMinutes` = ?,`notes` = ? WHERE `timecardId` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: StaffTimecardEntity) {
    statement.bindLong(1, entity.timecardId)
    statement.bindLong(2, entity.staffId.toLong())
    statement.bindText(3, entity.staffName)
    statement.bindText(4, entity.role)
    statement.bindLong(5, entity.clockInTime)
    val _tmpClockOutTime: Long? = entity.clockOutTime
    if (_tmpClockOutTime == null) {
      statement.bindNull(6)
    } else {
      statement.bindLong(6, _tmpClockOutTime)
    }
    statement.bindLong(7, entity.durationMinutes)
    val _tmpNotes: String? = entity.notes
    if (_tmpNotes == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpNotes)
    }
    statement.bindLong(9, entity.timecardId)
  }
}
