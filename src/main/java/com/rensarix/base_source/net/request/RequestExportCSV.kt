/*
 * Holds the start and end strings for a CSV export request.
 */
package com.rensarix.base_source.net.request

data class RequestExportCSV(val start: String, val end: String)
