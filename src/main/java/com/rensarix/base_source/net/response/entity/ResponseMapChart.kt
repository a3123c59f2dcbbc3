/*
 * Holds one map chart point: a date, an optional location, a summed amount, an image URL and a
 * currency, all with defaults.
 */
package com.rensarix.base_source.net.response.entity

/**
 * @Description: Map 图表返回数据
 */
class ResponseMapChart {
    var date: Long = 0L
    var location: Location? = null
    var sum: Float = 0f
    var imageURL: String = ""
    var currency: String? = ""
}
