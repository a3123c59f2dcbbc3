/*
 * Puts an id ahead of the insert request's fields, so positional constructor arguments shift by
 * one.
 */
package com.rensarix.base_source.net.request

data class RequestCSVRuleUpdate (
    var id: Int,
    var tagID: Int,
    var desc: String,
    var isIncoming: Boolean,
)
