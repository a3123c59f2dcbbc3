/*
 * Carries records as one string in a single records field.
 */
package com.rensarix.base_source.net.request

data class RequestMulRecord (
    val records:String
)
