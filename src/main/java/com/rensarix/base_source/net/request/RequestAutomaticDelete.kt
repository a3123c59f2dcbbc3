/*
 * Request body naming the entry to delete by its id.
 */
package com.rensarix.base_source.net.request

data class RequestAutomaticDelete(val id: Int)
