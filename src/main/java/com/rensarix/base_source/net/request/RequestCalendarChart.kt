/*
 * Year, month and day are mutable strings, and no numeric range is checked.
 */
package com.rensarix.base_source.net.request

data class RequestCalendarChart (
    var year: String,
    var month: String,
    var day: String,
)
