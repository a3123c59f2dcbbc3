/*
 * Holds one immutable string named array, so its element structure is not typed.
 */
package com.rensarix.base_source.net.request

data class RequestBugs(
    val array:String,
)
