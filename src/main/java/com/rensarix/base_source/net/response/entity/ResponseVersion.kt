/*
 * Immutable version information: version, description, url and a minVersion string.
 */
package com.rensarix.base_source.net.response.entity

data class ResponseVersion(
    val version: String,
    val desc: String,
    val url: String,
    val minVersion: String
)
