/*
 * Request body selecting the year for the assets chart.
 */
package com.rensarix.base_source.net.request

data class RequestAssetsChart (
    var year: String
)
