/*
 * Mutable ordering record for a tag, holding a selection flag, orderIndex, user id, incoming flag
 * and integer type.
 */
package com.rensarix.base_source.db.beans

data class SortEntity(
  var id: Int,
  var isSelected: Boolean,
  var orderIndex: Int,
  var userID: Int,
  var tagID: Int,
  var IsIncoming: Boolean,
  var type: Int
)
