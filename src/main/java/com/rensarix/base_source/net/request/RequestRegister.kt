/*
 * A plain class rather than a data class, so it has no generated equals or copy.
 */
package com.rensarix.base_source.net.request

class RequestRegister(
    val name: String,
    var password: String,
    val email: String
)
