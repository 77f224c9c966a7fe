/*
 * Rewrites one orders row from an OrderEntity. createQuery gives an UPDATE OR ABORT with
 * twenty-six SET columns and a WHERE on orderId, and bind fills all twenty-seven placeholders by
 * position. Nullable fields bind SQL NULL, while the amounts, status, course stage and split
 * counts are always written.
 */
package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.example.data.model.OrderEntity

internal class OrderUpdateAdapter : EntityDeleteOrUpdateAdapter<OrderEntity>() {
  /**
   * OR ABORT makes a constraint violation raise an error and leaves the stored order unchanged.
   */
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `orders` SET `orderId` = ?,`orderType` = ?,`tableId` = ?,`tableNumber` = ?,`roomNumber` = ?,`guestName` = ?,`customerPhone` = ?,`serverName` = ?,`partySize` = ?,`status` = ?,`subtotal` = ?,`discountAmount` = ?,`discountType` = ?,`customDiscountReason` = ?,`serviceCharge` = ?,`tax` = ?,`tipAmount` = ?,`totalAmount` = ?,`paymentMethod` = ?,`chargedToRoomNumber` = ?,`createdAt` = ?,`closedAt` = ?,`notes` = ?,`courseStage` = ?,`splitWays` = ?,`splitPaidWays` = ? WHERE `orderId` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: OrderEntity) {
    statement.bindLong(1, entity.orderId)
    statement.bindText(2, entity.orderType)
    // The table id, table number and room number each become NULL independently. For example, an
    // order with a roomNumber but no table binds NULL at positions 3 and 4 and text at 5.
    val _tmpTableId: Int? = entity.tableId
    if (_tmpTableId == null) {
      statement.bindNull(3)
    } else {
      statement.bindLong(3, _tmpTableId.toLong())
    }
    val _tmpTableNumber: String? = entity.tableNumber
    if (_tmpTableNumber == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpTableNumber)
    }
    val _tmpRoomNumber: String? = entity.roomNumber
    if (_tmpRoomNumber == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpRoomNumber)
    }
    statement.bindText(6, entity.guestName)
    val _tmpCustomerPhone: String? = entity.customerPhone
    if (_tmpCustomerPhone == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpCustomerPhone)
    }
    statement.bindText(8, entity.serverName)
    val _tmpPartySize: Int? = entity.partySize
    if (_tmpPartySize == null) {
      statement.bindNull(9)
    } else {
      statement.bindLong(9, _tmpPartySize.toLong())
    }
    statement.bindText(10, entity.status)
    // The monetary fields are bound as REAL doubles exactly as given. bind does not recompute
    // totalAmount from subtotal, discount, service charge, tax or tip.
    statement.bindDouble(11, entity.subtotal)
    statement.bindDouble(12, entity.discountAmount)
    statement.bindText(13, entity.discountType)
    val _tmpCustomDiscountReason: String? = entity.customDiscountReason
    if (_tmpCustomDiscountReason == null) {
      statement.bindNull(14)
    } else {
      statement.bindText(14, _tmpCustomDiscountReason)
    }
    statement.bindDouble(15, entity.serviceCharge)
    statement.bindDouble(16, entity.tax)
    statement.bindDouble(17, entity.tipAmount)
    statement.bindDouble(18, entity.totalAmount)
    val _tmpPaymentMethod: String? = entity.paymentMethod
    if (_tmpPaymentMethod == null) {
      statement.bindNull(19)
    } else {
      statement.bindText(19, _tmpPaymentMethod)
    }
    val _tmpChargedToRoomNumber: String? = entity.chargedToRoomNumber
    if (_tmpChargedToRoomNumber == null) {
      statement.bindNull(20)
    } else {
      statement.bindText(20, _tmpChargedToRoomNumber)
    }
    statement.bindLong(21, entity.createdAt)
    // closedAt binds NULL when the entity has no value for it.
    val _tmpClosedAt: Long? = entity.closedAt
    if (_tmpClosedAt == null) {
      statement.bindNull(22)
    } else {
      statement.bindLong(22, _tmpClosedAt)
    }
    val _tmpNotes: String? = entity.notes
    if (_tmpNotes == null) {
      statement.bindNull(23)
    } else {
      statement.bindText(23, _tmpNotes)
    }
    statement.bindText(24, entity.courseStage)
    // splitWays and splitPaidWays are Ints widened to Long for SQLite.
    statement.bindLong(25, entity.splitWays.toLong())
    statement.bindLong(26, entity.splitPaidWays.toLong())
    // Position 27 is the WHERE key. Because orderId is also written in SET with the same value,
    // the row keeps its key.
    statement.bindLong(27, entity.orderId)
  }
}
