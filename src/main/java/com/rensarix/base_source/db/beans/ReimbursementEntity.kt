/*
 * Reimbursement record that stores the amount as text and offers a numeric view of it through
 * amountValue.
 */
package com.rensarix.base_source.db.beans

data class ReimbursementEntity(
  var id: Int,
  var categoryID: Int,
  var amount: String
){
  /**
   * Declared in the body, so it is left out of equals and toString; each read parses amount again
   * and ignores any value assigned here, so "12.5" reads as 12.5 and text that cannot be parsed
   * reads as 0.0.
   */
  var amountValue : Double = 0.0
    get() = amount.toDoubleOrNull() ?: 0.0
}
