package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.example.data.model.MenuItemEntity

internal class MenuItemUpdateAdapter : EntityDeleteOrUpdateAdapter<MenuItemEntity>() {
  // The id is bound twice: position 1 for `SET id` and position 13 for `WHERE id`. Both come
  // from the same field, so an update can never change a row's key. Twelve columns plus the
  // WHERE gives 13 placeholders.
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `menu_items` SET `id` = ?,`name` = ?,`category` = ?,`price` = ?,`description` = ?,`imageUrl` = ?,`course` = ?,`taxRate` = ?,`isAvailable` = ?,`isPopular` = ?,`stockQuantity` = ?,`preparationStation` = ? WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: MenuItemEntity) {
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.name)
    statement.bindText(3, entity.category)
    statement.bindDouble(4, entity.price)
    statement.bindText(5, entity.description)
    val _tmpImageUrl: String? = entity.imageUrl
    if (_tmpImageUrl == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpImageUrl)
    }
    statement.bindText(7, entity.course)
    statement.bindDouble(8, entity.taxRate)
    val _tmp: Int = if (entity.isAvailable) 1 else 0
    statement.bindLong(9, _tmp.toLong())
    val _tmp_1: Int = if (entity.isPopular) 1 else 0
    statement.bindLong(10, _tmp_1.toLong())
    // A null stock quantity is kept as NULL, separate from a stock of 0.
    if (entity.stockQuantity == null) {
      statement.bindNull(11)
    } else {
      statement.bindLong(11, entity.stockQuantity.toLong())
    }
    statement.bindText(12, entity.preparationStation)
    // This must stay equal to the value bound at position 1, or the statement would move the
    // row to a new key.
    statement.bindLong(13, entity.id)
  }
}
