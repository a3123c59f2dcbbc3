/*
 * Holds mutable year and month strings, an isYear flag and a tag ID.
 */
package com.rensarix.base_source.net.request

data class RequestSecChart(var year: String, var month: String, var isYear: Boolean, var tagID: Int)
