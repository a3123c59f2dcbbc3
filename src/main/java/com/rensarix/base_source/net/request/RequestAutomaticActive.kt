/*
 * Request body setting whether the entry with this id is active.
 */
package com.rensarix.base_source.net.request

data class RequestAutomaticActive(val id: Int, val isActive: Boolean)
