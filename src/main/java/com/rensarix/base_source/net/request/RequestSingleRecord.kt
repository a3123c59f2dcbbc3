/*
 * Holds an immutable string id and isTransfer flag, compared by value.
 */
package com.rensarix.base_source.net.request

data class RequestSingleRecord(val id: String, val isTransfer: Boolean)
