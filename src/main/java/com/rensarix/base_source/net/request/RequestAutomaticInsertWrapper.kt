/*
 * Wraps a single immutable string property, named automatic, in a data class.
 */
package com.rensarix.base_source.net.request

data class RequestAutomaticInsertWrapper (
    val automatic: String,
)
