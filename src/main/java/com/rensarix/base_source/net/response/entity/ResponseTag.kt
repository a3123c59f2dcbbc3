/*
 * Immutable tag data from a response, with an optional icon and an incoming flag.
 */
package com.rensarix.base_source.net.response.entity

data class ResponseTag(
        val id: Int,
        val name: String,
        val type: Int,
        val icon: String?,
        val isIncoming: Boolean
)
