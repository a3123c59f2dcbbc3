/*
 * Holds a new category's name, amount text and currency code.
 */
package com.rensarix.base_source.net.request

data class RequestCategoryInsertBody(
    var name: String,
    var amount: String,
    var currency: String
)
