package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.example.data.model.HotelRoomEntity

internal class HotelRoomDeleteAdapter : EntityDeleteOrUpdateAdapter<HotelRoomEntity>() {
  // Deleting a room id that has no row changes nothing and raises no error.
  protected override fun createQuery(): String = "DELETE FROM `hotel_rooms` WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: HotelRoomEntity) {
    statement.bindLong(1, entity.id.toLong())
  }
}
