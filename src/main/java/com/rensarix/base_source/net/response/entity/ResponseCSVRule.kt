/*
 * Carries a user's CSV rule that maps a description to a tag, with an incoming flag.
 */
package com.rensarix.base_source.net.response.entity

import com.rensarix.base_source.db.beans.TagEntity

data class ResponseCSVRule(
    var id: Int,
    var userID: Int,
    var tagID: Int,
    var desc: String,
    var isIncoming: Boolean,
    var tag: TagEntity
)
