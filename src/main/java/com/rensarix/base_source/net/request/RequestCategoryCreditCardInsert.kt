/*
 * Nests a whole credit card insert request, with amount kept as text and type an integer.
 */
package com.rensarix.base_source.net.request

data class RequestCategoryCreditCardInsert (
    var name: String,
    var amount: String,
    var currency: String,
    var type: Int,
    var creditCard: RequestCreditCardInsert,
)
