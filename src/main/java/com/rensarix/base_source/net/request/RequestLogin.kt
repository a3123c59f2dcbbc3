/*
 * Login credentials; password is a var and can be reassigned after construction.
 */
package com.rensarix.base_source.net.request

data class RequestLogin(
    val email: String,
    var password: String)
