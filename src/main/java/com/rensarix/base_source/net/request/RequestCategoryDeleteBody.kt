/*
 * Carries the numeric id of a category to delete.
 */
package com.rensarix.base_source.net.request

data class RequestCategoryDeleteBody(
    var id: Int
)
