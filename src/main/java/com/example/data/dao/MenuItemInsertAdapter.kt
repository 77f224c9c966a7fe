package com.example.data.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import javax.annotation.processing.Generated

import com.example.data.model.MenuItemEntity

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class MenuItemInsertAdapter() : EntityInsertAdapter<MenuItemEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `menu_items` (`id`,`name`,`category`,`price`,`description`,`imageUrl`,`course`,`taxRate`,`isAvailable`,`isPopular`,`stockQuantity`,`preparationStation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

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
    val _tmpStockQuantity: Int? = entity.stockQuantity
    if (_tmpStockQuantity == null) {
      statement.bindNull(11)
    } else {
      statement.bindLong(11, _tmpStockQuantity.toLong())
    }
    statement.bindText(12, entity.preparationStation)
  }
}
