package com.rensarix.base_source.net.request

import com.rensarix.base_source.net.response.entity.Tag

import java.util.ArrayList

/**
 * Mutable request body built with the no-argument constructor and then filled by setting
 * properties one at a time. Defaults stand in for unset values: empty strings, zero counts and
 * null optional fields. Id and name fields are kept for both a source category and a target
 * category.
 */
class RequestInsertAutomatic() {
    var name: String = ""
    var amount: String = ""
    /**
     * Defaults to -1 rather than 0 or null, so an unset category stays distinct from an id of 0.
     */
    var categoryID: Int = -1
    var tags: MutableList<Tag> = ArrayList()
    var isActive: Boolean = true
    /**
     * Stores the Int value of TimeOption.None, not the enum constant itself.
     */
    var timeOption: Int = TimeOption.None.value
    var date: String = ""
    var count: Int = 0
    var day: Int = 0
    var times: Int = 0
    var isIncoming: Boolean = false
    var currency: String? = null
    var id: Int = 0
    var userID: Int = 0
    var description: String? = null
    var toCategoryID: Int? = null
    var isTransfer: Boolean = false
    var latitude: String? = null
    var longitude: String? = null
    var locationName: String? = null
    var categoryName: String? = null
    var toCategoryName: String? = null
}
