/*
 * Wraps a single email string as an immutable request payload.
 */
package com.rensarix.base_source.net.request

data class RequestEmailCode(
    val email:String
)
