/*
 * Secondary tag record linked by ids to a parent tag and a user; only its name and icon can
 * change.
 */
package com.rensarix.base_source.db.beans

data class SecondaryTagEntity(
  val id: Int,
  var name: String,
  val tagID: Int,
  val userID: Int,
  var icon: String,
  val url: String
)
