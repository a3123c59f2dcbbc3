/*
 * Request body asking for a login code for a phone number.
 */
package com.rensarix.base_source.net.request

data class LoginPhoneCode(
    val phone: String
)
