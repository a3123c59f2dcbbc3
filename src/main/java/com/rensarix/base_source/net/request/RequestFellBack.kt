/*
 * Payload of six strings: os, device, version, createdAt, text and email.
 */
package com.rensarix.base_source.net.request

data class RequestFellBack(
    val os: String,
    val device: String,
    val version: String,
    val createdAt: String,
    val text: String,
    val email: String
)
