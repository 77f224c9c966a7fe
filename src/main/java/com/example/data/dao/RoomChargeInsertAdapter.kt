package com.example.data.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import javax.annotation.processing.Generated

import com.example.data.model.RoomChargeEntity

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class RoomChargeInsertAdapter() : EntityInsertAdapter<RoomChargeEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `room_charges` (`chargeId`,`roomNumber`,`guestName`,`category`,`description`,`amount`,`tax`,`relatedOrderId`,`timestamp`,`isSettled`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: RoomChargeEntity) {
    statement.bindLong(1, entity.chargeId.toLong())
    statement.bindText(2, entity.roomNumber)
    statement.bindText(3, entity.guestName)
    statement.bindText(4, entity.category)
    statement.bindText(5, entity.description)
    statement.bindDouble(6, entity.amount)
    statement.bindDouble(7, entity.tax)
    val _tmpRelatedOrderId: Long? = entity.relatedOrderId
    if (_tmpRelatedOrderId == null) {
      statement.bindNull(8)
    } else {
      statement.bindLong(8, _tmpRelatedOrderId)
    }
    statement.bindLong(9, entity.timestamp)
    val _tmp: Int = if (entity.isSettled) 1 else 0
    statement.bindLong(10, _tmp.toLong())
  }
}
