/*
 * Wraps a single isIncoming flag in a value-compared data class.
 */
package com.rensarix.base_source.net.request

data class RequestTags(val isIncoming: Boolean)
