package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import javax.annotation.processing.Generated

import com.example.data.model.StaffUserEntity

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class StaffUserUpdateAdapter() : EntityDeleteOrUpdateAdapter<StaffUserEntity>() {
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `staff_users` SET `staffId` = ?,`name` = ?,`username` = ?,`password` = ?,`role` = ?,`pin` = ?,`phone` = ?,`allowedWindows` = ?,`isActive` = ?,`isClockedIn` = ?,`currentClockInTime` = ?,`hourlyRate` = ?,`createdAt` = ? WHERE `staffId` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: StaffUserEntity) {
    statement.bindLong(1, entity.staffId.toLong())
    statement.bindText(2, entity.name)
    statement.bindText(3, entity.username)
    statement.bindText(4, entity.password)
    statement.bindText(5, entity.role)
    statement.bindText(6, entity.pin)
    statement.bindText(7, entity.phone)
    statement.bindText(8, entity.allowedWindows)
    val _tmp: Int = if (entity.isActive) 1 else 0
    statement.bindLong(9, _tmp.toLong())
    val _tmp_1: Int = if (entity.isClockedIn) 1 else 0
    statement.bindLong(10, _tmp_1.toLong())
    val _tmpCurrentClockInTime: Long? = entity.currentClockInTime
    if (_tmpCurrentClockInTime == null) {
      statement.bindNull(11)
    } else {
      statement.bindLong(11, _tmpCurrentClockInTime)
    }
    statement.bindDouble(12, entity.hourlyRate)
    statement.bindLong(13, entity.createdAt)
    statement.bindLong(14, entity.staffId.toLong())
  }
}
