/*
 * Immutable refund rule record holding a name, a way, an incoming flag and an integer un.
 */
package com.rensarix.base_source.net.response.entity

data class RefundRule(
    val name: String,
    val way: String,
    val isIncoming: Boolean,
    val un: Int
)
