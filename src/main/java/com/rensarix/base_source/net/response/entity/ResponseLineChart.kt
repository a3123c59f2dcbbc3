/*
 * Carries one line chart point: an integer label and its summed amount.
 */
package com.rensarix.base_source.net.response.entity

data class ResponseLineChart(
    var label: Int,
    var sum: Float
)
