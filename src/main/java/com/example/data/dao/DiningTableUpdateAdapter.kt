package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.example.data.model.DiningTableEntity

internal class DiningTableUpdateAdapter : EntityDeleteOrUpdateAdapter<DiningTableEntity>() {
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `dining_tables` SET `id` = ?,`tableNumber` = ?,`section` = ?,`seats` = ?,`status` = ?,`currentGuestName` = ?,`currentOrderId` = ?,`serverName` = ?,`seatedAt` = ?,`mergedWithTableId` = ?,`isReserved` = ?,`reservedGuestName` = ?,`reservedTime` = ?,`reservedPartySize` = ? WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: DiningTableEntity) {
    statement.bindLong(1, entity.id.toLong())
    statement.bindText(2, entity.tableNumber)
    statement.bindText(3, entity.section)
    statement.bindLong(4, entity.seats.toLong())
    statement.bindText(5, entity.status)
    val _tmpCurrentGuestName: String? = entity.currentGuestName
    if (_tmpCurrentGuestName == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpCurrentGuestName)
    }
    val _tmpCurrentOrderId: Long? = entity.currentOrderId
    if (_tmpCurrentOrderId == null) {
      statement.bindNull(7)
    } else {
      statement.bindLong(7, _tmpCurrentOrderId)
    }
    val _tmpServerName: String? = entity.serverName
    if (_tmpServerName == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpServerName)
    }
    val _tmpSeatedAt: Long? = entity.seatedAt
    if (_tmpSeatedAt == null) {
      statement.bindNull(9)
    } else {
      statement.bindLong(9, _tmpSeatedAt)
    }
    val _tmpMergedWithTableId: Int? = entity.mergedWithTableId
    if (_tmpMergedWithTableId == null) {
      statement.bindNull(10)
    } else {
      statement.bindLong(10, _tmpMergedWithTableId.toLong())
    }
    val _tmp: Int = if (entity.isReserved) 1 else 0
    statement.bindLong(11, _tmp.toLong())
    val _tmpReservedGuestName: String? = entity.reservedGuestName
    if (_tmpReservedGuestName == null) {
      statement.bindNull(12)
    } else {
      statement.bindText(12, _tmpReservedGuestName)
    }
    val _tmpReservedTime: String? = entity.reservedTime
    if (_tmpReservedTime == null) {
      statement.bindNull(13)
    } else {
      statement.bindText(13, _tmpReservedTime)
    }
    val _tmpReservedPartySize: Int? = entity.reservedPartySize
    if (_tmpReservedPartySize == null) {
      statement.bindNull(14)
    } else {
      statement.bindLong(14, _tmpReservedPartySize.toLong())
    }
    statement.bindLong(15, entity.id.toLong())
  }
}
