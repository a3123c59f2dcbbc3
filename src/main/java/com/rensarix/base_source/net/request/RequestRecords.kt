/*
 * Paging query built from three integers: limit, page number and category.
 */
package com.rensarix.base_source.net.request

data class RequestRecords(
    val limit: Int,
    val page: Int,
    val category: Int
)
