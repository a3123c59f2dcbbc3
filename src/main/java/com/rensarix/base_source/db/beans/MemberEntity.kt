/*
 * Member record whose name, avatar and selection flag can change; isSelected defaults to false
 * when the constructor omits it.
 */
package com.rensarix.base_source.db.beans

data class MemberEntity(
  val id: Int,
  var name: String,
  val userID: Int,
  var avatar: String,
  var isSelected:Boolean = false
)
