/*
 * Deletes the order_items row whose orderItemId matches the entity's; only that key is bound, and
 * a key with no row deletes nothing.
 */
package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.example.data.model.OrderItemEntity

internal class OrderItemDeleteAdapter : EntityDeleteOrUpdateAdapter<OrderItemEntity>() {
  protected override fun createQuery(): String = "DELETE FROM `order_items` WHERE `orderItemId` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: OrderItemEntity) {
    statement.bindLong(1, entity.orderItemId)
  }
}
