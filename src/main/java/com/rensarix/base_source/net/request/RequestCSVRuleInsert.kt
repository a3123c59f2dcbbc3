/*
 * Holds a mutable tag id, description and direction flag, with no id, unlike the update request.
 */
package com.rensarix.base_source.net.request

data class RequestCSVRuleInsert (
    var tagID: Int,
    var desc: String,
    var isIncoming: Boolean,
)
