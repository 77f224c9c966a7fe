package com.example.data.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import javax.annotation.processing.Generated

import com.example.data.model.GuestProfileEntity

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class GuestProfileInsertAdapter() : EntityInsertAdapter<GuestProfileEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `guest_profiles` (`id`,`fullName`,`phone`,`email`,`vipTier`,`foodAllergies`,`roomPreferences`,`privateNotes`,`totalVisits`,`totalSpent`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: GuestProfileEntity) {
    statement.bindLong(1, entity.id.toLong())
    statement.bindText(2, entity.fullName)
    statement.bindText(3, entity.phone)
    statement.bindText(4, entity.email)
    statement.bindText(5, entity.vipTier)
    statement.bindText(6, entity.foodAllergies)
    statement.bindText(7, entity.roomPreferences)
    statement.bindText(8, entity.privateNotes)
    statement.bindLong(9, entity.totalVisits.toLong())
    statement.bindDouble(10, entity.totalSpent)
    statement.bindLong(11, entity.createdAt)
  }
}
