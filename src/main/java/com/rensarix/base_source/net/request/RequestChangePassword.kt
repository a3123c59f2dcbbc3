/*
 * Carries a code string and a password string together as one immutable request payload.
 */
package com.rensarix.base_source.net.request

data class RequestChangePassword(
    val code:String,
    val password:String
)
