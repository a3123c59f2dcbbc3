/*
 * Mutable credit card record holding the used amount and the limit as strings, plus a day, a
 * remind flag and a category id.
 */
package com.rensarix.base_source.db.beans

data class CreditCardEntity(
  var id: Int,
  var alreadyUse: String,
  var limitUse: String,
  var day:Int,
  var remind:Boolean,
  var categoryID: Int
)
