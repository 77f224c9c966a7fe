/*
 * Rewrites one existing guest_profiles row from a GuestProfileEntity. createQuery gives an UPDATE
 * OR ABORT statement keyed on id, and bind fills its twelve placeholders in column order. If no
 * row has the entity's id, the statement changes nothing.
 */
package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.example.data.model.GuestProfileEntity

internal class GuestProfileUpdateAdapter : EntityDeleteOrUpdateAdapter<GuestProfileEntity>() {
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `guest_profiles` SET `id` = ?,`fullName` = ?,`phone` = ?,`email` = ?,`vipTier` = ?,`foodAllergies` = ?,`roomPreferences` = ?,`privateNotes` = ?,`totalVisits` = ?,`totalSpent` = ?,`createdAt` = ? WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: GuestProfileEntity) {
    statement.bindLong(1, entity.id)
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
    // The twelfth placeholder is the WHERE key. Because the same id also fills the id column in
    // SET, the key keeps its value.
    statement.bindLong(12, entity.id)
  }
}
