/*
 * Holds code, password and email strings; only password can be reassigned.
 */
package com.rensarix.base_source.net.request

data class RequestPassword(
    val code: String,
    var password: String,
    val email: String
)
