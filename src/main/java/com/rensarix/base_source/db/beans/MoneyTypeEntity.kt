/*
 * Immutable data record of a money type's name, symbol and integer type code.
 */
package com.rensarix.base_source.db.beans

data class MoneyTypeEntity(
  val name: String,
  val symbol: String,
  val type: Int
)
