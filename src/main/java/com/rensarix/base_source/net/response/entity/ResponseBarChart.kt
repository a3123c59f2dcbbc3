/*
 * Carries one bar chart entry with its summed amount, currency, icon and incoming flag.
 */
package com.rensarix.base_source.net.response.entity

data class ResponseBarChart(
    var id: Int,
    var name: String,
    var type: String,
    var sum: Float,
    var currency: String,
    val icon: String,
    val isIncoming : Boolean
)
