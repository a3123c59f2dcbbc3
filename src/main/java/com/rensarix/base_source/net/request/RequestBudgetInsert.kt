/*
 * Holds the budgets payload as one immutable string rather than a typed list.
 */
package com.rensarix.base_source.net.request

data class RequestBudgetInsert (
    val budgets:String,
)
