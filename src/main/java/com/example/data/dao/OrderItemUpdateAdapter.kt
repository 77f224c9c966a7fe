/*
 * Rewrites one order_items row from an OrderItemEntity, keyed on orderItemId. bind fills the
 * thirteen SET placeholders in column order and then binds the key at position 14. Only notes may
 * be NULL.
 */
package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.example.data.model.OrderItemEntity

internal class OrderItemUpdateAdapter : EntityDeleteOrUpdateAdapter<OrderItemEntity>() {
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `order_items` SET `orderItemId` = ?,`orderId` = ?,`menuItemId` = ?,`name` = ?,`unitPrice` = ?,`quantity` = ?,`course` = ?,`modifiers` = ?,`status` = ?,`isHeld` = ?,`preparationStation` = ?,`notes` = ?,`createdAt` = ? WHERE `orderItemId` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: OrderItemEntity) {
    statement.bindLong(1, entity.orderItemId)
    statement.bindLong(2, entity.orderId)
    statement.bindLong(3, entity.menuItemId)
    statement.bindText(4, entity.name)
    statement.bindDouble(5, entity.unitPrice)
    statement.bindLong(6, entity.quantity.toLong())
    statement.bindText(7, entity.course)
    statement.bindText(8, entity.modifiers)
    statement.bindText(9, entity.status)
    // isHeld is stored as the integer 1 for true and 0 for false.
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
    // This value fills the WHERE clause. SET also writes orderItemId back with the same value, so
    // the key does not move.
    statement.bindLong(14, entity.orderItemId)
  }
}
