/*
 * Groups six immutable strings, and createdAt is plain text, so no date format is enforced.
 */
package com.rensarix.base_source.net.request

data class RequestBugsInsert(
    val os: String,
    val device: String,
    val version: String,
    val createdAt: String,
    val callStack: String,
    val name:String, )
