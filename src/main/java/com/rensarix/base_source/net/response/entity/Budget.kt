/*
 * Budget for a tag; progress gives cost over total, or 0.0 when either is zero.
 */
package com.rensarix.base_source.net.response.entity

class Budget(
    var id: Int,
    var tag: Tag,
    var total: Int
) {
    var cost: Int = 0
    fun progress() = if (total == 0 || cost == 0) 0.0 else (cost.toDouble() / total).precision(2)
}
