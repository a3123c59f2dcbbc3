/*
 * Plain class carrying only the integer id of the member to remove.
 */
package com.rensarix.base_source.net.request

class RequestRemoveMember (
    val id:Int
)
