/*
 * Holds an immutable limit, page number and search text, compared by value.
 */
package com.rensarix.base_source.net.request

data class RequestSearch(val limit: Int, val page: Int, val text: String)
