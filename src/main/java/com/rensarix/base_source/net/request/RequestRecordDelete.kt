/*
 * Names the record to delete by its id, given as a string.
 */
package com.rensarix.base_source.net.request

data class RequestRecordDelete(
    val id: String
)
