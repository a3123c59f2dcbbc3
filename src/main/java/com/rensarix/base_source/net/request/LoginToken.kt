/*
 * Request body carrying the token, opToken and operator values for token login.
 */
package com.rensarix.base_source.net.request

data class LoginToken (
    val token:String,
    val opToken:String,
    val operator:String
)
