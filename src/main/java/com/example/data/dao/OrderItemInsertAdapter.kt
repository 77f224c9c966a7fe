package com.example.data.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import javax.annotation.processing.Generated

import com.example.data.model.OrderItemEntity

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class OrderItemInsertAdapter() : EntityInsertAdapter<OrderItemEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `order_items` (`orderItemId`,`orderId`,`menuItemId`,`name`,`unitPrice`,`quantity`,`course`,`modifiers`,`status`,`isHeld`,`preparationStation`,`notes`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: OrderItemEntity) {
    statement.bindLong(1, entity.orderItemId.toLong())
    statement.bindLong(2, entity.orderId.toLong())
    statement.bindLong(3, entity.menuItemId.toLong())
    statement.bindText(4, entity.name)
    statement.bindDouble(5, entity.unitPrice)
    statement.bindLong(6, entity.quantity.toLong())
    statement.bindText(7, entity.course)
    statement.bindText(8, entity.modifiers)
    statement.bindText(9, entity.status)
    val _tmp: Int = if (entity.isHeld) 1 else 0
    statement.bindLong(10, _tmp.toLong())
    statement.bindText(11, entity.preparationStation)
    val _tmpNotes: String? = entity.notes
    if (_tmpNotes == null) {
      statement.bindNull(12)
    } else {
      statement.bindText(12, _tmpNotes)
    }
    statement.bindLong(13, entity.createdAt)
  }
}
