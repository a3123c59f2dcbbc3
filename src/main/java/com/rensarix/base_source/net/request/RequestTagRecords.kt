/*
 * Holds paging values plus type, numeric year and month, and accordingYear flag.
 */
package com.rensarix.base_source.net.request

data class RequestTagRecords(
    val limit: Int,
    val page: Int,
    val type: String,
    val year: Int,
    val month: Int,
    val accordingYear: Boolean
)
