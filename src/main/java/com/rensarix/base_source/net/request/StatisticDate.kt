/*
 * Holds mutable numeric month and year plus an isYear flag, compared by value.
 */
package com.rensarix.base_source.net.request

data class StatisticDate(var isYear: Boolean, var month: Int, var year: Int)
